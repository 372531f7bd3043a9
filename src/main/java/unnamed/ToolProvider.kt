/*
 * Single tool source supplying debug actions and a no-op file handler.
 */
package unnamed

object ToolProvider : ToolSource {
    override fun actions(): Array<ActionHandler.Action> {
        return DebugActions.actions
    }

    override fun fileHandler(): ActionHandler {
        return NoOpFileHandler
    }
}
