// Stand-in for Firebase's com.google.firebase.encoders.FieldDescriptor.
package com.google.firebase.encoders;

/** Names a field of an encoded object. */
public final class FieldDescriptor {
    public final String name;

    private FieldDescriptor(String name) {
        this.name = name;
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name);
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "FieldDescriptor{name=" + name + "}";
    }
}
