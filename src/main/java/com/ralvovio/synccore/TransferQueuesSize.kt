/*
 * Holds four per-priority queue counts, from idle to high, with data-class equality. create simply
 * forwards them.
 */
package com.ralvovio.synccore

data class TransferQueuesSize(
    val idle: Int,
    val low: Int,
    val normal: Int,
    val high: Int
) {

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            idle: Int,
            low: Int,
            normal: Int,
            high: Int
        ): TransferQueuesSize {
            return TransferQueuesSize(idle, low, normal, high)
        }
    }
}
