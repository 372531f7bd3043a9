/*
 * Keeps an ongoing notification in step with the sync core. isAvailable refreshes state and
 * statusText from the shared status store and the traffic speeds, and reports whether either
 * changed. buildNotification then writes them into a builder that getBuilder creates lazily
 * through createBuilder. initialize sets up channels through createChannels when the receiver flag
 * is enabled. Subclasses supply the state codes, the channel name and the channel description.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.ralvovio.syncbase.ExitReceiver;
import com.ralvovio.syncbase.R;
import com.ralvovio.syncbase.core.ManuallySleepReceiver;
import com.ralvovio.syncbase.core.WakeupReceiver;

import androidx.core.app.NotificationCompat;

public abstract class SyncNotificationController implements NotificationSpec {

    /**
     * Abstract states; toStateCode turns each one into the int kept in state.
     */
    public enum State {IDLE, SLEEPING, SYNC_UP, SYNC_DOWN, SYNCING}

    /**
     * Broadcast to ExitReceiver; createBuilder sets it and also attaches it as the exit action.
     */
    public PendingIntent exitIntent;

    /**
     * Null until getBuilder first runs createBuilder, so other code reads it through getBuilder.
     */
    public NotificationCompat.Builder builder;
    public String syncNowLabel;
    public String sleepNowLabel;
    public String exitLabel;
    /**
     * Starts as the IDLE code. This initializer calls toStateCode during construction, before a
     * subclass's own fields are assigned.
     */
    public int state = toStateCode(State.IDLE);
    /**
     * Starts empty; updateStatusText compares each new text against it to detect a change.
     */
    public CharSequence statusText = "";



    /**
     * The non-short-circuit | makes updateStatusText run even when updateState already reported a
     * change; the result is true when either one changed.
     */
    @Override
    public boolean isAvailable(Context context) {
        boolean isStateWasChanged = updateState();
        boolean isStatusWasChanged = updateStatusText(context);
        return isStateWasChanged | isStatusWasChanged;
    }

    /**
     * Uses the NotificationManager of the application context held by SyncAppHolder, not the
     * context passed in.
     */
    @Override
    public void initialize(Context context) {
        if (CoreReceivers.ReceiverFlags.FlagsHolder.isEnabled()) {
            createChannels((NotificationManager) SyncAppHolder.Companion.getHolder().getAppContext().getSystemService(Context.NOTIFICATION_SERVICE));
        }
    }

    /**
     * The returned code is stored in state and later passed to setSmallIcon, so it is used as a
     * drawable resource id.
     */
    public abstract int toStateCode(State state);

    public abstract String getName();

    public abstract String getChannelId();

    @Override
    public boolean isOngoing() {
        return true;
    }

    /**
     * Copies the current statusText and state onto the shared builder before building, so these
     * values come from the last isAvailable call.
     */
    @Override
    public Notification buildNotification() {
        getBuilder().setContentTitle(statusText);
        getBuilder().setSmallIcon(state);
        getBuilder().setChannelId(getTextFor(Priority.NORMAL));
        return getBuilder().build();
    }


    /**
     * Checks running first. If the store is also sleeping, it returns the sleeping text. Otherwise
     * either speed above zero gives the speed string, with upload passed first, and both at zero
     * gives idle. When not running, starting and then shutting down are tried, else an empty
     * string. Example: running, awake, down 0, up 512 gives speedString(512, 0).
     */
    public CharSequence buildStatusText(Context context) {
        final CoreStatus status = ComponentHolder.Companion.getInstance().getStore();
        if (status.isRunning()) {
            if (status.isSleeping()) {
                return context.getString(R.string.sleeping);
            }
            final long speedDownload = TrafficStats.getInstance().getInboundSpeed();
            final long speedUpload = TrafficStats.getInstance().getOutboundSpeed();
            if (speedDownload > 0 || speedUpload > 0) {
                return SyncTexts.INSTANCE.speedString(speedUpload, speedDownload);
            } else {
                return context.getString(R.string.idle);
            }
        } else if (status.isStarting()) {
            return context.getString(R.string.starting) + "…";
        } else if (status.isShuttingDown()) {
            return context.getString(R.string.shutdown);
        }
        return "";
    }

    /**
     * Fills the label fields and exitIntent, then builds the base notification. Its content intent
     * reopens the activity as a single-top launcher task with from_notification set. It has sync
     * now, sleep now and exit actions. Priority is LOW when IntervalTypes.isActive() is true,
     * otherwise MIN. Each PendingIntent uses its own request code, 3586 to 3589.
     */
    public final void createBuilder() {

        exitLabel = SyncAppHolder.Companion.getHolder().getAppContext().getString(R.string.menu_exit);
        syncNowLabel = SyncAppHolder.Companion.getHolder().getAppContext().getString(R.string.sync_now);
        sleepNowLabel = SyncAppHolder.Companion.getHolder().getAppContext().getString(R.string.sleep_now);

        final String contentTitle = SyncAppHolder.Companion.getHolder().getAppContext().getString(R.string.hello_world);
        final String contentText = SyncAppHolder.Companion.getHolder().getApp().createAppComponent().getAppNameSource().getAppName();

        Intent reloadActIntent = new Intent(SyncAppHolder.Companion.getHolder().getAppContext(), SyncAppHolder.Companion.getActivityClass());
        reloadActIntent.putExtra("from_notification", true);
        reloadActIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        reloadActIntent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        // FLAG_IMMUTABLE exists from API 23, so older versions pass no flags.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

        PendingIntent reloadActPendingIntent = PendingIntent.getActivity(SyncAppHolder.Companion.getHolder().getAppContext(),
                3586, reloadActIntent, flag);

        exitIntent = PendingIntent.getBroadcast(SyncAppHolder.Companion.getHolder().getAppContext(),
                3587,
                new Intent(SyncAppHolder.Companion.getHolder().getAppContext(), ExitReceiver.class), flag);

        final Bundle extras = new Bundle();
        extras.putBoolean("android.compactActions", true);
        (builder = new NotificationCompat.Builder(SyncAppHolder.Companion.getHolder().getAppContext(), getTextFor(Priority.NORMAL)))
                .setContentText(contentText)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentTitle(contentTitle)
                .setSmallIcon(R.drawable.sync_white_idle)
                .setOngoing(true)
                .setContentIntent(reloadActPendingIntent)
                .setPriority(IntervalTypes.isActive() ? NotificationCompat.PRIORITY_LOW : NotificationCompat.PRIORITY_MIN)
                .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                .setCategory(Notification.CATEGORY_SERVICE)
                .addAction(0, syncNowLabel, PendingIntent.getBroadcast(SyncAppHolder.Companion.getHolder().getAppContext(),
                        3588, new Intent(SyncAppHolder.Companion.getHolder().getAppContext(), WakeupReceiver.class), flag))
                .addAction(0, sleepNowLabel, PendingIntent.getBroadcast(SyncAppHolder.Companion.getHolder().getAppContext(),
                        3589, new Intent(SyncAppHolder.Companion.getHolder().getAppContext(), ManuallySleepReceiver.class), flag))
                .addAction(0, exitLabel, exitIntent)
                .addExtras(extras);
    }

    /**
     * When the receiver flag is disabled it creates the MIN channel; when enabled it deletes that
     * channel instead and ignores any failure. The NORMAL channel, at low importance with no
     * lights, vibration or badge, is created in both cases. Creating a channel whose id already
     * exists does not add a second one.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels(NotificationManager manager) {
        if (!CoreReceivers.ReceiverFlags.FlagsHolder.isEnabled()) {
            final NotificationChannel channelMin = new NotificationChannel(getTextFor(Priority.MIN), getName(), NotificationManager.IMPORTANCE_MIN);
            channelMin.setDescription(getChannelId());
            channelMin.enableLights(false);
            channelMin.enableVibration(false);
            channelMin.setShowBadge(false);
            manager.createNotificationChannel(channelMin);
        } else {
            try {
                manager.deleteNotificationChannel(getTextFor(Priority.MIN));
            } catch (Throwable t) {
                // failures while deleting are ignored
            }
        }

        final NotificationChannel channelDef = new NotificationChannel(getTextFor(Priority.NORMAL), getName(), NotificationManager.IMPORTANCE_LOW);
        channelDef.setDescription(getChannelId());
        channelDef.enableLights(false);
        channelDef.enableVibration(false);
        channelDef.setShowBadge(false);
        manager.createNotificationChannel(channelDef);
    }

    /**
     * Builds on first use only, so the labels and PendingIntents are created once per controller.
     */
    public NotificationCompat.Builder getBuilder() {
        if (builder == null) {
            createBuilder();
        }
        return builder;
    }

    /**
     * Resets to IDLE each time, then SLEEPING takes precedence over traffic. Otherwise both speeds
     * above zero give SYNCING, download alone gives SYNC_DOWN, and upload alone gives SYNC_UP.
     * Example: down 0, up 300 gives SYNC_UP. Returns true when the code differs from the previous
     * one.
     */
    public boolean updateState() {
        int prevState = state;
        state = toStateCode(State.IDLE);
        if (ComponentHolder.Companion.getInstance().getStore().isSleeping()) {
            state = toStateCode(State.SLEEPING);
        } else {
            final long speedDownload = TrafficStats.getInstance().getInboundSpeed();
            final long speedUpload = TrafficStats.getInstance().getOutboundSpeed();
            if (speedDownload > 0 && speedUpload > 0) {
                state = toStateCode(State.SYNCING);
            } else if (speedDownload > 0) {
                state = toStateCode(State.SYNC_DOWN);
            } else if (speedUpload > 0) {
                state = toStateCode(State.SYNC_UP);
            }
        }
        return prevState != state;
    }

    /**
     * Returns true unless the rebuilt text equals the previous one by CharSequence equals.
     */
    public boolean updateStatusText(Context context) {
        CharSequence prevText = statusText;
        statusText = buildStatusText(context);
        return !statusText.equals(prevText);
    }

}
