// Stands in for obs-websocket 4.9's TakeSourceScreenshot request and its builder.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

/** Without a source name the server takes the current program scene. */
public class TakeSourceScreenshotRequest extends BaseRequest {
    @SerializedName("embedPictureFormat")
    private final String embedPictureFormat;

    private final Integer width;

    private final Integer height;

    private TakeSourceScreenshotRequest(OBSCommunicator communicator, Builder builder) {
        super(communicator, "TakeSourceScreenshot", TakeSourceScreenshotResponse.class);
        this.embedPictureFormat = builder.embedPictureFormat;
        this.width = builder.width;
        this.height = builder.height;
    }

    public static class Builder {
        private String embedPictureFormat;
        private Integer width;
        private Integer height;

        /** Asks for the image inline, as a data URL in this format ("png"). */
        public Builder toEmbed(String format) {
            this.embedPictureFormat = format;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public TakeSourceScreenshotRequest build(OBSCommunicator communicator) {
            return new TakeSourceScreenshotRequest(communicator, this);
        }
    }
}
