/*
 * Wraps protobuf's CodedOutputStream: the instance methods write tagged fields, and the static
 * methods give payload sizes without the tag. A caller sizes a message with the static methods,
 * allocates a buffer, then writes into it through newInstance.
 */
package unnamed;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;

/**
 * The writer that ArrayFieldsMessage writes to, on protobuf's CodedOutputStream. The static sizes
 * leave out the tag, which ArrayFieldsMessage counts itself.
 */
public final class ProtoWriter {
    public final CodedOutputStream output;

    public ProtoWriter(CodedOutputStream output) {
        this.output = output;
    }

    /**
     * Writes go straight into buffer. Running past its end throws an IOException for lack of
     * space.
     */
    public static ProtoWriter newInstance(byte[] buffer) {
        return new ProtoWriter(CodedOutputStream.newInstance(buffer));
    }

    public void writeString(int fieldNumber, String value) throws IOException {
        output.writeString(fieldNumber, value);
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        output.writeInt32(fieldNumber, value);
    }

    public void writeInt64(int fieldNumber, long value) throws IOException {
        output.writeInt64(fieldNumber, value);
    }

    /**
     * UTF-8 length prefix plus bytes, for example "abc" gives 1 + 3 = 4.
     */
    public static int computeStringSize(String value) {
        return CodedOutputStream.computeStringSizeNoTag(value);
    }

    /**
     * A negative value is encoded as a ten-byte varint, so -1 gives 10.
     */
    public static int computeInt32Size(int value) {
        return CodedOutputStream.computeInt32SizeNoTag(value);
    }

    public static int computeInt64Size(long value) {
        return CodedOutputStream.computeInt64SizeNoTag(value);
    }
}
