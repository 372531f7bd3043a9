package unnamed

import java.io.Serializable

/**
 * Represents a generic pair of two values.
 *
 * There is no meaning attached to values in this class, it can be used for any purpose.
 * Pair2 exhibits value *semantics*, i.e. two pairs are equal if both components are equal.
 *
 * @param A type of the first value.
 * @param B type of the second value.
 * @property first First value.
 * @property second Second value.
 * @constructor Creates a new instance of Pair2.
 */
public data class Pair2<out A, out B>(
        public val first: A,
        public val second: B
) : Serializable {

    /**
     * Returns string representation of the [Pair2] including its [first] and [second] values.
     */
    public override fun toString(): String = "($first, $second)"

    /**
     * Both components are compared with ==, so two null components are equal.
     */
    @Override override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pair2<*, *>) return false
        if (first != other.first) return false
        if (second != other.second) return false
        return true
    }

    @Override override fun hashCode(): Int {
        var result = 0
        // A null component hashes as 0. For example, (1, 2) gives 31 * 1 + 2 = 33. Pairs that are
        // equal always get the same hash.
        result = 31 * result + (first?.hashCode() ?: 0)
        result = 31 * result + (second?.hashCode() ?: 0)
        return result
    }
}
