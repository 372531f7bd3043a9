package unnamed

import android.os.Bundle

/**
 * By default the fragment is not cancelable, the close handlers do nothing, the open handler
 * returns false (not handled), and the theme is dark.
 */
class FragmentConfig(
    private val cancelable: Boolean = false,
    private val fragmentWantsCloseItselfHandler: (Fragment) -> Unit = {  },
    private val fragmentWantsCloseItselfWResultHandler: (Fragment, Int, Int, Bundle?) -> Unit = { _: Fragment, _: Int, _: Int, _: Bundle? -> },
    private val fragmentWantsOpenFragmentHandler: (Fragment, Bundle?) -> Boolean = { _, _ -> false },
    private val style: Theme = Theme.DARK
) {
    fun isCancelable(): Boolean {
        return cancelable
    }

    fun getCloseHandler(): (Fragment) -> Unit {
        return fragmentWantsCloseItselfHandler
    }

    fun getCloseWithResultHandler(): (Fragment, Int, Int, Bundle?) -> Unit {
        return fragmentWantsCloseItselfWResultHandler
    }

    fun getOpenFragmentHandler(): (Fragment, Bundle?) -> Boolean {
        return fragmentWantsOpenFragmentHandler
    }

    fun getStyle(): Theme {
        return style
    }

}
