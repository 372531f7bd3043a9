package unnamed

import android.content.Context

/**
 * Passes all four arguments through unchanged. By default there are no migrations and no
 * corruption handler.
 */
fun createDataStore(
    name: String,
    corruptionHandler: oe<af>? = null,
    produceMigrations: (Context) -> List<be<af>> = { emptyList() },
    scope: bs2 = cs2.a(qs2.b() + cu2.b())
): po2<Context, de<af>> = re(
    name,
    corruptionHandler,
    produceMigrations,
    scope
)
