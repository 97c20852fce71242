/*
 * Drives the buttons of ConnectionActivity with one listener class, and the count given at
 * construction chooses the action. Depending on that count it passes an Intent to one of the
 * activity's launchers to open a login or settings screen, clears one platform's stored
 * connection, shows an OAuth key dialog, posts an EventBus event and finishes, or opens a help
 * page. Reset actions write SharedPreferences, clear the activity's cached fields and only then
 * call refreshConnectionViews.
 */
package app.chat.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.mivivan.lorlara.ConnectionActivity;
import com.mivivan.lorlara.ConnectionOBSActivity;
import com.mivivan.lorlara.ConnectionVideoStatsActivity;
import com.mivivan.lorlara.LoginKickActivity;
import com.mivivan.lorlara.ConnectionMelnoLorActivity;
import com.mivivan.lorlara.LoginTwitchActivity;
import com.mivivan.lorlara.LoginYoutubeActivity;
import com.mivivan.lorlara.R.id;
import com.mivivan.lorlara.R.layout;
import com.mivivan.lorlara.R.string;
import com.mivivan.lorlara.R.style;

import app.util.CommonUtils;

import events.LogEvent;
import events.ObsStatusEvent;

import java.util.Collections;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertController;
import org.greenrobot.eventbus.EventBus;

public final class ConnectionClickListener implements View.OnClickListener {
   public final ConnectionActivity activity;
   /**
    * Chosen per button; 0 to 14 have their own cases, and any other value opens the Kick login
    * screen.
    */
   public final int count;

   public ConnectionClickListener(ConnectionActivity activity, int count) {
      super();
      this.count = count;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      ConnectionActivity activity = this.activity;
      Intent intent;
      int defaultValue;
      switch (this.count) {
         case 0:
            intent = new Intent(activity, LoginYoutubeActivity.class);
            activity.youtubeLauncher.l(intent);
            break;
         case 1:
            intent = new Intent(activity, ConnectionOBSActivity.class);
            activity.obsLauncher.l(intent);
            break;
         case 2:
            intent = new Intent(activity, ConnectionMelnoLorActivity.class);
            activity.melnoLorLauncher.l(intent);
            break;
         // Counts 3 and 4 behave identically: both pass a ConnectionVideoStatsActivity intent to
         // sourceLauncher.
         case 3:
            defaultValue = ConnectionActivity.defaultValue;
            intent = new Intent(activity, ConnectionVideoStatsActivity.class);
            activity.sourceLauncher.l(intent);
            break;
         case 4:
            defaultValue = ConnectionActivity.defaultValue;
            intent = new Intent(activity, ConnectionVideoStatsActivity.class);
            activity.sourceLauncher.l(intent);
            break;
         // Twitch logout followed by a redraw, without opening any screen.
         case 5:
            defaultValue = ConnectionActivity.defaultValue;
            activity.logoutTwitch();
            activity.refreshConnectionViews();
            break;
         case 6:
            defaultValue = ConnectionActivity.defaultValue;
            // The dialog body comes from the dialogoauth layout; its EditText and switch are
            // handed to SaveDialogClickListener, which reads them only when the positive button is
            // tapped, so both must belong to this inflated view.
            View dialogView = activity.getLayoutInflater().inflate(layout.dialogoauth, (ViewGroup) null);
            final EditText input = (EditText) dialogView.findViewById(id.displayId);
            final MaterialSwitch switch_ =
                     (MaterialSwitch) dialogView.findViewById(id.mainUrl);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, style.Theme_App_AlertDialog);
            String message = activity.getString(string.authKey);
            AlertController.AlertParams params = (AlertController.AlertParams) builder.r;
            params.d = message;
            params.f = activity.getString(string.enterOauth);
            params.o = dialogView;
            builder.f(activity.getString(string.advancedSettings), new SaveDialogClickListener(activity,
                     input, switch_));
            // The negative button gets a DialogClickListener(0) instead, so the text and switch
            // are read only on the positive one.
            builder.d(activity.getString(string.closeTopic), new DialogClickListener(0));
            builder.g();
            break;
         case 7:
            defaultValue = ConnectionActivity.defaultValue;
            activity.getClass();
            // Posts the request and closes the screen; nothing else in this activity is changed.
            EventBus.getDefault().post(new LogEvent("TWITCH", "MAIN_CHANNEL"));
            activity.finish();
            break;
         case 8:
            defaultValue = ConnectionActivity.defaultValue;
            activity.getClass();
            CommonUtils.openCustomTab(activity,
                     "https://help.chatapp.example/kb/connections");
            break;
         case 9:
            defaultValue = ConnectionActivity.defaultValue;
            // logoutTwitch runs first, even if the login screen is then cancelled.
            activity.logoutTwitch();
            intent = new Intent(activity, LoginTwitchActivity.class);
            activity.twitchLauncher.l(intent);
            break;
         case 10:
            SharedPreferences.Editor kickEditor = activity.prefs.edit();
            // Writing null for a key in SharedPreferences removes it, so a later getString returns
            // its default; all six Kick keys are dropped.
            kickEditor.putString("KICK_USERID", (String) null);
            kickEditor.putString("KICK_USERNAME", (String) null);
            kickEditor.putString("KICK_SLUG", (String) null);
            kickEditor.putString("KICK_CHATROOM_ID", (String) null);
            kickEditor.putString("KICK_CHANNEL_ID", (String) null);
            kickEditor.putString("KICK_PROFILE_IMAGE_URL", (String) null);
            kickEditor.apply();
            // kickUserId is cleared in memory too, since the prefs write does not touch the
            // activity's cached copy.
            activity.kickUserId = null;
            activity.refreshConnectionViews();
            A2_2.r("KICK", "CONNECTION_RESET", EventBus.getDefault());
            break;
         case 11:
            SharedPreferences.Editor youtubeEditor = activity.prefs.edit();
            youtubeEditor.putString("YT_CHANNELID", (String) null);
            youtubeEditor.putString("YT_USERNAME", (String) null);
            youtubeEditor.putString("YT_HANDLE", (String) null);
            youtubeEditor.putString("YT_PROFILE_IMAGE_URL", (String) null);
            youtubeEditor.putBoolean("YT_CONNECT_ALL", false);
            // Connected streams become an empty set rather than null, and YT_CONNECT_ALL is
            // switched off, so no stream selection survives the reset.
            youtubeEditor.putStringSet("YT_CONNECTED_STREAMS", Collections.emptySet());
            youtubeEditor.apply();
            activity.youtubeUsername = null;
            activity.refreshConnectionViews();
            // Two ObsStatusEvent updates follow: a dash for code 8 and the youtubeStatsPrompt text
            // for code 9.
            EventBus.getDefault().post(new ObsStatusEvent(8, "-"));
            EventBus.getDefault().post(new ObsStatusEvent(9, activity.getString(string.youtubeStatsPrompt)));
            A2_2.r("YT", "CONNECTION_RESET", EventBus.getDefault());
            break;
         case 12:
            defaultValue = ConnectionActivity.defaultValue;
            activity.getClass();
            EventBus.getDefault().post(new LogEvent("YT", "RESET"));
            activity.finish();
            break;
         case 13:
            SharedPreferences.Editor obsEditor = activity.prefs.edit();
            // OBS_SERVICE is set to an empty string, matching the empty obsService field below.
            obsEditor.putBoolean("OBS_VALID", false);
            obsEditor.putString("OBS_SERVICE", "");
            obsEditor.apply();
            // The chained assignment sets both obsValid and obsServiceConnected to Boolean.FALSE.
            activity.obsServiceConnected = activity.obsValid = Boolean.FALSE;
            activity.obsService = "";
            EventBus.getDefault().post(new LogEvent("OBS", "CONNECTION_RESET", ""));
            activity.refreshConnectionViews();
            break;
         case 14:
            SharedPreferences.Editor seEditor = activity.prefs.edit();
            // MelnoLor keys are reset to empty strings rather than null, unlike the Kick and
            // YouTube keys.
            seEditor.putString("SE_TOKEN", "");
            seEditor.putString("SE_CHANNEL_ID", "");
            seEditor.putString("SE_CHANNEL_NAME", "");
            seEditor.putBoolean("SE_VALID", false);
            seEditor.apply();
            // The cached seValid is cleared alongside SE_VALID; the kind 0 branch of
            // ActivityResultHandler reads SE_VALID back into it after a login.
            activity.seValid = false;
            EventBus.getDefault().post(new LogEvent("MELNOLOR", "LOGGED_OUT", ""));
            activity.refreshConnectionViews();
            break;
         default:
            // Any unlisted count, including negatives, lands here and opens the Kick login.
            intent = new Intent(activity, LoginKickActivity.class);
            activity.kickLauncher.l(intent);
      }

   }
}
