/*
 * Reads one int from SharedPreferences when called, so the lookup can be deferred or run on
 * whichever executor receives the Callable.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.concurrent.Callable;

public final class IntPreferenceLoader implements Callable {
    public final SharedPreferences preferences;
    public final String key;
    public final Integer defaultValue;

    public IntPreferenceLoader(SharedPreferences preferences, String key, Integer defaultValue) {
        this.preferences = preferences;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Override
    public final Object call() throws Exception {
        // defaultValue is unboxed to int here, so it must not be null.
        return this.preferences.getInt(this.key, this.defaultValue);
    }
}
