/*
 * Fetches user properties from the measurement service's connected client and publishes them
 * through a shared AtomicReference, holding that reference's monitor for the whole run and calling
 * notify on it in the finally block, so one thread waiting on the reference is woken. A missing
 * client or a RemoteException stores an empty list in place of a result.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public final class UserPropertiesFetchTask implements Runnable
{
    public final AppMeasurementService appMeasurement;

    public final AtomicReference result;

    public final String name;

    public final String origin;

    public final AppIdRequest appContext;

    public final boolean includeInternal;

    /**
     * The third argument is not stored.
     */
    public UserPropertiesFetchTask(AppMeasurementService appMeasurement, AtomicReference result, String unused, String name, String origin, AppIdRequest appContext, boolean includeInternal)
    {
        this.appMeasurement = appMeasurement;
        this.result = result;
        this.name = name;
        this.origin = origin;
        this.appContext = appContext;
        this.includeInternal = includeInternal;
    }

    @Override
    public final void run()
    {
        synchronized (result) {
            try {
                InstanceIdClient client = AppMeasurementService.getInstanceIdClient(appMeasurement);

                // With no connected client, logs a warning with the name and origin, stores an
                // empty list and returns; the finally block still notifies.
                if (client == null) {
                    appMeasurement.app.getLogger().warn().log(
                            "(legacy) Failed to get user properties; not connected to service",
                            null,
                            name,
                            origin);
                    result.set(Collections.emptyList());
                    return;
                }

                if (TextUtils.isEmpty(null)) {
                    // Checks the request before passing name, origin, includeInternal and the
                    // request to the client.
                    PreconditionChecks.validate(appContext);
                    result.set(client.getUserProperties(name, origin, includeInternal, appContext));
                }
                else {
                    result.set(client.getLegacyUserProperties(null, name, origin, includeInternal));
                }

                // Reached only after a successful fetch, not on the failure paths.
                AppMeasurementService.releaseClient(appMeasurement);
            }
            catch (RemoteException e) {
                appMeasurement.app.getLogger().warn().log(
                        "(legacy) Failed to get user properties; remote exception",
                        null,
                        name,
                        e);
                result.set(Collections.emptyList());
            }
            finally {
                result.notify();
            }
        }
    }
}
