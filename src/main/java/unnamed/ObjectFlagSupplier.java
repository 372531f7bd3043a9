/*
 * Provider singleton that returns ObjectFlagValues.current() on every get, holding no state of its
 * own.
 */
package unnamed;

public final class ObjectFlagSupplier implements Provider {
    public static final ObjectFlagSupplier INSTANCE = new ObjectFlagSupplier();

    @Override
    public final Object get() {
        ConfigFlag<Long> flag = ValueKeys.longFlag;
        return ObjectFlagValues.current();
    }
}
