package com.ralvovio.synccore

/**
 * Outcome of adding a transfer: the core's result code and the new transfer's id.
 */
class AddTransferResult(val code: Int, val transferId: Long) {

    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(code: Int, transferId: Long): AddTransferResult {
            return AddTransferResult(code, transferId)
        }
    }
}
