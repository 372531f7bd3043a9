/*
 * Models a tunable preference as a name, a type resolved from an int code, a current value and a
 * default; create builds the only concrete subclass shown, whose applyNewValue hands a new string
 * to the native setPowerUserPreference.
 */
package com.ralvovio.synccore;

public abstract class PowerUserPreference {

  public String name;
  public Type type;
  public Object value;
  public Object defaultValue;

  public enum Type {
    STR,
    INT,
    BYTE,
    BOOL,
    STRUCT,
    MEMRNG,
    INT64,

    /**
     * resolveType never returns STRUCT or MEMRNG; every code other than 0, 1, 2, 3 and 6 lands
     * here.
     */
    UNKNOWN,
  }

  public static class CorePowerUserPreference extends PowerUserPreference {

    public CorePowerUserPreference(String name, int type, Object value, Object defaultValue) {
      super(name, type, value, defaultValue);
    }

    @Override
    public void applyNewValue(String value) {
      // Always sends type code 0, which resolveType maps to STR, discards the int result and
      // leaves the value field as it was.
      uSyncLib.setPowerUserPreference(name, 0, value);
    }
  }

  public PowerUserPreference() {
  }

  /**
   * With a null value and null default both become empty strings, so isDefault then returns true
   * instead of throwing NullPointerException.
   */
  public static PowerUserPreference create(String name, int type, String value, String defaultValue) {
    value = value == null ? "" : value;
    return new CorePowerUserPreference(name, type, value, defaultValue != null ? defaultValue : "");
  }

  private static Type resolveType(int type) {
    switch (type) {
      case 0:
        return Type.STR;
      case 1:
        return Type.INT;
      case 2:
        return Type.BYTE;
      case 3:
        return Type.BOOL;
      case 6:
        return Type.INT64;
      default:
        return Type.UNKNOWN;
    }
  }

  public PowerUserPreference(String name, int type, Object value, Object defaultValue) {
    this.name = name;
    this.type = resolveType(type);
    this.value = value;
    this.defaultValue = defaultValue;
  }

  public Object getDefaultValue() {
    return defaultValue;
  }

  public long getId() {
    return getName().hashCode();
  }

  public String getName() {
    return name;
  }

  public Type getType() {
    return type;
  }

  public Object getValue() {
    return value;
  }

  public boolean isDefault() {
    return value.equals(defaultValue);
  }

  public abstract void applyNewValue(String value);
}
