/*
 * Inflates the home layout, sets the activity title and wires four buttons, each of which selects
 * a bottom-navigation item. A button only changes the bar's selection, and the bar's own listener
 * then switches the screen, so the buttons and the bar follow one path. onViewCreated runs after
 * onCreateView, so getView() is set when linkTab looks up the buttons.
 */
package com.cyrebex.applified.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrebex.applified.MainActivity;
import com.cyrebex.applified.R;

/**
 * The Home tab: one button for each other tab, which selects that tab as the bottom navigation
 * does.
 */
public class main_menu extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be MainActivity; this title is the "Home" text that
        // HomeContactSettingsTest checks.
        MainActivity activity = (MainActivity) getActivity();
        activity.setTitle(R.string.title_home);

        return inflater.inflate(R.layout.fragment_main_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        linkTab(R.id.btnRateEstimate, R.id.navigation_rateestimate);
        linkTab(R.id.btnWms, R.id.navigation_wms);
        linkTab(R.id.btnContactUs, R.id.navigation_contactus);
        linkTab(R.id.btnSettings, R.id.navigation_settings);
    }

    /**
     * tabID is final so the anonymous listener can capture it.
     */
    private void linkTab(int buttonID, final int tabID) {
        getView().findViewById(buttonID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomNavigationView navigation = getActivity().findViewById(R.id.navigation);
                navigation.setSelectedItemId(tabID);
            }
        });
    }
}
