/*
 * Writes a whole String (kind 0) or Boolean (any other kind) as a bare JSON scalar through the
 * ScalarWriter it receives.
 */
package json;

import io.json.ScalarWriter;

import java.io.IOException;

public final class ValueEncoder implements com.google.firebase.encoders.ValueEncoder {
    public final int kind;

    public ValueEncoder(int kind) {
        this.kind = kind;
    }

    @Override
    public final void encode(Object obj, Object v) throws IOException {
        switch (kind) {
            case 0:
                String s = (String) obj;
                ((ScalarWriter) v).writeString(s);
                return;
            default:
                // Any kind other than 0 expects a Boolean; anything else fails the cast, and null
                // fails on unboxing.
                Boolean flag = (Boolean) obj;
                ((ScalarWriter) v).writeFlag(flag.booleanValue());
        }
    }
}
