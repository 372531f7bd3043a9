/*
 * Reads variable-length integers packed into a string's characters, advancing a cursor after each
 * read; hasRemaining tells whether another value can be read.
 */
package unnamed;

public final class PackedCharReader {
   public int position;
   public final String text;

   public PackedCharReader(String text) {
      this.text = text;
      this.position = 0;
   }

   public final boolean hasRemaining() {
      int current = this.position;
      return current < this.text.length();
   }

   // Values are spread over several chars, 13 bits each; a char below 0xD800 ends the value.
   public final int readCodePoint() {
      int current = this.position;
      this.position = current + 1;
      int value = this.text.charAt(current);
      if (value < '\ud800') {
         return value;
      } else {
         // The low 13 bits of each continuation char sit above the bits already read. Example:
         // chars 0xE005 then 0x0002 give 5 | 2<<13 = 16389.
         value &= 8191;
         int shift = 13;

         while (true) {
            int index = this.position;
            this.position = index + 1;
            int next = this.text.charAt(index);
            if (next < '\ud800') {
               return value | next << shift;
            }

            value |= (next & 8191) << shift;
            shift += 13;
         }
      }
   }
}
