/*
 * Handles the buttons of the alert-sound edit screen, with mode choosing the action: 0 closes, 1
 * deletes the sound's row from alertsounds and closes, 2 asks for an openable audio file, 3
 * previews the current file, and any other mode validates and saves. Every action reads the
 * activity's sound, presenter2 or launcher, so these must be set before a click. Saving inserts or
 * updates by editMode, then returns the sound as the activity result and closes.
 */
package app.chat.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.View;

import app.audio.AudioPlayer;
import events.LogEvent;
import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.AlertSoundEditActivity;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.data.AlertSound;

public final class AlertSoundClickListener implements View.OnClickListener {

    public final AlertSoundEditActivity activity;
    public final int mode;

    public AlertSoundClickListener(AlertSoundEditActivity alertSoundEditActivity, int i) {
        this.mode = i;
        this.activity = alertSoundEditActivity;
    }

    @Override
    public void onClick(View view) {
        AlertSoundEditActivity activity = this.activity;
        switch (mode) {
            case 0:
                int i = AlertSoundEditActivity.initialIndex;
                activity.finish();
                return;
            case 1:
                SQLiteOpenHelper dBHelper = activity.presenter2;
                // A sound whose id matches no row deletes nothing, and the screen still closes.
                String[] strArr = {String.valueOf(activity.sound.getId())};
                dBHelper.getWritableDatabase().delete("alertsounds", "id = ?", strArr);
                activity.finish();
                return;
            case 2:
                int i2 = AlertSoundEditActivity.initialIndex;
                // The chooser goes to soundLauncher, so the picked file arrives in whatever
                // callback the activity registered for it, not here.
                Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.setType("audio/*");
                intent.addCategory("android.intent.category.OPENABLE");
                Intent chooser = Intent.createChooser(intent, activity.getString(R.string.sound_file_select));
                activity.soundLauncher.l(chooser);
                return;
            case 3:
                int i3 = AlertSoundEditActivity.initialIndex;
                try {
                    // The gain is 1 - ln(100 - volume)/ln(100): volume 0 gives 0, 50 gives about
                    // 0.15, 90 gives 0.5 and 99 gives 1.0, so it climbs slowly at first and
                    // steeply near the top.
                    AudioPlayer audioPlayer = ((LorlaRaApplication) activity.getApplicationContext()).audioPlayer;
                    // Map the 0-100 volume setting onto a logarithmic gain
                    float log = (float) (1.0d - (Math.log(((double) 100) - ((double) activity.sound.getAudioVolume())) / Math.log(((double) 100))));
                    if (activity.sound.getAudioFile() != null) {
                        audioPlayer.play(activity.sound.getAudioFile(), log);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    // Any exception during playback becomes a LogEvent tagged AlertSound carrying
                    // the error text, so a bad file does not crash the screen.
                    A2_2.d(e).post(new LogEvent("AlertSound", "LOG", A2_2.f(e, new StringBuilder("Error during play audio file: "))));
                    return;
                }
            default:
                // Checks run in order and stop at the first failure, each with its own toast and
                // the screen left open: an event id of 0 means no trigger was chosen, then a null
                // or empty audio file is refused.
                if (activity.sound.getEventId() == 0) {
                    activity.showToast(activity.getString(R.string.select_trigger));
                } else if (activity.sound.getAudioFile() == null || activity.sound.getAudioFile().isEmpty()) {
                    activity.showToast(activity.getString(R.string.select_sound_file));
                } else {
                    // param1 is taken from the scene field before either write, so insert and
                    // update both store it.
                    activity.sound.setParam1(activity.sceneInput.getText().toString());
                    // Only the exact string insert adds a row; any other editMode updates the
                    // existing one.
                    if (activity.editMode.equals("insert")) {
                        SQLiteOpenHelper dBHelper2 = activity.presenter2;
                        AlertSound sound = activity.sound;
                        SQLiteDatabase writableDatabase = dBHelper2.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("actiontype", Integer.valueOf(sound.getEventId()));
                        contentValues.put("audiofile", sound.getAudioFile());
                        contentValues.put("audiovolume", Integer.valueOf(sound.getAudioVolume()));
                        contentValues.put("param1", sound.getParam1());
                        contentValues.put("param2", sound.getParam2());
                        contentValues.put("param3", sound.getParam3());
                        contentValues.put("param4", sound.getParam4());
                        contentValues.put("param5", sound.getParam5());
                        // The new row id is cast to int and stored on the sound, so the returned
                        // result already carries its database key.
                        sound.setId((int) writableDatabase.insertWithOnConflict("alertsounds", (String) null, contentValues, 3));
                        activity.sound = sound;
                    } else {
                        activity.presenter2.updateAlertSound(activity.sound);
                    }
                    Intent intent2 = new Intent(activity, AlertSoundEditActivity.class).setFlags(67108864);
                    // The caller finds the saved sound under resultAlertSound, sent with result
                    // code -1.
                    intent2.putExtra("resultAlertSound", activity.sound);
                    activity.setResult(-1, intent2);
                    activity.finish();
                }
                return;
        }
    }
}
