/*
 * Serves a pager with fragments taken from a list the caller fills in: the count is the list size
 * and each position returns the stored fragment as it is. Both modes behave the same, and items
 * must be assigned before the pager asks for a count or a fragment, since it starts null.
 */
package app.chat.ui;

import java.util.ArrayList;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class ChatItemAdapter extends FragmentStateAdapter {

    public final int mode;
    public ArrayList items;

    public ChatItemAdapter(FragmentActivity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    @Override
    public int a() {
        switch (mode) {
            case 0:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public Fragment q(int i) {
        switch (mode) {
            case 0:
                return (Fragment) items.get(i);
            default:
                return (Fragment) items.get(i);
        }
    }
}
