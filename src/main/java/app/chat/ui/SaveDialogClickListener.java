/*
 * Handles the positive button of the OAuth key dialog built by ConnectionClickListener. When
 * tapped it reads the text field and switch, then starts a TwitchLookupTask on a new thread: mode
 * 0 with the switch on, mode 1 with it off.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.google.android.material.materialswitch.MaterialSwitch;
import com.mivivan.lorlara.ConnectionActivity;

public final class SaveDialogClickListener implements DialogInterface.OnClickListener {
   public final ConnectionActivity activity;
   public final EditText input;
   public final MaterialSwitch modeSwitch;

   public SaveDialogClickListener(ConnectionActivity activity, EditText input,
            MaterialSwitch modeSwitch) {
      this.activity = activity;
      this.input = input;
      this.modeSwitch = modeSwitch;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      int defaultValue = ConnectionActivity.defaultValue;
      ConnectionActivity owner = this.activity;
      Editable text = this.input.getText();
      // With the switch on the task starts even for empty text; with it off an empty field starts
      // nothing.
      if (this.modeSwitch.isChecked()) {
         (new Thread(new TwitchLookupTask(owner, text, 0))).start();
      } else if (text.length() > 0) {
         (new Thread(new TwitchLookupTask(owner, text, 1))).start();
      }

   }
}
