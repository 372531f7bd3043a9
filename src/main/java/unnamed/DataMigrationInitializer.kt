/*
 * Runs a list of data migrations inside one updateData transform, then runs clean-up for each
 * migration that actually applied.
 */
package unnamed

import androidx.datastore.core.DataMigration

class DataMigrationInitializer<T> {
    companion object {
        /**
         * Returns a deferred runner; no migration runs until the returned function is invoked.
         */
        fun <T> getInitializer(migrations: List<DataMigration<T>>): suspend (InitializerApi<T>) -> Unit {
            return { transform -> runMigrations(migrations, transform) }
        }

        suspend fun <T> runMigrations(migrations: List<DataMigration<T>>, transform: InitializerApi<T>) {
            val migrationRollbackActions = mutableListOf<suspend () -> Unit>()
            transform.updateData { data ->
                var result = data
                // Migrations apply in list order, and each one tests and transforms the result
                // left by the previous ones.
                migrations.forEach {
                    if (it.shouldMigrate(result)) {
                        // Only migrations that ran register a clean-up. If updateData throws, the
                        // exception propagates and no clean-up runs.
                        migrationRollbackActions.add { it.cleanUp() }
                        result = it.migrate(result)
                    }
                }
                result
            }

            // Every clean-up runs; later failures are attached to the first one
            var cleanUpFailure: Throwable? = null
            migrationRollbackActions.forEach {
                try {
                    it()
                } catch (throwable: Throwable) {
                    if (cleanUpFailure == null) {
                        cleanUpFailure = throwable
                    } else {
                        cleanUpFailure!!.addSuppressed(throwable)
                    }
                }
            }
            // The first clean-up failure is rethrown after every clean-up has had its chance to
            // run.
            cleanUpFailure?.let { throw it }
        }
    }
}
