/*
 * Turns a click in TabActivity into one of two navigations chosen by action, both using the
 * activity captured at construction.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import app.util.CommonUtils;
import com.mivivan.lorlara.TabActivity;
import com.mivivan.lorlara.TabEditActivity;

public final class TabClickListener implements View.OnClickListener {
    /** 0 opens the help page, any other value opens the tab editor */
    public final int action;
    public final TabActivity activity;

    public TabClickListener(TabActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TabActivity activity = this.activity;
        switch (action) {
            case 0:
                CommonUtils.openCustomTab(activity, "https://help.vendor.example/kb/tabs");
                return;
            default:
                // The application context is enough here because the intent only has to name the
                // target class.
                Intent intent = new Intent(activity.getApplicationContext(), TabEditActivity.class);
                // The intent carries editMode set to insert and is launched through the activity's
                // editTabLauncher field, not through startActivity.
                intent.putExtra("editMode", "insert");
                activity.editTabLauncher.l(intent);
                return;
        }
    }
}
