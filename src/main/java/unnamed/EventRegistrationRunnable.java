package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

/**
 * Runnable that, when run, hands its stored listener to R on the object returned by the service's
 * a.L(). The constructor only captures both references.
 */
public final class EventRegistrationRunnable implements Runnable {
	public final AppMeasurementDynamiteService service;
	public final EventType listener;

	public EventRegistrationRunnable(AppMeasurementDynamiteService service, EventType listener) {
		this.service = service;
		this.listener = listener;
	}

	@Override
	public final void run() {
		EventType listener = this.listener;
		AppMeasurementDynamiteService service = this.service;
		service.a.L().R(listener);
	}
}
