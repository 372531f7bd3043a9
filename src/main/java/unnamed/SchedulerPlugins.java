/*
 * Lets global hooks replace schedulers. initScheduler builds a scheduler from a Callable, either
 * by calling it or by handing it to the init hook when one is set. applyMainThreadHandler passes
 * an existing scheduler through the other hook, if one is set. Each hook field is volatile and is
 * read once into a local, so a concurrent reset cannot make it null between the check and the
 * call. Exceptions from hooks or callables leave through Exceptions.propagate, which rethrows
 * unchecked ones as they are and wraps checked ones.
 */
package unnamed;

import java.util.concurrent.Callable;
import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

public final class SchedulerPlugins {
    public static volatile Function<Scheduler, Scheduler> schedulerHandler;
    public static volatile Function<Callable<Scheduler>, Scheduler> schedulerInitHandler;

    public static <T, R> R applyHandler(Function<T, R> f, T value) {
        try {
            return f.apply(value);
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    /**
     * The hook gets the Callable itself and decides whether to call it, and a null result from the
     * hook becomes a NullPointerException.
     */
    public static Scheduler applyInitHandler(Function<Callable<Scheduler>, Scheduler> plugin, Callable<Scheduler> scheduler) {
        Scheduler schedulerM = applyHandler(plugin, scheduler);
        if (schedulerM != null) {
            return schedulerM;
        }
        throw new NullPointerException("Scheduler Callable returned null");
    }

    public static Scheduler callInitScheduler(Callable<Scheduler> scheduler) {
        try {
            Scheduler schedulerM = scheduler.call();
            if (schedulerM != null) {
                return schedulerM;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable ex) {
            throw Exceptions.propagate(ex);
        }
    }

    public static Scheduler initScheduler(Callable<Scheduler> scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Callable<Scheduler>, Scheduler> f = schedulerInitHandler;
        return f == null ? callInitScheduler(scheduler) : applyInitHandler(f, scheduler);
    }

    public static Scheduler applyMainThreadHandler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        }
        Function<Scheduler, Scheduler> f = schedulerHandler;
        return f == null ? scheduler : applyHandler(f, scheduler);
    }
}
