/*
 * Passes each event from the local listener interface on to a remote listener, keeping the service
 * only to reach its logger. A RemoteException from the remote side is caught and logged as a
 * warning instead of reaching the caller.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class EventListenerAdapter implements OnEventListener {

  public final RemoteEventListener listener;

  public final AppMeasurementDynamiteService service;

  public EventListenerAdapter(final AppMeasurementDynamiteService service,
                              final RemoteEventListener listener) {
    this.service = service;
    this.listener = listener;
  }

  @Override
  public final void onEvent(final String eventId,
                            final String className,
                            final Bundle extras,
                            final long eventTime) {
    try {
      this.listener.onEvent(eventId, className, extras, eventTime);
    }
    catch (final RemoteException exception) {
      // When the service's a field is null, the exception is dropped without logging.
      if (this.service.a != null) {
        this.service.a.getLogger().warn().log("Event listener threw exception", exception);
      }
    }
  }
}
