package app.chat.ui;

import java.util.ArrayList;

/**
 * Page adapter over items. Both modes behave the same, and items must be set before the pager asks
 * for a count.
 */
public final class ChatItemAdapter extends K0.f_2 {

    public final int mode;
    public ArrayList items;

    public ChatItemAdapter(h.h_2 activity, int mode) {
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
    public l0.r_2 q(int i) {
        switch (mode) {
            case 0:
                return (l0.r_2) items.get(i);
            default:
                return (l0.r_2) items.get(i);
        }
    }
}
