/*
 * Holds the outcome of a channel operation in one field. A plain value means success, the shared
 * Failed marker means failure, and a Closed instance means failure with a close cause. The three
 * companion factories build each case.
 */
package unnamed

@JvmInline
public value class ChannelResult<out T> internal constructor(
    internal val holder: Any?
) {
    public val isSuccess: Boolean get() = holder !is Failed

    @Suppress("UNCHECKED_CAST")
    public val value: T get() = if (holder is Failed) null as T else holder as T

    public val exceptionOrNull: Throwable? get() = (holder as? Closed)?.cause

    public override fun toString(): String =
        when (holder) {
            is Closed -> holder.toString()
            else -> "Value(${holder})"
        }

    internal open class Failed {
        override fun toString(): String = "Failed"
    }

    internal class Closed(
        @JvmField
        public val cause: Throwable?
    ) : Failed() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause

        /**
         * A null cause hashes to 0 through Kotlin's nullable hashCode.
         */
        override fun hashCode(): Int = cause.hashCode()

        override fun toString(): String = "Closed($cause)"
    }

    public companion object {
        private val failed = Failed()

        public fun <E> success(value: E): ChannelResult<E> = ChannelResult(value)

        public fun <E> failure(): ChannelResult<E> = ChannelResult(failed)

        public fun <E> closed(cause: Throwable?): ChannelResult<E> = ChannelResult(Closed(cause))
    }
}
