package unnamed;

import android.os.Handler;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class TaskHost {
    public AppContext environment;

    public static Handler getHandler(TaskHost host) { throw new UnsupportedOperationException(); }

    public void checkState() { throw new UnsupportedOperationException(); }
}
