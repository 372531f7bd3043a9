/*
 * Runs a long-lived service whose lifetime follows whether a configuration is set, and keeps its
 * foreground notification in step with EventDispatcher events. register subscribes a static
 * listener to event 10 and calls startOrStopService. That method starts the service when
 * configuration is present and stops it when it is not, using the static running flag to skip
 * redundant calls. While alive, the instance listens to events 12, 13, 10, 49 and 84 to refresh
 * the notification or switch foreground mode. When restart is enabled in the store, onDestroy asks
 * for the service to start again.
 */
package unnamed;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.ralvovio.syncbase.RestartReceiver;

public class SyncService extends Service implements EventDispatcher.EventListener {
    public static final String TAG = RSyncUtils.getLogTag("SyncService");
    /**
     * Set in onCreate and cleared in onDestroy; startOrStopService reads it to decide whether to
     * act.
     */
    public static boolean running = false;
    public NotificationSpec notifier;
    public NotificationManagerCompat notificationManager;
    /**
     * Computed once per instance and recomputed only on event 84.
     */
    public boolean foreground = shouldRunInForeground();
    public boolean foregroundAllowed = IntervalTypes.isForegroundAllowed();

    public static void restartService() {
        startOrStopService();
    }

    public static void register() {
        EventDispatcher.getInstance().addListener(eventListener, 10);
        startOrStopService();
    }

    /**
     * A service that is configured and running, or unconfigured and stopped, gets no call; the
     * service class comes from the app component rather than this class.
     */
    public static void startOrStopService() {
        if (!SitConfigHelper.SitConfigHelperCompanion.get().isConfigSet()) {
            if (running) {
                Logger.log(true, TAG, "stopping service..");
                SyncAppHolder.Companion.getHolder().getAppContext().stopService(new Intent(SyncAppHolder.Companion.getHolder().getAppContext(), SyncAppHolder.Companion.getHolder().getApp().createAppComponent().getServiceClass()));
            }
        } else if (!running) {
            Logger.log(true, TAG, "starting service..");
            // startForegroundService requires the started service to call startForeground soon,
            // which onCreate does.
            ContextCompat.startForegroundService(SyncAppHolder.Companion.getHolder().getAppContext(), new Intent(SyncAppHolder.Companion.getHolder().getAppContext(), SyncAppHolder.Companion.getHolder().getApp().createAppComponent().getServiceClass()));
        }
    }

    public static boolean shouldRunInForeground() {
        return RSyncUtils.isAtLeastOreo() || IntervalTypes.isForegroundRequired();
    }

    public void updateNotification() {
        try {
            if (notifier.isOngoing()) {
                // Reuses the foreground notification id so the posted notification replaces it;
                // any failure is swallowed.
                notificationManager.notify(3586, notifier.buildNotification());
            }
        } catch (Exception ignored) {
        }
    }

    public final void updateForeground() {
        if (foreground) {
            startForeground(3586, notifier.buildNotification());
            updateNotification();
        } else {
            stopForeground(true);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only ever started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.log(true, TAG, "onCreate");

        SyncAppHolder.Companion.getHolder().getApp().onServiceCreated();
        // Marked running early, so any startOrStopService call from here on treats the service as
        // started.
        running = true;

        if (!ComponentHolder.Companion.getInstance().getStore().isRestartEnabled())
            EventDispatcher.getInstance().dispatch(85);

        notifier = SyncAppHolder.Companion.getHolder().getApp().createAppComponent().getNotifications();
        // notifier must be initialized before buildNotification is called below.
        notifier.initialize(this);
        notificationManager = NotificationManagerCompat.from(SyncAppHolder.Companion.getHolder().getAppContext());
        Logger.log(true, TAG, "starting foreground..");
        startForeground(foreground ? 3586 : 0, foreground ? notifier.buildNotification() : null);

        // The listener is registered last here and removed first in onDestroy.
        EventDispatcher.getInstance().addListener(this, 12, 13, 10, 49, 84);
    }

    @Override
    public void onDestroy() {

        Logger.log(true, TAG, "onDestroy");

        EventDispatcher.getInstance().removeListener(this, 12, 13, 10, 49, 84);
        stopForeground(true);
        running = false;

        // Restarts by starting the service again and broadcasting to RestartReceiver; any
        // Throwable is ignored.
        if (ComponentHolder.Companion.getInstance().getStore().isRestartEnabled()) {
            Logger.log(true, TAG, "trying to restart service..");
            try {
                ContextCompat.startForegroundService(SyncAppHolder.Companion.getHolder().getAppContext(), new Intent(SyncAppHolder.Companion.getHolder().getAppContext(), SyncAppHolder.Companion.getHolder().getApp().createAppComponent().getServiceClass()));
                Intent broadcastIntent = new Intent(SyncAppHolder.Companion.getHolder().getAppContext(), RestartReceiver.class);
                sendBroadcast(broadcastIntent);
            } catch (Throwable ignored) {
            }
        }

        super.onDestroy();
    }

    public static EventDispatcher.EventListener eventListener = new EventDispatcher.EventListener() {
        @Override
        public void onEvent(int event, Object... args) {
            // Event 10 re-runs the start-or-stop decision.
            if (event == 10) restartService();
        }
    };

    @Override
    public void onEvent(int event, Object... args) {
        switch (event) {
            case 84:
                // Event 84 re-evaluates foreground mode, but the change is applied only when the
                // store is not paused.
                foreground = shouldRunInForeground();
                if (!ComponentHolder.Companion.getInstance().getStore().isPaused())
                    updateForeground();
                break;
            case 10:
            case 49:
            case 12:
            case 13:
                // The other events refresh the notification only in foreground mode, when the
                // store is not paused and the notifier reports itself available.
                if (foreground &&
                        !ComponentHolder.Companion.getInstance().getStore().isPaused() &&
                        notifier.isAvailable(this)) {
                    updateNotification();
                }
                break;
        }
    }
}
