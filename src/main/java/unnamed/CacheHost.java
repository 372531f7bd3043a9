package unnamed;

import android.os.Bundle;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class CacheHost {
    public AppContext owner;
    public UserPropertyRecord currentRecord;
    public Object value;

    public static void updateRecord(CacheHost host, UserPropertyRecord record, boolean force, long timestamp) { throw new UnsupportedOperationException(); }

    public static void restore(CacheHost host, Bundle bundle, UserPropertyRecord first, UserPropertyRecord second, long timestamp) { throw new UnsupportedOperationException(); }

    public static Object computeValue(CacheHost host) { throw new UnsupportedOperationException(); }

    public UserPropertyRecord getCurrentScreen(boolean create) { throw new UnsupportedOperationException(); }
}
