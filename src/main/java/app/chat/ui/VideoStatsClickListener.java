/*
 * Handles taps on the video-statistics connection screen, and the kind given at construction picks
 * the action. Kind 0 opens a help page through CommonUtils.openCustomTab, and kind 1 saves the
 * form. Kinds 2, 3, 4 and any other kind each paste clipboard text into one field: URL, first
 * parameter, second parameter and username. Saving copies all five inputs into the activity's
 * source fields and then into preferences, together with sourceType, which no branch here sets,
 * before returning a result and finishing.
 */
package app.chat.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.util.CommonUtils;
import com.mivivan.lorlara.ConnectionActivity;
import com.mivivan.lorlara.ConnectionVideoStatsActivity;

public final class VideoStatsClickListener implements View.OnClickListener {
    public final int kind;
    public final ConnectionVideoStatsActivity activity;

    public VideoStatsClickListener(ConnectionVideoStatsActivity connectionVideoStatsActivity, int i) {
        this.kind = i;
        this.activity = connectionVideoStatsActivity;
    }

    @Override 
    public final void onClick(View view) {
        String clipText;
        ClipData primaryClip;
        ConnectionVideoStatsActivity connectionVideoStatsActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = ConnectionVideoStatsActivity.NO_FLAGS;
                connectionVideoStatsActivity.getClass();
                CommonUtils.openCustomTab(connectionVideoStatsActivity, "https://help.vendor.example/kb/setup-video-statistics");
                return;
            case 1:
                // The activity fields are refreshed from the inputs first, so the preferences
                // below and anything reading the activity afterwards see the same values.
                connectionVideoStatsActivity.sourceUrl = connectionVideoStatsActivity.urlInput.getText().toString();
                connectionVideoStatsActivity.sourceParam1 = connectionVideoStatsActivity.param1Input.getText().toString();
                connectionVideoStatsActivity.sourceParam2 = connectionVideoStatsActivity.param2Input.getText().toString();
                connectionVideoStatsActivity.sourceUsername = connectionVideoStatsActivity.usernameInput.getText().toString();
                connectionVideoStatsActivity.sourcePassword = connectionVideoStatsActivity.passwordInput.getText().toString();
                SharedPreferences.Editor edit = connectionVideoStatsActivity.prefs.edit();
                edit.putString("SOURCE_TYPE", connectionVideoStatsActivity.sourceType);
                edit.putString("SOURCE_URL", connectionVideoStatsActivity.sourceUrl);
                edit.putString("SOURCE_PARAM1", connectionVideoStatsActivity.sourceParam1);
                edit.putString("SOURCE_PARAM2", connectionVideoStatsActivity.sourceParam2);
                edit.putString("SOURCE_USERNAME", connectionVideoStatsActivity.sourceUsername);
                edit.putString("SOURCE_PASSWORD", connectionVideoStatsActivity.sourcePassword);
                // apply updates the in-memory preferences at once, so the calling screen's result
                // handler can read the new "SOURCE_" values as soon as this one finishes.
                edit.apply();
                new Intent(connectionVideoStatsActivity, ConnectionActivity.class).setFlags(67108864);
                // -1 is Activity.RESULT_OK, returned with no data intent.
                connectionVideoStatsActivity.setResult(-1);
                connectionVideoStatsActivity.finish();
                return;
            case 2:
                int i2 = ConnectionVideoStatsActivity.NO_FLAGS;
                ClipboardManager clipboard = (ClipboardManager) connectionVideoStatsActivity.getSystemService("clipboard");
                // Only the first item of the primary clip is read; with no clip, or a first item
                // without text, the field keeps its contents.
                if (clipboard.hasPrimaryClip() && (primaryClip = clipboard.getPrimaryClip()).getItemAt(0).getText() != null) {
                    clipText = primaryClip.getItemAt(0).getText().toString();
                } else {
                    clipText = null;
                }
                if (clipText != null) {
                    // setText replaces the whole field rather than inserting at the cursor.
                    connectionVideoStatsActivity.urlInput.setText(clipText);
                    return;
                }
                return;
            case 3:
                int i3 = ConnectionVideoStatsActivity.NO_FLAGS;
                ClipboardManager clipboardManager = (ClipboardManager) connectionVideoStatsActivity.getSystemService("clipboard");
                // Same first-item test, filling the first parameter field.
                String param1Text = (!clipboardManager.hasPrimaryClip() || (primaryClip = clipboardManager.getPrimaryClip()).getItemAt(0).getText() == null) ? null : primaryClip.getItemAt(0).getText().toString();
                if (param1Text != null) {
                    connectionVideoStatsActivity.param1Input.setText(param1Text);
                    return;
                }
                return;
            case 4:
                int i4 = ConnectionVideoStatsActivity.NO_FLAGS;
                ClipboardManager clipboardManager2 = (ClipboardManager) connectionVideoStatsActivity.getSystemService("clipboard");
                // Same first-item test for the second parameter; the password field has no paste
                // branch.
                String param2Text = (!clipboardManager2.hasPrimaryClip() || clipboardManager2.getPrimaryClip().getItemAt(0).getText() == null) ? null : clipboardManager2.getPrimaryClip().getItemAt(0).getText().toString();
                if (param2Text != null) {
                    connectionVideoStatsActivity.param2Input.setText(param2Text);
                    return;
                }
                return;
            default:
                int i5 = ConnectionVideoStatsActivity.NO_FLAGS;
                ClipboardManager clipboardManager3 = (ClipboardManager) connectionVideoStatsActivity.getSystemService("clipboard");
                // Any kind above 4 lands here and pastes into the username field.
                String usernameText = (!clipboardManager3.hasPrimaryClip() || clipboardManager3.getPrimaryClip().getItemAt(0).getText() == null) ? null : clipboardManager3.getPrimaryClip().getItemAt(0).getText().toString();
                if (usernameText != null) {
                    connectionVideoStatsActivity.usernameInput.setText(usernameText);
                    return;
                }
                return;
        }
    }
}
