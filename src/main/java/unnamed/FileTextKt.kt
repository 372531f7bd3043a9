/*
 * Reads a whole file as text in the given charset, UTF-8 by default; use closes the reader even if
 * reading fails.
 */
package unnamed

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

fun File.readText(charset: Charset = Charsets.UTF_8): String =
    InputStreamReader(FileInputStream(this), charset).use(InputStreamReader::readText)
