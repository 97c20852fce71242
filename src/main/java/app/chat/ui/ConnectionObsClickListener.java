/*
 * Handles taps on two buttons of the streaming-software connection screen, and the kind given at
 * construction picks the button: kind 0 opens a help page through CommonUtils.openCustomTab, and
 * any other kind starts a connection attempt. The connect path first copies the screen's inputs
 * into the activity's saved fields and only then checks them, so those fields hold what was typed
 * even when the check fails. It then passes the activity and those saved values to
 * ObsRequests.connect.
 */
package app.chat.ui;

import android.view.View;

import app.database.ObsRequests;
import app.util.CommonUtils;
import com.mivivan.lorlara.ConnectionOBSActivity;
import com.mivivan.lorlara.R;

public final class ConnectionObsClickListener implements View.OnClickListener {
    public final int kind;
    public final ConnectionOBSActivity activity;

    public ConnectionObsClickListener(ConnectionOBSActivity connectionOBSActivity, int i) {
        this.kind = i;
        this.activity = connectionOBSActivity;
    }

    @Override 
    public final void onClick(View view) {
        ConnectionOBSActivity connectionOBSActivity = this.activity;
        switch (this.kind) {
            case 0:
                int i = ConnectionOBSActivity.NO_FLAGS;
                connectionOBSActivity.getClass();
                CommonUtils.openCustomTab(connectionOBSActivity, "https://help.vendor.example/kb/connecting-to-obs");
                return;
            default:
                View errorView = connectionOBSActivity.errorDialog;
                // Visibility 0 is View.VISIBLE, so an error still showing from an earlier attempt
                // is hidden before the new attempt begins.
                if (errorView != null && errorView.getVisibility() == 0) {
                    connectionOBSActivity.errorDialog.hide(0L);
                }
                connectionOBSActivity.progressIndicator.setVisibility(0);
                connectionOBSActivity.savedUrl = connectionOBSActivity.urlInput.getText().toString();
                connectionOBSActivity.savedPort = connectionOBSActivity.portInput.getText().toString();
                connectionOBSActivity.savedPassword = connectionOBSActivity.passwordInput.getText().toString();
                connectionOBSActivity.savedVersion = connectionOBSActivity.versionDropdown.getText().toString();
                connectionOBSActivity.savedHttps = connectionOBSActivity.httpsSwitch.isChecked();
                // Only URL and port are required; an empty password or version still goes on to
                // connect.
                if (connectionOBSActivity.savedUrl.isEmpty() || connectionOBSActivity.savedPort.isEmpty()) {
                    connectionOBSActivity.showErrorDialog(connectionOBSActivity.getString(R.string.obs_missing_info));
                    return;
                } else {
                    ObsRequests.connect(connectionOBSActivity, connectionOBSActivity.savedVersion, connectionOBSActivity.savedUrl, connectionOBSActivity.savedPort, connectionOBSActivity.savedPassword, connectionOBSActivity.savedHttps);
                    return;
                }
        }
    }
}
