/*
 * Collects source or filter names from one of four OBS reply types into a list owned by the caller
 * and binds that list to an autocomplete view. The mode fixes which type accept casts to: 0 is a
 * source list, 1 a filter list from the obs5 package, 2 a filter list from the obs package, and
 * any other value a scene item list limited to browser sources. Passing a reply that does not
 * match the mode throws ClassCastException.
 */
package app.database;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.mivivan.obs.data.Source;
import com.mivivan.obs.requests.GetSourceFiltersResponse;
import com.mivivan.obs.requests.GetSourcesListResponse;
import com.mivivan.obs5.data.Filter;
import com.mivivan.obs5.data.SceneItem;
import com.mivivan.obs5.message.response.filters.GetSourceFilterListResponse;
import com.mivivan.obs5.message.response.sceneitems.GetSceneItemListResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.function.Consumer;

public final class ObsSourceListFiller implements Consumer {
    /**
     * Values above 2 and negative values both take the scene item branch.
     */
    public final int mode;
    /**
     * Appended to and never cleared here, so repeated calls add names to what is already there.
     */
    public final ArrayList names;
    public final Context context;
    public final AutoCompleteTextView view;

    public ObsSourceListFiller(ArrayList names, Context context, AutoCompleteTextView view, int mode) {
        this.mode = mode;
        this.names = names;
        this.context = context;
        this.view = view;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0:
                // Source names are added in the order the reply lists them.
                for (Source source : ((GetSourcesListResponse) obj).getSources()) {
                    this.names.add(source.getName());
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_dropdown_item, this.names);
                this.view.setAdapter(adapter);
                break;
            case 1:
                // The two filter branches differ only in reply type and accessor: getFilterName
                // here, and getName on the obs package's Filter.
                GetSourceFilterListResponse filterListResponse = (GetSourceFilterListResponse) obj;
                Iterator<Filter> it = filterListResponse.getFilters().iterator();
                while (it.hasNext()) {
                    Filter f = it.next();
                    this.names.add(f.getFilterName());
                }
                ArrayAdapter<String> adapter2 = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_dropdown_item, this.names);
                this.view.setAdapter(adapter2);
                break;
            case 2:
                GetSourceFiltersResponse filterListResponse2 = (GetSourceFiltersResponse) obj;
                Iterator<com.mivivan.obs.data.Filter> it2 = filterListResponse2.getFilters().iterator();
                while (it2.hasNext()) {
                    com.mivivan.obs.data.Filter f2 = it2.next();
                    this.names.add(f2.getName());
                }
                ArrayAdapter<String> adapter3 = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_dropdown_item, this.names);
                this.view.setAdapter(adapter3);
                break;
            default:
                for (SceneItem source : ((GetSceneItemListResponse) obj).getSceneItems()) {
                    // Only scene items whose input kind is exactly browser_source are listed; the
                    // null check skips items with no input kind before equals runs.
                    if (source.getInputKind() != null && source.getInputKind().equals("browser_source")) {
                        this.names.add(source.getSourceName());
                    }
                }
                // As in the other branches, a new adapter wraps the shared list, so the view
                // reflects every name added so far.
                ArrayAdapter<String> adapter4 = new ArrayAdapter<>(this.context, android.R.layout.simple_spinner_dropdown_item, this.names);
                this.view.setAdapter(adapter4);
                break;
        }
    }
}
