/*
 * Under runLocked, selects only the transfer matching transferId (null clears all), publishes,
 * then dispatches.
 */
package unnamed

fun TransferRepository.selectTransfer(transferId: Long?) {
    runLocked { this.forEach { transfer -> transfer.isSelected = transferId != null && transfer.id == transferId } }
    publish()
    EventDispatcher.getInstance().dispatch(73)
}
