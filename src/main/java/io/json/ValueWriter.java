/*
 * Writes named fields of primitive types or an object, each keyed by a Firebase encoder
 * FieldDescriptor. Every write returns a ValueWriter so calls can be chained, and any write may
 * throw IOException.
 */
package io.json;

import com.google.firebase.encoders.FieldDescriptor;

import java.io.IOException;

public interface ValueWriter {
    public ValueWriter writeBoolean(FieldDescriptor descriptor, boolean value) throws IOException;

    public ValueWriter writeDouble(FieldDescriptor descriptor, double value) throws IOException;

    public ValueWriter writeInt(FieldDescriptor descriptor, int value) throws IOException;

    public ValueWriter writeLong(FieldDescriptor descriptor, long value) throws IOException;

    public ValueWriter writeObject(FieldDescriptor descriptor, Object value) throws IOException;
}
