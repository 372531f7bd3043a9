/*
 * Hosts the setup flow in one navigation stack, rooted at ConfigFragment2 with this fragment's
 * arguments. Close requests from a child pop the stack top, and lifecycle calls and back presses
 * go to whatever screen is on top.
 */
package com.ralvovio.connect.agent

import android.content.Context
import android.view.View
import com.ralvovio.syncbase.SimpleNavigationController
import unnamed.ConfigFragment2
import unnamed.BaseFragment
import unnamed.FragmentConfig

/** The setup shown while the agent is not configured: ConfigFragment2 and the screens it opens, in one stack. */
class StartFragmentContainer : BaseFragment() {
    private lateinit var navigation: SimpleNavigationController

    override fun onCreateView(context: Context): View {
        // A close with a result pops first, so currentFragment is then the screen underneath, and
        // that screen receives the request code, result code and data.
        val config = FragmentConfig(
            fragmentWantsCloseItselfHandler = { navigation.pop(true, true) },
            fragmentWantsCloseItselfWResultHandler = { _, requestCode, resultCode, data ->
                navigation.pop(true, true)
                navigation.currentFragment?.deliverResult(requestCode, resultCode, data)
            },
            fragmentWantsOpenFragmentHandler = { fragment, args -> navigation.push(requireActivity(), fragment, args, true, true) }
        )
        navigation = SimpleNavigationController(context, config)
        navigation.push(requireActivity(), ConfigFragment2(), arguments, false, false)
        return navigation
    }

    /**
     * Throws if called before onCreateView, since navigation is lateinit and is only assigned
     * there.
     */
    override fun onResume() = navigation.resumeTop()

    override fun onPause() = navigation.pauseTop()

    override fun onBackPressed() = navigation.handleBackPress()
}
