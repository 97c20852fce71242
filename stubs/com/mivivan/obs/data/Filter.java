// Stands in for obs-websocket 4.9's filter, as GetSourceFilters lists it.
package com.mivivan.obs.data;

public class Filter {
    private String name;

    public String getName() {
        return name;
    }
}
