/*
 * Hosts the tier reward settings fragment and handles the tasks around it. onCreate attaches the
 * presenter, toolbar and fragment. It then asks for READ_MEDIA_AUDIO on API 33 and newer or
 * READ_EXTERNAL_STORAGE before that, and the answer under request code 101 is reported in a toast.
 * As the TierRewardView, onRedeemResult either stores the returned message and a limit of 50 in
 * preferences or shows a message naming the subscriber, then calls the presenter's finishRequest.
 * onDestroy posts a settings reload and, when cloud backup is on and a user id exists, hands the
 * serialized parameters to a background task.
 */
package com.mivivan.lorlara;

import com.google.android.material.snackbar.Snackbar;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import androidx.preference.PreferenceManager;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.ParameterSettings;

import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import androidx.appcompat.app.AppCompatActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;

import androidx.fragment.app.FragmentManager;

import rewards.TierRewardPresenter;
import rewards.TierRewardView;

import app.chat.ui.TierRewardResultCallback;
import app.chat.ui.TierRewardsSettingsFragment;

import app.util.CommonUtils;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.BackStackRecord;

/**
 * Activity that hosts the tier reward settings.
 */
public class TierRewardActivity extends AppCompatActivity implements TierRewardView {

    public SharedPreferences prefs;
    public static final int DEFAULT_VALUE = 0;
    // Preference key to store the latest value
    public String valuePrefKey;
    /**
     * Neither key is assigned by this class; onRedeemResult writes under whatever they hold at
     * that moment.
     */
    public String limitPrefKey;
    public TierRewardPresenter presenter;

    /**
     * Both launchers are field initializers, so they exist before onCreate. The callback's second
     * argument, 0 or 1, tells the two apart.
     */
    public final ActivityResultLauncher audioPermissionLauncher = m(new StartActivityForResult(), new TierRewardResultCallback(this, DEFAULT_VALUE));
    public final ActivityResultLauncher storagePermissionLauncher = m(new StartActivityForResult(), new TierRewardResultCallback(this, 1));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558459);
        presenter = new TierRewardPresenter(this, this, this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Toolbar myToolbar = findViewById(2131362701);
        y(myToolbar);
        ActionBar ab = getSupportActionBar();
        Objects.requireNonNull(ab).show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Added only without saved state; on recreation the fragment manager restores the existing
        // fragment.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = p();
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.h(2131362693, new TierRewardsSettingsFragment());
            transaction.d(false);
        }

        // Only one permission is requested per launch, chosen by SDK level, and its answer arrives
        // in onRequestPermissionsResult under code 101.
        if (Build.VERSION.SDK_INT >= 33) {
            requestPermissionsIfNeeded(new String[]{Manifest.permission.READ_MEDIA_AUDIO});
        } else {
            requestPermissionsIfNeeded(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Ask the settings to reload
        A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
        // Check if cloud backup is enabled and the stream buddy user has been registered
        boolean cloudBackup = prefs.getBoolean("CLOUD_BACKUP_ENABLED", false);
        // A missing user id defaults to null, and a missing CLOUD_BACKUP_ENABLED to false; either
        // one skips the backup.
        String streamBuddyUserId = prefs.getString("STREAMBUDDY_USER_ID", null);
        // The backup runs only when both conditions hold, while the reload request above is sent
        // either way.
        if (cloudBackup && streamBuddyUserId != null) {
            // Get a copy of the current params
            ParameterSettings currentParams = app.chat.util.ChatHostBase.buildParameterSettings(getBaseContext());
            // Gson turns the ParameterSettings snapshot into one JSON string; that string and the
            // user id are what runInBackground receives.
            String serializedParams = new Gson().toJson(currentParams);
            // Back up the serialized settings for the user
            CommonUtils.runInBackground(getApplicationContext(), streamBuddyUserId, serializedParams);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Report an OK result and close
            Intent playerIntent = new Intent(this, TierRewardActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // DEFAULT_VALUE - 1 is -1, the value of RESULT_OK.
            setResult(DEFAULT_VALUE - 1, playerIntent);
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 matches the code used in requestPermissionsIfNeeded. An empty grantResults, as after
        // a cancelled request, shows the denied toast.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[DEFAULT_VALUE] == PackageManager.PERMISSION_GRANTED)
                Toast.makeText(this, getString(2131952586), Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(this, getString(2131952585), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method used to check if the required permission has been already granted and to request it if not
     */
    public final void requestPermissionsIfNeeded(String[] permissionList) {
        // Collects only permissions still denied, so a fully granted list makes no request.
        // Example: with READ_MEDIA_AUDIO already granted, the list stays empty and no dialog
        // appears.
        ArrayList<String> arrNeededPermissions = new ArrayList<>();
        for (String permission : permissionList) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                arrNeededPermissions.add(permission);
            }
        }
        if (!arrNeededPermissions.isEmpty()) {
            // requestPermissions takes an array, so the list is copied into one of exactly its
            // size.
            String[] permissionArray = new String[arrNeededPermissions.size()];
            arrNeededPermissions.toArray(permissionArray);
            requestPermissions(permissionArray, 101);
        }
    }

    public final void showSnackbar(String snackMessage) {
        Toolbar rootViewLayout = findViewById(2131362701);
        Snackbar reward = Snackbar.f(rootViewLayout, snackMessage, -1);
        // The cast requires FrameLayout layout parameters; any other type would throw
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) reward.i_2.getLayoutParams();
        // Position the snackbar at the top, centered
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Place it below the toolbar
        params.setMargins(0, rootViewLayout.getMeasuredHeight(), 0, 0);
        // The top margin equals the toolbar's measured height. If the toolbar has not been
        // measured yet, that height is 0 and the message sits at the very top.
        reward.g();
    }

    @Override
    public final void onRedeemResult(String returnMessage, String subscriberName, boolean expectedMessage) {
        // When expectedMessage is true, the message is stored and shown only in DEBUG_MODE. When
        // false, only the formatted text with subscriberName is shown. finishRequest runs in both
        // cases.
        if (expectedMessage) {
            if (prefs.getBoolean("DEBUG_MODE", false)) {
                showSnackbar(returnMessage);
            }
            // Store the returned message
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString(valuePrefKey, returnMessage);
            // Update the limit
            prefsEditor.putInt(limitPrefKey, 50);
            prefsEditor.apply();
        } else {
            // Show the response message
            showSnackbar(MessageFormat.format(getString(2131952597), subscriberName));
        }
        presenter.finishRequest(this);
    }
}
