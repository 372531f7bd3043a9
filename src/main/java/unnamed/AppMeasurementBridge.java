/*
 * Adapts a measurement context to the AbstractAnalytics contract. Most calls forward to the
 * context's DeferredLinkService, which is fetched once in the constructor and cached. Timestamp
 * calls go to the context's timestamp tracker, stamped with the context's clock, and
 * getLastTimestamp reads its event store.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public final class AppMeasurementBridge extends AbstractAnalytics {

  public final AppContext appMeasurement;

  public final DeferredLinkService measurement;


  /**
   * Passes null to the superclass, then null-checks the context before any getter runs, so a null
   * argument fails before the cached service is read.
   */
  public AppMeasurementBridge(AppContext appMeasurement) {
    super(null);
    Preconditions2.checkNotNull(appMeasurement);
    this.appMeasurement = appMeasurement;
    measurement = appMeasurement.getDeferredLinkService();
  }

  @Override
  public final void recordEventTimestamp(String name) {
    // Stamps the name with the context clock's reading at this call rather than a caller-supplied
    // time; unsetUserProperty clears it the same way.
    this.appMeasurement.getTimestampTracker().record(name, this.appMeasurement.getClock().now());
  }

  @Override
  public final void conditionalUserProperty(Bundle bundle) {
    measurement.setConditionalUserProperty(bundle);
  }
  
  @Override
  public final String getAppInstanceId() {
    return measurement.getAppInstanceId();
  }
  
  @Override
  public final String getGmpAppId() {
    return measurement.getGmpAppId();
  }

  @Override
  public final List<Bundle> getConditionalUserProperties(String origin, String prefix) {
    return measurement.getConditionalUserProperties(origin, prefix);
  }

  @Override
  public final Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) {
    return measurement.getUserProperties(origin, prefix, includeInternal);
  }
  
  @Override
  public final String getAppId() {
    return measurement.getAppInstanceId();
  }
  
  @Override
  public final void unsetUserProperty(String name) {
    this.appMeasurement.getTimestampTracker().clear(name, this.appMeasurement.getClock().now());
  }
  
  @Override
  public final String getCurrentScreenId() {
    return measurement.getCurrentScreenId();
  }
  
  @Override
  public final int getMaxEventNameLength(String prefix) {
    // The prefix only goes to the service for validation; for any accepted prefix the result is
    // the fixed 25.
    measurement.validatePrefix(prefix);
    return 25;
  }
  
  @Override
  public final long getLastTimestamp() {
    return this.appMeasurement.getEventStore().getLastTimestamp();
  }
  
  @Override
  public final void addConditionalUserProperty(String origin, String name, Bundle value) {
    measurement.addConditionalUserProperty(origin, name, value);
  }

  @Override
  public final void logEventInternal(String domain, String event, Bundle bundle) {
    this.appMeasurement.getDeferredLinkService().logEventInternal(domain, event, bundle);
  }
}
