/*
 * Acts as an ObjectEncoder in one of two roles, chosen by kind. With kind 1 it writes a Map.Entry
 * as an object with a key field and a value field. With 0 or any other kind it encodes nothing and
 * throws an EncodingException naming the object's class, which serves as the failure for types
 * that have no encoder.
 */
package json;

import com.google.firebase.encoders.json.MapEntryFields;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import io.json.ValueWriter;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {
    public final int kind;

    public MapEntryEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object entry, Object context) throws IOException {
        switch (kind) {
            case 0:
                throw new EncodingException("Couldn't find encoder for type " + entry.getClass().getCanonicalName());
            case 1:
                Map.Entry entry2 = (Map.Entry) entry;
                ValueWriter writer = (ValueWriter) context;
                Object key = entry2.getKey();
                // writeObject passes through appendField, so the key and value each get normal
                // type dispatch and null handling.
                writer.writeObject(MapEntryFields.KEY, key);
                writer.writeObject(MapEntryFields.VALUE, entry2.getValue());
                return;
            default:
                throw new EncodingException("Couldn't find encoder for type " + entry.getClass().getCanonicalName());
        }
    }
}
