/*
 * Turns runtime-permission checks into listener callbacks. Held permissions are reported at once;
 * missing ones are requested through LayoutMode's current activity under a fresh request code.
 * Each code is kept with its permission and listener in pending until handleResult receives the
 * activity's result for it. On a result, the flow reports grant or denial and may open the app's
 * settings page. Every outcome calls all three callback variants of the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for runtime permissions through the current activity (LayoutMode's) and reports each
 * result to the listener that asked.
 */
public class PermissionManager {
    /**
     * One shared instance, so request codes and pending requests span all callers.
     */
    private static final PermissionManager INSTANCE = new PermissionManager();
    /**
     * Codes grow by one per request from here, for example 7100, then 7101, and are not reused.
     */
    private static final int FIRST_REQUEST_CODE = 7100;

    /**
     * Request code to the request waiting for it. An entry is removed by the first result that
     * names its code.
     */
    private final SparseArray<Request> pending = new SparseArray<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    /** Told how a permission request ended. */
    public static class PermissionListener {
        /**
         * granted and denied call every listener method, so a subclass overrides whichever variant
         * it uses.
         */
        public void onGranted(String permission) {
        }

        /** canAskAgain: the system may still show its dialog; permanentlyDenied: it won't. */
        public void onDenied(String permission, boolean canAskAgain, boolean permanentlyDenied) {
        }

        public void onPermissionGranted(String permission) {
        }

        /**
         * denied always passes true as denied and canAskAgain as rationale.
         */
        public void onPermissionDenied(String permission, boolean denied, boolean rationale) {
        }

        public void onPermissionResult(String permission, boolean granted, boolean permanentlyDenied) {
        }
    }

    private static class Request {
        final String permission;
        final boolean fallbackToSettings;
        final PermissionListener listener;

        Request(String permission, boolean fallbackToSettings, PermissionListener listener) {
            this.permission = permission;
            this.fallbackToSettings = fallbackToSettings;
            this.listener = listener;
        }
    }

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Checks against the application context, so it needs no activity.
     */
    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(SyncAppHolder.Companion.getAppContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** Reports a held permission as granted; asks for a missing one only when request is set. */
    public void checkPermission(String permission, boolean request, PermissionListener listener) {
        // A held permission is reported granted. When request is false, a missing one is reported
        // denied with canAskAgain true and no dialog.
        if (hasPermission(permission)) {
            granted(permission, listener);
        } else if (request) {
            requestPermission(permission, false, listener);
        } else {
            denied(permission, listener, true, false);
        }
    }

    public void requestPermission(String permission, PermissionListener listener) {
        requestPermission(permission, false, listener);
    }

    /** With fallbackToSettings, a permission the system no longer asks for opens the app's settings. */
    public void requestPermission(String permission, boolean fallbackToSettings, PermissionListener listener) {
        // Without an activity no dialog can be shown, so the permission is reported denied but
        // still askable.
        Activity activity = LayoutMode.getInstance().getActivity();
        if (hasPermission(permission)) {
            granted(permission, listener);
        } else if (activity == null) {
            denied(permission, listener, true, false);
        } else {
            int requestCode = nextRequestCode++;
            pending.put(requestCode, new Request(permission, fallbackToSettings, listener));
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        }
    }

    /**
     * Listeners of requested permissions hear back only through this method. Unknown or already
     * handled codes are ignored.
     */
    public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Request request = pending.get(requestCode);
        if (request == null) return;
        pending.remove(requestCode);
        // Each request asks for one permission, so only the first result counts. An empty result
        // array counts as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            granted(request.permission, request.listener);
            return;
        }
        // After a denial, a false rationale flag means the system will not show its dialog again.
        // Here that is treated as permanent denial.
        boolean canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(activity, request.permission);
        if (!canAskAgain && request.fallbackToSettings) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
        denied(request.permission, request.listener, canAskAgain, !canAskAgain);
    }

    /**
     * Callback order is onPermissionResult, onPermissionGranted, then onGranted.
     */
    private static void granted(String permission, PermissionListener listener) {
        listener.onPermissionResult(permission, true, false);
        listener.onPermissionGranted(permission);
        listener.onGranted(permission);
    }

    private static void denied(String permission, PermissionListener listener, boolean canAskAgain, boolean permanentlyDenied) {
        listener.onPermissionResult(permission, false, permanentlyDenied);
        listener.onPermissionDenied(permission, true, canAskAgain);
        listener.onDenied(permission, canAskAgain, permanentlyDenied);
    }
}
