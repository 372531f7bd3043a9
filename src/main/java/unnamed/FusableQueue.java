package unnamed;

import io.reactivex.disposables.Disposable;

/**
 * The queue-and-disposable members that EmptyDisposable implements.
 */
public interface FusableQueue<T> extends Disposable {
    int requestFusion(int mode);

    boolean offer(T value);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
