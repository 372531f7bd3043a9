/*
 * Process-wide cache of message schemas keyed by class. Construction tries to create each named
 * factory class reflectively and keeps the first that loads, otherwise a ReflectionSchemaFactory.
 * getSchema returns the cached schema for a class or builds one with that factory and publishes it
 * with putIfAbsent.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class SchemaRegistry {

    public static final SchemaRegistry INSTANCE;
    public final SchemaFactory factory;
    public final ConcurrentMap<Class<?>, Schema<?>> schemaCache;

    public SchemaRegistry() {
        this.schemaCache = new ConcurrentHashMap<>();
        SchemaFactory result = null;
        // A single candidate; if it fails to load or construct, result stays null and the
        // reflection fallback is chosen.
        String[] candidateNames = new String[]{"com.google.protobuf.AndroidProto3SchemaFactory"};
        for (String candidate : candidateNames) {
            result = createFactory(candidate);
            if (result != null) {
                break;
            }
        }
        factory = result == null ? new ReflectionSchemaFactory() : result;
    }

    public static SchemaRegistry getInstance() {
        return INSTANCE;
    }

    static {
        // Built eagerly during class initialisation, so getInstance needs no locking.
        INSTANCE = new SchemaRegistry();
    }

    @SuppressWarnings("unchecked")
    public final <T> Schema<T> getSchema(Class<T> messageType) {
        NullChecks.checkNotNull(messageType, "messageType");
        Schema<T> existing = (Schema<T>) schemaCache.get(messageType);
        Schema<T> schema;
        if (existing != null) {
            schema = existing;
        } else {
            // Two threads that miss the cache together may each build a schema; putIfAbsent keeps
            // the first one stored, and the other thread returns that one, so all callers end up
            // sharing one instance per class.
            schema = factory.createSchema(messageType);
            NullChecks.checkNotNull(messageType, "messageType");
            NullChecks.checkNotNull(schema, "schema");
            Schema<T> previous = (Schema<T>) schemaCache.putIfAbsent(messageType, schema);
            if (previous != null) {
                schema = previous;
            }
        }
        return schema;
    }

    @SuppressWarnings("unchecked")
    public final <T> Schema<T> getSchemaForMessage(T message) {
        // Uses the runtime class, so a subclass instance gets its own schema; a null message
        // throws NullPointerException here, before any null check.
        Class<T> messageType = (Class<T>) message.getClass();
        return getSchema(messageType);
    }

    /**
     * Needs a public no-argument constructor; catching Throwable turns missing classes, linkage
     * errors and constructor failures all into null.
     */
    public static SchemaFactory createFactory(String className) {
        try {
            Class<?> clazz = Class.forName(className);
            SchemaFactory localF = (SchemaFactory) clazz.getConstructor().newInstance();
            return localF;
        } catch (Throwable e) {
            return null;
        }
    }
}
