/*
 * Records a suppressed exception through SuppressionStrategy, skipping the case where a throwable
 * would suppress itself.
 */
package unnamed

fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        SuppressionStrategy.add(this, exception)
    }
}
