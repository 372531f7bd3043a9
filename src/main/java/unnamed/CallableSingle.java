/*
 * Flowable that emits the single non-null value returned by a Callable, or its error, to each
 * subscriber; the Callable runs again on every subscribe and on every call(). The subscriber
 * receives its subscription before the Callable runs, so it can cancel early. The value is handed
 * to the deferred scalar subscription, which emits it once it is requested.
 */
package unnamed;

import java.util.concurrent.Callable;
import io.reactivex.Flowable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;
import io.reactivex.plugins.RxJavaPlugins;
import org.reactivestreams.Subscriber;

public final class CallableSingle<T> extends Flowable<T> implements Callable<T> {
   public final Callable<? extends T> callable;

   public CallableSingle(Callable<? extends T> callable) {
      this.callable = callable;
   }

   @Override
   public T call() throws Exception {
      // A null result becomes a NullPointerException carrying this message.
      return ObjectHelper.requireNonNull(this.callable.call(), "The callable returned a null value");
   }

   @Override
   public void subscribeActual(Subscriber<? super T> subscriber) {
      DeferredScalarSubscription subscription = new DeferredScalarSubscription<>(subscriber);
      subscriber.onSubscribe(subscription);

      Object value;
      try {
         value = ObjectHelper.requireNonNull(this.callable.call(), "The callable returned a null value");
      } catch (Throwable e) {
         // Fatal errors such as VirtualMachineError are rethrown here rather than delivered.
         Exceptions.throwIfFatal(e);
         // A cancelled subscriber must not get onError, so the error goes to the global RxJava
         // error handler instead.
         if (subscription.isCancelled()) {
            RxJavaPlugins.onError(e);
         } else {
            subscriber.onError(e);
         }

         return;
      }

      subscription.complete(value);
   }
}
