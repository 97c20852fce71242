/*
 * Writes Java objects as JSON through Android's JsonWriter, choosing a form by runtime type in
 * appendValue. Numbers, arrays, collections, maps and enums are handled directly. Other types use
 * an ObjectEncoder or ValueEncoder registered for the exact class, or the fallback encoder. Object
 * encoders call back into the named write methods here, which emit a field name followed by its
 * value. Value encoders use writeString and writeFlag, which emit a bare value. ignoreNullValues
 * decides whether a null field is written as null or left out together with its name.
 */
package json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import io.json.ScalarWriter;
import io.json.ValueWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonDataEncoder implements ValueWriter, ScalarWriter {
    /**
     * Keyed by the exact Class, since appendValue looks up obj.getClass(); a subclass does not
     * match its parent's registration.
     */
    public final HashMap objectEncoders;
    public final boolean ignoreNullValues;
    /**
     * Used for any object that matches no other case, with its output wrapped in a JSON object.
     */
    public final MapEntryEncoder fallbackEncoder;
    public final HashMap valueEncoders;
    public final JsonWriter writer;
    public final boolean open;

    public JsonDataEncoder(Writer writer, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.open = true;
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final ScalarWriter writeString(String str) throws IOException {
        ensureOpen();
        this.writer.value(str);
        return this;
    }

    @Override
    public final ValueWriter writeDouble(FieldDescriptor fieldDescriptor, double value) throws IOException {
        ensureOpen();
        this.writer.name(fieldDescriptor.name);
        ensureOpen();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ScalarWriter writeFlag(boolean b) throws IOException {
        ensureOpen();
        this.writer.value(b);
        return this;
    }

    @Override
    public final ValueWriter writeBoolean(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        ensureOpen();
        this.writer.name(fieldDescriptor.name);
        ensureOpen();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ValueWriter writeObject(FieldDescriptor fieldDescriptor, Object value) throws IOException {
        // Routes through appendField, so ignoreNullValues and type dispatch apply to the field's
        // value.
        return appendField(fieldDescriptor.name, value);
    }

    @Override
    public final ValueWriter writeInt(FieldDescriptor fieldDescriptor, int value) throws IOException {
        ensureOpen();
        this.writer.name(fieldDescriptor.name);
        ensureOpen();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ValueWriter writeLong(FieldDescriptor fieldDescriptor, long value) throws IOException {
        ensureOpen();
        this.writer.name(fieldDescriptor.name);
        ensureOpen();
        this.writer.value(value);
        return this;
    }

    public final JsonDataEncoder appendValue(Object obj) throws IOException {
        JsonWriter writer2 = this.writer;
        // A null reaching appendValue directly, such as an element of an array or collection, is
        // always written as JSON null, whatever ignoreNullValues says.
        if (obj == null) {
            writer2.nullValue();
            return this;
        }
        int i = 0;
        if (obj instanceof Number) {
            writer2.value((Number) obj);
            return this;
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bArr = (byte[]) obj;
                ensureOpen();
                // Byte arrays become one Base64 string; flag 2 is Base64.NO_WRAP, so the string
                // contains no line breaks.
                writer2.value(Base64.encodeToString(bArr, 2));
                return this;
            }
            // Every other array becomes a JSON array. Primitive elements are written directly, and
            // object elements go back through appendValue.
            writer2.beginArray();
            if (obj instanceof int[]) {
                int[] iArr = (int[]) obj;
                int length = iArr.length;
                while (i < length) {
                    writer2.value(iArr[i]);
                    i++;
                }
            } else if (obj instanceof long[]) {
                long[] jArr = (long[]) obj;
                int length2 = jArr.length;
                while (i < length2) {
                    long j = jArr[i];
                    ensureOpen();
                    writer2.value(j);
                    i++;
                }
            } else if (obj instanceof double[]) {
                double[] dArr = (double[]) obj;
                int length3 = dArr.length;
                while (i < length3) {
                    writer2.value(dArr[i]);
                    i++;
                }
            } else if (obj instanceof boolean[]) {
                boolean[] zArr = (boolean[]) obj;
                int length4 = zArr.length;
                while (i < length4) {
                    writer2.value(zArr[i]);
                    i++;
                }
            } else if (obj instanceof Number[]) {
                Number[] numberArr = (Number[]) obj;
                int length5 = numberArr.length;
                while (i < length5) {
                    appendValue(numberArr[i]);
                    i++;
                }
            } else {
                Object[] objArr = (Object[]) obj;
                int length6 = objArr.length;
                while (i < length6) {
                    appendValue(objArr[i]);
                    i++;
                }
            }
            writer2.endArray();
            return this;
        } else if (obj instanceof Collection) {
            Collection collection = (Collection) obj;
            writer2.beginArray();
            for (Object item : collection) {
                appendValue(item);
            }
            writer2.endArray();
            return this;
        } else if (obj instanceof Map) {
            Map map = (Map) obj;
            // Each entry becomes a field named by its key. A key that is not a String fails the
            // cast, which is reported as an EncodingException naming the key and its type.
            writer2.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    appendField((String) key, entry.getValue());
                } catch (ClassCastException e) {
                    StringBuilder sb = new StringBuilder("Only String keys are currently supported in maps, got ");
                    sb.append(key);
                    sb.append(" of type ");
                    sb.append(key.getClass());
                    sb.append(" instead.");
                    throw new EncodingException(sb.toString(), e);
                }
            }
            writer2.endObject();
            return this;
        } else {
            // A registered ObjectEncoder takes precedence over a ValueEncoder for the same class,
            // and its fields are wrapped in braces.
            ObjectEncoder objectEncoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                writer2.beginObject();
                objectEncoder.encode(obj, this);
                writer2.endObject();
                return this;
            }
            // Value encoders get no surrounding braces; they are expected to write a single
            // scalar.
            ValueEncoder scalarEncoder = (ValueEncoder) this.valueEncoders.get(obj.getClass());
            if (scalarEncoder != null) {
                scalarEncoder.encode(obj, this);
                return this;
            } else if (obj instanceof Enum) {
                if (obj instanceof NumberedEnum) {
                    int number = ((NumberedEnum) obj).getNumber();
                    ensureOpen();
                    writer2.value(number);
                } else {
                    String name = ((Enum) obj).name();
                    ensureOpen();
                    writer2.value(name);
                }
                return this;
            } else {
                writer2.beginObject();
                // With a MapEntryEncoder of kind 0 as the fallback, this throws an
                // EncodingException naming the unhandled type.
                this.fallbackEncoder.encode(obj, this);
                writer2.endObject();
                return this;
            }
        }
    }

    /**
     * With ignoreNullValues on, a null field writes neither name nor value. Otherwise it writes
     * the name followed by JSON null.
     */
    public final JsonDataEncoder appendField(String str, Object obj) throws IOException {
        if (this.ignoreNullValues) {
            if (obj != null) {
                ensureOpen();
                this.writer.name(str);
                appendValue(obj);
            }
        } else {
            ensureOpen();
            this.writer.name(str);
            if (obj == null) {
                this.writer.nullValue();
            } else {
                appendValue(obj);
            }
        }
        return this;
    }

    /**
     * Guards every write: once open is false, any further use of this encoder throws
     * IllegalStateException.
     */
    public final void ensureOpen() {
        if (!this.open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
