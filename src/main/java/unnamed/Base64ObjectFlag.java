/*
 * Flag whose stored value is a Base64 string that a FlagDecoder turns into an object.
 * readFromPreferences reads the string under the flag's name, using an empty string if it is
 * absent, and passes it to parseCachedValue. parseCachedValue decodes only when the string differs
 * from the last one it decoded, and otherwise returns the cached object. lastRawValue and
 * cachedValue are updated together under lock.
 */
package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.IOException;

public final class Base64ObjectFlag extends BaseFlag {
    public String lastRawValue;
    public Object cachedValue;
    public final FlagDecoder decoder;
    public final Object lock = new Object();

    public Base64ObjectFlag(PhenotypeContext context, String name, Object defaultValue, FlagDecoder decoder) {
        super(context, name, defaultValue, null);
        this.decoder = decoder;
    }

    @Override // unnamed.BaseFlag
    public final Object readFromPreferences(SharedPreferences prefs) {
        try {
            return parseCachedValue(prefs.getString(this.name, ""));
        } catch (ClassCastException e) {
            String str = String.valueOf(this.name);
            Log.e("PhenotypeFlag", str.length() != 0 ? "Invalid byte[] value in SharedPreferences for ".concat(str) : new String("Invalid byte[] value in SharedPreferences for "), e);
            return null;
        }
    }

    @Override // unnamed.BaseFlag
    public final Object parseCachedValue(String rawValue) {
        try {
            synchronized(lock) {
                // On the first call lastRawValue is null, so any string is decoded. A second call
                // with the same string returns the cached object without decoding.
                if (!rawValue.equals(lastRawValue)) {
                    // flags 3 = NO_PADDING | NO_WRAP
                    Object object = decoder.decode(Base64.decode(rawValue, 3));
                    // The cache is written only after a decode succeeds, so a failing string
                    // leaves the previous pair in place and is decoded again on the next call.
                    lastRawValue = rawValue;
                    cachedValue = object;
                }
                return cachedValue;
            }
        } catch (IllegalArgumentException | IOException e) {
            String str = name;
            StringBuilder sb = new StringBuilder(String.valueOf(str).length() + 27 + String.valueOf(rawValue).length());
            sb.append("Invalid byte[] value for ");
            sb.append(str);
            sb.append(": ");
            sb.append(rawValue);
            Log.e("PhenotypeFlag", sb.toString());
            return null;
        }
    }
}
