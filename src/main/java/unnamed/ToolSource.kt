package unnamed

/** Gives the debug tools: the actions of the hidden menu and the handler of file actions. */
interface ToolSource {
    fun actions(): Array<ActionHandler.Action>
    fun fileHandler(): ActionHandler
}
