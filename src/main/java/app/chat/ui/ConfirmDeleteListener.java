/*
 * Handles the positive button of the tab edit screen's confirmation dialogs. Action 0 deletes the
 * current tab's row from browsersources by id and closes the activity. Any other action empties
 * the events table and leaves the screen open.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.mivivan.lorlara.TabEditActivity;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	public final int action;
	public final TabEditActivity activity;

	public ConfirmDeleteListener(TabEditActivity activity, int i) {
		this.action = i;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		switch (this.action) {
			case 0:
				TabEditActivity activity = this.activity;
				activity.tabRepository.getWritableDatabase().delete("browsersources", "id = ?", new String[] {String.valueOf(activity.tab.getId())});
				activity.finish();
				return;
			default:
				this.activity.tabRepository.getWritableDatabase().delete("events", null, null);
				return;
		}
	}
}
