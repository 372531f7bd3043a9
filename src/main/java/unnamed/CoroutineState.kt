/*
 * Three states a coroutine outcome can be in: suspended, undecided or resumed.
 */
package unnamed

enum class CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
