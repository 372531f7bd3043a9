/*
 * Holds a protobuf message as a parsed MessageLite, as its serialized ByteString, or both, using
 * volatile fields and double-checked locking on this object to fill either form lazily.
 * ensureValue fills in the message, getBytes serializes it, and replaceValue drops the bytes so
 * the next getBytes regenerates them. equals picks its comparison by which side already holds a
 * message.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

public class LazyMessageField
{
    public static final ExtensionRegistryLite EMPTY_REGISTRY = ExtensionRegistryLite.getEmptyRegistry();

    public ByteString extensionRegistry;

    public volatile MessageLite value;

    public volatile ByteString bytes;

    public LazyMessageField()
    {
    }

    /**
     * Prefers the byte length when bytes are present and reports 0 when neither form is set.
     */
    public final int getSerializedSize()
    {
        if (bytes != null) {
            return bytes.size();
        }
        else if (value != null) {
            return value.getSerializedSize();
        }
        else {
            return 0;
        }
    }

    /**
     * On first use stores the given default as the message and marks the bytes empty; later calls
     * return the stored message and ignore the argument.
     */
    public final MessageLite ensureValue(MessageLite defaultValue)
    {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    try {
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        this.value = defaultValue;
                        bytes = ByteString.EMPTY;
                    }
                    catch (InvalidProtocolBufferException e) {
                        value = defaultValue;
                        bytes = ByteString.EMPTY;
                    }
                }
            }
        }

        return value;
    }

    /**
     * Returns the previous message, which may be null.
     */
    public final MessageLite replaceValue(MessageLite newValue)
    {
        MessageLite result = value;
        bytes = null;
        extensionRegistry = null;
        value = newValue;
        return result;
    }

    public final ByteString getBytes()
    {
        if (bytes != null) {
            return bytes;
        }

        synchronized (this) {
            if (bytes != null) {
                return bytes;
            }
            // With no message, the bytes become ByteString.EMPTY.
            bytes = value == null ? ByteString.EMPTY : value.toByteString();
            return bytes;
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) {
            return true;
        }

        if (!(o instanceof LazyMessageField)) {
            return false;
        }

        LazyMessageField lazyMessageField = (LazyMessageField) o;
        MessageLite thisValue = value;
        MessageLite otherValue = lazyMessageField.value;

        // With neither side parsed, compares serialized bytes; when only one side has a message,
        // the other is filled through ensureValue with that message's default instance before
        // comparing.
        if ((thisValue == null) && (otherValue == null)) {
            return getBytes().equals(lazyMessageField.getBytes());
        }
        else if ((thisValue != null) && (otherValue != null)) {
            return thisValue.equals(otherValue);
        }
        else if (thisValue != null) {
            return thisValue.equals(lazyMessageField.ensureValue(thisValue.getDefaultInstanceForType()));
        }
        else {
            return ensureValue(otherValue.getDefaultInstanceForType()).equals(otherValue);
        }
    }

    /**
     * Constant for every instance, which stays consistent with equals whichever form each side
     * holds.
     */
    @Override
    public int hashCode()
    {
        return 1;
    }
}
