package unnamed

/**
 * A declaration container backed by the Java class [jClass].
 */
interface KClassBinding {
    val jClass: Class<*>
}
