// Stand-in for Material Components' TabLayout (com.google.android.material.tabs.TabLayout): a scrollable row of tabs, one selected.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows each tab as a text view in a horizontal row (the first child, as the callers expect); a
 * click selects a tab, and selecting one tells the listeners in {@code selectedListeners} which
 * tab was unselected, selected or selected again.
 */
public class TabLayout extends HorizontalScrollView {
    /** The listeners told of selection changes (the real field's name). */
    public final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final LinearLayout strip;
    private Tab selectedTab;

    public TabLayout(Context context) {
        this(context, null);
    }

    /**
     * The row always scrolls, and each tab gets equal weight when the row fits. The real TabLayout
     * has fixed and scrollable modes (fixed by default) and draws a selection indicator under the
     * selected tab, which this stub never draws.
     */
    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.parent = this;
        tab.view = createTabView(tab);
        return tab;
    }

    private TextView createTabView(Tab tab) {
        TextView view = new TextView(getContext());
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setMinWidth(Math.round(72 * density));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setAllCaps(true);
        view.setTextColor(new ColorStateList(
                new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {Color.BLACK, Color.GRAY}));
        view.setClickable(true);
        view.setFocusable(true);
        view.setOnClickListener(v -> tab.select());
        return view;
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    public void addTab(Tab tab, boolean setSelected) {
        addTab(tab, tabs.size(), setSelected);
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        if (tab.parent != this) {
            throw new IllegalArgumentException("Tab belongs to a different TabLayout.");
        }
        tabs.add(position, tab);
        for (int i = position; i < tabs.size(); i++) {
            tabs.get(i).position = i;
        }
        strip.addView(tab.view, position, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        // Removed tabs keep their parent and view here. The real layout resets them, clearing
        // their parent, so a later select() on one throws there but reaches selectTab here.
        strip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = Tab.INVALID_POSITION;
        }
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab == null ? -1 : selectedTab.position;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (!selectedListeners.contains(listener)) {
            selectedListeners.add(listener);
        }
    }

    public void removeOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.remove(listener);
    }

    public void selectTab(Tab tab) {
        Tab current = selectedTab;
        ArrayList<OnTabSelectedListener> listeners = new ArrayList<>(selectedListeners);
        if (current == tab) {
            if (current != null) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    listeners.get(i).onTabReselected(tab);
                }
            }
            return;
        }
        selectedTab = tab;
        for (Tab each : tabs) {
            each.view.setSelected(each == tab);
        }
        if (tab != null && tab.position != Tab.INVALID_POSITION) {
            TextView view = tab.view;
            smoothScrollTo(Math.max(0, view.getLeft() - (getWidth() - view.getWidth()) / 2), 0);
        }
        if (current != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onTabSelected(tab);
            }
        }
    }

    /** One tab: its text, its place in the row and its view. */
    public static class Tab {
        public static final int INVALID_POSITION = -1;
        public TabLayout parent;
        /**
         * In this stub the view is a plain TextView, while in the real Tab it is a TabView, a
         * LinearLayout holding an icon and the text.
         */
        public TextView view;
        private CharSequence text;
        private Object tag;
        int position = INVALID_POSITION;

        public Tab setText(CharSequence text) {
            this.text = text;
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        /** Same as {@link #setText(CharSequence)}. */
        public Tab a(CharSequence text) {
            return setText(text);
        }

        public CharSequence getText() {
            return text;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            if (parent == null) {
                throw new IllegalArgumentException("Tab not attached to a TabLayout");
            }
            parent.selectTab(this);
        }
    }

    /** Told when a tab becomes selected, stops being selected, or is selected again. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
