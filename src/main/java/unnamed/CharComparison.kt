/*
 * Compares two characters, ignoring case on request by matching their uppercase forms or the
 * lowercase forms of those uppercase forms.
 */
@file:JvmName("CharComparison")
@file:JvmMultifileClass

package unnamed

fun charsEqual(first: Char, second: Char, ignoreCase: Boolean): Boolean {
  if (first == second) return true
  if (!ignoreCase) return false

  val firstUpper = first.uppercaseChar()
  val secondUpper = second.uppercaseChar()
  return firstUpper == secondUpper || firstUpper.lowercaseChar() == secondUpper.lowercaseChar()
}
