/*
 * Sends log lines, recorded exceptions and the collection switch to Firebase Crashlytics through
 * static calls. Any exception from the SDK call is caught and reported to the local Logger, so
 * callers never see the failure.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashReporter {

    public static void init(Context context) {
    }
    
    public static void log(int priority, String tag, String message) {
        try {
            // The priority is an ordinal into Logger.Level, so 0 selects its first level. An
            // out-of-range value throws inside the try and only produces a local debug line.
            FirebaseCrashlytics.getInstance().log(Logger.Level.values()[priority].toString() + "/" + tag + ": " + message);
        } catch (Exception e) {
            Logger.d("CrashlyticsWrapper", "[log] exception :" + (e.getMessage() != null ? e.getMessage() : "message is null"));
        }
    }
    
    public static void logException(Throwable throwable) {
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (Exception e) {
            Logger.d("CrashlyticsWrapper", "[logException] exception :" + (e.getMessage() != null ? e.getMessage() : "message is null"));
        }
    }

    public static void setCollectionEnabled(boolean enabled) {
        try {
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
        } catch (Exception e) {
            Logger.d("CrashlyticsWrapper", "[logException] exception :" + (e.getMessage() != null ? e.getMessage() : "message is null"));
        }
    }

}
