/*
 * Implements bc0's operations for field sets of type cc0 stored in the zzjp field of p90 messages:
 * reading and replacing a message's set, adding varint or length-delimited entries under
 * protobuf-style tags, writing through a FieldWriter, merging two sets and size queries. Every
 * method casts its Object arguments, so other types cause a ClassCastException.
 */
package unnamed;

import java.io.IOException;
import com.google.protobuf.ByteString;

public final class dc0 extends bc0 {
    public static void m(Object message, cc0 fields) {
        ((p90) message).zzjp = fields;
    }

    /**
     * The tag puts the field number above the three wire-type bits; field 5 gives 40 here and 42
     * in b.
     */
    @Override
    public final void a(Object fields, int fieldNumber, long value) {
        // wire type 0 (varint)
        ((cc0) fields).e(fieldNumber << 3, value);
    }

    @Override
    public final void b(Object fields, int fieldNumber, ByteString value) {
        // wire type 2 (length-delimited)
        ((cc0) fields).e(fieldNumber << 3 | 2, value);
    }

    @Override
    public final void c(Object fields, FieldWriter writer) throws IOException {
        ((cc0) fields).g(writer);
    }

    @Override
    public final void d(Object message) {
        ((p90) message).zzjp.k();
    }

    @Override
    public final void e(Object fields, FieldWriter writer) throws IOException {
        ((cc0) fields).b(writer);
    }

    @Override
    public final Object f() {
        return cc0.i();
    }

    @Override
    public final void g(Object message, Object fields) {
        m(message, (cc0) fields);
    }

    @Override
    public final void h(Object message, Object fields) {
        m(message, (cc0) fields);
    }

    @Override
    public final Object i(Object first, Object second) {
        cc0 firstFields = (cc0) first;
        cc0 secondFields = (cc0) second;
        // When the second set equals cc0.h(), the first is returned as is and cc0.a is skipped.
        if (secondFields.equals(cc0.h())) {
            return firstFields;
        }
        return cc0.a(firstFields, secondFields);
    }

    @Override
    public final int j(Object fields) {
        return ((cc0) fields).d();
    }

    @Override
    public final Object k(Object message) {
        return ((p90) message).zzjp;
    }

    @Override
    public final int l(Object fields) {
        return ((cc0) fields).j();
    }
}
