/*
 * Rejects parallelism below 1, so 0 and negative values throw IllegalArgumentException.
 */
package unnamed

public fun checkParallelism(parallelism: Int) {
    require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
}
