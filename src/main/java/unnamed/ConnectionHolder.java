package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class ConnectionHolder {
    public static Object getLock(ConnectionHolder holder) { throw new UnsupportedOperationException(); }

    public static Connection getConnection(ConnectionHolder holder) { throw new UnsupportedOperationException(); }

    public interface Connection {
        void close();
    }
}
