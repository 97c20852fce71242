/*
 * Routes every button on the tab edit screen through one listener chosen by the action code.
 * Action 0 asks to confirm deleting the tab, and 1 validates and saves the form. Action 2 asks to
 * confirm clearing all events, 3 opens an external account page, and any other code pastes
 * clipboard text into the first parameter field. The confirmations hand the actual deletion to
 * ConfirmDeleteListener. Saving writes through the activity's DatabaseHelper before returning the
 * tab to the caller.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mivivan.lorlara.TabActivity;
import com.mivivan.lorlara.TabEditActivity;
import com.mivivan.lorlara.data.Tab;

import app.database.DatabaseHelper;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AlertController;

public final class TabEditClickListener implements View.OnClickListener {

	public final int action;
	public final TabEditActivity activity;

	public TabEditClickListener(TabEditActivity activity, int i) {
		this.action = i;
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		String clipboard = null;
		TabEditActivity activity = this.activity;
		switch (this.action) {
			case 0:
				int i = TabEditActivity.DEFAULT_VALUE;
				// Only a positive button is set here; its listener with action 0 deletes this tab
				// and closes the screen.
				AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2132017469);
				AlertController.AlertParams dialogParams = (AlertController.AlertParams) builder.r;
				dialogParams.d = activity.getResources().getString(2131951827);
				dialogParams.f = activity.getResources().getString(2131952398);
				builder.e(new ConfirmDeleteListener(activity, 0));
				builder.c();
				builder.g();
				return;
			case 1:
				// An empty name stops the save with a snackbar; nothing is written to the tab or
				// the database until all checks pass.
				if(activity.nameInput.getText().toString().isEmpty()){
					activity.showSnackbar(activity.getString(2131952367));
					return;
				}
				// Tab types 2, 1 and 5 may exist only once. The repository is asked whether
				// another source of the same type exists besides this position, and type 2 also
				// needs the premium subscription flag. Each failed check shows its own message and
				// aborts.
				if(activity.tab.getType() == 2) {
					if (!activity.prefs.getBoolean("PREMIUM_SUBSCRIPTION", false)) {
						activity.showSnackbar(activity.getString(2131952415));
						return;
					}
					if(activity.tabRepository.hasOtherBrowserSourceOfType(activity.tab.getType(), activity.tab.getPosition())) {
						activity.showSnackbar(activity.getString(2131952401));
						return;
					}
				} else if(activity.tab.getType() == 1) {
					if(activity.tabRepository.hasOtherBrowserSourceOfType(activity.tab.getType(), activity.tab.getPosition())) {
						activity.showSnackbar(activity.getString(2131952399));
						return;
					}
				} else if(activity.tab.getType() == 5) {
					if(activity.tabRepository.hasOtherBrowserSourceOfType(activity.tab.getType(), activity.tab.getPosition())) {
						activity.showSnackbar(activity.getString(2131952400));
						return;
					}
				}

				activity.tab.setName(activity.nameInput.getText().toString());
				activity.tab.setURL(activity.urlInput.getText().toString());
				activity.tab.setEnabled(activity.enabledSwitch.isChecked());
				activity.tab.setReconnect(activity.reconnectSwitch.isChecked());
				activity.tab.setParam1(activity.param1Input.getText().toString());
				activity.tab.setParam2(activity.param2Input.getText().toString());
				activity.tab.setParam3(activity.param3Input.getText().toString());
				// The two dropdowns fill param4 and param5.
				activity.tab.setParam4(activity.spareDropdown.getText().toString());
				activity.tab.setParam5(activity.spareDropdown2.getText().toString());

				// editMode decides between adding a new row and updating the existing one; the
				// same tab object stays in activity.tab either way.
				if (activity.editMode.equals("insert")) {
					DatabaseHelper tabRepository = activity.tabRepository;
					Tab tab = activity.tab;
					tabRepository.addBrowserSource(tab);
					activity.tab = tab;
				} else {
					activity.tabRepository.updateBrowserSource(activity.tab);
				}

				// The saved tab goes back in the resultBrowsersource extra with RESULT_OK, so the
				// caller can read it after this screen finishes.
				Intent intent = new Intent(activity, TabActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("resultBrowsersource", activity.tab);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				return;
			case 2:
				int i2 = TabEditActivity.DEFAULT_VALUE;
				AlertDialog.Builder builder2 = new AlertDialog.Builder(activity, 2132017469);
				AlertController.AlertParams dialogParams2 = (AlertController.AlertParams) builder2.r;
				dialogParams2.d = activity.getResources().getString(2131951827);
				dialogParams2.f = activity.getString(2131952407);
				// Confirming uses action 1, which deletes every row of the events table; the
				// negative button has no listener and just closes the dialog.
				builder2.f(activity.getResources().getString(2131951909), new ConfirmDeleteListener(activity, 1));
				builder2.d(activity.getResources().getString(2131951868), null);
				builder2.g();
				return;
			case 3:
				int i3 = TabEditActivity.DEFAULT_VALUE;
				// Hands a fixed web address to whatever app handles ACTION_VIEW.
				Intent intent1 = new Intent(Intent.ACTION_VIEW);
				intent1.setData(Uri.parse("https://www.melnolor.com/dashboard/account/channels"));
				activity.startActivity(intent1);
				return;
			default:
				int i4 = TabEditActivity.DEFAULT_VALUE;
				ClipboardManager cb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				// Only the first item of the primary clip is read; an empty clipboard or a
				// non-text item leaves the field unchanged.
				if (cb.hasPrimaryClip()) {
					CharSequence clipText = cb.getPrimaryClip().getItemAt(0).getText();
					if (clipText != null) {
						clipboard = clipText.toString();
					}
				}
				if (clipboard != null) {
					activity.param1Input.setText(clipboard);
				}
		}
	}
}
