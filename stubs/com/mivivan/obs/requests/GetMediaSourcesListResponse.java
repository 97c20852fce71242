// Stands in for obs-websocket 4.9's GetMediaSourcesList response, as the app reads it (fields as the server sends them).
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class GetMediaSourcesListResponse extends ResponseBase {
    @SerializedName("mediaSources")
    private List<MediaSource> mediaSources;

    public List<MediaSource> getMediaSources() {
        return mediaSources;
    }

    /** One media source (ffmpeg or VLC) as GetMediaSourcesList lists it. */
    public static class MediaSource {
        private String sourceName;

        public String getSourceName() {
            return sourceName;
        }
    }
}
