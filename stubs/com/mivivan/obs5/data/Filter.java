// Stands in for the fork's filter (the community client's model.Filter).
package com.mivivan.obs5.data;

public class Filter {
    private final io.obswebsocket.community.client.model.Filter filter;

    public Filter(io.obswebsocket.community.client.model.Filter filter) {
        this.filter = filter;
    }

    public String getFilterName() {
        return filter.getFilterName();
    }
}
