/*
 * Provider singleton that returns LongFlagValues.current() on every get, holding nothing itself.
 */
package unnamed;

public final class LongFlagSupplier implements Provider {
    public static final LongFlagSupplier INSTANCE = new LongFlagSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ValueKeys.longFlag;
        return LongFlagValues.current();
    }
}
