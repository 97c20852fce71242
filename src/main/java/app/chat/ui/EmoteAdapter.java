/*
 * Lists emotes in a RecyclerView with section headers mixed in: an entry whose owner is header
 * becomes a header row showing its id as text, and every other entry becomes an icon loaded by
 * Glide from its URL. View types 0 and 1 tie c, i and h together, so a new row kind needs all
 * three changed. Icon clicks reach the optional listener through EmoteViewHolder.
 */
package app.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivivan.lorlara.R;
import com.mivivan.lorlara.data.Emote;

import java.util.ArrayList;
import androidx.recyclerview.widget.RecyclerView;

public final class EmoteAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final ArrayList emotes;
    /**
     * Left null until a caller sets it; clicks are ignored while it is null.
     */
    public EmoteSelectionListener listener;

    public EmoteAdapter(Context context2, ArrayList arrayList) {
        context = context2;
        inflater = LayoutInflater.from(context2);
        emotes = arrayList;
    }

    @Override
    public final int a() {
        return emotes.size();
    }

    @Override
    public final int c(int i) {
        // getOwner must be non-null for every entry, otherwise this comparison throws.
        return ((Emote) emotes.get(i)).getOwner().equals("header") ? 0 : 1;
    }

    @Override
    public final RecyclerView.ViewHolder i(ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = inflater;
        if (i == 0) {
            return new EmoteHeaderHolder(layoutInflater.inflate(R.layout.item_emote_header, viewGroup, false));
        }
        return new EmoteViewHolder(this, layoutInflater.inflate(R.layout.item_emote_icon, viewGroup, false));
    }

    @Override
    public final void h(RecyclerView.ViewHolder viewHolderBase, int i) {
        int i2 = viewHolderBase.v;
        ArrayList arrayList = emotes;
        if (i2 == 0) {
            ((EmoteHeaderHolder) viewHolderBase).label.setText(((Emote) arrayList.get(i)).getId());
            return;
        }
        EmoteViewHolder emoteViewHolder = (EmoteViewHolder) viewHolderBase;
        Emote emote = (Emote) arrayList.get(i);
        // webp images get a WebpDrawableTransformation wrapping FitCenter, registered for
        // WebpDrawable, so the scaling also applies to animated frames; any other image type uses
        // a plain load.
        boolean equals = emote.getImageType().equals("webp");
        Context context2 = context;
        ImageView imageView = emoteViewHolder.icon;
        if (equals) {
            com.bumptech.glide.load.resource.bitmap.FitCenter transformation = new com.bumptech.glide.load.resource.bitmap.FitCenter();
            ((com.bumptech.glide.l_2) com.bumptech.glide.b_2.d(context2).n(emote.getUrl()).q(com.bumptech.glide.integration.webp.decoder.WebpDrawable.class, new com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation(transformation), false)).w(imageView);
        } else {
            com.bumptech.glide.b_2.d(context2).n(emote.getUrl()).w(imageView);
        }
    }
}
