/*
 * Fetches the app instance id and publishes it, as a Runnable. If analytics storage consent is
 * denied, it clears the stored id instead. Otherwise it asks the service's InstanceIdClient,
 * stores a non-null id in both the measurement object and the preferences, and calls
 * recordAppInstanceId. On every path the task tracker is told that the event finished, with the id
 * or null.
 */
package unnamed;

import android.os.RemoteException;

public final class AppIdFetchTask implements Runnable {
    public final AppMeasurementService service;
    public final AppIdRequest request;
    public final EventType eventType;

    public AppIdFetchTask(AppMeasurementService service, AppIdRequest request, EventType eventType) {
        this.service = service;
        this.request = request;
        this.eventType = eventType;
    }

    @Override
    public final void run() {
        String appInstanceId = null;
        try {
            // Consent is checked before any id request, and both stored copies are cleared so
            // later reads find no old id.
            if (!this.service.appContext.getPreferences().getConsentSettings().isAnalyticsStorageGranted()) {
                this.service.appContext.getLogger().info().log("Analytics storage consent denied; will not get app instance id");
                this.service.appContext.getMeasurement().setAppInstanceId(null);
                this.service.appContext.getPreferences().appInstanceId.set(null);
                return;
            }
            InstanceIdClient instanceIdClient = AppMeasurementService.getInstanceIdClient(this.service);
            // Without a client the task ends early, and the finally block reports a null id.
            if (instanceIdClient == null) {
                this.service.appContext.getLogger().error().log("Failed to get app instance id");
                return;
            }

            Preconditions2.checkNotNull(this.request);
            appInstanceId = instanceIdClient.getAppInstanceId(request);
            // A null answer keeps any id stored earlier, but recordAppInstanceId still runs.
            if (appInstanceId != null) {
                this.service.appContext.getMeasurement().setAppInstanceId(appInstanceId);
                this.service.appContext.getPreferences().appInstanceId.set(appInstanceId);
            }
            AppMeasurementService.recordAppInstanceId(this.service);
        } catch (RemoteException e) {
            this.service.appContext.getLogger().error().log("Failed to get app instance id", e);
        }
        finally {
            // Runs after both early returns and after a caught RemoteException; appInstanceId is
            // still null unless the client answered.
            this.service.appContext.getTaskTracker().finish(eventType, appInstanceId);
        }
    }
}
