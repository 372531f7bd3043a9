package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class MeasurementService {
    public static Controller getController(MeasurementService service) { throw new UnsupportedOperationException(); }

    public interface Controller {
        void ensureInitialized();

        DataStore getDataStore();
    }

    public interface DataStore {
        Object query(String appId, String origin, String name);
    }
}
