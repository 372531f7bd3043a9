/*
 * Stores the given owner, or clears it when null, in the view's saved-state-owner tag.
 */
package unnamed

import android.view.View
import androidx.savedstate.R

fun View.setSavedStateOwner(owner: Source?) {
    setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
