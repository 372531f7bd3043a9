package unnamed;

import android.content.SharedPreferences;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public interface PreferenceStore {
    SharedPreferences getPreferences();
}
