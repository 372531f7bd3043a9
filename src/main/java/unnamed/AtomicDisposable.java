package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<Disposable2> implements Disposable2 {


    public AtomicDisposable() {
    }

    public AtomicDisposable(Disposable2 initialValue) {
        // lazySet publishes the initial value without a full volatile barrier.
        lazySet(initialValue);
    }

    public boolean replace(Disposable2 disposable) {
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
