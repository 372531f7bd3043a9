package unnamed;

/**
 * The lite schema that ExtensionSchemaLoader creates. Like ExtensionSchema it holds no members,
 * as the loader calls none.
 */
public final class ExtensionSchemaLite extends ExtensionSchema<Object> {
}
