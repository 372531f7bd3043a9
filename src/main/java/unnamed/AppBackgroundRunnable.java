/*
 * Does the work for an app moving to the background, using the tracker, timestamp and elapsed time
 * held in a BackgroundTransition. It sets the background flag, optionally closes out engagement
 * time, and then logs an "_ab" event.
 */
package unnamed;

import android.os.Bundle;

public final class AppBackgroundRunnable implements Runnable {
    public final BackgroundTransition transition;

    @Override
    public final void run() {
        BackgroundTransition transition = this.transition;
        ActivityStateTracker tracker = transition.tracker;
        long timestamp = transition.timestamp;
        long elapsed = transition.elapsedTime;
        tracker.owner.checkThread();
        tracker.owner.host.getLogger().debug().log("Application going to the background");
        tracker.owner.host.getPreferences().backgroundFlag.set(true);
        boolean withEngagement = true;
        Bundle bundle = new Bundle();
        if (!tracker.owner.host.getConfig().skipsEngagementTracking()) {
            tracker.owner.engagementTimer.update(elapsed);
            if (tracker.owner.host.getConfig().isFeatureEnabled(null, FeatureFlags.BACKGROUND_ENGAGEMENT)) {
                // The previous lastTime must be read before it is overwritten, because _et is the
                // gap between the two. For example, last 1000 and elapsed 4000 give an _et of
                // 3000.
                long last = tracker.owner.engagementTimer.lastTime;
                tracker.owner.engagementTimer.lastTime = elapsed;
                bundle.putLong("_et", elapsed - last);
                ScreenTracking.putScreenInfo(tracker.owner.host.getScreenTracker().getCurrentScreen(true), bundle, true);
            } else {
                withEngagement = false;
            }
            tracker.owner.engagementTimer.commit(false, withEngagement, elapsed);
        }
        // The event is logged even when engagement tracking is skipped; in that case it carries an
        // empty bundle.
        tracker.owner.host.getEventLogger().logEvent("auto", "_ab", timestamp, bundle);
    }

    public AppBackgroundRunnable(BackgroundTransition transition) {
        this.transition = transition;
    }
}
