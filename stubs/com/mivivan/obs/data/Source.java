// Stands in for obs-websocket 4.9's source, as GetSourcesList lists it.
package com.mivivan.obs.data;

public class Source {
    private String name;

    public String getName() {
        return name;
    }
}
