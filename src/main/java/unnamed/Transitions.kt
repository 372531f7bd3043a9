package unnamed

/** Where screens open. */
object Transitions {
    /** Dialog-like screens: a popup on tablets, fullscreen on phones. */
    @JvmStatic
    fun forDialog(): BaseFragment.FragmentPlacement =
        if (LayoutMode.getInstance().isTablet()) BaseFragment.FragmentPlacement.POPUP else BaseFragment.FragmentPlacement.FULLSCREEN
}
