/*
 * Packages a data-store query for one app id, origin and name as a Callable, so it can run later
 * on whatever thread executes it. The call returns the raw query result as an Object.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class DeferredCallable implements Callable {
    public final MeasurementService service;
    public final String appId;
    public final String origin;
    public final String name;

    @Override
    public final Object call() throws Exception {
        // Initialization must complete before getDataStore is reached, so the same controller is
        // fetched once for each of the two steps.
        MeasurementService.getController(this.service).ensureInitialized();
        return MeasurementService.getController(this.service).getDataStore().query(this.appId, this.origin, this.name);
    }

    public DeferredCallable(final MeasurementService service, final String appId, final String origin, final String name) {
        this.service = service;
        this.appId = appId;
        this.origin = origin;
        this.name = name;
    }
}
