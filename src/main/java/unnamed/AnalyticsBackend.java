package unnamed;

import android.os.Bundle;
import java.util.List;
import java.util.Map;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public interface AnalyticsBackend {
    int getCountByName(String name);

    long getTimestamp();

    void removeByName(String name);

    void logEvent(String origin, String name, Bundle params);

    String getOrigin();

    String getCurrentScope();

    List<Bundle> queryBundles(String origin, String prefix);

    Map<String, Object> queryValues(String origin, String prefix, boolean includeInternal);

    String getSessionId();

    void setScope(String scope);

    void addBundle(Bundle bundle);

    void putEntry(String origin, String name, Bundle params);

    String getTopic();
}
