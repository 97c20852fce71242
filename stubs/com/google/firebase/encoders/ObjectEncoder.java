// Stand-in for Firebase's com.google.firebase.encoders.ObjectEncoder.
package com.google.firebase.encoders;

import java.io.IOException;

/** Encodes an object as named fields written to the given context. */
public interface ObjectEncoder {
    void encode(Object value, Object context) throws IOException;
}
