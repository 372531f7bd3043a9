package unnamed;

/**
 * A worker that Scheduler.ScheduledRunnable shuts down, rather than disposes, from its own thread.
 */
public interface CancellableTask {
    void shutdown();
}
