/*
 * Supplies the RxJava scheduler bound to Android's main looper. The scheduler is built lazily in a
 * holder class. It goes through SchedulerPlugins.initScheduler once when this class loads, and
 * through applyMainThreadHandler on every getMainThreadScheduler call.
 */
package unnamed;

import android.os.Looper;

import java.util.concurrent.Callable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class MainThreadScheduler {

    public static final class MainThreadHolder {
        /**
         * Passing false means the messages it posts to the main looper are not marked
         * asynchronous.
         */
        public static final Scheduler instance = AndroidSchedulers.from(Looper.getMainLooper(), false);
    }

    public static final Scheduler mainThreadScheduler =
            SchedulerPlugins.initScheduler(new Callable<Scheduler>() {
                @Override
                public Scheduler call() throws Exception {
                    return MainThreadHolder.instance;
                }
            });

    public static Scheduler getMainThreadScheduler() {
        return SchedulerPlugins.applyMainThreadHandler(mainThreadScheduler);
    }
}
