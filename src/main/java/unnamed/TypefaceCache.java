/*
 * Caches typefaces by name and style under a lock on the map, so each pair is created once. The
 * key joins name and style as text, e.g. "serif" with style 2 gives "serif2".
 */
package unnamed;

import android.graphics.Typeface;

import java.util.HashMap;

public final class TypefaceCache {
   public static final HashMap<String, Typeface> CACHE = new HashMap<>();
   public static Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;

   public static Typeface create(String name) {
      return getTypeface(name, 0);
   }

   public static Typeface getTypeface(String name, int style) {
      synchronized (CACHE) {
         if (!CACHE.containsKey(name + style)) {
            try {
               Typeface typeface = Typeface.create(name, style);
               CACHE.put(name + style, typeface);
               return typeface;
            } catch (Exception e) {
               // A failed create returns the default without caching it, so the next call tries
               // again.
               return DEFAULT_TYPEFACE;
            }
         } else {
            return CACHE.get(name + style);
         }
      }
   }
}
