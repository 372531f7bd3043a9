/*
 * Groups optional IPv4 and IPv6 address strings with an array of TransferWarningTrackerError
 * entries. Either address may be null, and create forwards all three values unchanged.
 */
package com.ralvovio.synccore

class TransferWarningTrackerInfo(
    val ipv4Addr: String?,
    val ipv6Addr: String?,
    val errors: Array<TransferWarningTrackerError>
) {
    companion object {
        @Suppress("UNUSED")
        @JvmStatic
        fun create(
            ipv4Addr: String?,
            ipv6Addr: String?,
            errors: Array<TransferWarningTrackerError>
        ): TransferWarningTrackerInfo {
            return TransferWarningTrackerInfo(
                ipv4Addr,
                ipv6Addr,
                errors
            )
        }
    }
}
