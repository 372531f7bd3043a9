/*
 * Holds the two extension schemas: a lite one built directly and a full one loaded reflectively by
 * class name when this class initialises. The full schema is null when that class cannot be found
 * or built, and requireFullSchema turns that null into an IllegalStateException.
 */
package unnamed;

public final class ExtensionSchemaLoader {

    public static final ExtensionSchema<?> liteSchema = new ExtensionSchemaLite();
    public static final ExtensionSchema<?> fullSchema = loadFullSchema();

    public static ExtensionSchema<?> loadFullSchema() {
        try {
            Class<?> clazz = Class.forName("com.google.protobuf.ExtensionSchemaFull");
            return (ExtensionSchema<?>) clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public static ExtensionSchema<?> getLiteSchema() {
        return liteSchema;
    }

    public static ExtensionSchema<?> requireFullSchema() {
        ExtensionSchema<?> schema = fullSchema;
        if (schema == null) {
            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
        }
        return schema;
    }
}
