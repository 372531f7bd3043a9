/*
 * Holds a shared bracketed resume token constant, exposed as a static field.
 */
package unnamed

object ResumeTokens {
    @JvmField
    val resumeToken = BracketedString("RESUME_TOKEN")
}
