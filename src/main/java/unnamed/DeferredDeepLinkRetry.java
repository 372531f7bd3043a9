/*
 * Runs one retry step for fetching a deferred deep link, using a persisted retry counter and a
 * persisted retrieved flag from the service's prefs. Once the flag is set, every later run only
 * logs.
 */
package unnamed;

public final class DeferredDeepLinkRetry implements Runnable {
    public final DeferredLinkService linkService;

    public DeferredDeepLinkRetry(final DeferredLinkService linkService) {
        this.linkService = linkService;
    }

    @Override
    public final void run() {
        ServiceComponent component = this.linkService;
        // Must run on the component's expected thread before touching prefs.
        component.checkThread();
        if (!component.service.getPrefs().deepLinkRetrieved.get()) {
            final long retries = component.service.getPrefs().deepLinkRetries.get();
            component.service.getPrefs().deepLinkRetries.set(retries + 1L);
            component.service.prepareRetry();
            // The count is read before the increment, so stored counts 0 to 4 each fetch again,
            // and a stored 5 gives up by setting the flag. At most five fetches come from here,
            // and prepareRetry runs even on the giving-up pass.
            if (retries >= 5L) {
                component.service.getLogger().error().log("Permanently failed to retrieve Deferred Deep Link. Reached maximum retries.");
                component.service.getPrefs().deepLinkRetrieved.set(true);
                return;
            }
            component.service.fetchDeferredDeepLink();
            return;
        }
        component.service.getLogger().debug().log("Deferred Deep Link already retrieved. Not fetching again.");
    }
}
