/*
 * Deferred call that, when run, asks the AppMeasurement host for its handler, prepares it and then
 * hands it the captured AppIdRequest.
 */
package unnamed;

public final class DeferredCallRunnable
        implements
            Runnable {

    public final AppMeasurement host;

    @Override
    public final void run() {
        // getHandler is looked up separately for each call, and prepare runs before handle.
        AppMeasurement.getHandler(host).prepare();
        AppMeasurement.getHandler(host).handle(request);
    }

    public final AppIdRequest request;

    public DeferredCallRunnable(AppMeasurement host, AppIdRequest iappidrequest) {
        this.host = host;
        request = iappidrequest;
    }
}
