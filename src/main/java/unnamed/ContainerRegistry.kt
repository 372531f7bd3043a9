/*
 * Keeps a list of fragment containers; removing one clears its stack first, then drops it from the
 * list.
 */
package unnamed

import com.ralvovio.syncbase.FragmentContainer

abstract class ContainerRegistry {

    val containers = mutableListOf<FragmentContainer>()

    fun addContainer(container: FragmentContainer) {
        containers.add(container)
    }

    fun removeContainer(container: FragmentContainer) {
        container.clearStack()
        containers.remove(container)
    }

}
