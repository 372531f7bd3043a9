package unnamed;

/**
 * Holds the Callback interface that DefaultCallbacks implements; it declares no members.
 */
public final class CallbackSource {
    private CallbackSource() {
    }

    public interface Callback {
    }
}
