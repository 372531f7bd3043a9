/*
 * Shared singleton Provider; each get call returns the current DefaultFlagValues.value() as an
 * Object.
 */
package unnamed;

public final class DefaultProvider implements Provider {
    public static final DefaultProvider INSTANCE = new DefaultProvider();

    @Override
    public final Object get() {
        ConfigFlag<Long> configFlag = ValueKeys.LONG_FLAG;
        return DefaultFlagValues.value();
    }
}
