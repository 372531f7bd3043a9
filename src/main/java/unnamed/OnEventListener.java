package unnamed;

import android.os.Bundle;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public interface OnEventListener {
    void onEvent(String eventId, String className, Bundle extras, long eventTime);
}
