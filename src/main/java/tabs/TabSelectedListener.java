/*
 * Listens to a TabLayout and, on each newly selected tab, clears the chat input's focus and hides
 * the soft keyboard; unselection and reselection do nothing.
 */
package tabs;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.tabs.TabLayout;
import com.mivivan.lorlara.MainActivity;

/**
 * The main screen's tab strip (kind 1): going to another page takes the focus from the chat input
 * and puts the keyboard away, so the page is not covered.
 */
public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final Object target;
    public final int kind;

    public TabSelectedListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The target must be the MainActivity; any other object fails this cast with a
        // ClassCastException when a tab is selected.
        MainActivity activity = (MainActivity) target;
        activity.chatInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The input's window token tells the input method manager which window's keyboard to hide.
        imm.hideSoftInputFromWindow(activity.chatInput.getWindowToken(), 0);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
