/*
 * Sets two options on the given bar with a single static call; StartTest checks both values once
 * MainActivity has started.
 */
package com.cyrebex.applified.Helper;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * Keeps the bottom navigation from shifting: every item shows its label and none moves when picked.
 */
public class BottomNavigationViewHelper {

    public static void removeShiftMode(BottomNavigationView view) {
        // In labeled mode every item shows its text, not only the selected item.
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
