package unnamed;

import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

/**
 * The subscribe hook that BaseSingle calls: no handler is installed, so the observer passes through.
 */
public final class Hooks {
    private Hooks() {
    }

    public static <T> SingleObserver<? super T> onSingleSubscribe(SingleSource<T> source, SingleObserver<? super T> observer) {
        return observer;
    }
}
