// Stand-in for Firebase's com.google.firebase.encoders.ValueEncoder.
package com.google.firebase.encoders;

import java.io.IOException;

/** Encodes a value as a single scalar written to the given context. */
public interface ValueEncoder {
    void encode(Object value, Object context) throws IOException;
}
