package unnamed;

/**
 * What TypeSchema.readFrom reads fields from; TypeSchema calls none of its members.
 */
public interface FieldReader {
}
