/*
 * Runs once per process to set app-wide state: starts TooLargeTool logging, opens the default
 * preference file, applies the stored LIGHT_MODE value through AppCompatDelegate, and subscribes
 * to EventBus so a later RELOAD_LIGHTMODE event applies it again.
 */
package com.mivivan.lorlara;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.audio.AudioPlayer;

import androidx.preference.PreferenceManager;

import android.app.Application;
import android.content.SharedPreferences;

import app.chat.ui.EmoteCache;
import app.chat.ui.ObsClient;

import com.gu.toolargetool.TooLargeTool;
import com.mivivan.obs5.OBSController;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;

import events.LogEvent;

import org.greenrobot.eventbus.ThreadMode;

public class LorlaRaApplication extends Application {
    public SharedPreferences preferences;
    public AudioPlayer audioPlayer;
    public EmoteCache settings;
    public OBSController obsController;
    /**
     * The edit-button screen reads obsController and obsSocket and checks each for null before
     * using it.
     */
    public ObsClient obsSocket;
    public ArrayList pendingActions;

    @Override
    public final void onCreate() {
        super.onCreate();
        TooLargeTool.startLogging(this);
        preferences = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        // LIGHT_MODE is stored as a string and parsed here; when it is unset, "-1" parses to -1.
        AppCompatDelegate.setLightMode(Integer.parseInt(preferences.getString("LIGHT_MODE", "-1")));
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LogEvent event) {
        if (event.type.equals("RELOAD_LIGHTMODE")) {
            AppCompatDelegate.setLightMode(Integer.parseInt(preferences.getString("LIGHT_MODE", "-1")));
        }
    }
}
