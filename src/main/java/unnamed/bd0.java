/*
 * Holds a value tagged with a FieldExtension and a list of raw entries, and supports copying,
 * equality, hashing and serialization to bytes. clone() delegates to copy(). toByteArray sizes a
 * buffer with computeSize and fills it with writeTo. hashCode hashes those bytes, and equals
 * compares them in its last branch.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class bd0 implements Cloneable {
	// Any stored value or unknown field aborts size computation and writing.
	public final int computeSize() {
		if (this.value != null) {
			throw new NoSuchMethodError();
		}
		else {
			Iterator<Object> iterator = this.unknownFields.iterator();
			if (iterator.hasNext()) {
				iterator.next();
				throw new NoSuchMethodError();
			}
			return 0;
		}
	}

	public final void writeTo(ProtoWriter output) throws IOException {
		if (value != null) {
			throw new NoSuchMethodError();
		}

		Iterator<Object> iterator = this.unknownFields.iterator();
		if (iterator.hasNext()) {
			iterator.next();
			throw new NoSuchMethodError();
		}
	}

	public List<Object> unknownFields = new ArrayList();
	public Object value;
	public FieldExtension<?, ?> extension;

	public bd0() {
	}

	/**
	 * The copy gets a new list holding the same entries. LiteMessage values and arrays of bytes,
	 * primitives or LiteMessages are cloned, so changing them in the copy leaves this instance
	 * untouched.
	 */
	public final bd0 copy() {
		bd0 result = new bd0();
		try {
			if (this.unknownFields == null) {
				result.unknownFields = null;
			}
			else {
				result.unknownFields.addAll(this.unknownFields);
			}
			Object obj = this.value;
			if (obj != null) {
				if (obj instanceof LiteMessage) {
					result.value = (LiteMessage)((LiteMessage)obj).clone();
				}
				else if (obj instanceof byte[]) {
					result.value = ((byte[])obj).clone();
				}
				else {
					int i;
					// A two-dimensional byte array is copied row by row, because cloning the outer
					// array alone would share the rows.
					if (obj instanceof byte[][]) {
						byte[][] source = (byte[][])obj;
						byte[][] copies = new byte[source.length][];
						result.value = copies;
						for (i = 0; i < source.length; i++) {
							copies[i] = source[i].clone();
						}
					}
					else if (obj instanceof boolean[]) {
						result.value = ((boolean[])obj).clone();
					}
					else if (obj instanceof int[]) {
						result.value = ((int[])obj).clone();
					}
					else if (obj instanceof long[]) {
						result.value = ((long[])obj).clone();
					}
					else if (obj instanceof float[]) {
						result.value = ((float[])obj).clone();
					}
					else if (obj instanceof double[]) {
						result.value = ((double[])obj).clone();
					}
					else if (obj instanceof LiteMessage[]) {
						LiteMessage[] source = (LiteMessage[])obj;
						LiteMessage[] copies = new LiteMessage[source.length];
						result.value = copies;
						for (i = 0; i < source.length; i++) {
							copies[i] = (LiteMessage) source[i].clone();
						}
					}
				}
			}
			return result;
		}
		catch (CloneNotSupportedException cloneNotSupportedException) {
			throw new AssertionError(cloneNotSupportedException);
		}
	}

	@Override
	public final Object clone() throws CloneNotSupportedException {
		return copy();
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (!(obj instanceof bd0)) {
			return false;
		}
		bd0 other = (bd0) obj;
		if (!(this.value == null || other.value == null)) {
			if (this.extension == other.extension) {
				throw null;
			}
			return false;
		}
		else if (this.unknownFields != null && other.unknownFields != null) {
			return this.unknownFields.equals(other.unknownFields);
		}
		else {
			// Otherwise the two instances are compared by their serialized bytes.
			try {
				return Arrays.equals(toByteArray(), other.toByteArray());
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public final byte[] toByteArray() throws IOException {
		// The buffer is exactly computeSize() bytes long, so writeTo must write precisely that
		// many.
		byte[] bArr = new byte[computeSize()];
		writeTo(ProtoWriter.newInstance(bArr));
		return bArr;
	}

	@Override
	public final int hashCode() {
		try {
			// An empty instance serializes to zero bytes, and Arrays.hashCode of an empty array is
			// 1, so it hashes to 528. Equal bytes give equal hashes, matching the byte comparison
			// in equals.
			return Arrays.hashCode(toByteArray()) + 527;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
