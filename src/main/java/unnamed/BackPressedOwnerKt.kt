package unnamed

import android.view.View
import androidx.activity.R

/**
 * Stores the owner as a tag on the view.
 */
fun setBackPressedOwner(view: View, onBackPressedDispatcherOwner: OnBackPressedDispatcherOwner) {
    // The androidx activity tag id is used so that lookups by the same id find this owner.
    view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, onBackPressedDispatcherOwner)
}
