/*
 * Builds a readable file description such as "a.txt -> b.txt: denied", adding the target and the
 * message only when non-null; describe just forwards.
 */
package unnamed

import java.io.File

internal fun File.describeTransfer(target: File?, message: String?) =
    with(StringBuilder(this.toString())) {
        if (target != null) append(" -> $target")
        if (message != null) append(": $message")
        toString()
    }

internal fun File.describe(target: File?, message: String?) =
    describeTransfer(target, message)
