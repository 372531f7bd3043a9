package unnamed;

import android.content.SharedPreferences;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class BaseFlag {
    public final String name;

    public BaseFlag(PhenotypeContext context, String name, Object defaultValue, Object options) {
        this.name = name;
    }

    public abstract Object readFromPreferences(SharedPreferences prefs);

    public abstract Object parseCachedValue(String rawValue);
}
