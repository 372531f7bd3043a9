/*
 * Singleton provider whose get returns DefaultValues.getLong() on each call.
 */
package unnamed;

public final class TimeSupplier implements Provider {

    public static final TimeSupplier INSTANCE = new TimeSupplier();

    @Override
    public final Object get() {
        Flag<Long> flag = Flags.longFlag;
        return DefaultValues.getLong();
    }
}
