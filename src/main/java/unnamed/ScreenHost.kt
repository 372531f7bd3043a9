package unnamed

interface ScreenHost {
    /**
     * Gives the host's AgentSettings screen, which dismiss closes.
     */
    val screen: AgentSettings
    fun dismiss()
}
