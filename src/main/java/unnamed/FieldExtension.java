package unnamed;

/**
 * The extension that bd0 keeps and compares by identity; bd0 calls none of its members.
 */
public class FieldExtension<M, T> {
}
