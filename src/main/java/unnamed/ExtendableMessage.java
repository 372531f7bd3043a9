package unnamed;

/**
 * The base of ArrayFieldsMessage: it keeps the unknown fields, and its copy clones them through
 * ArrayUtils.copyMessage.
 */
public abstract class ExtendableMessage extends LiteMessage {
    public IntSparseArray unknownFields;

    public ExtendableMessage copyExtendable() throws CloneNotSupportedException {
        ExtendableMessage copy = (ExtendableMessage) super.copyMessage();
        ArrayUtils.copyMessage(this, copy);
        return copy;
    }
}
