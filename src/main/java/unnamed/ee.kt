/*
 * a replaces a null handler with a new ne, wraps migrations through ce.a_4.b into one list, and
 * returns a ke.
 */
package unnamed

import java.io.File

object ee {

    fun <T> a(
        serializer: ie<T>,
        handler: oe<T>?,
        migrations: List<be<T>>,
        scope: bs2,
        produceFile: () -> File
    ): de<T> {

        val handler: zd<T> = handler ?: ne<T>()
        val migrations = listOf(ce.a_4.b(migrations))

        return ke<T>(produceFile, serializer, migrations, handler, scope)
    }
}
