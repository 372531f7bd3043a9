/*
 * Single-method callback that launches an action from a Context, a target object and any number of
 * extra arguments.
 */
package unnamed;

import android.content.Context;

public interface ActionLauncher {
    public abstract void launch(Context context, Object obj, Object... args);
}
