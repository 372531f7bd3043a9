package unnamed

import java.util.concurrent.CancellationException

/**
 * Thrown by a collector to stop a flow once it has what it needs; [owner] is that collector.
 */
internal class AbortFlowException(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed")

/**
 * Rethrows this exception unless it belongs to [owner].
 */
internal fun AbortFlowException.checkOwnership(owner: Any) {
    if (this.owner !== owner) throw this
}
