/*
 * Reacts to content changes by invalidating the given SettingsStore and then calling
 * SettingsStore.notifyChanged with it, so invalidation comes before notification.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver
{
    public final SettingsStore holder;

    public SettingsObserver(SettingsStore holder, Handler handler) {
        super((Handler)null);
        this.holder = holder;
    }

    @Override
    public final void onChange(boolean b) {
        this.holder.invalidate();
        SettingsStore.notifyChanged(this.holder);
    }
}
