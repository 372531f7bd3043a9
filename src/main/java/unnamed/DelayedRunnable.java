package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class DelayedRunnable implements Runnable {
    public DelayedRunnable(DelayedTaskScheduler scheduler, long scheduledAt, long millis) {
    }

    @Override
    public void run() { throw new UnsupportedOperationException(); }
}
