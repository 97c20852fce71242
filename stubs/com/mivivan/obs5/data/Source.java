// Stands in for the fork's source (the community client's model.Source).
package com.mivivan.obs5.data;

public class Source {
    private final io.obswebsocket.community.client.model.Source source;

    public Source(io.obswebsocket.community.client.model.Source source) {
        this.source = source;
    }

    public String getSourceName() {
        return source.getSourceName();
    }

    /** For example "browser_source" or "ffmpeg_source"; null for a scene or group. */
    public String getInputKind() {
        return source.getInputKind();
    }
}
