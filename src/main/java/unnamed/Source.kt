/*
 * Pairs a lifecycle owner with its saved state registry.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

interface Source : LifecycleOwner {
    val source : SavedStateRegistry
}
