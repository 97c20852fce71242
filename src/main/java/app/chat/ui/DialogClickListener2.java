/*
 * Handles the positive-button clicks of several dialogs, and one class covers all of them by
 * switching on mode. The target and extra fields are plain Objects that each branch casts to its
 * own types. Mode 0 posts a stream message on a background thread. Mode 1 turns the picked list
 * index into a new infobar widget. Mode 2 runs a control-button action, mode 3 applies a picked
 * colour to a button being edited, and any other mode stores a picked colour in a preference.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.EditText;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.SettingsInfobarActivity;
import com.mivivan.lorlara.NortedorSettingsEditButtonActivity;
import com.mivivan.lorlara.data.InfobarWidget;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.preferences.ColorSelectionPreference;

import java.util.ArrayList;

import androidx.preference.PreferenceManager;
import app.nortedor.ButtonActionHelper;
import app.adapters.InfobarAdapter;
import app.database.ServerPostTask;
import colorpicker.ColorPickerView;

public final class DialogClickListener2 implements DialogInterface.OnClickListener {
  /**
   * Selects the branch in onClick, so it must agree with the types passed as target and extra.
   */
  public final int mode;
  public final Object target;
  public final Object extra;

  public DialogClickListener2(Object target, int mode, Object extra) {
    this.mode = mode;
    this.target = target;
    this.extra = extra;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (mode) {
      case 0:
        // Reads the stored user id, which is null if none is saved, and sends it along with the
        // message.
        String userId = PreferenceManager.getDefaultSharedPreferences(((SendDialogFragment) target).getActivity().getApplicationContext()).getString("STREAMBUDDY_USER_ID", null);
        EditText et = ((View)extra).findViewById(R.id.streamtip_message);
        String message = et.getText().toString();
        // Blank or whitespace-only input posts nothing, and the post runs on a new thread so the
        // network call stays off the UI thread.
        if (message != null && !message.trim().isEmpty())
          new Thread(new ServerPostTask(userId, message)).start();
        break;
      case 1:
        int i = SettingsInfobarActivity.DEFAULT_INT;
        InfobarWidget widget = new InfobarWidget();
        // which is the index of the tapped list item, so the order here must match the order of
        // the dialog's list entries, for example index 7 gives BITRATE.
        switch (which) {
          case 0:
            widget.setType("TWITCH_VIEWCOUNT");
            break;
          case 1:
            widget.setType("YT_VIEWCOUNT");
            break;
          case 2:
            widget.setType("KICK_VIEWCOUNT");
            break;
          case 3:
            widget.setType("TWITCH_UPTIME");
            break;
          case 4:
            widget.setType("YT_UPTIME");
            break;
          case 5:
            widget.setType("TWITCH_FOLLOWCOUNT");
            break;
          case 6:
            widget.setType("KICK_FOLLOWCOUNT");
            break;
          case 7:
            widget.setType("BITRATE");
            break;
          case 8:
            widget.setType("OBS_ACTIVE_SCENE");
            break;
          case 9:
            widget.setType("OBS_ACTIVE_PROFILE");
            break;
          case 10:
            widget.setType("CHAT_STATS");
            break;
        }
        // The widget is added to the target list, and the adapter is called, only when its type is
        // non-empty.
        if (!widget.getType().isEmpty()) {
          ((ArrayList<InfobarWidget>) target).add(widget);
          InfobarAdapter infobarAdapter = (InfobarAdapter) extra;
          // Passes the adapter's widget count plus one.
          infobarAdapter.f(infobarAdapter.widgets.size() + 1);
        }
        break;
      case 2:
        NortedorDialogFragment nortedorDialogFragment = (NortedorDialogFragment) target;
        ButtonActionHelper.handleButtonPress(nortedorDialogFragment.activity, nortedorDialogFragment.preferences, (NortedorButton) extra);
        break;
      case 3:
        // Only the button object and the preview tint change here, and the colour persists when
        // the edit screen saves the button.
        i = NortedorSettingsEditButtonActivity.DEFAULT_MODE;
        NortedorSettingsEditButtonActivity activity = (NortedorSettingsEditButtonActivity) target;
        int color = ((ColorPickerView) extra).getColor();
        activity.colorView.setBackgroundTintList(ColorStateList.valueOf(color));
        activity.button.setColor(color);
        break;
      // Unlike mode 3, this branch writes the colour straight to storage through saveColor as well
      // as keeping it in selectedColor.
      default:
        ColorSelectionPreference colorSelectionPreference = (ColorSelectionPreference) target;
        color = ((ColorPickerView) extra).getColor();
        colorSelectionPreference.colorView.setBackgroundTintList(ColorStateList.valueOf(color));
        colorSelectionPreference.selectedColor = color;
        colorSelectionPreference.saveColor(color);
        break;
    }
  }
}
