/*
 * Caches one long stored in SharedPreferences under a non-empty key. The first getValue reads the
 * stored value or the default, and later reads return the cached copy. setValue writes through
 * apply and updates the cache.
 */
package unnamed;

import android.content.SharedPreferences;

public final class LongPreference
{
    public final PreferenceStore store;
    public final String key;
    public final long defaultValue;
    public boolean loaded;
    public long value;

    public LongPreference(final PreferenceStore store, final String s, final long defaultValue) {
        this.store = store;
        Preconditions2.checkNotEmpty(s);
        this.key = s;
        this.defaultValue = defaultValue;
    }

    public final long getValue() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getLong(this.key, this.defaultValue);
        }
        return this.value;
    }

    /**
     * This does not set loaded, so a later first getValue still reads from preferences.
     */
    public final void setValue(final long value) {
        final SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putLong(this.key, value);
        edit.apply();
        this.value = value;
    }
}
