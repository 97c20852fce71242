/*
 * Writes single boolean or string values, each returning a ScalarWriter so calls can be chained.
 */
package io.json;

import java.io.IOException;

public interface ScalarWriter {
    public ScalarWriter writeFlag(boolean value) throws IOException;

    public ScalarWriter writeString(String value) throws IOException;
}
