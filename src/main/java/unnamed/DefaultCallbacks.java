/*
 * Implements CallbackSource.Callback and adds no members of its own.
 */
package unnamed;

public final class DefaultCallbacks implements CallbackSource.Callback
{

}
