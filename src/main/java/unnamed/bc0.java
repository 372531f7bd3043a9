/*
 * Abstract contract with no shared state, where subclasses supply every operation. These include
 * adding a ByteString or a long under a field number to a B, combining two T values, sizing a T,
 * and writing a T to a FieldWriter in two variants that may throw IOException.
 */
package unnamed;

import java.io.IOException;
import com.google.protobuf.ByteString;

public abstract class bc0<T, B> {
	public abstract void b(B unknowns, int fieldNumber, ByteString value);
	public abstract void a(B unknowns, int fieldNumber, long value);
	public abstract T i(T destination, T suffix);
	public abstract B f();
	public abstract void d(Object messageBytes);
	public abstract int j(T value);
	public abstract void g(Object message, T unknowns);
	public abstract T k(Object value);
	public abstract void h(Object value, B unknowns);
	public abstract void c(T unknowns, FieldWriter writer) throws IOException;
	public abstract void e(T unknowns, FieldWriter writer) throws IOException;
	public abstract int l(T unknowns);
}
