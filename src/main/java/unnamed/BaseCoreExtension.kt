package unnamed

/**
 * A part of the core's policy that ExtensionManager attaches while the core runs. Each extension
 * states whether the core may work; setWorkState asks the host to weigh all states again.
 */
abstract class BaseCoreExtension : EventDispatcher.EventListener {

    enum class WorkState { CAN_WORK, SHOULD_WORK, CAN_SLEEP, SHOULD_SLEEP }

    protected var coreInterface: ScreenHost? = null

    private var workState = WorkState.CAN_WORK

    open val isEnabled: Boolean get() = true

    open fun getTag(): String = javaClass.simpleName

    fun getWorkState(): WorkState = workState

    fun setWorkState(state: WorkState) {
        workState = state
        coreInterface?.dismiss()
    }

    open fun attachCore(coreInterface: ScreenHost) {
        this.coreInterface = coreInterface
    }

    open fun detachCore() {
        coreInterface = null
    }

    open fun recheck() {}

    open fun refreshStatus() {}

    open fun onStatusChanged(status: CoreStatus) {}

    open fun allowsNetwork(): Boolean = true

    override fun onEvent(event: Int, vararg args: Any) {}
}
