package unnamed;

import java.util.concurrent.Callable;

public final class CallableSingle<T> extends FlowSource<T> implements Callable<T> {
   public final Callable<? extends T> callable;

   public CallableSingle(Callable<? extends T> callable) {
      this.callable = callable;
   }

   /**
    * Rejects a null result, as subscribeActual does.
    */
   @Override
   public T call() throws Exception {
      return NullChecks.requireNonNull(this.callable.call(), "The callable returned a null value");
   }

   @Override
   public void subscribeActual(StreamSubscriber<? super T> subscriber) {
      ScalarSubscription subscription = new ScalarSubscription<>(subscriber);
      // Subscribes before running the callable so the subscriber can cancel first.
      subscriber.onSubscribe(subscription);

      Object value;
      try {
         value = NullChecks.requireNonNull(this.callable.call(), "The callable returned a null value");
      } catch (Throwable e) {
         // Fatal errors are rethrown, not delivered.
         FatalErrors.throwIfFatal(e);
         // Once cancelled, the subscriber no longer receives errors, so they go to the global
         // hook.
         if (subscription.isCancelled()) {
            ErrorHooks.onError(e);
         } else {
            subscriber.onError(e);
         }

         return;
      }

      subscription.complete(value);
   }
}
