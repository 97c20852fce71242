/*
 * Handles three kinds of taps on a token-connection screen. Kind 0 opens an account web page with
 * a VIEW intent, and kind 1 pastes clipboard text into the token field. Any other kind checks the
 * trimmed token through c_2.k; when the returned object carries "_id", it saves the token and
 * channel details and closes the screen. The token field is statusText, so the paste and the save
 * share one field.
 */
package app.chat.ui;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.ConnectionMelnoLorActivity;
import com.mivivan.lorlara.R;

public final class MelnoLorClickListener implements View.OnClickListener {
    public final int kind;
    public final ConnectionMelnoLorActivity activity;

    public MelnoLorClickListener(ConnectionMelnoLorActivity connectionMelnoLorActivity, int i) {
        this.kind = i;
        this.activity = connectionMelnoLorActivity;
    }

    @Override 
    public final void onClick(View view) {
        ConnectionMelnoLorActivity connectionMelnoLorActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = ConnectionMelnoLorActivity.NO_FLAGS;
                connectionMelnoLorActivity.getClass();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.melnolor.com/dashboard/account/channels"));
                connectionMelnoLorActivity.startActivity(intent);
                return;
            case 1:
                int i2 = ConnectionMelnoLorActivity.NO_FLAGS;
                ClipboardManager clipboardManager = (ClipboardManager) connectionMelnoLorActivity.getSystemService("clipboard");
                // Only the first item of the primary clip is read; a first item without text
                // leaves the field unchanged.
                String text = (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClip().getItemAt(0).getText() != null) ? clipboardManager.getPrimaryClip().getItemAt(0).getText().toString() : null;
                if (text != null) {
                    connectionMelnoLorActivity.statusText.setText(text);
                    return;
                }
                return;
            default:
                int i3 = ConnectionMelnoLorActivity.NO_FLAGS;
                try {
                    com.google.gson.JsonObject channel = com.bumptech.glide.c_2.k(connectionMelnoLorActivity, connectionMelnoLorActivity.statusText.getText().toString().trim());
                    // A null object or one without "_id" counts as a rejected token, and the
                    // message is pinned to the toolbar instead of saving anything.
                    if (channel == null || !channel.has("_id")) {
                        Toolbar toolbar = (Toolbar) connectionMelnoLorActivity.findViewById(R.id.toolbar);
                        com.google.android.material.snackbar.Snackbar snackbar = com.google.android.material.snackbar.Snackbar.f(toolbar, "Could not connect to MelnoLor. Please check your JWT Token.", -1);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) snackbar.i_2.getLayoutParams();
                        // Gravity 49 is TOP | CENTER_HORIZONTAL (48 + 1), and a top margin equal
                        // to the toolbar's measured height puts the message just under the toolbar
                        // instead of at the bottom of the screen.
                        layoutParams.gravity = 49;
                        layoutParams.setMargins(0, toolbar.getMeasuredHeight(), 0, 0);
                        snackbar.g();
                        return;
                    }
                    String channelId = channel.get("_id").getAsString();
                    // A missing "displayName" makes get return null and getAsString throw. That
                    // lands in the catch below and saves nothing, since the editor has not been
                    // applied yet.
                    String channelName = channel.get("displayName").getAsString();
                    SharedPreferences.Editor edit = connectionMelnoLorActivity.prefs.edit();
                    edit.putString("SE_TOKEN", connectionMelnoLorActivity.statusText.getText().toString().trim());
                    edit.putString("SE_CHANNEL_ID", channelId);
                    edit.putString("SE_CHANNEL_NAME", channelName);
                    edit.putBoolean("SE_VALID", true);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // whoever receives the result can already read "SE_VALID" and the channel
                    // values.
                    edit.apply();
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, and the -1 result is
                    // Activity.RESULT_OK.
                    connectionMelnoLorActivity.setResult(-1, new Intent(connectionMelnoLorActivity, ConnectionMelnoLorActivity.class).setFlags(67108864));
                    connectionMelnoLorActivity.finish();
                    return;
                } catch (Exception e) {
                    // Any exception, including one thrown inside c_2.k, is logged as a "MELNOLOR"
                    // LogEvent, and the screen stays open.
                    A2_2.d(e).post(new events.LogEvent("MELNOLOR", "LOG", A2_2.f(e, new StringBuilder("Exception while saving token: "))));
                    return;
                }
        }
    }
}
