/*
 * Long-click handler that acts on the pager tab at a fixed position, according to the tab's type.
 * Type 0 dispatches code 19 to the chat web view fragment and posts a toast; type 2 calls
 * updatePreview on the ObsPreviewFragment; type 1 starts EventListTask code 4 on a new thread.
 * Other types do nothing.
 */
package app.chat.ui;

import android.view.View;

import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.data.Tab;

import java.util.Objects;
import org.greenrobot.eventbus.EventBus;

public final class MessageLongClickListener implements View.OnLongClickListener {
    public final int position;
    public final MainActivity activity;

    public MessageLongClickListener(MainActivity paramActivity, int paramInt) {
        activity = paramActivity;
        position = paramInt;
    }

    @Override
    public final boolean onLongClick(View paramView) {
        // Each type check needs the fragment at that position to be of the matching class, or the
        // cast throws.
        if (((Tab) activity.pagerAdapter.tabs.get(position)).getType() == 0) {
            final ChatWebViewFragment fragment = (ChatWebViewFragment) activity.pagerAdapter.getFragmentAt(position);
            if (fragment.webView != null && fragment.activity != null) {
                fragment.activity.runOnUiThread(new app.dispatch.DispatchRunnable(19, fragment));
            }
            // Posted even when the null check skipped the dispatch.
            EventBus.getDefault().post(new events.ToastEvent(activity.getString(2131952419), Integer.valueOf(-1)));
        } else if (((Tab) activity.pagerAdapter.tabs.get(position)).getType() == 2) {
            ((ObsPreviewFragment) activity.pagerAdapter.getFragmentAt(position)).updatePreview();
        } else if (((Tab) activity.pagerAdapter.tabs.get(position)).getType() == 1) {
            final EventListFragment overlayFragment = (EventListFragment) activity.pagerAdapter.getFragmentAt(position);
            Objects.requireNonNull(overlayFragment);
            (new Thread(new EventListTask(overlayFragment, 4))).start();
        }
        // Returns true in every case, so the long click is consumed.
        return true;
    }
}
