package unnamed

interface ScreenHost {
    /**
     * Gives the host's core status; dismiss weighs the extensions' work states again.
     */
    val screen: CoreStatus
    fun dismiss()
}
