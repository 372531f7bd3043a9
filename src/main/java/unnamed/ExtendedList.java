package unnamed;

import java.util.List;

/**
 * A List with extra operations on its entries.
 */
public interface ExtendedList extends List {
   ExtendedList copy();

   void addEntry(ListEntry entry);

   List<?> entries();

   Object getRaw(int index);
}
