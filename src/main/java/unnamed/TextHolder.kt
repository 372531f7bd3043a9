/*
 * Holds a character sequence together with an integer count.
 */
package unnamed

class TextHolder(text: CharSequence, count: Int) {

    val text: CharSequence = text
    val count: Int = count

}
