/*
 * Pairs a root directory with path segments; size counts segments only.
 */
package unnamed

import java.io.File

data class FilePathComponents(val root: File, val segments: List<File>) {
    val size get() = segments.size
}
