/*
 * Backs a ViewPager2 in MainActivity with one fragment per tab. Pages come from fragments while
 * ids come from tabs at the same position, so both lists must be filled in step. b gives each page
 * its tab's id, and p tests the tabs against a given id.
 */
package app.adapters;

import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.data.Tab;

import java.util.ArrayList;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class TabPagerAdapter extends FragmentStateAdapter {

    public final ArrayList tabs =  new java.util.ArrayList();

    public final ArrayList fragments = new java.util.ArrayList<Fragment>();

    public TabPagerAdapter(com.mivivan.lorlara.MainActivity activity) {
        super(activity);
    }

    @Override
    public final int a() {
        return this.fragments.size();
    }

    @Override
    public final long b(int position) {
        Tab tab = (Tab) this.tabs.get(position);
        // The id is narrowed to int and widened back to long, so ids beyond the int range would
        // change value.
        return tab.getId().intValue();
    }

    @Override
    public final boolean p(long itemId) {
        // An IdPredicate built from 1 and the item id decides the match; anyMatch returns false
        // when the tab list is empty.
        return this.tabs.stream().anyMatch(new com.mivivan.obs5.message.IdPredicate(1, itemId));
    }

    @Override
    public final Fragment q(int position) {
        return (Fragment) this.fragments.get(position);
    }


    public final Fragment getFragmentAt(int position) {
        return (Fragment) this.fragments.get(position);
    }
}
