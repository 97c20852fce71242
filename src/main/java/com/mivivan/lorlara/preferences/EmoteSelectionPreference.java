/*
 * A dialog setting that stores one emote code and shows that emote's image in its row. t sets the
 * code from f. n then searches the emotes held by the application's settings object and, if one
 * matches, Glide loads its URL into the row's image view. The dialog layout comes from C.
 */
package com.mivivan.lorlara.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.preference.DialogPreference;

import com.bumptech.glide.Glide;
import com.mivivan.lorlara.R;
import com.mivivan.lorlara.LorlaRaApplication;
import com.mivivan.lorlara.data.Emote;

import app.chat.ui.EmoteCache;
import app.chat.ui.FieldMatchFilter;

import java.util.Collection;

import androidx.preference.PreferenceViewHolder;

public class EmoteSelectionPreference extends DialogPreference {

    public final Context context;
    public final EmoteCache emoteStore;
    public final String tierName;
    public ImageView emoteImage;
    public String emoteCode = "";

    public EmoteSelectionPreference(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;
        // A null namespace selects the plain tier attribute; tierName is null when it is absent.
        tierName = attrs.getAttributeValue(null, "tier");
        g0 = null;
        h0 = null;
        // Throws ClassCastException if the application object is not a LorlaRaApplication.
        LorlaRaApplication app = (LorlaRaApplication) ctx.getApplicationContext();
        emoteStore = app.settings;
        V = R.layout.preference_select_emote;
        U = R.layout.preference_select_emote;
    }

    @Override
    public final int C() {
        return R.layout.dialog_select_channel_emote;
    }

    @Override
    public final Object q(TypedArray a, int index) {
        return null;
    }

    @Override
    public final void t(Object defaultValue) {
        emoteCode = f("");
    }

    @Override
    public final void n(PreferenceViewHolder holder) {
        super.n(holder);
        emoteImage = (ImageView) holder.findViewById(R.id.select_emote_link);

        // load emote image
        Collection emotes = emoteStore.getEmotes();
        Emote emote = null;
        if (emotes != null) {
            // Keeps the first emote that FieldMatchFilter accepts for emoteCode, or null when none
            // matches; a null collection skips the search.
            emote = (Emote) emotes.stream().filter(new FieldMatchFilter(emoteCode, 1)).findFirst().orElse(null);
        }
        // With no match, no image request is made and the view keeps whatever it already showed.
        if(emote != null) {
            Glide.with(context)
                    .load(emote.getUrl())
                    .into(emoteImage);
        }
    }

}
