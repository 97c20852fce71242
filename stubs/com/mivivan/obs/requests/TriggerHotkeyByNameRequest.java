// Stands in for obs-websocket 4.9's TriggerHotkeyByName request: Gson turns it into the JSON the server reads.
package com.mivivan.obs.requests;

import com.google.gson.annotations.SerializedName;
import com.mivivan.obs.OBSCommunicator;

public class TriggerHotkeyByNameRequest extends BaseRequest {
    @SerializedName("hotkeyName")
    private final String hotkeyName;

    public TriggerHotkeyByNameRequest(OBSCommunicator communicator, String hotkeyName) {
        super(communicator, "TriggerHotkeyByName", TriggerHotkeyByNameResponse.class);
        this.hotkeyName = hotkeyName;
    }
}
