/*
 * Immutable triple of key, type and value with record-style accessors and value-based equality and
 * hashing.
 */
package com.mivivan.lorlara.data;

import java.util.Arrays;

import records.RecordBase;

public final class SettingsParameter extends RecordBase {
    private final String key;
    private final String type;
    private final Object value;

    public SettingsParameter(String key, String type, Object value) {
        this.key = key;
        this.type = type;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        // Requires the exact class. Two parameters are equal when key, type and value are each
        // equal or both null, with value compared by its own equals, so array values match only by
        // identity.
        if (o != null && SettingsParameter.class == o.getClass()) {
            SettingsParameter that = (SettingsParameter) o;
            return Arrays.equals(new Object[]{ key, type, value }, new Object[]{ that.key, that.type, that.value });
        }

        else return false;
    }

    @Override
    public final int hashCode() {
        // Adds the class hash to 31 times the field hash; equal parameters get equal hashes
        // because both are built from the same three fields.
        return SettingsParameter.class.hashCode() + 31 * Arrays.hashCode(new Object[] { key, type, value });
    }

    public String key() {
        return key;
    }

    @Override
    public final String toString() {
        // Produces SettingsParameter[key=k, type=t, value=v], with null fields shown as null.
        String[]              fieldNames  = "key;type;value".split(";");
        Object[]              fieldValues = new Object[] { key, type, value };
        StringBuilder         sb          = new StringBuilder("SettingsParameter[");
        for(int i=0; i<fieldNames.length; i++){
            sb.append(fieldNames[i]).append("=").append(fieldValues[i]);
            if (i != fieldNames.length - 1) sb.append(", ");
        }
        return sb.append("]").toString();
    }

    public String type() {
        return type;
    }

    public Object value() {
        return value;
    }
}
