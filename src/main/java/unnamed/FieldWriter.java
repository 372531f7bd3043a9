package unnamed;

/**
 * What TypeSchema.writeTo and bc0 write fields to; they call none of its members.
 */
public interface FieldWriter {
}
