package unnamed

/** A page that the home opens in a pane; it is the fragment itself. */
typealias Screen = BaseFragment

/** The fragment that shows this page. */
fun Screen.create(): Fragment = this
