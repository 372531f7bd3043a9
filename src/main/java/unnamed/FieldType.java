/*
 * Field kinds, each carrying a default value: zero, false, an empty String or ByteString, or null
 * for ENUM and MESSAGE.
 */
package unnamed;

import com.google.protobuf.ByteString;

public enum FieldType {
    INT(0),
    LONG(0L),
    FLOAT(0.0f),
    DOUBLE(0.0d),
    BOOLEAN(Boolean.FALSE),
    STRING(""),
    BYTE_STRING(ByteString.EMPTY),
    ENUM(null),
    MESSAGE(null);

    public final Object value;

    FieldType(Object value) {
        this.value = value;
    }
}
