/*
 * Empty generic marker interface, parameterised by a message type, declaring no methods.
 */
package unnamed;

public interface MessageMarker<MessageType> {
}
