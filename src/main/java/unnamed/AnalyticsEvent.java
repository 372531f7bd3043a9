package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsEvent {

  public final long timestamp;

  public String name;
  public final Map<String, Object> params;

  public AnalyticsEvent(String name, long timestamp, Map<String, Object> params) {
    this.name = name;
    this.timestamp = timestamp;


    // The map is copied so the caller's later changes do not reach this event. Null params give an
    // empty map.
    this.params = new HashMap<String, Object>();

    if (params != null) {
      this.params.putAll(params);
    }
  }

  /**
   * Returns a copy of this event with its own parameter map.
   *
   * @return a copy of this object
   */
  public AnalyticsEvent clone() {
    return new AnalyticsEvent(name, timestamp,
        new HashMap<String, Object>(params));
  }

  /**
   * Returns the timestamp of this event
   */
  public long getTimestamp() {
    return timestamp;
  }

  /**
   * Returns the name of this event
   */
  public String getName() {
    return name;
  }

  /**
   * Sets this event's name
   * @param eventName event's name
   */
  public void setName(String eventName) {
    this.name = eventName;
  }

  /**
   * This method will return a parameter object matching paramName
   *
   * @param paramName parameter name
   * @return an Object if the paramName exists, otherwise null
   */
  public Object getParam(String paramName) {
    Object rv = null;
    if (params.containsKey(paramName)) {
      rv = params.get(paramName);
    }
    return rv;
  }

  /**
   * This method will create or modify an existing event parameter,
   * or remove it when param is null
   *
   * @param name parameter name
   * @param param parameter value to be set
   */
  public void setParam(String name, Object param) {
    if (param == null) {
      params.remove(name);
    } else {
      params.put(name, param);
    }
  }

  /**
   * This method will return the parameter map associated with this Event
   *
   * @return a map which represents the list of parameters
   */
  public Map<String, Object> getParams() {
    return params;
  }

  /**
   * Equality and hash depend on the mutable name and params. Changing either while the event is a
   * key in a hash collection makes it unreachable there.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AnalyticsEvent)) {
      return false;
    }

    AnalyticsEvent event = (AnalyticsEvent) o;

    if (timestamp != event.timestamp) {
      return false;
    }
    if (!name.equals(event.name)) {
      return false;
    }
    return (params.equals(event.params));
  }

  @Override
  public int hashCode() {
    int result = name.hashCode();
    // Folds the 64-bit timestamp into an int by XOR of its halves. For example, 0x1_00000002 gives
    // 1 ^ 2 = 3.
    result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
    result = 31 * result + params.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "Event{" +
        "name='" + name + '\'' +
        ", timestamp=" + timestamp +
        ", params=" + params +
        '}';
  }
}
