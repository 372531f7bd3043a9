/*
 * Per-type operations on protobuf messages: creation, equality, hashing, copying, reading from a
 * FieldReader with extensions, writing to a FieldWriter, making immutable, initialization checks
 * and serialized size.
 */
package unnamed;

import java.io.IOException;
import com.google.protobuf.ExtensionRegistryLite;

public interface TypeSchema<T> {
   boolean isEqual(T first, T second);

   T newInstance();

   int hashCodeOf(T message);

   void copy(T target, T source);

   void readFrom(T message, FieldReader reader, ExtensionRegistryLite extensions) throws IOException;

   void writeTo(T message, FieldWriter writer) throws IOException;

   void makeImmutable(T message);

   boolean isInitialized(T message);

   int serializedSize(T message);
}
