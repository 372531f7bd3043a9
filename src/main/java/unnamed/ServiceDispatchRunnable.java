package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

/**
 * Runnable that stores a service, a listener, event parameters and an origin string. When run, it
 * passes listener, params and origin, in that order, to p on the object returned by the service's
 * a.L().
 */
public final class ServiceDispatchRunnable implements Runnable {
	public final AppMeasurementDynamiteService service;
	public final EventType listener;
	public final EventParams params;
	public final String origin;

	public ServiceDispatchRunnable(AppMeasurementDynamiteService service, EventType listener, EventParams params, String origin) {
		this.service = service;
		this.listener = listener;
		this.params = params;
		this.origin = origin;
	}

	@Override
	public final void run() {
		EventType listener = this.listener;
		EventParams params = this.params;
		String origin = this.origin;
		AppMeasurementDynamiteService service = this.service;
		service.a.L().p(listener, params, origin);
	}
}
