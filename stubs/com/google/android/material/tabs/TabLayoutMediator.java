// Stand-in for Material Components' TabLayoutMediator (com.google.android.material.tabs.TabLayoutMediator): keeps a TabLayout and a ViewPager2 in step.
package com.google.android.material.tabs;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Makes one tab per page of the pager's adapter (again whenever the adapter changes), lets the
 * app's strategy set each tab's text, selects the tab of the current page when the page changes
 * and moves the pager to a tab's page when the tab is selected. {@code a} is the callers' name for
 * {@link #attach()}.
 */
public final class TabLayoutMediator {
    private final TabLayout tabLayout;
    private final ViewPager2 viewPager;
    private final TabConfigurationStrategy strategy;
    private RecyclerView.Adapter<?> adapter;
    private boolean attached;
    private ViewPager2.OnPageChangeCallback pageCallback;
    private TabLayout.OnTabSelectedListener tabListener;
    private RecyclerView.AdapterDataObserver observer;

    public TabLayoutMediator(TabLayout tabLayout, ViewPager2 viewPager, TabConfigurationStrategy strategy) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.strategy = strategy;
    }

    /**
     * Material's mediator also has detach(), which unregisters these listeners and clears the
     * tabs. This stub has no way to undo attach.
     */
    public void attach() {
        if (attached) {
            throw new IllegalStateException("TabLayoutMediator is already attached");
        }
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter");
        }
        attached = true;
        // The page callback only selects the matching tab when a page is selected. Material's
        // mediator also moves the tab indicator along while the pager scrolls, through
        // onPageScrolled. This stub does not override onPageScrolled, so the indicator jumps.
        pageCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (tabLayout.getSelectedTabPosition() != position && position < tabLayout.getTabCount()) {
                    tabLayout.selectTab(tabLayout.getTabAt(position));
                }
            }
        };
        viewPager.registerOnPageChangeCallback(pageCallback);
        tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(tabListener);
        observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                populateTabs();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                populateTabs();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                populateTabs();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                populateTabs();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                populateTabs();
            }
        };
        adapter.registerAdapterDataObserver(observer);
        populateTabs();
    }

    /** Same as {@link #attach()}. */
    public void a() {
        attach();
    }

    void populateTabs() {
        tabLayout.removeAllTabs();
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            strategy.j(tab, i);
            tabLayout.addTab(tab, false);
        }
        if (count > 0) {
            int current = Math.min(viewPager.getCurrentItem(), count - 1);
            tabLayout.selectTab(tabLayout.getTabAt(current));
        }
    }

    /** Sets up the tab for the page at {@code position}; {@code j} is the callers' name for onConfigureTab. */
    public interface TabConfigurationStrategy {
        void j(TabLayout.Tab tab, int position);
    }
}
