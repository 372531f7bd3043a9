package unnamed;

/**
 * Where the native core is in its lifecycle, as CoreBase drives it. Every change is dispatched as
 * event 10 with this object. running is whether the agent is set to run: it is set when a start
 * begins and cleared when a stop is asked for, and set again by a start asked for while stopping (a
 * restart), so a core that ends while set to run reports its shutdown code through code(); -5000
 * means it has not ended since it was started.
 */
public class CoreStatus {
    private enum State { STOPPED, STARTING, STARTED, STOPPING }

    public static final int CODE_NONE = -5000;

    private State state = State.STOPPED;
    private boolean running;
    private boolean suspended;
    private int code = CODE_NONE;

    public synchronized boolean isStopped() { return state == State.STOPPED; }

    public synchronized boolean isStarting() { return state == State.STARTING; }

    public boolean getIsStarting() { return isStarting(); }

    public synchronized boolean isStopping() { return state == State.STOPPING; }

    public boolean getIsStopping() { return isStopping(); }

    public boolean isShuttingDown() { return isStopping(); }

    /** Config loaded: the core works and takes network and job requests. */
    public synchronized boolean isReady() { return state == State.STARTED; }

    public boolean isStarted() { return isReady(); }

    public boolean isWorking() { return isReady(); }

    public synchronized boolean isRunning() { return running; }

    public synchronized boolean isSuspended() { return suspended; }

    public boolean isPaused() { return isSuspended(); }

    /** While the agent is set to run, its service is restarted when it ends. */
    public boolean isRestartEnabled() { return isRunning(); }

    public boolean isSleeping() { return isSuspended(); }

    public synchronized int code() { return code; }

    /** False after the core ended with an error code. */
    public synchronized boolean isValid() { return code == CODE_NONE || code == 0; }

    public void markStarting() {
        synchronized (this) {
            state = State.STARTING;
            running = true;
            code = CODE_NONE;
        }
        notifyChanged();
    }

    public void markStopping() {
        synchronized (this) {
            state = State.STOPPING;
            running = false;
        }
        notifyChanged();
    }

    /** A start asked for while stopping: the agent stays set to run through the restart. */
    public synchronized void keepRunning() { running = true; }

    public void onConfigLoaded() {
        synchronized (this) { state = State.STARTED; }
        notifyChanged();
    }

    public void onShutdownComplete(int code) {
        synchronized (this) {
            state = State.STOPPED;
            suspended = false;
            this.code = code;
            if (running && !isValid()) StartupFlags.set();
        }
        notifyChanged();
    }

    public void setSuspended(boolean suspended) {
        synchronized (this) { this.suspended = suspended; }
        notifyChanged();
    }

    private void notifyChanged() {
        EventDispatcher.getInstance().dispatch(10, this);
    }

    @Override
    public synchronized String toString() {
        return "CoreStatus(" + state + ", running=" + running + ", suspended=" + suspended + ", code=" + code + ")";
    }
}
