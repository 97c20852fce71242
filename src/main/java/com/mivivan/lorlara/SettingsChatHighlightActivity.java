/*
 * Shows the chat highlight preference screen and, above it, a fixed sample chat line built from
 * spans. The fragment opens a ChipPreferenceDialog for chip-list preferences and the standard
 * dialog for all others. The sample line has two badge images, a coloured bold name, a message and
 * a trailing image, placed at fixed character positions. On destroy the activity calls A2_2.r with
 * the default EventBus and "RELOAD_SETTINGS".
 */
package com.mivivan.lorlara;

import org.greenrobot.eventbus.EventBus;

import androidx.preference.PreferenceManager;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.preference.DialogPreference;

import app.chat.ui.InlineDrawableSpan;
import app.chat.ui.ThemedActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.BackStackRecord;

import com.google.android.gms.internal.measurement.A2_2;
import com.mivivan.lorlara.preferences.EditTextChipPreference;

import listeners.ClickListener;

import dialogs.ChipPreferenceDialog;

import androidx.preference.PreferenceFragmentCompat;

import java.util.Objects;

public class SettingsChatHighlightActivity extends ThemedActivity {
    public static class ChatHighlightFragment extends PreferenceFragmentCompat {

        @Override
        public final void onCreatePreferences(String rootKey) {
            PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext());
            setPreferencesFromResource(2132148232, rootKey);
        }

        @Override
        public final void onDisplayPreferenceDialog(DialogPreference preference) {
            // Only EditTextChipPreference instances get the custom dialog, created from the
            // preference's B value; for any other type fragment stays null and the default dialog
            // is used.
            ChipPreferenceDialog fragment = preference instanceof EditTextChipPreference ? ChipPreferenceDialog.newInstance(preference.B) : null;
            if (fragment != null) {
                fragment.setTarget(this);
                fragment.show(getParentFragmentManager(), null);
            } else {
                super.onDisplayPreferenceDialog(preference);
            }
        }
    }

    public static final int DEFAULT_INT = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        setContentView(2131558450);
        setSupportActionBar(findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewById(R.id.actionbar_close_button).setOnClickListener(new ClickListener(13, this));
        // Only on a fresh start; after recreation the fragment manager restores the fragment
        // itself.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            BackStackRecord ft = new BackStackRecord(fm);
            ft.replace(R.id.frame_container, new ChatHighlightFragment());
            ft.commit(false);
        }

        AppCompatTextView test = findViewById(R.id.testTextView);
        test.setTextSize(16.0f);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Both badges are 50 px square (25 × 2); the trailing image below uses a fixed 58 px
        // instead.
        float emoteSize = 25f * 2f;
        // Hair spaces act as placeholders for the badge images
        ssb.append("\u200A\u200A\u200A");
        // The text is now four characters long: indices 0–2 are hair spaces and index 3 is a
        // normal space that separates the badges from the name.
        ssb.append(' ');
        Drawable d = this.getResources().getDrawable(2131230982, null);
        d.setBounds(0, 0, (int)emoteSize, (int)emoteSize);
        InlineDrawableSpan ids = new InlineDrawableSpan(d, 2);
        // The first badge covers index 0, and index 1 stays a visible hair space as the gap
        // between the two badges.
        ssb.setSpan(ids, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        d = this.getResources().getDrawable(2131230962, null);
        d.setBounds(0, 0, (int)emoteSize, (int)emoteSize);
        ids = new InlineDrawableSpan(d, 2);
        // The second badge covers index 2, leaving index 3 as the plain space before the name.
        ssb.setSpan(ids, 2, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("Maplefox: ");
        // This is set before the message is appended, so ssb.length() ends the colour at the
        // name's trailing space; it starts at index 1, also covering the gap and second badge, and
        // the exclusive flags keep later text uncoloured.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#78B041")), 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Index 4 is the first character of the name, so bold covers only the name, its colon and
        // the space after it.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 4, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append("Hi! I'm new here  ");
        // The message ends in two spaces; len - 1 is the last one, which the image replaces, while
        // the one before it stays as a gap after the words.
        int len = ssb.length();
        d = this.getResources().getDrawable(2131230935, null);
        d.setBounds(0, 0, 58, 58);
        ids = new InlineDrawableSpan(d, 2);
        ssb.setSpan(ids, len - 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        test.setText(ssb);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including recreation.
        A2_2.r("", "RELOAD_SETTINGS", EventBus.getDefault());
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
