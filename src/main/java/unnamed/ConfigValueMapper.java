/*
 * Casts the input to ConfigNode and returns dispatch(MAP_VALUE, null, null).
 */
package unnamed;

public final class ConfigValueMapper implements Transform {
    @Override
    public final Object apply(Object arg) {
        return ((ConfigNode) arg).dispatch(ConfigNode.Action.MAP_VALUE, null, null);
    }
}
