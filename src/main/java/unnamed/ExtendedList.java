/*
 * List contract that can copy itself, append ByteString entries and expose its entries and raw
 * elements by index.
 */
package unnamed;

import java.util.List;
import com.google.protobuf.ByteString;

public interface ExtendedList extends List {
   ExtendedList copy();

   void addEntry(ByteString entry);

   List<?> entries();

   Object getRaw(int index);
}
