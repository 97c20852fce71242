/*
 * Runs one of three actions on the main activity, picked by the fixed action code: 0 clears the
 * scroll lock, hands the last message index to the chat list and hides the bottom panel; 1 loads
 * the custom chat url into the chat web view; any other code posts a toast event.
 */
package app.chat.ui;

import android.view.View;

import com.mivivan.lorlara.MainActivity;
import org.greenrobot.eventbus.EventBus;

public final class ChatRunnable implements Runnable {
    public final int action;
    public final MainActivity activity;

    public ChatRunnable(MainActivity paramActivity, int paramInt) {
        action = paramInt;
        activity = paramActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.isScrollLocked = Boolean.FALSE;
                // With an empty message list the index passed is -1.
                activity.chatRecyclerView.c0(activity.chatMessages.size() - 1);
                activity.bottomPanel.setVisibility(View.GONE);
                return;
            case 1:
                activity.chatWebView.loadUrl(activity.customChatUrl);
                return;
            default:
                int i = MainActivity.DEFAULT_VALUE;
                activity.getClass();
                EventBus.getDefault().post(new events.ToastEvent(activity.getString(2131952596), Integer.valueOf(0)));
        }
    }
}
