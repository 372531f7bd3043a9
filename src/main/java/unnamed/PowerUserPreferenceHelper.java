package unnamed;

import com.ralvovio.synccore.PowerUserPreference;
import com.ralvovio.synccore.uSyncLib;

/**
 * Core power-user preference jobs for PowerUserPreferencesFragment. They run off the main thread;
 * the core's current preferences then arrive as event 86 with the array in args[0].
 */
public final class PowerUserPreferenceHelper {

    public static final int DID_POWER_USER_PREFERENCES_CHANGE = 86;

    /** Reads the core's preferences again (after a change to one of prefs) and publishes them. */
    public static void submit(final PowerUserPreference[] prefs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                publish();
            }
        }).start();
    }

    /** Restores every preference of prefs that differs from its default, then publishes. */
    public static void resetAll(final PowerUserPreference[] prefs) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (prefs != null) {
                    for (PowerUserPreference pref : prefs) {
                        if (!pref.isDefault()) pref.applyNewValue(pref.getDefaultValue().toString());
                    }
                }
                publish();
            }
        }).start();
    }

    /** A positive integer or zero, in the range of a long. */
    public static boolean isValidInteger(String value) {
        if (value == null || !value.matches("\\d+")) return false;
        try {
            Long.parseLong(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void publish() {
        EventDispatcher.getInstance().dispatch(DID_POWER_USER_PREFERENCES_CHANGE, (Object) uSyncLib.getPowerUserPreferences());
    }
}
