// A small stand-in for AHBottomNavigation's AHBottomNavigationItem (members the app calls only).
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;

public class AHBottomNavigationItem {
    private final int titleRes;
    private final int selectedDrawableRes;
    private final int unselectedDrawableRes;

    /** colorRes is the library's coloured-bar mode, which the app does not use (it passes 0). */
    public AHBottomNavigationItem(int titleRes, int colorRes, int selectedDrawableRes, int unselectedDrawableRes) {
        this.titleRes = titleRes;
        this.selectedDrawableRes = selectedDrawableRes;
        this.unselectedDrawableRes = unselectedDrawableRes;
    }

    public String getTitle(Context context) {
        return context.getString(titleRes);
    }

    int getDrawableRes(boolean selected) {
        return selected ? selectedDrawableRes : unselectedDrawableRes;
    }
}
