/*
 * Reloads TabActivity's tab list whenever a launched activity returns.
 */
package app.chat.ui;

import com.mivivan.lorlara.TabActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;

public final class TabResultListener implements ActivityResultCallback {
    public final TabActivity activity;

    public TabResultListener(TabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object o) {
        // The result's code and data are never read, so the list is rebuilt on every return,
        // including a cancelled one.
        ActivityResult result = (ActivityResult) o;

        TabActivity activity = this.activity;
        activity.setupRecyclerView();
    }
}
