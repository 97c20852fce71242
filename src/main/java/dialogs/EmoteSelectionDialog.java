package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.EmoteAdapter;
import app.chat.ui.EmoteCache;
import app.chat.ui.EmoteSelectionListener;

import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.Emote;
import com.mivivan.lorlara.preferences.EmoteSelectionPreference;

import java.util.ArrayList;
import java.util.Map;

/**
 * Picks the emote of a tier reward (layout dialog_select_channel_emote): the own Twitch channel's
 * subscriber emotes of the preference's tier ("T2" or "T3", Twitch's tiers "2000" and "3000"),
 * from the app's emote cache (whose loader keeps an emote's owner by display name). A tap stores
 * the emote's code in the preference (argument "key") and closes the dialog.
 */
public class EmoteSelectionDialog extends DialogFragment implements EmoteSelectionListener {
    public final String tierName;
    public final ArrayList<Emote> emotes = new ArrayList<>();

    /** The form the framework re-creates the dialog with; the tier then comes from the preference. */
    public EmoteSelectionDialog() {
        this(null);
    }

    public EmoteSelectionDialog(String tierName) {
        this.tierName = tierName;
    }

    /** Same as setArguments. */
    public void Q(Bundle arguments) {
        setArguments(arguments);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String owner = PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("TWITCH_DISPLAY_NAME", "");
        String tierName = this.tierName != null ? this.tierName
                : ((EmoteSelectionPreference) ((PreferenceFragmentCompat) getTargetFragment()).findPreference(getArguments().getString("key"))).tierName;
        String tier = tierName == null ? "" : tierName.replace("T", "") + "000";
        EmoteCache cache = ((LorlaRaApplication) requireContext().getApplicationContext()).settings;
        if (cache != null) {
            for (Object channel : cache.channelEmotes.values()) {
                for (Object value : ((Map) channel).values()) {
                    Emote emote = (Emote) value;
                    if (owner.equals(emote.getOwner()) && tier.equals(emote.getTier())) {
                        emotes.add(emote);
                    }
                }
            }
        }
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_select_channel_emote, null);
        RecyclerView list = view.findViewById(R.id.emote_select_list);
        list.setLayoutManager(new GridLayoutManager(requireContext(), 6));
        EmoteAdapter adapter = new EmoteAdapter(requireContext(), new ArrayList(emotes));
        adapter.listener = this;
        list.setAdapter(adapter);
        return new AlertDialog.Builder(requireContext()).setView(view).create();
    }

    @Override
    public void onEmoteSelected(int position) {
        EmoteSelectionPreference preference = ((PreferenceFragmentCompat) getTargetFragment()).findPreference(getArguments().getString("key"));
        String code = emotes.get(position).getId();
        if (preference.callChangeListener(code)) {
            preference.emoteCode = code;
            preference.w(code);
            preference.x();
        }
        dismiss();
    }
}
