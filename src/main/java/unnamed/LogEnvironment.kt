/*
 * Log environment codes, where size returns each constant's code, so PROD gives 3.
 */
package unnamed

enum class LogEnvironment constructor(val code: Int) : SizeProvider {
	LOG_ENVIRONMENT_UNKNOWN(0),
	LOG_ENVIRONMENT_AUTOPUSH(1),
	LOG_ENVIRONMENT_STAGING(2),
	LOG_ENVIRONMENT_PROD(3);
	override fun size() = code
}
