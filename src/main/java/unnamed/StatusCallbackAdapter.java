/*
 * Receives a Status through the StatusListenerBase callback and hands it unchanged to the
 * ClearcutLogRequest it was given.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusCallbackAdapter extends StatusListenerBase {

    public final ClearcutLogRequest listener;

    public StatusCallbackAdapter(ClearcutLogRequest listener) {
        super(null);
        this.listener = listener;
    }

    @Override
    public final void onStatus(Status status) {
        this.listener.handleStatus(status);
    }

}
