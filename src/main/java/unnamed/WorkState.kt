/*
 * Names four states of work, covering ready, not ready, done and failed.
 */
package unnamed

enum class WorkState {
	Ready,
	NotReady,
	Done,
	Failed
}
