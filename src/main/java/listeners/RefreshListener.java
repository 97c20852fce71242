/*
 * Adapts several unrelated UI callbacks (swipe refresh, tab titles, preference clicks, an activity
 * result and emote taps) to one object whose kind and target are fixed at construction. Only j and
 * d read kind, each to choose between two kinds. g, onActivityResult and onEmoteSelected cast
 * target straight to the one type they serve, so a target of another type fails with
 * ClassCastException when the callback fires, not when the listener is built. Nothing changes
 * after construction, and every method acts through target or the static values above.
 */
package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.material.textfield.TextInputEditText;
import com.mivivan.lorlara.MainActivity;
import com.mivivan.lorlara.TierRewardsEditRewardActivity;
import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.data.Tab;

import java.util.ArrayList;

import app.chat.ui.EmotePickerFragment;
import app.chat.ui.EmoteSelectionListener;
import app.chat.ui.EventListFragment;
import app.chat.ui.EventListTask;

/**
 * Small listeners merged into one class; {@code kind} picks the work and {@code target} is what it
 * acts on: 11 an emote tapped in the picker, 12 a pull on the event list, 13 the main tabs'
 * titles, 15 and 16 settings links, 17 the audio file picked for a tier reward. It also stands as
 * TabConfigurator (7, the emote picker's tab titles).
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener,
        TabLayoutMediator.TabConfigurationStrategy, Preference.OnPreferenceClickListener,
        ActivityResultCallback, EmoteSelectionListener {

    /** The community link of the settings screen; the address is not in the tree. */
    public static final String DISCORD_URL = "https://discord.example/lorlara";

    /** The emote picker's pages, in the order MainClickListener adds them. */
    public static final String[] EMOTE_PAGES = {"Subs", "Channel", "Global"};

    /**
     * Read only by j and d; the other callbacks ignore it.
     */
    public final int kind;
    public final Object target;

    public RefreshListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** 12: the event list was pulled down; it reloads, and the reload stops the spinner. */
    @Override
    public void g() {
        // The reload runs on a new plain thread, so the main thread is never blocked by it.
        new Thread(new EventListTask((EventListFragment) target, 4)).start();
    }

    /** 7: the emote picker's page names; 13: each main tab shows its tab's name. */
    @Override
    public void j(TabLayout.Tab tab, int position) {
        // position indexes EMOTE_PAGES directly, so the picker must have exactly three pages; a
        // fourth would throw ArrayIndexOutOfBoundsException.
        if (kind == 7) {
            tab.setText(EMOTE_PAGES[position]);
        } else {
            // The pages' own tabs: a deck tab (type 4) has two pages, so pages can outnumber rows.
            ArrayList tabs = ((MainActivity) tab.parent.getContext()).pagerAdapter.tabs;
            // tabs.get throws IndexOutOfBoundsException when position is at or past the number of
            // tab rows.
            tab.setText(((Tab) tabs.get(position)).getName());
        }
    }

    /** 15: the community link; 16: the system's text to speech settings. */
    @Override
    public void d(Preference preference) {
        Intent intent;
        // Every kind other than 15 takes the text to speech branch.
        if (kind == 15) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DISCORD_URL));
        } else {
            intent = new Intent("com.android.settings.TTS_SETTINGS");
        }
        // The opened screen starts in its own task instead of on top of the app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ((Fragment) target).requireContext().startActivity(intent);
    }

    /** 17: the audio file chosen for a tier reward is imported into the app's storage. */
    @Override
    public void onActivityResult(Object object) {
        // The callback is registered raw, so the result arrives as Object; the launcher must use
        // the StartActivityForResult contract for this cast to hold.
        ActivityResult result = (ActivityResult) object;
        // A cancelled pick, or one with no result Intent, does nothing.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            TierRewardsEditRewardActivity activity = (TierRewardsEditRewardActivity) target;
            // The picked content Uri and the running SDK level go to the activity's audio helper.
            activity.audioPickerHelper.importAudio(result.getData().getData(), Build.VERSION.SDK_INT);
        }
    }

    /** 11: the tapped emote's code goes into the chat input at the cursor. */
    @Override
    public void onEmoteSelected(int position) {
        EmotePickerFragment fragment = (EmotePickerFragment) target;
        // position indexes the adapter's current list, so it must still be the list that was on
        // screen when the tap happened.
        Emote emote = (Emote) fragment.adapter.emotes.get(position);
        TextInputEditText input = fragment.searchField;
        Editable text = input.getText();
        // getSelectionStart gives -1 when the field has no selection, so the clamp puts the code
        // at the start.
        int cursor = Math.max(input.getSelectionStart(), 0);
        String code = emote.getId() + " ";
        // A space is prepended only when text comes before the cursor and does not end in one.
        // Example: "hi" with the cursor at 2 ends in 'i', so " id " is inserted and the text
        // becomes "hi id ". At position 0, nothing is prepended.
        if (cursor > 0 && text.charAt(cursor - 1) != ' ') {
            code = " " + code;
        }
        // The trailing space keeps the next typed word apart from the code.
        text.insert(cursor, code);
    }
}
