// Stands in for obs-websocket 4.9's GetSourceFilters response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.data.Filter;
import java.util.List;

public class GetSourceFiltersResponse extends ResponseBase {
    @SerializedName("filters")
    private List<Filter> filters;

    public List<Filter> getFilters() {
        return filters;
    }
}
