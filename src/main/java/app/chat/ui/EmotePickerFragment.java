/*
 * Shows one tab of the emote picker as a six-column grid, built from an EmoteCache for the
 * category "Subs", "Global" or "Channel". onViewCreated flattens the chosen emote groups into one
 * list, with header placeholders between the groups, and hands it to an EmoteAdapter. An
 * EmoteSpanLookup in mode 0 reads this fragment's adapter so that header-type rows take the full
 * width.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

import listeners.RefreshListener;
import com.mivivan.lorlara.R;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmotePickerFragment extends Fragment {

    public final EmoteCache emoteCache;

    public final String category;

    public final String channelName;

    public final TextInputEditText searchField;

    public EmoteAdapter adapter;

    /**
     * Android recreates fragments through a public no-argument constructor. With the empty
     * category set here no case in onViewCreated matches, so the grid is empty and the null cache
     * and search field are never touched.
     */
    public EmotePickerFragment() {
        this.emoteCache = null;
        this.category = "";
        this.searchField = null;
        this.channelName = "";
    }

    public EmotePickerFragment(EmoteCache emoteCache, String category, TextInputEditText searchField, String channelName) {
        this.emoteCache = emoteCache;
        this.category = category;
        this.searchField = searchField;
        this.channelName = channelName;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        ArrayList items = new ArrayList();

        switch (category) {
            case "Subs": {
                EmoteCache cache = emoteCache;
                String channel = channelName;
                // The current channel's emotes come first under their own header, and only when
                // the map has an entry for that channel.
                HashMap channelEmotes = (HashMap) cache.channelEmotes.get(channel);
                if (channelEmotes != null) {
                    items.add(EmoteCache.headerEmote(channel));
                    items.addAll(channelEmotes.values());
                }
                Iterator iterator = cache.channelEmotes.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    HashMap emoteMap = (HashMap) entry.getValue();

                    // Every other channel follows with its own header. "global" is skipped because
                    // the Global tab shows it, and the current channel because it was added above.
                    if (!key.equals("global") && !key.equals(channel)) {
                        items.add(EmoteCache.headerEmote(key));
                        items.addAll(emoteMap.values());
                    }
                }

                break;
            }
            case "Global": {
                ConcurrentHashMap channelEmotes = emoteCache.channelEmotes;
                // The Twitch header is added even when no "global" entry exists yet, which leaves
                // a header with nothing under it.
                items.add(EmoteCache.headerEmote("Twitch"));
                Iterator iterator = channelEmotes.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    HashMap emoteMap = (HashMap) entry.getValue();

                    if (key.equals("global")) {
                        items.addAll(emoteMap.values());
                    }
                }

                // Each of the three providers gets its header even when its list is empty, in the
                // order BTTV, FFZ, 7TV.
                ArrayList sections = new ArrayList();
                sections.add(EmoteCache.headerEmote("BTTV"));
                sections.addAll(emoteCache.bttvGlobal);
                sections.add(EmoteCache.headerEmote("FFZ"));
                sections.addAll(emoteCache.ffzGlobal);
                sections.add(EmoteCache.headerEmote("7TV"));
                sections.addAll(emoteCache.sevenTvGlobal);
                items.addAll(sections);
                break;
            }
            case "Channel": {
                // Example: with two BTTV channel emotes and empty FFZ and 7TV lists, the grid gets
                // the BTTV header, two emotes, the FFZ header and the 7TV header, five items in
                // all.
                ArrayList sections = new ArrayList();
                sections.add(EmoteCache.headerEmote("BTTV"));
                sections.addAll(emoteCache.bttvChannel);
                sections.add(EmoteCache.headerEmote("FFZ"));
                sections.addAll(emoteCache.ffzChannel);
                sections.add(EmoteCache.headerEmote("7TV"));
                sections.addAll(emoteCache.sevenTvChannel);
                items.addAll(sections);
                break;
            }
        }

        RecyclerView view2 = view.findViewById(R.id.emote_list);
        // Six columns must match the span of 6 that EmoteSpanLookup mode 0 returns for header
        // rows.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 6);
        layoutManager.mSpanSizeLookup = new EmoteSpanLookup(0, this);
        view2.setLayoutManager(layoutManager);
        EmoteAdapter emoteAdapter = new EmoteAdapter(getContext(), items);
        // Assigned before setAdapter because the span lookup reads this field once layout starts.
        this.adapter = emoteAdapter;
        emoteAdapter.listener = new RefreshListener(11, this);
        view2.setAdapter(emoteAdapter);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        return layoutInflater.inflate(R.layout.emote_picker, viewGroup, false);
    }
}
