package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class ActivityStateTracker {
    public Session owner;

    public static class Session {
        public AppContext host;
        public Timer engagementTimer;

        public void checkThread() { throw new UnsupportedOperationException(); }
    }

    public static class Timer {
        public long lastTime;

        public void update(long elapsed) { throw new UnsupportedOperationException(); }

        public void commit(boolean force, boolean withEngagement, long elapsed) { throw new UnsupportedOperationException(); }
    }
}
