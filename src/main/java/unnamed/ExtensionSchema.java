package unnamed;

/**
 * The type that ExtensionSchemaLoader hands out. It calls none of its members, so this holds
 * none: no extension handling lives here.
 */
public abstract class ExtensionSchema<T> {
}
