/*
 * Fills a scene picker from an OBS scene list reply. It appends each scene's name to the supplied
 * names list in reply order, then sets a new ArrayAdapter over that list on the
 * AutoCompleteTextView. Variant 0 reads the obs5 GetSceneListResponse through getSceneName; any
 * other value reads the older obs package's reply through getName.
 */
package app.database;

import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import app.chat.ui.ThemedActivity;

import com.mivivan.obs5.data.Scene;
import com.mivivan.obs5.message.response.scenes.GetSceneListResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;

public final class SceneListAdapterConsumer implements Consumer {
    public final int variant;
    public final ArrayList names;
    public final ThemedActivity context;
    public final AutoCompleteTextView spinner;

    public SceneListAdapterConsumer(ArrayList names, ThemedActivity context, AutoCompleteTextView spinner, int variant) {
        this.variant = variant;
        this.names = names;
        this.context = context;
        this.spinner = spinner;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.variant) {
            case 0:
                // Names are appended without clearing the list first. Entries already in names
                // stay, and a second reply into the same list adds every scene again.
                Iterator sceneIterator = ((GetSceneListResponse) obj).getScenes().iterator();

                while(sceneIterator.hasNext()) {
                    Scene scene = (Scene)sceneIterator.next();
                    this.names.add(scene.getSceneName());
                }

                // ArrayAdapter keeps a reference to names rather than a copy.
                // simple_spinner_dropdown_item is the framework layout used for each row.
                ArrayAdapter sceneAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, this.names);
                this.spinner.setAdapter(sceneAdapter);
                break;
            default:
                Iterator legacyIterator = ((com.mivivan.obs.requests.GetSceneListResponse)obj).getScenes().iterator();

                while(legacyIterator.hasNext()) {
                    com.mivivan.obs.data.Scene scene = (com.mivivan.obs.data.Scene)legacyIterator.next();
                    this.names.add(scene.getName());
                }

                ArrayAdapter legacyAdapter = new ArrayAdapter<String>(this.context, android.R.layout.simple_spinner_dropdown_item, this.names);
                this.spinner.setAdapter(legacyAdapter);
        }

    }
}
