package unnamed

/** Proxy types as the core's setupProxy takes them. */
object ProxySettings {
    const val NONE = 0
    const val SOCKS4 = 1
    const val SOCKS5 = 2
    const val HTTP = 3

    /** The types in the order the proxy editor lists them, with their names. */
    val NAMES = linkedMapOf(NONE to "None", HTTP to "HTTP", SOCKS4 to "SOCKS4", SOCKS5 to "SOCKS5")
}
