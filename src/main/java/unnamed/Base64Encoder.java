/*
 * Encodes bytes as URL-safe Base64 on a single line with no padding, and returns null for null
 * input.
 */
package unnamed;

import android.util.Base64;

public final class Base64Encoder {

    public static String encode(byte[] data) {
        if (data == null) return null;
        return Base64.encodeToString(data, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
