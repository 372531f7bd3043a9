/*
 * Exposes one shared instance whose get() returns the result of AppSettings.defaultValue().
 */
package unnamed;

public final class DefaultValueProvider implements Provider
{
    public static final DefaultValueProvider INSTANCE = new DefaultValueProvider();

    @Override
    public final Object get() {
        ConfigFlag<Long> configFlag = ValueKeys.longFlag;
        return AppSettings.defaultValue();
    }
}
