package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class ClearcutLog {
    public static final ApiSpec API = new ApiSpec();

    public interface PayloadProducer {
        byte[] produce();
    }
}
