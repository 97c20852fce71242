/*
 * Backup screen. Its fragment offers local export and import plus cloud export and import, handled
 * by BackupClickListener modes 1 to 4, with picked-file results returning through
 * onActivityResult. Request code 101 writes backupJsonToWrite to the chosen document; 201 parses
 * the chosen file into ParameterSettings and passes it to ChatHostBase.importSettings. Cloud items
 * get their normal behaviour only when PREMIUM_SUBSCRIPTION is true; otherwise their layout
 * becomes a notice. The activity shows ToastEvent as top snackbars and closes on IMPORT_DONE.
 */
package com.mivivan.lorlara;

import app.chat.ui.BackupClickListener;
import app.chat.ui.ThemedActivity;

import app.chat.util.ChatHostBase;

import logging.ConnectionStrategy;

import app.crashlytics.CrashReporter;

import events.LogEvent;
import events.ToastEvent;

import androidx.preference.PreferenceManager;

import app.tasks.TaskRunner;

import ui.NavigationClickListener;

import app.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mivivan.lorlara.data.ParameterSettings;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SettingsBackupActivity extends ThemedActivity {

    /**
     * Second ToastEvent argument for the toasts posted from the fragment.
     */
    public static final int DEFAULT_INT = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToastEvent event) {
        Snackbar snackbar;
        snackbar = Snackbar.make(findViewById(R.id.toolbar), event.message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Same placement as the main settings screen: top gravity, offset by the toolbar's
        // measured height.
        params.setMargins(0, findViewById(R.id.toolbar).getMeasuredHeight(), 0, 0);
        snackbar.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {
        // Closes this screen after an import finishes.
        if (event.type.equals("IMPORT_DONE")) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings_backup);

        // Paired with the unregister in onDestroy; without it the fragment's toasts and
        // IMPORT_DONE would never reach this activity.
        EventBus.getDefault().register(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((ImageView) findViewById(R.id.imageSettings)).setOnClickListener(new NavigationClickListener(9, this));

        // Only on a fresh start, so recreation does not stack a second fragment.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.frameContent, new SettingsBackupFragment());
            ft.commit();
        }
    }

    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public static class SettingsBackupFragment extends PreferenceFragmentCompat {

        /**
         * Set first in onCreatePreferences; the other fragment methods read it, so they depend on
         * that having run.
         */
        public SharedPreferences sharedPreferences;

        public Preference cloudImportPreference;
        /**
         * Read once in onCreatePreferences with an empty default; an empty value makes
         * uploadSettingsToCloud post a toast instead of uploading.
         */
        public String streambuddyUserID;
        public Boolean premiumFlag = Boolean.FALSE;
        /**
         * onActivityResult writes this text for request 101, so it must hold the export before
         * that result arrives.
         */
        public String backupJsonToWrite;

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            Context context = requireContext().getApplicationContext();
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

            setPreferencesFromResource(R.xml.settings_backup, rootKey);

            cloudImportPreference = findPreference("cloudimport");
            streambuddyUserID = sharedPreferences.getString("STREAMBUDDY_USER_ID", "");

            // Without the subscription, the three cloud preferences get the notice layout; the
            // click listeners below are still attached to them.
            if(!sharedPreferences.getBoolean("PREMIUM_SUBSCRIPTION", false)){
                findPreference("CLOUD_BACKUP_ENABLED").setLayoutResource(R.layout.preferences_premium_notice);
                findPreference("cloudimport").setLayoutResource(R.layout.preferences_premium_notice);
                findPreference("cloudexport").setLayoutResource(R.layout.preferences_premium_notice);

                findPreference("CLOUD_BACKUP_ENABLED").x();
                findPreference("cloudimport").x();
                findPreference("cloudexport").x();
            }
            else{
                // With the subscription, toggling CLOUD_BACKUP_ENABLED goes to BackupClickListener
                // mode 0. A mode-19 TaskRunner is then scheduled at once on a new single-thread
                // executor, with a Handler on the main looper.
                findPreference("CLOUD_BACKUP_ENABLED").setOnPreferenceChangeListener(new BackupClickListener(this, 0));

                ScheduledExecutorService getBotsCountExecutor = Executors.newSingleThreadScheduledExecutor();
                final Handler getBotsCountHandler = new Handler(requireActivity().getMainLooper());
                TaskRunner getBotsCount = new TaskRunner(this,  19, getBotsCountHandler);
                getBotsCountExecutor.schedule(getBotsCount, 0, TimeUnit.SECONDS);
            }

            // Set regardless of subscription; findPreference returning null for a missing key
            // would throw NullPointerException on these calls.
            findPreference("export").setOnPreferenceClickListener(new BackupClickListener(this, 1));
            findPreference("import").setOnPreferenceClickListener(new BackupClickListener(this, 2));
            findPreference("cloudexport").setOnPreferenceClickListener(new BackupClickListener(this, 3));
            findPreference("cloudimport").setOnPreferenceClickListener(new BackupClickListener(this, 4));

        }




        /**
         * Needs both the stored user ID and the TWITCH_LOGIN preference; if either is empty, only
         * a toast is posted. Otherwise it builds ParameterSettings from the current context, turns
         * it into Gson JSON and passes it with the user ID to CommonUtils.runInBackground.
         */
        public final void uploadSettingsToCloud() {

            String streamerLogin = sharedPreferences.getString("TWITCH_LOGIN", "");

            if (streambuddyUserID.isEmpty() || streamerLogin.isEmpty()) {
                // Empty userID or streamerLogin
                ToastEvent toast = new ToastEvent(getString(R.string.toast_backup_data_unavailable), DEFAULT_INT);
                EventBus.getDefault().post(toast);
            } else {

                Context context = requireContext();

                com.mivivan.lorlara.data.ParameterSettings parameterSettings = ChatHostBase.buildParameterSettings(context);

                Gson gson = new Gson();

                String jsonSettings = gson.toJson(parameterSettings);

                CommonUtils.runInBackground(context, streambuddyUserID, jsonSettings);

                // Runs the same mode-19 task as at screen creation, but one second later, after
                // the upload has been started.
                ScheduledExecutorService getBotsCountExecutor = Executors.newSingleThreadScheduledExecutor();
                final Handler getBotsCountHandler = new Handler(requireActivity().getMainLooper());
                TaskRunner getBotsCount = new TaskRunner(this,  19, getBotsCountHandler);
                getBotsCountExecutor.schedule(getBotsCount, 1, TimeUnit.SECONDS);
            }


        }

        /**
         * Returns null on a null stream or any exception; failures are logged to the bus, not
         * thrown. The whole file is read until the end of the stream before parsing.
         */
        public final ParameterSettings readSettingsFile(Uri data){
            try{
                InputStream stream = requireContext().getContentResolver().openInputStream(data);

                if(stream!=null){
                    // available() only sizes the buffer; the loop reads until -1, so a stream that
                    // reports 0 is still read in full.
                    int size = stream.available();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream(size);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                    }
                    stream.close();
                    // Decoding happens only after all bytes are collected, so a multi-byte UTF-8
                    // character split across two 8192-byte reads stays intact.
                    String json = new String(bytes.toByteArray(), StandardCharsets.UTF_8);

                    Gson gson = new Gson();

                    // Gson returns null for empty input, which then becomes this method's result.
                    return gson.fromJson(json, ParameterSettings.class);
                }
            }
            catch (Exception ex){
                A2_2.d(ex).post(new LogEvent("Restore", "LOG", A2_2.f(ex, new StringBuilder("Exception while reading file: "))));
            }

            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            ParameterSettings settings;

            switch (requestCode){

                case 101:
                    if(resultCode==Activity.RESULT_OK){
                        if (data!=null && data.getData()!=null) {
                            Uri uri = data.getData();
                            // The text is written as is; OutputStreamWriter is built without a
                            // charset, so the platform default encoding applies.
                            String jsonSettings = backupJsonToWrite;

                            try {

                                OutputStream outputStream = requireContext().getContentResolver().openOutputStream(uri);

                                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
                                writer.write(jsonSettings);
                                writer.flush();
                                writer.close();

                            } catch (IOException ex) {
                                // Write failures are recorded and logged but not shown to the
                                // user.
                                CrashReporter.getInstance().recordException(ex);
                                ConnectionStrategy.log(requireContext(), "Restore", "IO Exception during write to file: " + ex.getMessage());
                            }
                        }
                    }
                    break;

                case 201:
                    if(resultCode==Activity.RESULT_OK){
                        if (data!=null && data.getData()!=null) {
                            Uri uri = data.getData();
                            try {

                                // Read failures are caught inside readSettingsFile, so this catch
                                // sees exceptions from importSettings. It records and logs them
                                // and shows the file-permission toast.
                                settings = readSettingsFile(uri);
                                ChatHostBase.importSettings(requireContext(), settings, true);

                            } catch (Exception ex) {
                                CrashReporter.getInstance().recordException(ex);
                                ConnectionStrategy.log(requireContext(), "Restore", "Exception during restore: " + ex.getMessage());
                                ToastEvent toast = new ToastEvent(getString(R.string.toast_file_permission), DEFAULT_INT);
                                EventBus.getDefault().post(toast);
                            }
                        }
                    }


                    break;
            }
        }
    }
}
