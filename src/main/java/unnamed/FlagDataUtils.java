/*
 * Reads an integer flag by running an IntPreferenceLoader through CallRunner. If loading throws
 * any exception, it logs a warning with the exception's message and returns the given default.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Log;

public final class FlagDataUtils extends FlagReader<Integer>
{
    public static Integer readFlag(final SharedPreferences sharedPreferences, final String s, final Integer n) {
        try {
            return CallRunner.run(new IntPreferenceLoader(sharedPreferences, s, n));
        }
        catch (Exception ex) {
            final String value = String.valueOf(ex.getMessage());
            Log.w("FlagDataUtils", (value.length() != 0) ? "Flag value not available, returning default: ".concat(value) : new String("Flag value not available, returning default: "));
            return n;
        }
    }
}
