package unnamed;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

/**
 * Runnable that stores a service, a listener, a name, a value and a boolean. When run, it forwards
 * the last four to V on the object returned by the service's a.L(), in the constructor's order.
 */
public final class ServiceConditionalLogRunnable implements Runnable {
	public final AppMeasurementDynamiteService service;
	public final EventType listener;
	public final String name;
	public final String value;
	public final boolean flag;

	public ServiceConditionalLogRunnable(AppMeasurementDynamiteService service, EventType listener, String name, String value, boolean flag) {
		this.service = service;
		this.listener = listener;
		this.name = name;
		this.value = value;
		this.flag = flag;
	}

	@Override
	public final void run() {
		EventType listener = this.listener;
		String name = this.name;
		String value = this.value;
		boolean flag = this.flag;
		AppMeasurementDynamiteService service = this.service;
		service.a.L().V(listener, name, value, flag);
	}
}
