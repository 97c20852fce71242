/*
 * Turns a scene item list reply into autocomplete suggestions. Each item's source name is appended
 * to a list owned by the caller, optionally keeping only certain input kinds, and then the view
 * gets a new adapter over that list.
 */
package app.database;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.mivivan.obs5.data.SceneItem;
import com.mivivan.obs5.data.Source;
import com.mivivan.obs5.message.response.sceneitems.GetSceneItemListResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;

public final class ObsSceneItemListFiller implements Consumer {
    /**
     * When false, every scene item is listed; when true, only the five input kinds tested in
     * accept are kept.
     */
    public final boolean filterByInputKind;
    public final ArrayList names;
    public final Context context;
    public final AutoCompleteTextView view;

    public ObsSceneItemListFiller(boolean filterByInputKind, ArrayList names, Context context, AutoCompleteTextView view) {
        this.filterByInputKind = filterByInputKind;
        this.names = names;
        this.context = context;
        this.view = view;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        GetSceneItemListResponse response = (GetSceneItemListResponse) obj;
        Iterator<SceneItem> it = response.getSceneItems().iterator();
        while (it.hasNext()) {
            Source s = it.next();
            if (!this.filterByInputKind) {
                this.names.add(s.getSourceName());
            } else if (s.getInputKind() != null && (s.getInputKind().equals("ffmpeg_source") || s.getInputKind().equals("browser_source") || s.getInputKind().equals("vlc_source") || s.getInputKind().equals("irltk_ingest_source") || s.getInputKind().equals("irltk_clips_source"))) {
                this.names.add(s.getSourceName());
            }
        }

        // Names from earlier calls stay in the list, with the new ones after them.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_dropdown_item, this.names);
        this.view.setAdapter(adapter);
    }
}
