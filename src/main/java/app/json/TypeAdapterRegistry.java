/*
 * Collects per-class serializers in two maps, object serializers in serializers and
 * primitive-style adapters in adapters. Every registration removes the class from the other map,
 * so each class sits in at most one. The constructor preregisters String, Boolean and Date
 * adapters, and create adds or replaces an object serializer and returns this for chaining.
 */
package app.json;

import app.schema.ObjectSerializer;
import services.ServiceFactory;

import java.util.Date;
import java.util.HashMap;

public final class TypeAdapterRegistry implements ServiceFactory {

    public final HashMap serializers;
    public final HashMap adapters;
    public final SerializerOptions options;
    public boolean built;

    /**
     * One DateAdapter instance is shared by every registry.
     */
    public static final DateAdapter dateAdapter;

    static {
        dateAdapter = new DateAdapter();
    }

    public TypeAdapterRegistry() {
        this.serializers = new HashMap();
        this.adapters = new HashMap();
        this.options = SerializerOptions.DEFAULT;
        this.built = false;
        this.adapters.put(String.class, PrimitiveAdapters.STRING);
        this.serializers.remove(String.class);
        this.adapters.put(Boolean.class, PrimitiveAdapters.BOOLEAN);
        this.serializers.remove(Boolean.class);
        this.adapters.put(Date.class, dateAdapter);
        this.serializers.remove(Date.class);
    }

    @Override
    public final ServiceFactory create(Class type, ObjectSerializer serializer) {
        // Registering an object serializer for String, for example, drops the built-in String
        // adapter; a later registration for the same class replaces an earlier one.
        this.serializers.put(type, serializer);
        this.adapters.remove(type);
        return this;
    }
}
