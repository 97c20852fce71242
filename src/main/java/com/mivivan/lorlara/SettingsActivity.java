/*
 * Top-level settings screen. It hosts a ChatSettingsFragment under a toolbar with an up arrow and
 * shows ToastEvent messages as snackbars just below the toolbar. It is registered on the EventBus
 * from onCreate to onDestroy and closes itself when an IMPORT_DONE log event arrives. On destroy
 * it passes RELOAD_SETTINGS to A2_2.r; that is the same type OBSService uses to re-read its source
 * type.
 */
package com.mivivan.lorlara;

import app.chat.ui.ChatSettingsFragment;
import app.chat.ui.ThemedActivity;

import events.LogEvent;
import events.ToastEvent;

import androidx.preference.PreferenceManager;

import ui.NavigationClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.A2_2;
import com.google.android.material.snackbar.Snackbar;

import java.util.Objects;

public class SettingsActivity extends ThemedActivity {

    public static final int DEFAULT_INT = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ToastEvent event) {
        Snackbar snackbar;
        snackbar = Snackbar.make(findViewById(R.id.toolbar), event.message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        // The cast assumes the snackbar view sits in a FrameLayout parent; top gravity plus a top
        // margin of the toolbar's measured height places the snackbar right under the toolbar.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                    params.setMargins(0, findViewById(R.id.toolbar).getMeasuredHeight(), 0, 0);
        snackbar.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {
        // Closes the settings screen once an import reports it is done.
        if (event.type.equals("IMPORT_DONE")) {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        setContentView(R.layout.activity_settings);

        EventBus.getDefault().register(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // requireNonNull throws if setSupportActionBar left no action bar; the next line relies on
        // that check.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        ((ImageView) findViewById(R.id.imageSettings)).setOnClickListener(new NavigationClickListener(7, this));

        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding another would stack two.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.frameContent, new ChatSettingsFragment());
            ft.commit();
        }
    }

    @Override
    public final void onDestroy() {
        // Unregistered before super.onDestroy so no snackbar event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume, so a theme changed on a sub-screen applies when this screen comes
        // back.
        refreshTheme();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button instead of starting a parent activity.
        onBackPressed();
        return true;
    }

}
