/*
 * Whatever the kind, a click casts target to the alert sound screen and starts the sound editor in
 * insert mode through that screen's permissionLauncher. The editor opens with the application
 * context.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.mivivan.lorlara.AlertSoundEditActivity;
import com.mivivan.lorlara.AlertSoundSettingActivity;

/**
 * The merged click listener under the name the alert sound screen uses; 4 is its add button,
 * which opens a new sound, reloaded into the list when the editor returns.
 */
public final class ActivityClickListener extends ClickListener {
    public ActivityClickListener(int kind, Object target) {
        super(kind, target);
    }

    @Override
    public void onClick(View view) {
        AlertSoundSettingActivity activity = (AlertSoundSettingActivity) target;
        Intent intent = new Intent(activity.getApplicationContext(), AlertSoundEditActivity.class);
        intent.putExtra("editMode", "insert");
        activity.permissionLauncher.l(intent);
    }
}
