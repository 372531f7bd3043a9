/*
 * Shared singleton Provider; each get call returns the current LoadFlagValues.value() as an
 * Object.
 */
package unnamed;

public final class DefaultLoadProvider implements Provider {
    public static final DefaultLoadProvider INSTANCE = new DefaultLoadProvider();

    @Override
    public final Object get() {
        ConfigFlag<Long> configFlag = ValueKeys.LONG_FLAG;
        return LoadFlagValues.value();
    }
}
