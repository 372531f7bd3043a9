package unnamed

/** Proxy types as the core's setupProxy takes them. */
object ProxySettings {
    const val NONE = 0
}
