package unnamed

/**
 * Supplies the debug actions together with a file handler that does nothing.
 */
object ToolProvider : ToolSource {
    override fun actions(): Array<ToolMenu.Item> {
        return DebugActions.getActions()
    }

    override fun fileHandler(): FileHandler {
        return NoOpFileHandler
    }
}
