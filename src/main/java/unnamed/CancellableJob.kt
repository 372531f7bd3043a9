/*
 * A ParentJob that can also hand out a CancellationException on request.
 */
package unnamed

import java.util.concurrent.CancellationException

interface CancellableJob : ParentJob {
	fun getCancellationException(): CancellationException
}
