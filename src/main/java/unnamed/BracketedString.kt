/*
 * Wraps a string so toString gives it in angle brackets: "abc" becomes "<abc>".
 */
package unnamed

class BracketedString(private val value: String) {
    override fun toString(): String {
        return "<$value>"
    }
}
