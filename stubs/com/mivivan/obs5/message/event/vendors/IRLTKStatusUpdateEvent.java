// Stands in for the fork's IRLToolkit status event: a vendor event of the IRLToolkit OBS plugin listing its ingests.
package com.mivivan.obs5.message.event.vendors;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mivivan.obs5.message.event.Event;

/**
 * Read from an obs-websocket VendorEvent. The vendor and event names below are this stand-in's
 * choice: OBS's side is a stand-in here too, and the plugin's own names are not in the tree.
 */
public class IRLTKStatusUpdateEvent extends Event<IRLTKStatusUpdateEvent.SpecificData> {
    public static final String VENDOR_NAME = "irltk";
    public static final String EVENT_TYPE = "StatusUpdate";

    public IRLTKStatusUpdateEvent(JsonObject vendorData) {
        super(new SpecificData(vendorData));
    }

    public static class SpecificData {
        private final JsonObject data;

        SpecificData(JsonObject data) {
            this.data = data;
        }

        /** One object per ingest, or null when the event lists none. */
        public JsonArray getIngests() {
            return data != null && data.has("ingests") && data.get("ingests").isJsonArray() ? data.getAsJsonArray("ingests") : null;
        }
    }
}
