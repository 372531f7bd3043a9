/*
 * Null-tolerant equality and hashing helpers that use java.util.Objects on API 19 and above and an
 * equivalent inline check below it, plus small null-check and toString utilities.
 */
package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.Objects;

public class ObjectsCompat
{
    public static int hash(Object... values)
    {
        if (Build.VERSION.SDK_INT >= 19) {
            return ObjectsApi19.hash(values);
        }
        // Arrays.hashCode gives 0 for a null array and 1 for an empty one, so hash() with no
        // arguments returns 1.
        return Arrays.hashCode(values);
    }

    public static boolean equals(Object a, Object b)
    {
        if (Build.VERSION.SDK_INT >= 19) {
            return ObjectsApi19.equals(a, b);
        }
        return a == b || (a != null && a.equals(b));
    }

    public static <T> T requireNonNullValue(T obj)
    {
        // getClass on null throws NullPointerException, which is the only check made here.
        obj.getClass();

        return obj;
    }

    public static String toStringOrDefault(Object o, String defaultString)
    {
        return (o != null) ? o.toString() : defaultString;
    }

    public static <T> T requireNonNullWithMessage(T value, String message)
    {
        if (value == null) {
            throw new NullPointerException(message);
        }

        return value;
    }

    public static class ObjectsApi19
    {
        public static int hash(Object... objects)
        {
            return Arrays.hashCode(objects);
        }

        public static boolean equals(Object a, Object b)
        {
            return Objects.equals(a, b);
        }
    }
}
