// A small stand-in for the AHBottomNavigation library's bottom bar (members the app calls only):
// one clickable TextView per item (icon above title), the current item drawn with its selected icon.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {
    /** SHOW_WHEN_ACTIVE (the default): only the current item shows its title. */
    public enum TitleState { SHOW_WHEN_ACTIVE, ALWAYS_SHOW }

    public interface OnTabSelectedListener {
        /** Called on a tap and on setCurrentItem; returning false keeps the previous selection. */
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private static final int ACCENT_COLOR = 0xFF3F51B5;
    private static final int INACTIVE_COLOR = 0xFF747474;

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private TitleState titleState = TitleState.SHOW_WHEN_ACTIVE;
    private OnTabSelectedListener tabSelectedListener;
    private boolean behaviorTranslationEnabled = true;
    private int currentItem = 0;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Adds the item's tab: a TextView, the bar's child at the item's position. */
    public void addItem(AHBottomNavigationItem item) {
        final int position = items.size();
        items.add(item);
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.setOnClickListener(v -> setCurrentItem(position, true));
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        refresh();
    }

    public AHBottomNavigationItem getItem(int position) {
        return items.get(position);
    }

    public void setTitleState(TitleState titleState) {
        this.titleState = titleState;
        refresh();
    }

    /** Only recorded: hiding the bar on scroll needs a CoordinatorLayout behaviour, which this stand-in lacks. */
    public void setBehaviorTranslationEnabled(boolean enabled) {
        this.behaviorTranslationEnabled = enabled;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabSelectedListener = listener;
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    public void setCurrentItem(int position, boolean useCallback) {
        if (position < 0 || position >= items.size()) return;
        if (tabSelectedListener != null && useCallback
                && !tabSelectedListener.onTabSelected(position, position == currentItem)) {
            return;
        }
        currentItem = position;
        refresh();
    }

    private void refresh() {
        Context context = getContext();
        for (int i = 0; i < items.size(); i++) {
            AHBottomNavigationItem item = items.get(i);
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentItem;
            tab.setText(selected || titleState == TitleState.ALWAYS_SHOW ? item.getTitle(context) : "");
            tab.setContentDescription(item.getTitle(context));
            tab.setTextColor(selected ? ACCENT_COLOR : INACTIVE_COLOR);
            tab.setSelected(selected);
            int drawableRes = item.getDrawableRes(selected);
            Drawable icon = drawableRes == 0 ? null : ContextCompat.getDrawable(context, drawableRes);
            tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        }
    }
}
