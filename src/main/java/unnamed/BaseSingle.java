/*
 * Base for RxJava Single sources. subscribe checks the observer, passes it through
 * Hooks.onSingleSubscribe, and gives the observer that comes back to the subclass's subscribeTo.
 * Any failure other than a NullPointerException or a fatal error is rethrown as a
 * NullPointerException, with the original kept as its cause.
 */
package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;

public abstract class BaseSingle<T> implements SingleSource<T> {
    @Override
    public final void subscribe(SingleObserver<? super T> observer) {
        ObjectHelper.requireNonNull(observer, "observer is null");
        SingleObserver lifecycleCaughtObserver = Hooks.onSingleSubscribe(this, observer);
        ObjectHelper.requireNonNull(lifecycleCaughtObserver, "The RxJavaPlugins.onSubscribe hook returned a null SingleObserver. Please check the handler provided to RxJavaPlugins.setOnSingleSubscribe for invalid null returns. Further reading: https://github.com/ReactiveX/RxJava/wiki/Plugins");
        try {
            subscribeTo(lifecycleCaughtObserver);
        } catch (NullPointerException e) {
            // A NullPointerException passes through unwrapped, so its own message and stack are
            // kept.
            throw e;
        } catch (Throwable ex) {
            // Fatal errors are rethrown as they are; only the rest get wrapped.
            Exceptions.throwIfFatal(ex);
            NullPointerException npe = new NullPointerException("subscribeActual failed");
            npe.initCause(ex);
            throw npe;
        }
    }

    /**
     * Receives the observer that the hook returned, not the one the caller passed in.
     */
    public abstract void subscribeTo(SingleObserver<? super T> singleObserver);
}
