/*
 * Reads string properties from one named map among the owner's property maps, looking it up again
 * on each get.
 */
package unnamed;

import java.util.Map;

public final class ScopedPropertyMap implements PropertySource {

    public final PropertyOwner owner;
    public final String scope;

    @Override
    public final String get(String s) {
        Map map = (Map) PropertyOwner.getPropertyMaps(owner).get(scope);
        // A missing scope map or key gives null.
        return map != null && map.containsKey(s) ? (String) map.get(s) : null;
    }

    public ScopedPropertyMap(PropertyOwner owner, String scopeAlias) {
        this.owner = owner;
        scope = scopeAlias;
    }
}
