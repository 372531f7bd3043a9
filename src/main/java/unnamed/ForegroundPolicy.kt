package unnamed

object ForegroundPolicy {
    /** Whether the service runs in the foreground with a notification that can be shown now. */
    @JvmStatic
    fun check(service: SyncService): Boolean = service.foreground && service.notifier.isAvailable(service)
}
