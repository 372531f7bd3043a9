/*
 * RxJava-style scheduler base. Each one-off scheduleDelayed creates its own Worker, runs the task
 * through the RxJavaPlugins onSchedule hook and wraps it in a ScheduledRunnable that disposes that
 * Worker once the task ends. now() is the shared clock.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class Scheduler {

    /**
     * When true, now() uses System.nanoTime, whose arbitrary origin makes values comparable only
     * to each other.
     */
    public static boolean useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");

    /**
     * Minutes from a system property, default 15, kept as nanoseconds: 900,000,000,000.
     */
    public static final long DRIFT_TOLERANCE = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));

    public static long now(TimeUnit unit) {
        if (!useNanoTime) {
            return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
        }
        return unit.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
    }

    public Disposable schedule(Runnable run) {
        return scheduleDelayed(run, 0L, TimeUnit.NANOSECONDS);
    }

    public abstract Worker createWorker();

     public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {

        Worker w = createWorker();

        run = RxJavaPlugins.onSchedule(run);

        ScheduledRunnable sr = new ScheduledRunnable(run, w);

        w.scheduleDelayed(sr, delay, unit);

        return sr;
    }

    public abstract static class Worker implements Disposable {

         public long now(TimeUnit unit) {
            return Scheduler.now(unit);
        }



         public Disposable schedule(Runnable run) {
            return scheduleDelayed(run, 0, TimeUnit.NANOSECONDS);
        }


         public abstract Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit);
    }

    public static final class ScheduledRunnable implements Disposable, Runnable {

        public final Runnable runnable;
        public final Worker worker;

        public Thread runner;

        public ScheduledRunnable(Runnable runnable, Worker worker) {
            this.runnable = runnable;
            this.worker = worker;
        }

        @Override
        public void run() {
            // Recording the running thread lets dispose detect self-disposal; the finally block
            // frees the worker even if the task throws.
            runner = Thread.currentThread();
            try {
                runnable.run();
            } finally {
                dispose();
                runner = null;
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }

        @Override
        public void dispose() {
            // Self-disposal from the running thread calls shutdown on a CancellableTask worker
            // instead of dispose.
            if (runner == Thread.currentThread() && worker instanceof CancellableTask) {
                ((CancellableTask)worker).shutdown();
                return;
            }

            worker.dispose();
        }
    }
}
