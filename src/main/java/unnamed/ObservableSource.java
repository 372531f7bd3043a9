package unnamed;

/**
 * A source that starts delivering to each observer passed in.
 */
public interface ObservableSource<T> {
   void subscribe(StreamObserver<? super T> observer);
}
