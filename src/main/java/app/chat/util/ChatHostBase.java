/*
 * Provides an abstract base for chat host views, plus static helpers that other code calls without
 * an instance. Subclasses supply key handling, visibility, loading, refresh, title, scroll-lock
 * and position behaviour, and may override the no-op defaults. buildParameterSettings and
 * importSettings form a round trip: the first reads shared preferences and four kinds of database
 * record into a ParameterSettings, and the second writes such an object back using the same type
 * codes. The YouTube helpers turn one YouTubeMessage into either a ChatMessage for display or an
 * Event record; the rest cover library-version components, TLS handshake capture, hash mixing,
 * flag indexing and Kotlin range and duration arithmetic.
 */
package app.chat.util;

import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Component;
import kotlin.collections.CollectionsKt;

import androidx.preference.PreferenceManager;
import media.ImageLoader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;

import app.text.YoutubeTextUtils;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.data.ChatSettings;
import com.mivivan.lorlara.data.Event;
import com.mivivan.lorlara.data.ParameterSettings;
import com.mivivan.lorlara.data.SettingsParameter;
import com.mivivan.lorlara.data.NortedorButton;
import com.mivivan.lorlara.data.TTSVoice;
import com.mivivan.lorlara.data.Tab;
import com.mivivan.lorlara.data.TierReward;

import app.chat.ui.ChatMessage;
import app.chat.ui.EmoteCache;
import app.database.DatabaseHelper;
import app.util.CommonUtils;

import events.ToastEvent;

import app.youtube.YouTubeMessage;
import app.youtube.YouTubeRole;

import okhttp3.TlsVersion;

import java.io.IOException;
import java.security.cert.Certificate;
import java.text.MessageFormat;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import androidx.appcompat.view.ActionMode;
import org.greenrobot.eventbus.EventBus;

/**
 * Holds no instance state of its own, so every concrete behaviour comes from subclasses; the
 * static members are independent helpers and need no instance or call order.
 */
public abstract class ChatHostBase {
  /**
   * Subclasses return whether they consumed the key press; the base class adds no handling of its
   * own.
   */
  public abstract boolean onKeyDown(int keyCode, KeyEvent keyEvent);

  /**
   * The default returns false for every event, so a host that does not override this never claims
   * a key event.
   */
  public boolean handleKeyEvent(KeyEvent keyEvent) {
    return false;
  }

  /**
   * Subclasses decide what a reload redoes; nothing in this base calls it.
   */
  public abstract void reload();

  public abstract void setVisible(boolean visible);

  public abstract void setLoading(boolean loading);

  public abstract void setRefreshing(boolean refreshing);

  public abstract void refresh();

  public abstract void setTitle(CharSequence title);

  public abstract void setScrollLocked(boolean locked);

  /**
   * Subclasses report whether this host is the active one; the base gives no default.
   */
  public abstract boolean isActive();

  public abstract int getPosition();

  public abstract Context getContext();

  /**
   * The default supplies no action-mode callback, so callers must cope with null unless a subclass
   * overrides this.
   */
  public ActionMode.Callback createActionModeCallback(ImageLoader imageLoader) {
    return null;
  }

  /**
   * The default returns false, so a host only intercepts back navigation when a subclass overrides
   * this.
   */
  public boolean shouldInterceptBack() {
    return false;
  }

  /**
   * Empty by default, so subclasses only override it when they hold something that must be paused.
   */
  public void onPause() {}

  /**
   * Defaults to false; only overriding subclasses report a locked state.
   */
  public boolean isLocked() {
    return false;
  }

  /**
   * Defaults to false; only overriding subclasses report an overlay.
   */
  public boolean hasOverlay() {
    return false;
  }

  /**
   * Writes an exported settings bundle back into shared preferences and the database. Passing null
   * skips every write and only posts a toast. Each table is replaced wholesale, and only when the
   * incoming array is non-empty, so a bundle without tabs leaves the stored tabs untouched.
   */
  public static void importSettings(
      Context context, ParameterSettings parameterSettings, boolean importImages) {
    if (parameterSettings != null) {
      // Uses the application context for the default preference file, the same file
      // buildParameterSettings reads, so a round trip lands on the same keys.
      SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
      SharedPreferences.Editor edit = sharedPreferences.edit();
      DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
      if (parameterSettings.getParameters() != null) {
        // The type code picks both the editor method and the cast, so a value whose runtime type
        // does not match its code fails with a ClassCastException partway through the loop, before
        // apply runs.
        for (SettingsParameter parameter : parameterSettings.getParameters()) {
          // Codes whose value matches no case are skipped silently, so unknown parameter kinds in
          // a bundle are ignored rather than rejected.
          switch (parameter.type()) {
            case "1":
              edit.putBoolean(parameter.key(), (Boolean) parameter.value());
              break;
            case "2":
              edit.putString(parameter.key(), (String) parameter.value());
              break;
            case "4":
              // Integer parameters arrive as Double and are truncated by intValue, so 50.0 is
              // stored as 50 and 2.9 would be stored as 2.
              edit.putInt(parameter.key(), ((Double) parameter.value()).intValue());
              break;
            // Set parameters travel as one comma-joined string. "mod,vip" becomes the set {mod,
            // vip}, "mod" becomes {mod}, and an empty string becomes an empty set, so an exported
            // empty set imports as empty rather than as a set holding one empty string.
            case "3":
              HashSet hashSet = new HashSet();
              String str = (String) parameter.value();
              if (str.contains(",")) {
                // Duplicate entries such as "a,a" collapse to one element because the target is a
                // HashSet; the order of the pieces is not kept.
                Collections.addAll(hashSet, str.split(","));
              } else if (!str.isEmpty()) {
                hashSet.add(str);
              }
              edit.putStringSet(parameter.key(), hashSet);
              break;
          }
        }
        // All preference writes are committed together by one asynchronous apply, and only when a
        // parameter array was present.
        edit.apply();
      }
      if (parameterSettings.getTabs() != null && parameterSettings.getTabs().length > 0) {
        // Clears every existing row before inserting, so the imported tabs replace the stored ones
        // rather than merging with them.
        dbHelper.getWritableDatabase().delete("browsersources", null, null);
        for (Tab tab : parameterSettings.getTabs()) {
          dbHelper.addBrowserSource(tab);
        }
      }
      if (parameterSettings.getButtons() != null && parameterSettings.getButtons().length > 0) {
        // Same replace-then-insert pattern as the tabs: existing button rows are deleted only when
        // at least one incoming button exists.
        dbHelper.getWritableDatabase().delete("streamdeckbuttons", null, null);
        for (NortedorButton nortedorButton : parameterSettings.getButtons()) {
          dbHelper.addNortedorButton(nortedorButton);
        }
      }
      if (parameterSettings.getTierRewards() != null
          && parameterSettings.getTierRewards().length > 0) {
        // Tier rewards follow the same rule: an empty or missing array keeps the current rows.
        dbHelper.getWritableDatabase().delete("tierrewards", null, null);
        for (TierReward tierReward : parameterSettings.getTierRewards()) {
          dbHelper.addTierReward(tierReward);
        }
      }
      if (parameterSettings.getTtsVoices() != null && parameterSettings.getTtsVoices().length > 0) {
        // Voice rows are deleted and reinserted in array order, so the stored order matches the
        // bundle.
        dbHelper.getWritableDatabase().delete("tts_voices", null, null);
        for (TTSVoice tTSVoice : parameterSettings.getTtsVoices()) {
          dbHelper.insertTtsVoice(tTSVoice);
        }
      }
      if (importImages) {
        // Runs only when importImages is true, after every table write above, passing two fixed
        // strings and the default EventBus to A2_2.r.
        A2_2.r("STREAM_BUDDY", "IMPORT_DONE", EventBus.getDefault());
      }
    } else {
      // A null bundle leads here, so the only effect is a toast posted on the default EventBus
      // using a string resource.
      EventBus.getDefault().post(new ToastEvent(context.getString(2131951832), 0));
    }
  }

  /**
   * Reads a flag held in DebugFlags in this package; nothing here sets it.
   */
  public static boolean isDebugEnabled() {
    return DebugFlags.enabled;
  }

  /**
   * Builds the exportable snapshot that importSettings consumes. Each entry pairs a preference key
   * with a type code: 1 boolean, 2 string, 3 comma-joined set, 4 integer. Each read passes its own
   * fallback, so keys never written still export a concrete value.
   */
  public static ParameterSettings buildParameterSettings(Context context) {
    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    ParameterSettings parameterSettings = new ParameterSettings();
    // Entries are added one by one in a fixed order; that order is the order importSettings later
    // writes them back in.
    ArrayList arrayList = new ArrayList();
    arrayList.add(
        new SettingsParameter(
            "CHAT_ACTION_DELETE",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ACTION_DELETE", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ACTION_SHADOWBAN",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ACTION_SHADOWBAN", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ACTION_MENTION",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ACTION_MENTION", false))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ACTION_TIMEOUT",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ACTION_TIMEOUT", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ACTION_BAN",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ACTION_BAN", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ACTION_UNBAN",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ACTION_UNBAN", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ACTION_SHOUTOUT",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ACTION_SHOUTOUT", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ACTION_COPY",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ACTION_COPY", false))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_ADS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_ADS", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_FOLLOW",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_FOLLOW", false))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_NEW_CHATTERS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_NEW_CHATTERS", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_SUBSCRIPTIONS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_SUBSCRIPTIONS", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_RECENT_MESSAGES",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_RECENT_MESSAGES", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_STREAKS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_STREAKS", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_BITS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_BITS", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_RAIDS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_RAIDS", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_CHANNEL_POINT",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_CHANNEL_POINT", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_ANNOUNCEMENTS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_ANNOUNCEMENTS", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_PREDICTIONS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_PREDICTIONS", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_POLLS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_POLLS", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_HYPETRAIN",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_HYPETRAIN", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_SHOUTOUT",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_SHOUTOUT", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_RESTRICTED",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_RESTRICTED", true))));
    // String preferences default to the empty string here, so an unset key exports as "" and on
    // import overwrites whatever the target device had.
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_HIGHLIGHT_USER",
            "2",
            sharedPreferences.getString("CHAT_SHOW_HIGHLIGHT_USER", "")));
    arrayList.add(
        new SettingsParameter(
            "CHAT_REPLACE_URL",
            "2",
            sharedPreferences.getString("CHAT_REPLACE_URL", "")));
    // A missing set reads as an empty set, and the join below then yields "", which importSettings
    // turns back into an empty set.
    Set<String> stringSet =
        sharedPreferences.getStringSet("CHAT_SHOW_HIGHLIGHT_ROLES", Collections.emptySet());
    StringBuilder sb = new StringBuilder();
    // Joins the set with commas by prefixing every element after the first: {mod, vip} becomes
    // "mod,vip" or "vip,mod" depending on the set's iteration order.
    for (String str2 : stringSet) {
      if (sb.length() != 0) {
        str2 = ",".concat(str2);
      }
      sb.append(str2);
    }
    arrayList.add(new SettingsParameter("CHAT_SHOW_HIGHLIGHT_ROLES", "3", sb.toString()));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_SOURCE",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_SOURCE", false))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_SHOW_CHANNEL_PIC",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_SHOW_CHANNEL_PIC", false))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ENABLE_BADGES",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ENABLE_BADGES", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ENABLE_BTTV_EMOTES",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ENABLE_BTTV_EMOTES", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ENABLE_FFZ_EMOTES",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ENABLE_FFZ_EMOTES", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ENABLE_7TV_EMOTES",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ENABLE_7TV_EMOTES", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ENABLE_ANIMATED_EMOTES",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ENABLE_ANIMATED_EMOTES", true))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ENABLE_CUSTOM_USERNAME_COLOR",
            "1",
            Boolean.valueOf(
                sharedPreferences.getBoolean("CHAT_ENABLE_CUSTOM_USERNAME_COLOR", false))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_ENABLE_TIMESTAMP",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_ENABLE_TIMESTAMP", false))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_MESSAGE_CLEAR",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("CHAT_MESSAGE_CLEAR", false))));
    // Numeric-looking values such as this timeout are stored as strings, so they use type code 2
    // and travel without conversion.
    arrayList.add(
        new SettingsParameter(
            "CHAT_MESSAGE_TIMEOUT_DEFAULT",
            "2",
            sharedPreferences.getString("CHAT_MESSAGE_TIMEOUT_DEFAULT", "600")));
    arrayList.add(
        new SettingsParameter(
            "CHAT_MESSAGE_REMOVE_ACTION",
            "2",
            sharedPreferences.getString("CHAT_MESSAGE_REMOVE_ACTION", "0")));
    arrayList.add(
        new SettingsParameter(
            "TTS_ENABLED",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("TTS_ENABLED", false))));
    arrayList.add(
        new SettingsParameter(
            "TTS_ALLOWED_USERS",
            "2",
            sharedPreferences.getString("TTS_ALLOWED_USERS", "")));
    arrayList.add(
        new SettingsParameter(
            "TTS_ALLOWED_PREFIX",
            "2",
            sharedPreferences.getString("TTS_ALLOWED_PREFIX", "")));
    arrayList.add(
        new SettingsParameter(
            "TTS_IGNORED_USERS",
            "2",
            sharedPreferences.getString("TTS_IGNORED_USERS", "")));
    arrayList.add(
        new SettingsParameter(
            "TTS_IGNORED_PREFIX",
            "2",
            sharedPreferences.getString("TTS_IGNORED_PREFIX", "")));
    arrayList.add(
        new SettingsParameter(
            "TTS_IGNORE_MENTIONS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("TTS_IGNORE_MENTIONS", false))));
    // Integer preferences export as Integer with code 4; importSettings expects a Double for code
    // 4, which is the form a numeric value takes after the bundle passes through a JSON parser
    // that reads numbers as Double.
    arrayList.add(
        new SettingsParameter(
            "TTS_VOLUME",
            "4",
            Integer.valueOf(sharedPreferences.getInt("TTS_VOLUME", 50))));
    arrayList.add(
        new SettingsParameter(
            "TTS_IGNORE_USERNAME",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("TTS_IGNORE_USERNAME", false))));
    // Repeats the comma join used for the highlight roles, this time for the TTS role set.
    Set<String> stringSet2 =
        sharedPreferences.getStringSet("TTS_ALLOWED_ROLES", Collections.emptySet());
    StringBuilder sb2 = new StringBuilder();
    for (String str3 : stringSet2) {
      if (sb2.length() != 0) {
        str3 = ",".concat(str3);
      }
      sb2.append(str3);
    }
    arrayList.add(new SettingsParameter("TTS_ALLOWED_ROLES", "3", sb2));
    arrayList.add(
        new SettingsParameter(
            "INFOBAR_WIDGETS_TOP",
            "2",
            sharedPreferences.getString("INFOBAR_WIDGETS_TOP", "")));
    arrayList.add(
        new SettingsParameter(
            "INFOBAR_WIDGETS_BOTTOM",
            "2",
            sharedPreferences.getString("INFOBAR_WIDGETS_BOTTOM", "")));
    arrayList.add(
        new SettingsParameter(
            "NORTEDOR_AUTO_CLOSE",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("NORTEDOR_AUTO_CLOSE", false))));
    arrayList.add(
        new SettingsParameter(
            "BROWSERSOURCES_SIDE_SWIPE",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("BROWSERSOURCES_SIDE_SWIPE", false))));
    arrayList.add(
        new SettingsParameter(
            "CHAT_TEXT_SIZE",
            "4",
            Integer.valueOf(sharedPreferences.getInt("CHAT_TEXT_SIZE", 0))));
    arrayList.add(
        new SettingsParameter(
            "TTS_ALLOWED_PREFIX",
            "2",
            sharedPreferences.getString("TTS_ALLOWED_PREFIX", "")));
    arrayList.add(
        new SettingsParameter(
            "CHAT_CUSTOM_USERNAME_COLOR",
            "4",
            Integer.valueOf(sharedPreferences.getInt("CHAT_CUSTOM_USERNAME_COLOR", 0))));
    arrayList.add(
        new SettingsParameter(
            "SHORT_PRESS_USERNAME",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("SHORT_PRESS_USERNAME", false))));
    arrayList.add(
        new SettingsParameter(
            "DISABLE_EMOTE_SELECTION",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("DISABLE_EMOTE_SELECTION", false))));
    arrayList.add(
        new SettingsParameter(
            "BLUETOOTH_BLIP",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("BLUETOOTH_BLIP", false))));
    arrayList.add(
        new SettingsParameter(
            "RAID_DISABLE_FOLLOWERS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("RAID_DISABLE_FOLLOWERS", false))));
    arrayList.add(
        new SettingsParameter(
            "RAID_DISABLE_FOLLOWERS_TIMER",
            "2",
            sharedPreferences.getString("RAID_DISABLE_FOLLOWERS_TIMER", "0")));
    arrayList.add(
        new SettingsParameter(
            "LIGHT_MODE", "2", sharedPreferences.getString("LIGHT_MODE", "-1")));
    arrayList.add(
        new SettingsParameter(
            "PRIMARY_COLOR", "2", sharedPreferences.getString("PRIMARY_COLOR", "0")));
    arrayList.add(
        new SettingsParameter(
            "TIER_REWARDS_T2_ENABLE",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("TIER_REWARDS_T2_ENABLE", false))));
    arrayList.add(
        new SettingsParameter(
            "TIER_REWARDS_T2_SELECTED_EMOTE",
            "2",
            sharedPreferences.getString("TIER_REWARDS_T2_SELECTED_EMOTE", "")));
    arrayList.add(
        new SettingsParameter(
            "TIER_REWARDS_T2_AUDIO_FILE",
            "2",
            sharedPreferences.getString("TIER_REWARDS_T2_AUDIO_FILE", "")));
    arrayList.add(
        new SettingsParameter(
            "TIER_REWARDS_T2_AUDIO_VOLUME",
            "4",
            Integer.valueOf(sharedPreferences.getInt("TIER_REWARDS_T2_AUDIO_VOLUME", 1))));
    arrayList.add(
        new SettingsParameter(
            "TIER_REWARDS_T3_ENABLE",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("TIER_REWARDS_T3_ENABLE", false))));
    arrayList.add(
        new SettingsParameter(
            "TIER_REWARDS_T3_SELECTED_EMOTE",
            "2",
            sharedPreferences.getString("TIER_REWARDS_T3_SELECTED_EMOTE", "")));
    arrayList.add(
        new SettingsParameter(
            "TIER_REWARDS_T3_AUDIO_FILE",
            "2",
            sharedPreferences.getString("TIER_REWARDS_T3_AUDIO_FILE", "")));
    arrayList.add(
        new SettingsParameter(
            "TIER_REWARDS_T3_AUDIO_VOLUME",
            "4",
            Integer.valueOf(sharedPreferences.getInt("TIER_REWARDS_T3_AUDIO_VOLUME", 1))));
    arrayList.add(
        new SettingsParameter(
            "AI_TTS_TIPS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("AI_TTS_TIPS", false))));
    arrayList.add(
        new SettingsParameter(
            "AI_TTS_TIPS_MINIMUM",
            "2",
            sharedPreferences.getString("AI_TTS_TIPS_MINIMUM", "1")));
    arrayList.add(
        new SettingsParameter(
            "AI_TTS_CHEERS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("AI_TTS_CHEERS", false))));
    arrayList.add(
        new SettingsParameter(
            "AI_TTS_CHEERS_MINIMUM",
            "2",
            sharedPreferences.getString("AI_TTS_CHEERS_MINIMUM", "100")));
    arrayList.add(
        new SettingsParameter(
            "AI_TTS_DELAY",
            "2",
            sharedPreferences.getString("AI_TTS_DELAY", "0")));
    arrayList.add(
        new SettingsParameter(
            "EVENT_LIST_FILTER_FOLLOWERS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("EVENT_LIST_FILTER_FOLLOWERS", true))));
    arrayList.add(
        new SettingsParameter(
            "EVENT_LIST_FILTER_SUBSCRIBERS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("EVENT_LIST_FILTER_SUBSCRIBERS", true))));
    arrayList.add(
        new SettingsParameter(
            "EVENT_LIST_FILTER_CHEERS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("EVENT_LIST_FILTER_CHEERS", true))));
    arrayList.add(
        new SettingsParameter(
            "EVENT_LIST_FILTER_TIPS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("EVENT_LIST_FILTER_TIPS", true))));
    arrayList.add(
        new SettingsParameter(
            "EVENT_LIST_FILTER_RAIDS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("EVENT_LIST_FILTER_RAIDS", true))));
    arrayList.add(
        new SettingsParameter(
            "EVENT_LIST_FILTER_CHANNEL_POINTS",
            "1",
            Boolean.valueOf(
                sharedPreferences.getBoolean("EVENT_LIST_FILTER_CHANNEL_POINTS", true))));
    arrayList.add(
        new SettingsParameter(
            "EVENT_LIST_FILTER_HYPE_TRAINS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("EVENT_LIST_FILTER_HYPE_TRAINS", true))));
    arrayList.add(
        new SettingsParameter(
            "EVENT_LIST_FILTER_POLLS",
            "1",
            Boolean.valueOf(sharedPreferences.getBoolean("EVENT_LIST_FILTER_POLLS", true))));
    arrayList.add(
        new SettingsParameter(
            "EVENT_LIST_FILTER_TIER_REWARDS",
            "1",
            Boolean.valueOf(
                sharedPreferences.getBoolean("EVENT_LIST_FILTER_TIER_REWARDS", true))));
    arrayList.add(
        new SettingsParameter(
            "EVENT_LIST_FILTER_KICK_SUBSCRIPTIONS",
            "1",
            Boolean.valueOf(
                sharedPreferences.getBoolean("EVENT_LIST_FILTER_KICK_SUBSCRIPTIONS", true))));
    // Converts to a typed array; passing a zero-length array lets toArray allocate one of the
    // exact size.
    parameterSettings.setParameters((SettingsParameter[]) arrayList.toArray(new SettingsParameter[0]));
    // Browser sources are read fresh from the database and the tab objects in that list are edited
    // in place before export.
    ArrayList<Tab> browserSources = databaseHelper.getBrowserSources();
    for (Tab tab : browserSources) {
      // Type 5 tabs have param1 cleared before export
      if (tab.getType() == 5) {
        tab.setParam1("");
      }
    }
    parameterSettings.setTabs((Tab[]) browserSources.toArray(new Tab[0]));
    // Buttons, tier rewards and voices are exported as stored, with no field cleared.
    parameterSettings.setButtons(
        (NortedorButton[]) databaseHelper.getNortedorButtons().toArray(new NortedorButton[0]));
    parameterSettings.setTierRewards(
        (TierReward[]) databaseHelper.getTierRewards().toArray(new TierReward[0]));
    parameterSettings.setTtsVoices(
        (TTSVoice[]) databaseHelper.getTtsVoices().toArray(new TTSVoice[0]));
    return parameterSettings;
  }

  /**
   * Builds a component that provides a LibraryVersion and declares a required Context dependency.
   * The version string is not known yet: the lambda fetches the Context from the component
   * container when it is resolved and passes it to the extractor, so the version is computed per
   * container, not at build time.
   */
  public static Component createContextComponent(String str, LibraryVersionComponent.VersionExtractor extractor) {
    Component.Builder builder = Component.builder(LibraryVersion.class);
    builder.e = 1;
    builder.add(Dependency.required(Context.class));
    builder.f = container -> LibraryVersion.create(str, extractor.extract(container.get(Context.class)));
    return builder.b();
  }

  /**
   * Turns a plain YouTube chat line into a ChatMessage of type "youtubeChat". When the author id
   * is missing it logs an error and returns a message with an empty type, image, timestamp, body
   * and badge list, so callers always get a non-null message.
   */
  public static ChatMessage buildYoutubeChatMessage(
      Context context,
      YouTubeMessage youTubeMessage,
      ChatSettings chatSettings,
      EmoteCache emoteCache,
      String str) {
    ArrayList arrayList = new ArrayList();
    String[] strArr = {""};
    String str2;
    String str3;
    String str4;
    if (youTubeMessage.authorId != null) {
      // A missing profile image becomes an empty string so ChatMessage never receives a null image
      // address.
      str2 = youTubeMessage.profileImageUrl == null ? "" : youTubeMessage.profileImageUrl;
      // timestampMicros is in microseconds; Date expects milliseconds
      str3 =
          chatSettings.showTimestamps
              ? OffsetDateTime.ofInstant(
                      new Date(youTubeMessage.timestampMicros / 1000L).toInstant(),
                      ZoneOffset.UTC)
                  .toLocalDateTime()
                  .format(DateTimeFormatter.ofPattern("HH:mm"))
              : "";
      // splitEmotes returns at least two entries: index 0 becomes the message body and index 1 is
      // handed to parseBadges. The no-author path keeps the one-element default, which is why it
      // never reads index 1.
      strArr = YoutubeTextUtils.splitEmotes(youTubeMessage.parts);
      arrayList = YoutubeTextUtils.parseBadges(strArr[1]);
      str4 = "youtubeChat";
    } else {
      Log.e("YT", "Author is null");
      str4 = "";
      str2 = "";
      str3 = "";
    }
    // Moderators get the username colour "#6683ea" and every other author "#b2071d". The author
    // name is passed twice, once as display name and once as login, and the trailing str is passed
    // straight through.
    return new ChatMessage(
        context,
        chatSettings,
        emoteCache,
        str4,
        youTubeMessage.authorName,
        youTubeMessage.roles.contains(YouTubeRole.MODERATOR) ? "#6683ea" : "#b2071d",
        str2,
        arrayList,
        SpannableString.valueOf(strArr[0]),
        youTubeMessage.messageId,
        "",
        youTubeMessage.authorName,
        youTubeMessage.authorId,
        str3,
        "",
        str);
  }

  /**
   * Builds a highlighted notice whose visible text is a formatted header rather than a message
   * body, so the body span is empty and badges stay empty.
   */
  public static ChatMessage buildYoutubeHighlightedMessage(
      Context context,
      YouTubeMessage youTubeMessage,
      ChatSettings chatSettings,
      EmoteCache emoteCache,
      String str) {
    ArrayList arrayList = new ArrayList();
    String str2;
    String str3;
    String str4;
    if (youTubeMessage.authorId != null) {
      str2 = youTubeMessage.profileImageUrl == null ? "" : youTubeMessage.profileImageUrl;
      // An amount of exactly "1" selects the singular string resource that takes only the author
      // name; any other amount text selects the resource that also takes the amount. For example
      // "5" formats with both name and "5".
      if (youTubeMessage.amountText.equals("1")) {
        str3 = MessageFormat.format(
            context.getString(2131952557), youTubeMessage.authorName);
      } else {
        str3 = MessageFormat.format(
            context.getString(2131952558),
            youTubeMessage.authorName,
            youTubeMessage.amountText);
      }
      str4 = "youtubeHighlightedChat";
    } else {
      Log.e("YT", "Author is null");
      str4 = "";
      str2 = "";
      str3 = "";
    }
    // The formatted header goes in the eleventh argument, the slot the plain chat builder leaves
    // empty, while the body span is "".
    return new ChatMessage(
        context,
        chatSettings,
        emoteCache,
        str4,
        youTubeMessage.authorName,
        "#b2071d",
        str2,
        arrayList,
        SpannableString.valueOf(""),
        youTubeMessage.messageId,
        str3,
        youTubeMessage.authorName,
        youTubeMessage.authorId,
        "",
        "",
        str);
  }

  /**
   * Copies a membership message into an Event tagged source "youtube" and type "membership". The
   * integer amount is turned into its decimal string and the detail text is stored as the
   * quantity.
   */
  public static Event toMembershipEvent(YouTubeMessage youTubeMessage) {
    Event event = new Event();
    event.setEventId(youTubeMessage.messageId);
    event.setSource("youtube");
    event.setEventType("membership");
    event.setUsername(youTubeMessage.authorName);
    event.setAmount(String.valueOf(youTubeMessage.amount));
    event.setMessage(youTubeMessage.message);
    event.setQuantity(youTubeMessage.detail);
    // The raw microsecond timestamp is handed to CommonUtils.toDate, which handles the unit
    // conversion.
    event.setTimeStamp(CommonUtils.toDate(youTubeMessage.timestampMicros));
    return event;
  }

  /**
   * Gift events use amountText as the amount and, unlike plain memberships, carry no message or
   * quantity.
   */
  public static Event toMembershipGiftEvent(YouTubeMessage youTubeMessage) {
    Event event = new Event();
    event.setEventId(youTubeMessage.messageId);
    event.setSource("youtube");
    event.setEventType("membership_gift");
    event.setUsername(youTubeMessage.authorName);
    event.setAmount(youTubeMessage.amountText);
    event.setTimeStamp(CommonUtils.toDate(youTubeMessage.timestampMicros));
    return event;
  }

  /**
   * Builds the milestone notice: a header combining the author name with an optional month count
   * and detail, plus the author's own message as the body when one exists.
   */
  public static ChatMessage buildYoutubeMembershipMilestoneMessage(
      Context context,
      YouTubeMessage youTubeMessage,
      ChatSettings chatSettings,
      EmoteCache emoteCache,
      String str) {
    ArrayList arrayList = new ArrayList();
    // Both slots start empty so that a milestone with no message still yields a valid body and a
    // badge list of nothing.
    String[] strArr = new String[2];
    String str2 = "";
    strArr[0] = "";
    strArr[1] = "";
    String str3;
    String str4;
    if (youTubeMessage.authorId != null) {
      str3 = youTubeMessage.profileImageUrl;
      if (str3 == null) {
        str3 = "";
      }
      // The count text is only added for a positive amount. With amount 3 and detail "Gold" the
      // suffix is the formatted count followed by " (Gold)"; with amount 0 and detail "Gold" it is
      // just " (Gold)".
      if (youTubeMessage.amount > 0) {
        str2 = MessageFormat.format(
            context.getString(2131952581), Integer.valueOf(youTubeMessage.amount));
      }
      if (!youTubeMessage.detail.isEmpty()) {
        str2 = str2 + " (" + youTubeMessage.detail + ")";
      }
      // The assembled suffix is inserted into the header resource as its second argument, after
      // the author name.
      str4 = MessageFormat.format(
          context.getString(2131952545), youTubeMessage.authorName, str2);
      // Emote splitting runs only when a message exists; otherwise the body stays "" from the
      // initial array.
      if (youTubeMessage.message != null) {
        strArr = YoutubeTextUtils.splitEmotes(youTubeMessage.parts);
        arrayList = YoutubeTextUtils.parseBadges(strArr[1]);
      }
      // str2 is reused: after serving as the header suffix it now holds the message type. On the
      // no-author path it keeps its initial empty value, so the type is "".
      str2 = "youtubeHighlightedChat";
    } else {
      Log.e("YT", "Author is null");
      str3 = "";
      str4 = "";
    }
    return new ChatMessage(
        context,
        chatSettings,
        emoteCache,
        str2,
        youTubeMessage.authorName,
        "#b2071d",
        str3,
        arrayList,
        SpannableString.valueOf(strArr[0]),
        youTubeMessage.messageId,
        str4,
        youTubeMessage.authorName,
        youTubeMessage.authorId,
        "",
        "",
        str);
  }

  /**
   * Superchat events store the display amount text and the message; the source and type strings
   * identify the row as a YouTube superchat.
   */
  public static Event toSuperchatEvent(YouTubeMessage youTubeMessage) {
    Event event = new Event();
    event.setEventId(youTubeMessage.messageId);
    event.setSource("youtube");
    event.setEventType("superchat");
    event.setUsername(youTubeMessage.authorName);
    event.setAmount(youTubeMessage.amountText);
    event.setMessage(youTubeMessage.message);
    event.setTimeStamp(CommonUtils.toDate(youTubeMessage.timestampMicros));
    return event;
  }

  /**
   * Builds a superchat notice: the header combines name and amount text, and the body and badges
   * come from splitting the message parts, as in the plain chat builder.
   */
  public static ChatMessage buildYoutubeSuperchatMessage(
      Context context,
      YouTubeMessage youTubeMessage,
      ChatSettings chatSettings,
      EmoteCache emoteCache,
      String str) {
    ArrayList arrayList = new ArrayList();
    String[] strArr = {""};
    String str2;
    String str3;
    String str4;
    if (youTubeMessage.authorId != null) {
      str3 = youTubeMessage.profileImageUrl != null ? youTubeMessage.profileImageUrl : "";
      str2 = MessageFormat.format(
          context.getString(2131952568), youTubeMessage.authorName, youTubeMessage.amountText);
      strArr = YoutubeTextUtils.splitEmotes(youTubeMessage.parts);
      arrayList = YoutubeTextUtils.parseBadges(strArr[1]);
      str4 = "youtubeHighlightedChat";
    } else {
      Log.e("YT", "Author is null");
      str4 = "";
      str3 = "";
      str2 = "";
    }
    return new ChatMessage(
        context,
        chatSettings,
        emoteCache,
        str4,
        youTubeMessage.authorName,
        "#b2071d",
        str3,
        arrayList,
        SpannableString.valueOf(strArr[0]),
        youTubeMessage.messageId,
        str2,
        youTubeMessage.authorName,
        youTubeMessage.authorId,
        "",
        "",
        str);
  }

  /**
   * Builds a sticker notice whose body is the sticker address rather than text, under the type
   * "youtubeSuperchatSticker".
   */
  public static ChatMessage buildYoutubeStickerMessage(
      Context context,
      YouTubeMessage youTubeMessage,
      ChatSettings chatSettings,
      EmoteCache emoteCache,
      String str) {
    ArrayList arrayList = new ArrayList();
    String str2 = "";
    String str3;
    String str4;
    String str5;
    if (youTubeMessage.authorId != null) {
      str3 = youTubeMessage.profileImageUrl == null ? "" : youTubeMessage.profileImageUrl;
      str4 = MessageFormat.format(
          context.getString(2131952569), youTubeMessage.authorName, youTubeMessage.amountText);
      // A missing sticker address leaves str2 empty, so the body becomes just "https:".
      if (youTubeMessage.stickerUrl != null) {
        str2 = youTubeMessage.stickerUrl;
      }
      str5 = "youtubeSuperchatSticker";
    } else {
      Log.e("YT", "Author is null");
      str5 = "";
      str3 = "";
      str4 = "";
    }
    return new ChatMessage(
        context,
        chatSettings,
        emoteCache,
        str5,
        youTubeMessage.authorName,
        "#b2071d",
        str3,
        arrayList,
        SpannableString.valueOf("https:".concat(str2)),
        youTubeMessage.messageId,
        str4,
        youTubeMessage.authorName,
        youTubeMessage.authorId,
        "",
        "",
        str);
  }

  /**
   * Sticker events carry the amount text but no message, because the sticker itself has no text.
   */
  public static Event toSuperchatStickerEvent(YouTubeMessage youTubeMessage) {
    Event event = new Event();
    event.setEventId(youTubeMessage.messageId);
    event.setSource("youtube");
    event.setEventType("superchat_sticker");
    event.setUsername(youTubeMessage.authorName);
    event.setAmount(youTubeMessage.amountText);
    event.setTimeStamp(CommonUtils.toDate(youTubeMessage.timestampMicros));
    return event;
  }

  /**
   * Builds a gift-received line of type "youtubeReceiveGiftChat"; the body is the message text
   * with one leading space, and no header or badges are set.
   */
  public static ChatMessage buildYoutubeGiftMessage(
      Context context,
      YouTubeMessage youTubeMessage,
      ChatSettings chatSettings,
      EmoteCache emoteCache,
      String str) {
    ArrayList arrayList = new ArrayList();
    String str2;
    String str3;
    if (youTubeMessage.authorId != null) {
      str2 = "youtubeReceiveGiftChat";
      str3 = youTubeMessage.profileImageUrl != null ? youTubeMessage.profileImageUrl : "";
    } else {
      Log.e("YT", "Author is null");
      str2 = "";
      str3 = "";
    }
    return new ChatMessage(
        context,
        chatSettings,
        emoteCache,
        str2,
        youTubeMessage.authorName,
        "#b2071d",
        str3,
        arrayList,
        SpannableString.valueOf(" " + youTubeMessage.message),
        youTubeMessage.messageId,
        "",
        youTubeMessage.authorName,
        youTubeMessage.authorId,
        "",
        "",
        str);
  }

  /**
   * Captures an established SSL session as an OkHttp Handshake. A null cipher suite or protocol
   * raises IllegalStateException, and a null-cipher suite or protocol "NONE" raises IOException,
   * so only a session that actually negotiated encryption gets through.
   */
  public static okhttp3.Handshake handshakeFromSession(SSLSession sSLSession) throws IOException {
    // This one empty list is shared as the fallback for both certificate chains.
    List list = CollectionsKt.emptyList();
    String cipherSuite = sSLSession.getCipherSuite();
    if (cipherSuite == null) {
      throw new IllegalStateException("cipherSuite == null");
    }
    if (cipherSuite.equals("TLS_NULL_WITH_NULL_NULL") || cipherSuite.equals("SSL_NULL_WITH_NULL_NULL")) {
      throw new IOException("cipherSuite == ".concat(cipherSuite));
    }
    okhttp3.CipherSuite forJavaName = okhttp3.CipherSuite.forJavaName(cipherSuite);
    String protocol = sSLSession.getProtocol();
    if (protocol == null) {
      throw new IllegalStateException("tlsVersion == null");
    }
    if ("NONE".equals(protocol)) {
      throw new IOException("tlsVersion == NONE");
    }
    TlsVersion tlsVersion = CommonUtils.parseTlsVersion(protocol);
    List peerCertificateList;
    try {
      // An unverified peer throws SSLPeerUnverifiedException instead of returning certificates;
      // that case and a null array both fall back to the empty list.
      Certificate[] peerCertificates = sSLSession.getPeerCertificates();
      if (peerCertificates != null) {
        // Arrays.copyOf copies the session's array before wrapping, so later changes to that array
        // do not reach the handshake's list.
        peerCertificateList = okhttp3.internal.Util.immutableListOf(Arrays.copyOf(peerCertificates, peerCertificates.length));
      } else {
        peerCertificateList = list;
      }
    } catch (SSLPeerUnverifiedException unused) {
      peerCertificateList = list;
    }
    // Local certificates are null when this side sent none, and then the empty list is used.
    Certificate[] localCertificates = sSLSession.getLocalCertificates();
    // The peer list is already computed, so lazyOf wraps a fixed value and its getValue reference
    // serves as the supplier the Handshake constructor takes.
    return new okhttp3.Handshake(
        tlsVersion,
        forJavaName,
        localCertificates != null
            ? okhttp3.internal.Util.immutableListOf(Arrays.copyOf(localCertificates, localCertificates.length))
            : list,
        kotlin.LazyKt.lazyOf(peerCertificateList)::getValue);
  }

  /**
   * Builds a component that always yields the same LibraryVersion, created once from the two
   * strings when this method runs. This differs from createContextComponent, which computes the
   * version from a Context each time the component resolves.
   */
  public static Component createComponent(String str, String str2) {
    LibraryVersion libraryVersion = new LibraryVersion(str, str2);
    Component.Builder builder = Component.builder(LibraryVersion.class);
    builder.e = 1;
    builder.f = container -> libraryVersion;
    return builder.b();
  }

  // Murmur3 32-bit mixing of a single block
  public static int mixHashK1(int i2) {
    // Multiply, rotate left by 15 bits, multiply again; int multiplication wraps on overflow, so
    // every input maps to some int, and 0 maps to 0.
    return Integer.rotateLeft(i2 * -862048943, 15) * 461845907;
  }

  /**
   * Maps a single-bit flag to its bit position: 1 gives 0, 16 gives 4, 256 gives 8. Any other
   * value, including 0, combined flags such as 3, and 512, throws IllegalArgumentException.
   */
  public static int flagToIndex(int i2) {
    if (i2 == 1) {
      return 0;
    }
    if (i2 == 2) {
      return 1;
    }
    if (i2 == 4) {
      return 2;
    }
    if (i2 == 8) {
      return 3;
    }
    if (i2 == 16) {
      return 4;
    }
    if (i2 == 32) {
      return 5;
    }
    if (i2 == 64) {
      return 6;
    }
    if (i2 == 128) {
      return 7;
    }
    if (i2 == 256) {
      return 8;
    }
    // The message text is built by A2_2.e from the rejected value and a fixed prefix.
    throw new IllegalArgumentException(
        A2_2.e(i2, "type needs to be >= FIRST and <= LAST, type="));
  }

  /**
   * Returns the range's bounds with a new step size while keeping its direction. Range 1..10 with
   * step 3 gives 1, 4, 7, 10. A range whose stored step is not positive gets the step negated. A
   * step of 0 or less throws, for example "Step must be positive, was: 0.".
   */
  public static kotlin.ranges.IntProgression step(kotlin.ranges.IntRange intRange, int i2) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(intRange, "<this>");
    if (i2 > 0) {
      return new kotlin.ranges.IntProgression(
          intRange.getFirst(),
          intRange.getLast(),
          intRange.getStep() <= 0 ? -i2 : i2);
    }
    throw new IllegalArgumentException(
        "Step must be positive, was: " + i2 + ".");
  }

  /**
   * Builds the half-open range from i2 up to but excluding i3: until(0, 5) gives 0..4 and until(5,
   * 5) gives the empty 5..4.
   */
  public static kotlin.ranges.IntRange until(int i2, int i3) {
    // When i3 is Integer.MIN_VALUE, i3 - 1 would wrap to Integer.MAX_VALUE and produce a huge
    // range, so the empty range is returned instead.
    if (i3 <= Integer.MIN_VALUE) {
      return kotlin.ranges.IntRange.Companion.getEMPTY();
    }
    return new kotlin.ranges.IntRange(i2, i3 - 1);
  }

  /**
   * Converts a count between two Kotlin duration units by way of their
   * java.util.concurrent.TimeUnit equivalents.
   */
  public static final long convertDuration(
      long j2, kotlin.time.DurationUnit durationUnit, kotlin.time.DurationUnit durationUnit2) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(durationUnit, "sourceUnit");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(durationUnit2, "targetUnit");
    // TimeUnit.convert truncates toward zero, so 1500 milliseconds become 1 second, and it
    // saturates at Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing when converting to a
    // finer unit.
    return durationUnit2.getTimeUnit$kotlin_stdlib().convert(j2, durationUnit.getTimeUnit$kotlin_stdlib());
  }
}
