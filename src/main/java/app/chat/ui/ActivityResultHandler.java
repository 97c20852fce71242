/*
 * Copies the outcome of a launched settings or login screen back into ConnectionActivity. On an OK
 * result it reloads one preference into the activity's cached field, redraws the connection views
 * and announces the change on the default EventBus. Any other result code changes nothing.
 */
package app.chat.ui;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.ConnectionActivity;
import com.mivivan.lorlara.R.string;

import events.LogEvent;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import org.greenrobot.eventbus.EventBus;

/**
 * Handles activity results. Kind 0 is the MelnoLor login result; any other kind is the
 * source settings result.
 */
public final class ActivityResultHandler implements ActivityResultCallback {
   public final ConnectionActivity activity;
   public final int kind;

   /**
    * The count argument is stored as kind; only 0 is told apart, and every other value takes the
    * default branch.
    */
   public ActivityResultHandler(ConnectionActivity activity, int count) {
      super();
      this.kind = count;
      this.activity = activity;
   }

   @Override
   public final void onActivityResult(Object o) {
      ConnectionActivity activity = this.activity;
      int kind = this.kind;
      ActivityResult result = (ActivityResult) o;
      switch (kind) {
         default:
            kind = ConnectionActivity.defaultValue;
            activity.getClass();
            // -1 is Activity.RESULT_OK, so a cancelled screen keeps the old source type.
            if (result.getResultCode() == -1) {
               activity.sourceType = activity.prefs.getString("SOURCE_TYPE", "");
               activity.refreshConnectionViews();
               A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
            }
            break;
         case 0:
            kind = ConnectionActivity.defaultValue;
            activity.getClass();
            if (result.getResultCode() == -1) {
               // SE_VALID is read back before refreshConnectionViews so the redraw sees the
               // logged-in state.
               activity.seValid = activity.prefs.getBoolean("SE_VALID", false);
               EventBus.getDefault().post(new LogEvent("MELNOLOR", "LOGGED_IN", ""));
               activity.refreshConnectionViews();
               activity.showSnackbar(0, activity.getString(string.logonSuccess));
            }
      }

   }
}
