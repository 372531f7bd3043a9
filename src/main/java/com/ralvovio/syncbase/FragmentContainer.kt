/*
 * A FrameLayout that keeps a stack of fragments, with the last list element as the top. Teardown,
 * detach and configuration changes reach every fragment, while pause, resume, hide and show reach
 * only the top. Subclasses supply scheduling, the fragment config and a priority.
 */
package com.ralvovio.syncbase

import android.content.Context
import android.content.res.Configuration
import android.widget.FrameLayout
import unnamed.Fragment
import unnamed.FragmentConfig
import unnamed.removeFromParent

abstract class FragmentContainer(context: Context) : FrameLayout(context)
{
    val stack: MutableList<Fragment> = arrayListOf()

    abstract fun runWhenReady(cb: () -> Unit)

    abstract fun runAfterLayout(cb: () -> Unit)

    abstract fun getFragmentContext(): FragmentConfig

    /**
     * Returns the top without removing it. It is null on an empty stack, so the top-only methods
     * then do nothing.
     */
    val pop: Fragment?
        get() = stack.lastOrNull()

    val size: Int
        get() = stack.count()

    open fun isBackBlocked(): Boolean = false

    abstract val priority: Int
        get

    fun clearStack()
    {
        // tear down from the top of the stack
        for (i in stack.size - 1 downTo 0) {
            val fragment = stack[i]
            fragment.view?.removeFromParent()
            fragment.destroyView()
        }
        stack.clear()
    }

    fun detachAll()
    {
        stack.forEach { it.detach() }
    }

    public override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        stack.forEach { it.onConfigurationChanged(newConfig) }
    }

    fun pauseTop()
    {
        pop?.pause()
    }

    fun resumeTop()
    {
        pop?.resume()
    }

    fun hideTop()
    {
        pop?.hide()
    }

    fun showTop()
    {
        pop?.show()
    }

}
