package unnamed;

/**
 * The node that ConfigValueMapper dispatches MAP_VALUE to; each node supplies dispatch.
 */
public abstract class ConfigNode {
    public enum Action {
        MAP_VALUE
    }

    public abstract Object dispatch(Action action, Object first, Object second);
}
