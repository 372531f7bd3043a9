package unnamed

/** Opens the details screen of a transfer. */
interface TransferDetailsOpener {
    fun openTransferDetails(fragmentContext: FragmentConfig, transferId: Long)
}
