/*
 * Receives analytics events as a category, action name and Bundle.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsEventListener
{

    void onEvent(String category, String actionName, Bundle data);

}
