/*
 * Runnable that runs the owner's cleanup for the captured timestamp with the flag set to true,
 * then clears the pending session in the measurement database, passing a fresh AtomicReference.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ClearSessionTask implements Runnable
{
    public final DeferredLinkService owner;

    public final long timestamp;

    public ClearSessionTask(DeferredLinkService owner, long timestamp)
    {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final void run()
    {
        long currentTime = timestamp;
        DeferredLinkService linkService = owner;

        linkService.cleanup(currentTime, true);
        linkService.appMeasurement.getDatabase().clearPendingSession(new AtomicReference<>());
    }
}
