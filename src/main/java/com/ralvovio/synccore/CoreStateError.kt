/*
 * Describes one error that the core reports; Java callers build it through create using the enum's
 * position.
 */
package com.ralvovio.synccore

import unnamed.Identifiable

data class CoreStateError(
        val type: BaseTransferError.Type,
        val code: Int,
        val description: String,
        val ts: Long,
        val priority: Int) : Identifiable {

    /**
     * For example, ts 1000 and code 5 give 1000 xor 5 = 1005. Different pairs can produce the same
     * value.
     */
    override val identifier get() = ts.xor(code.toLong())

    companion object {
        @JvmStatic
        fun create(typeIdx: Int, code: Int, description: String, ts: Long, priority: Int): CoreStateError {
            // Uses enum declaration order; an index out of range throws
            // ArrayIndexOutOfBoundsException.
            val type = BaseTransferError.Type.values()[typeIdx]
            return CoreStateError(type, code, description, ts, priority)
        }
    }
}
