/*
 * Shared singleton Provider; each get call returns the current ClockFlagValues.value() as an
 * Object.
 */
package unnamed;

public final class DefaultClockProvider implements Provider {
    public static final DefaultClockProvider INSTANCE = new DefaultClockProvider();

    @Override
    public final Object get() {
        ConfigFlag<Long> configFlag = ValueKeys.LONG_FLAG;
        return ClockFlagValues.value();
    }
}
