/*
 * Creates an alert sound through AlertSoundEditActivity in insert mode and checks the row written
 * to the alertsounds table. It then starts BackgroundService and posts an OBS scene switch on
 * EventBus, to see the application's player load that file at the expected volume. The editor and
 * the service share only the database and the application's audioPlayer, so the row must be saved
 * before the event is posted.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import app.database.DatabaseHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import events.ObsStringEvent;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlertSoundEditActivityTest {
    @Test
    public void aNewSoundIsStoredAndPlaysWhenObsSwitchesToItsScene() {
        Intent intent = new Intent().putExtra("editMode", "insert");
        AlertSoundEditActivity activity = Robolectric.buildActivity(AlertSoundEditActivity.class, intent).setup().get();
        // Position 1 of the trigger dropdown is the choice stored as actiontype 100, with the
        // scene name in param1, where the query below finds it.
        activity.triggerDropdown.getOnItemClickListener().onItemClick(null, null, 1, 1);
        activity.sceneInput.setText("Starting soon");
        activity.findViewById(R.id.alertSoundPick).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(activity.getFilesDir(), "chime.mp3");
        // The picker's result is fed back by hand; the file is never created, and only its path is
        // stored.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        activity.findViewById(R.id.alertSoundSave).performClick();

        Cursor row = DatabaseHelper.getInstance(activity).getReadableDatabase().rawQuery(
                "SELECT actiontype, audiofile, audiovolume FROM alertsounds WHERE param1 = ?", new String[]{"Starting soon"});
        assertTrue(row.moveToFirst());
        assertEquals(100, row.getInt(0));
        assertEquals(file.getPath(), row.getString(1));
        // The volume was never touched, so 50 is the editor's default.
        assertEquals(50, row.getInt(2));
        row.close();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // When OBS switches to that scene, BackgroundService plays the sound (volume 50 on its log curve).
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The service is created only after media info for the path is registered, since
        // Robolectric's player cannot load a path it has no info for; the info gives 1000 ms of
        // length and no preparation delay.
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create();
        // The assertions follow straight after the post, so the service handles the scene switch
        // on the posting thread.
        EventBus.getDefault().post(new ObsStringEvent("OBS_SWITCH_SCENE", "Starting soon"));
        // The player lives on LorlaRaApplication, not on the service, so it is read through the
        // application.
        ShadowMediaPlayer player = shadowOf(((LorlaRaApplication) activity.getApplication()).audioPlayer.mediaPlayer);
        assertEquals(DataSource.toDataSource(file.getPath()), player.getDataSource());
        // Worked: for volume 50, 1 - ln 50 / ln 100 = 1 - 3.912 / 4.605 ≈ 0.1505, compared to
        // within 1e-6.
        assertEquals(1 - Math.log(50) / Math.log(100), player.getLeftVolume(), 1e-6);
        service.destroy();
    }
}
