package app.adapters;

import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.data.Tab;

import java.util.ArrayList;

/**
 * Pager whose item ids are tab ids; tabs and fragments must stay the same length and order.
 */
public final class TabPagerAdapter extends K0.f_2 {

    public final ArrayList tabs =  new java.util.ArrayList();

    public final ArrayList fragments = new java.util.ArrayList<l0.r_2>();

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
        // Ids wider than int are truncated before widening back to long.
        return tab.getId().intValue();
    }

    @Override
    public final boolean p(long itemId) {
        // A pager item is kept only while some tab still has that id.
        return this.tabs.stream().anyMatch(new com.mivivan.obs5.message.IdPredicate(1, itemId));
    }

    @Override
    public final l0.r_2 q(int position) {
        return (l0.r_2) this.fragments.get(position);
    }


    public final l0.r_2 getFragmentAt(int position) {
        return (l0.r_2) this.fragments.get(position);
    }
}
