/*
 * Consumer for a media-source list reply. It collects each source's name in reply order and sets
 * the names as the dropdown's choices. The response must be a GetMediaSourcesListResponse, or the
 * cast fails.
 */
package helpers;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.mivivan.obs.requests.GetMediaSourcesListResponse;

import java.util.ArrayList;
import java.util.function.Consumer;

/**
 * Kind 0 fills a dropdown with the names of the media sources an OBS 4.9 GetMediaSourcesList
 * reply lists.
 */
public final class MediaSourcesCallback implements Consumer {
    public final Context context;
    public final int kind;
    public final AutoCompleteTextView view;

    public MediaSourcesCallback(Context context, int kind, AutoCompleteTextView view) {
        this.context = context;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void accept(Object response) {
        ArrayList<String> names = new ArrayList<>();
        for (GetMediaSourcesListResponse.MediaSource source : ((GetMediaSourcesListResponse) response).getMediaSources()) {
            names.add(source.getSourceName());
        }
        // A new adapter replaces any earlier one, so the choices always match the latest reply. An
        // empty reply leaves the dropdown with no choices.
        view.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, names));
    }
}
