/*
 * Iterates over a StringValue's character positions. The owner's text length is read again on each
 * call, and next throws NoSuchElementException once index reaches it.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Yields the indices of the string, each as a string value.
public final class StringCharIterator implements Iterator {
   public final StringValue owner;
   public int index;

   public StringCharIterator(StringValue owner) {
      this.owner = owner;
      this.index = 0;
   }

   @Override
   public final boolean hasNext() {
      int current = this.index;
      return current < StringValue.textOf(this.owner).length();
   }

   @Override
   public final Object next() {
      if (this.index >= StringValue.textOf(this.owner).length()) {
         throw new NoSuchElementException();
      } else {
         // Example: for "ab" it returns "0" then "1", post-incrementing index each time.
         return new StringValue(String.valueOf(this.index++));
      }
   }
}
