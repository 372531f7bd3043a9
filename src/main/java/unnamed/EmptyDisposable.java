/*
 * Stateless enum that acts as a Disposable and an always-empty fusable queue, with helpers that
 * subscribe an observer and at once complete it or fail it. INSTANCE reports itself disposed while
 * NEVER does not; dispose and clear do nothing.
 */
package unnamed;

import io.reactivex.MaybeObserver;
import io.reactivex.Observer;

public enum EmptyDisposable implements FusableQueue<Object> {
   INSTANCE,
   NEVER;

   public static void complete(Observer<?> observer) {
      // The observer protocol needs onSubscribe before onComplete or onError, so each helper
      // subscribes first.
      observer.onSubscribe(INSTANCE);
      observer.onComplete();
   }

   public static void errorMaybe(Throwable error, MaybeObserver<?> observer) {
      observer.onSubscribe(INSTANCE);
      observer.onError(error);
   }

   public static void error(Throwable error, Observer<?> observer) {
      observer.onSubscribe(INSTANCE);
      observer.onError(error);
   }

   @Override
   public void clear() {
   }

   @Override
   public void dispose() {
   }

   @Override
   public boolean isDisposed() {
      boolean disposed;
      if (this == INSTANCE) {
         disposed = true;
      } else {
         disposed = false;
      }

      return disposed;
   }

   @Override
   public boolean isEmpty() {
      return true;
   }

   @Override
   public boolean offer(Object value) {
      // The queue stays empty, so any attempt to add to it is rejected.
      throw new UnsupportedOperationException("Should not be called!");
   }

   @Override
   public Object poll() throws Exception {
      return null;
   }

   @Override
   public int requestFusion(int mode) {
      // Keeps only the 2 bit of the requested mode: a request of 3 yields 2, and a request of 1
      // yields 0.
      return mode & 2;
   }
}
