// Stand-in for the SwipeMenuListView library, which no registry here serves: only what the app calls.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One button of a swipe menu: its title, colours, text size (sp) and width (px).
 */
public class SwipeMenuItem {

    /**
     * Unlike the library's SwipeMenuItem, this stub has no icon or id, and createView shows the
     * title alone.
     */
    private final Context mContext;
    private String mTitle;
    private Drawable mBackground;
    private int mTitleColor;
    private int mTitleSize;
    private int mWidth;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public void setTitleColor(int color) {
        mTitleColor = color;
    }

    public void setTitleSize(int size) {
        mTitleSize = size;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Builds the view that shows this item in an open menu.
     */
    TextView createView() {
        TextView view = new TextView(mContext);
        view.setText(mTitle);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(mTitleColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleSize);
        view.setBackground(mBackground);
        view.setLayoutParams(new LinearLayout.LayoutParams(mWidth, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
