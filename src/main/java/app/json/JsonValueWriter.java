/*
 * Serializes values as JSON through android.util.JsonWriter. writeValue picks an encoding from the
 * value's runtime type and recurses into arrays, collections and maps, while writeNamedValue and
 * the field methods write a name before the value. Classes the built-in cases don't cover go to an
 * object or primitive serializer looked up by exact class, and otherwise to the fallback
 * serializer; each serializer gets this writer back, so nested values share one stream.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import app.schema.FieldDescriptor;
import app.schema.ObjectSerializer;
import app.schema.ObjectWriter;
import app.schema.PrimitiveSerializer;
import app.schema.SerializationException;
import app.schema.Serializer;
import app.schema.ValueWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonValueWriter implements ObjectWriter, ValueWriter {

    /**
     * Wraps the Writer passed in; all output goes through this single JsonWriter, so nesting stays
     * balanced across serializers.
     */
    public final JsonWriter writer;
    public final boolean open;
    /**
     * Keyed by exact Class; whatever these adapters write is enclosed in a JSON object added here.
     */
    public final Map objectAdapters;
    /**
     * Keyed by exact Class; these adapters write a bare value with no enclosing object.
     */
    public final Map primitiveAdapters;
    public final ObjectSerializer fallbackAdapter;
    // When set, named values that are null are left out entirely
    public final boolean ignoreNullValues;

    public JsonValueWriter(Writer writer, HashMap objectAdapters, HashMap primitiveAdapters, ObjectSerializer fallbackAdapter, boolean ignoreNullValues) {
        this.open = true;
        this.writer = new JsonWriter(writer);
        this.objectAdapters = objectAdapters;
        this.primitiveAdapters = primitiveAdapters;
        this.fallbackAdapter = fallbackAdapter;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public final ObjectWriter writeLongField(FieldDescriptor field, long value) throws IOException {
        String name = field.name;
        this.ensureUsable();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        this.ensureUsable();
        jsonWriter.value(value);
        return this;
    }

    @Override
    public final ValueWriter writeString(String value) throws IOException {
        this.ensureUsable();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ValueWriter writeBoolean(boolean value) throws IOException {
        this.ensureUsable();
        this.writer.value(value);
        return this;
    }

    @Override
    public final ObjectWriter writeField(FieldDescriptor field, Object value) throws IOException {
        this.writeNamedValue(value, field.name);
        return this;
    }

    /**
     * Checks run in a fixed order: null, Number, arrays, Collection, Map, registered object
     * adapter, registered primitive adapter, Enum, fallback. Because Number comes first, an
     * adapter registered for a Number subclass is never consulted.
     */
    public final JsonValueWriter writeValue(Object value) throws IOException {
        int index = 0;
        JsonWriter jsonWriter = this.writer;
        if (value == null) {
            jsonWriter.nullValue();
            return this;
        }
        if (value instanceof Number) {
            jsonWriter.value((Number) value);
            return this;
        }
        if (value.getClass().isArray()) {
            // Byte arrays become one Base64 string rather than a JSON array of numbers.
            if (value instanceof byte[]) {
                byte[] bytes = (byte[]) value;
                this.ensureUsable();
                jsonWriter.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            jsonWriter.beginArray();
            if (value instanceof int[]) {
                int[] ints = (int[]) value;
                int length = ints.length;
                for (; index < length; index++) {
                    jsonWriter.value(ints[index]);
                }
            } else if (value instanceof long[]) {
                long[] longs = (long[]) value;
                int length = longs.length;
                for (; index < length; index++) {
                    long item = longs[index];
                    this.ensureUsable();
                    jsonWriter.value(item);
                }
            } else if (value instanceof double[]) {
                double[] doubles = (double[]) value;
                int length = doubles.length;
                for (; index < length; index++) {
                    jsonWriter.value(doubles[index]);
                }
            } else if (value instanceof boolean[]) {
                boolean[] booleans = (boolean[]) value;
                int length = booleans.length;
                for (; index < length; index++) {
                    jsonWriter.value(booleans[index]);
                }
            } else if (value instanceof Number[]) {
                Number[] numbers = (Number[]) value;
                int length = numbers.length;
                for (; index < length; index++) {
                    this.writeValue(numbers[index]);
                }
            } else {
                Object[] objects = (Object[]) value;
                int length = objects.length;
                for (; index < length; index++) {
                    this.writeValue(objects[index]);
                }
            }
            jsonWriter.endArray();
            return this;
        }
        if (value instanceof Collection) {
            Collection collection = (Collection) value;
            jsonWriter.beginArray();
            for (Object item : collection) {
                this.writeValue(item);
            }
            jsonWriter.endArray();
            return this;
        }
        if (value instanceof Map) {
            Map map = (Map) value;
            jsonWriter.beginObject();
            // Entries are written as object members through writeNamedValue; with ignoreNullValues
            // set, {"a": null} becomes {}.
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                Object key = entry.getKey();
                try {
                    // A non-String key fails the cast and is reported as a SerializationException
                    // naming the key and its class.
                    String name = (String) key;
                    this.writeNamedValue(entry.getValue(), name);
                } catch (ClassCastException ex) {
                    String msg = String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass());
                    throw new SerializationException(msg, ex);
                }
            }
            jsonWriter.endObject();
            return this;
        }
        Class valueClass = value.getClass();
        // The lookup uses the exact runtime class, so a subclass of a registered type is not
        // matched and falls through to the later checks.
        Serializer objectSerializer = (ObjectSerializer) this.objectAdapters.get(valueClass);
        if (objectSerializer != null) {
            jsonWriter.beginObject();
            objectSerializer.serialize(value, this);
            jsonWriter.endObject();
            return this;
        }
        Class primitiveClass = value.getClass();
        Serializer primitiveSerializer = (PrimitiveSerializer) this.primitiveAdapters.get(primitiveClass);
        if (primitiveSerializer != null) {
            primitiveSerializer.serialize(value, this);
            return this;
        }
        // Enums without a registered adapter are written as their constant name.
        if (value instanceof Enum) {
            String name = ((Enum) value).name();
            this.ensureUsable();
            jsonWriter.value(name);
            return this;
        }
        // Anything left over goes to the fallback serializer, wrapped in a JSON object.
        jsonWriter.beginObject();
        this.fallbackAdapter.serialize(value, this);
        jsonWriter.endObject();
        return this;
    }

    public final JsonValueWriter writeNamedValue(Object value, String name) throws IOException {
        boolean ignoreNulls = this.ignoreNullValues;
        JsonWriter jsonWriter = this.writer;
        // With ignoreNullValues set, a null value writes neither the name nor the value; otherwise
        // the name is followed by an explicit null.
        if (ignoreNulls) {
            if (value != null) {
                this.ensureUsable();
                jsonWriter.name(name);
                this.writeValue(value);
            }
            return this;
        }
        this.ensureUsable();
        jsonWriter.name(name);
        if (value == null) {
            jsonWriter.nullValue();
        } else {
            this.writeValue(value);
        }
        return this;
    }

    /**
     * Throws when open is false; the writers call it before names and several scalar writes.
     */
    public final void ensureUsable() {
        if (!this.open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
