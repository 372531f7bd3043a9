/*
 * Coordinates one-time cancellation: cancel marks the state under this object's lock, runs the
 * registered listener and any platform CancellationSignal outside the lock, then clears the
 * in-progress flag and wakes waiters. setOnCancelListener waits for a running cancel to finish
 * before swapping listeners, and it calls a newly set listener at once if cancellation already
 * happened.
 */
package unnamed;

import android.os.Build;
import android.os.CancellationSignal;

public final class CancellationHelper
{
    public interface OnCancelListener
    {
        void onCancel();
    }

    public boolean cancelling;

    public boolean cancelled;

    public OnCancelListener listener;

    /**
     * Typed as Object and cast to CancellationSignal only inside the nested helper, which cancel
     * calls only on API 16 and above.
     */
    public Object cancellationSignal;

    public void cancel()
    {
        OnCancelListener currentListener;
        Object signal;

        synchronized (this) {
            if (cancelled) {
                return;
            }

            // Set under the lock before any callback runs, so repeat calls return early and
            // cancel's callbacks run at most once.
            cancelled = true;
            cancelling = true;

            currentListener = listener;
            signal = cancellationSignal;
        }

        try {
            if (currentListener != null) {
                currentListener.onCancel();
            }
            if (signal != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    CancellationSignalApi16.cancelSignal(signal);
                }
            }
        }
        finally {
            // Runs even if a callback throws, so threads blocked in waitForCancelToFinish are
            // released.
            synchronized (this) {
                cancelling = false;
                notifyAll();
            }
        }
    }

    public boolean isCanceled()
    {
        synchronized (this) {
            return cancelled;
        }
    }

    public void setOnCancelListener(OnCancelListener newListener)
    {
        synchronized (this) {
            // Blocks until an in-progress cancel finishes, so the listener is not replaced while
            // cancel may still be invoking the old one.
            waitForCancelToFinish();

            if (listener == newListener) {
                return;
            }

            listener = newListener;

            if (!cancelled || newListener == null) {
                return;
            }
        }

        newListener.onCancel();
    }

    /**
     * Must be called while holding this object's monitor, as wait requires; loops past interrupts
     * and spurious wakeups until cancelling is false.
     */
    public final void waitForCancelToFinish()
    {
        while (cancelling) {
            try {
                wait();
            }
            catch (InterruptedException e) {
                // ignore
            }
        }
    }

    public static class CancellationSignalApi16
    {
        public static CancellationSignal createCancellationSignal()
        {
            return new CancellationSignal();
        }

        public static void cancelSignal(Object signal)
        {
            ((CancellationSignal) signal).cancel();
        }
    }
}
