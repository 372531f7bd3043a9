/*
 * A transfer-details opener that throws IllegalStateException whenever it is asked to open
 * details.
 */
package unnamed

object UnsupportedTransferStub : TransferDetailsOpener {
    override fun openTransferDetails(fragmentContext: FragmentConfig, transferId: Long) {
        throw IllegalStateException("agent wants open transfer details")
    }
}
