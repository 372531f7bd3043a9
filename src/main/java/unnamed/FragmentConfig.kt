/*
 * Holds the options a host gives a fragment: whether it can be cancelled, its theme (Theme.DARK by
 * default), and three callbacks for closing, closing with a result and opening another fragment,
 * each a no-op by default.
 */
package unnamed

import android.os.Bundle

class FragmentConfig(
    private val cancelable: Boolean = false,
    private val fragmentWantsCloseItselfHandler: (BaseFragment) -> Unit = {  },
    private val fragmentWantsCloseItselfWResultHandler: (BaseFragment, Int, Int, Bundle?) -> Unit = { _: BaseFragment, _: Int, _: Int, _: Bundle? -> },
    private val fragmentWantsOpenFragmentHandler: (BaseFragment, Bundle?) -> Boolean = { _, _ -> false },
    private val style: Theme = Theme.DARK
) {
    fun isCancelable(): Boolean {
        return cancelable
    }

    fun getCloseHandler(): (BaseFragment) -> Unit {
        return fragmentWantsCloseItselfHandler
    }

    fun getCloseWithResultHandler(): (BaseFragment, Int, Int, Bundle?) -> Unit {
        return fragmentWantsCloseItselfWResultHandler
    }

    fun getOpenFragmentHandler(): (BaseFragment, Bundle?) -> Boolean {
        return fragmentWantsOpenFragmentHandler
    }

    fun getStyle(): Theme {
        return style
    }

}
