// Stand-in for Firebase's JSON encoder map-entry fields (com.google.firebase.encoders.json).
package com.google.firebase.encoders.json;

import com.google.firebase.encoders.FieldDescriptor;

/** The fields a map entry is written as. */
public final class MapEntryFields {
    public static final FieldDescriptor KEY = FieldDescriptor.of("key");
    public static final FieldDescriptor VALUE = FieldDescriptor.of("value");

    private MapEntryFields() {
    }
}
