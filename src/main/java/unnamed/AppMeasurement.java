/*
 * Declares static accessors that take an AppMeasurement as their argument, instance methods that
 * build and run a ConfigTask for an AppIdRequest, and the RequestHandler callback. Each method
 * here throws UnsupportedOperationException when called.
 */
package unnamed;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class AppMeasurement {
    public static RequestHandler getHandler(AppMeasurement measurement) { throw new UnsupportedOperationException(); }

    public static TaskScheduler getScheduler(AppMeasurement measurement) { throw new UnsupportedOperationException(); }

    public static MeasurementConfig getConfig(AppMeasurement measurement) { throw new UnsupportedOperationException(); }

    public static void handleTask(AppMeasurement measurement, ConfigTask task, AppIdRequest request) { throw new UnsupportedOperationException(); }

    public ConfigTask buildTask(ConfigTask config, AppIdRequest request) { throw new UnsupportedOperationException(); }

    public void executeTask(ConfigTask task, AppIdRequest request) { throw new UnsupportedOperationException(); }

    /**
     * prepare takes no request and handle takes one; the interface itself sets no order between
     * them.
     */
    public interface RequestHandler {
        void prepare();

        void handle(AppIdRequest request);
    }
}
