package unnamed

/** Which app this build of the shared code is. */
enum class AppType { SIT, SYNC }
