package unnamed

/**
 * The open base that DispatcherBase extends; it declares no members.
 */
open class ExtensionBaseTwo
