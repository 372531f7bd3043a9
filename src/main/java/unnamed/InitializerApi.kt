package unnamed

/**
 * What DataMigrationInitializer runs the migrations through: one updateData call.
 */
interface InitializerApi<T> {
    suspend fun updateData(transform: suspend (t: T) -> T): T
}
