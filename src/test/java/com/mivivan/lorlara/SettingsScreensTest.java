/*
 * Opens each settings activity under Robolectric and works its preferences through the
 * PreferenceFragmentCompat in the activity's container. It then checks what lands in the default
 * shared preferences, the database and the EventBus. LogEvent types and ToastEvent messages go
 * into one list, so a test can check both reload announcements and toasts. File export and import
 * use the document picker: the test answers the picker's intent itself, and byte streams are
 * registered with the shadow content resolver at the chosen document URI. Every test starts with
 * DatabaseHelper's singleton cleared.
 */
package com.mivivan.lorlara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.EditText;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import settings.ChatSettingsLoader;

import app.database.DatabaseHelper;

import com.mivivan.lorlara.data.Tab;
import com.mivivan.lorlara.twitch.chat.TwitchChatListener;

import events.LogEvent;
import events.ToastEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The preference screens of the settings hub, opened and used as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * Holds event types and toast messages together; checks only test whether a string is in it.
     */
    private final List<String> posted = new ArrayList<>();
    private SharedPreferences preferences;

    @Before
    public void listen() {
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        DatabaseHelper.instance = null; // a fresh database for this test's application
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLog(LogEvent event) {
        posted.add(event.type);
    }

    @Subscribe
    public void onToast(ToastEvent event) {
        posted.add(event.message);
    }

    private static Preference preference(AppCompatActivity activity, int container, String key) {
        // Idling first lets the transaction that adds the preference fragment run, so the fragment
        // exists when it is looked up by its container id, which differs between screens.
        shadowOf(Looper.getMainLooper()).idle();
        return ((PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(container)).findPreference(key);
    }

    /** Where the document picker puts the files the user picks or creates. */
    private static final Uri DOCUMENTS = Uri.parse("content://com.android.externalstorage.documents/document");

    /** A document the picker creates, as the storage provider would hold it. */
    private static ByteArrayOutputStream document(String name) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // Whatever the app writes to this document URI ends up in the returned buffer, which the
        // test then reads.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(DOCUMENTS.buildUpon().appendPath(name).build(), content);
        return content;
    }

    /** Taps a list preference and picks one of its entries in the dialog it opens. */
    private static void choose(Preference list, int entry) {
        list.performClick();
        // The item index is the zero-based entry of the list preference.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHubMarksPremiumEntriesAndOpensTheSubScreens() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity hub = controller.get();
        assertEquals(R.layout.settings_text_premium, preference(hub, R.id.frameContent, "RAID_DISABLE_FOLLOWERS").U);
        assertEquals("2.5.003", preference(hub, R.id.frameContent, "version").getSummary().toString());

        preference(hub, R.id.frameContent, "INFOBAR").performClick();
        // Only the started intent is checked; the sub-screen itself is never opened.
        assertEquals(SettingsInfobarActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();
        // The hub announces a settings reload when it is destroyed.
        assertTrue(posted.contains("RELOAD_SETTINGS"));
    }

    @Test
    public void appAppearanceStoresTheColourAndTheLightMode() {
        ActivityController<SettingsAppAppearance> controller = Robolectric.buildActivity(SettingsAppAppearance.class).setup();
        // Entry 2 of the light-mode list stores "2", which the app maps to MODE_NIGHT_YES, and a
        // RELOAD_LIGHTMODE announcement is posted.
        choose(preference(controller.get(), R.id.frameContent, "LIGHT_MODE"), 2);
        assertEquals("2", preferences.getString("LIGHT_MODE", null));
        assertTrue(posted.contains("RELOAD_LIGHTMODE"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The screen is made again in the new mode, and again in a new colour.
        choose(preference(controller.get(), R.id.frameContent, "PRIMARY_COLOR"), 2);
        // Entry 2 of the colour list stores "OverlayPrimaryColorOrange", and the screen reports
        // the same name as its themeName.
        assertEquals("OverlayPrimaryColorOrange", preferences.getString("PRIMARY_COLOR", null));
        assertEquals("OverlayPrimaryColorOrange", controller.get().themeName);
    }

    @Test
    public void chatAppearanceAndBehaviourSwitchesReachTheChat() {
        ActivityController<SettingsChatAppearanceActivity> appearance = Robolectric.buildActivity(SettingsChatAppearanceActivity.class).setup();
        // The tap flips the switch from its default; ChatSettingsLoader.load then reads it back
        // from the preferences as showTimestamps.
        preference(appearance.get(), R.id.frameContent, "CHAT_ENABLE_TIMESTAMP").performClick();
        appearance.destroy();
        assertTrue(ChatSettingsLoader.load(preferences).showTimestamps);
        assertTrue(posted.contains("RELOAD_SETTINGS"));

        SettingsChatBehaviourActivity behaviour = Robolectric.buildActivity(SettingsChatBehaviourActivity.class).setup().get();
        preference(behaviour, R.id.frame_container, "CHAT_SHOW_BITS").performClick();
        choose(preference(behaviour, R.id.frame_container, "CHAT_MESSAGE_REMOVE_ACTION"), 1);
        // One tap leaves CHAT_SHOW_BITS false, so the switch starts on; for the removal action,
        // only that a value was stored is checked.
        assertFalse(preferences.getBoolean("CHAT_SHOW_BITS", true));
        assertTrue(preferences.contains("CHAT_MESSAGE_REMOVE_ACTION"));
    }

    @Test
    public void chatActionsAndAdvancedSettingsAreStored() {
        SettingsChatActionsActivity actions = Robolectric.buildActivity(SettingsChatActionsActivity.class).setup().get();
        preference(actions, R.id.frameContent, "CHAT_ACTION_BAN").performClick();
        // One tap turns the ban action off, so it starts on.
        assertFalse(preferences.getBoolean("CHAT_ACTION_BAN", true));

        SettingsAdvancedActivity advanced = Robolectric.buildActivity(SettingsAdvancedActivity.class).setup().get();
        preference(advanced, R.id.frameContent, "DEBUG_MODE").performClick();
        choose(preference(advanced, R.id.frameContent, "AUTOSHUTDOWN"), 1);
        assertTrue(preferences.getBoolean("DEBUG_MODE", false));
        // Entry 1 of the auto-shutdown list stores a value other than "0".
        assertFalse("0".equals(preferences.getString("AUTOSHUTDOWN", "0")));
    }

    @Test
    public void textToSpeechReadsChatAloudAndSkipsTheIgnoredUsers() {
        // The service is created first, so its TextToSpeech instance exists before the speech
        // settings change.
        ServiceController<BackgroundService> service = Robolectric.buildService(BackgroundService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowTextToSpeech speech = shadowOf(service.get().textToSpeech);
        // The phone's speech engine reports that it is ready.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);

        ActivityController<SettingsTextToSpeechActivity> screen = Robolectric.buildActivity(SettingsTextToSpeechActivity.class).setup();
        // The switch is turned on, then the ignored-users dialog is opened; idling lets that
        // dialog show before it is fetched.
        preference(screen.get(), R.id.frame_container, "TTS_ENABLED").performClick();
        preference(screen.get(), R.id.frame_container, "TTS_IGNORED_USERS").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog chips = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) chips.findViewById(R.id.chip_input)).setText("NightBot");
        chips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the screen and idling again lets the ignored-user list be written before it
        // is read back as the single stored name.
        screen.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("NightBot", preferences.getString("TTS_IGNORED_USERS", null));

        // Chat lines as the Twitch chat socket hands them to the app's chat listener.
        TwitchChatListener chat = new TwitchChatListener(service.get(), null, preferences, null, service.get().imageLoader,
                "1001", "streamer", "", service.get().altImageLoader, "", "", "");
        // The stored name is "NightBot" but the line comes from login "nightbot"; the test expects
        // it skipped all the same, leaving one spoken line.
        chat.onMessage(privmsg("nightbot", "2003", "follow the rules"));
        chat.onMessage(privmsg("bob", "2002", "hello everyone"));
        shadowOf(Looper.getMainLooper()).idle();
        // Closed only after the idle, so both lines are handled first.
        chat.closeListener();
        assertTrue(speech.getLastSpokenText(), speech.getLastSpokenText().contains("hello everyone"));
        assertEquals(1, speech.getSpokenTextList().size());
        service.destroy();
    }

    /**
     * Builds a tagged Twitch chat PRIVMSG line; for example, privmsg("bob", "2002", "hi") carries
     * user-id=2002 and message id 2002-1, so each user's line has its own id.
     */
    private static String privmsg(String login, String userId, String text) {
        return "@badges=;color=#1E90FF;display-name=" + login + ";emotes=;id=" + userId + "-1;mod=0;room-id=1001;subscriber=0;tmi-sent-ts=1700000000000;user-id="
                + userId + " :" + login + "!" + login + "@" + login + ".tmi.twitch.tv PRIVMSG #streamer :" + text;
    }

    @Test
    public void theLogsAreListedExportedAndCleared() throws Exception {
        // The entry is written before the screen opens, so the list starts with exactly one row.
        logging.ConnectionStrategy.log(RuntimeEnvironment.getApplication(), "OBS", "Connection refused");
        SettingsLogsActivity screen = Robolectric.buildActivity(SettingsLogsActivity.class).setup().get();
        assertEquals(1, screen.adapter.a());

        screen.findViewById(R.id.log_save_entries).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Saving asks the document picker to create a file, and the answer points at the URI that
        // document() registered.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.getAction());
        ByteArrayOutputStream file = document("StreamBuddyLog.csv");
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(DOCUMENTS.buildUpon().appendPath("StreamBuddyLog.csv").build()));
        // Entries are written semicolon-separated, with the source followed by the message.
        assertTrue(file.toString("UTF-8").contains(";OBS;Connection refused"));

        screen.findViewById(R.id.log_copy_entries).performClick();
        // The button with id log_copy_entries empties both the list and the streambuddylog table.
        assertEquals(0, screen.adapter.a());
        assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseHelper.getInstance(screen).getReadableDatabase(), "streambuddylog"));
    }

    @Test
    public void aBackupFileRestoresTheSettingsAndTheCloudStaysGated() throws Exception {
        DatabaseHelper database = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        Tab tab = new Tab();
        tab.setName("Alerts");
        tab.setType(0);
        tab.setURL("https://example.org/alerts");
        tab.setEnabled(true);
        tab.setReconnect(false);
        database.addBrowserSource(tab);
        // A tab and a changed preference are stored, so the backup has something of both to carry.
        preferences.edit().putBoolean("CHAT_ACTION_BAN", false).commit();

        SettingsBackupActivity screen = Robolectric.buildActivity(SettingsBackupActivity.class).setup().get();
        preference(screen, R.id.frameContent, "export").performClick();
        Intent save = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri backup = DOCUMENTS.buildUpon().appendPath("StreamBuddyBackup.json").build();
        ByteArrayOutputStream file = document("StreamBuddyBackup.json");
        shadowOf(screen).receiveResult(save, Activity.RESULT_OK, new Intent().setData(backup));
        // The exported bytes are registered as the input at the same URI, so the import reads
        // exactly what the export wrote.
        shadowOf(screen.getContentResolver()).registerInputStream(backup, new ByteArrayInputStream(file.toByteArray()));

        // Both the preference and the table are changed after the export, so a restore shows up as
        // a reversal.
        preferences.edit().putBoolean("CHAT_ACTION_BAN", true).commit();
        database.getWritableDatabase().delete("browsersources", null, null);
        preference(screen, R.id.frameContent, "import").performClick();
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, new Intent().setData(backup));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences.getBoolean("CHAT_ACTION_BAN", true));
        assertTrue(database.getBrowserSources().stream().anyMatch(restored -> "Alerts".equals(((Tab) restored).getName())));
        // A successful import finishes the backup screen.
        assertTrue(screen.isFinishing());

        // Without premium and a backend account the cloud entries only explain themselves.
        SettingsBackupActivity again = Robolectric.buildActivity(SettingsBackupActivity.class).setup().get();
        preference(again, R.id.frameContent, "cloudimport").performClick();
        preference(again, R.id.frameContent, "cloudexport").performClick();
        assertTrue(posted.contains(again.getString(R.string.backup_cloud_premium_only)));
        // Without premium and a backend account, each cloud entry only posts its own explanatory
        // toast.
        assertTrue(posted.contains(again.getString(R.string.toast_backup_data_unavailable)));
    }
}
