/*
 * Single-method contract for anything that delivers items to a subscribing Observer.
 */
package unnamed;

import io.reactivex.Observer;

public interface ObservableSource<T> {
   void subscribe(Observer<? super T> observer);
}
