/*
 * Keeps one Disposable in an atomic reference, using RxJava's DisposableHelper so replace and
 * dispose can race across threads.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable {


    public AtomicDisposable() {
    }

    public AtomicDisposable(Disposable initialValue) {
        lazySet(initialValue);
    }

    /**
     * Returns false if already disposed, disposing the new value instead; the previous value is
     * never disposed here.
     */
    public boolean replace(Disposable disposable) {
        return DisposableHelper.replace(this, disposable);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

}
