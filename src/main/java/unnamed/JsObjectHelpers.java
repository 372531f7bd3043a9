/*
 * Calls a named member of a KeyValueStore, with a built-in hasOwnProperty fallback, and wraps a
 * map's key iterator in a KeyIterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class JsObjectHelpers {
    public static JsValue callMethod(KeyValueStore store, JsValue name, Interpreter interpreter, List<JsValue> args) {
        // A missing name is accepted only as hasOwnProperty. Its single argument is evaluated and
        // looked up as a string key: for a store holding key "a", hasOwnProperty("a") gives TRUE.
        // A stored entry named hasOwnProperty takes precedence over this built-in.
        if (!store.contains(name.asString())) {
            if (!"hasOwnProperty".equals(name.asString())) {
                throw new IllegalArgumentException(String.format("Object has no function %s", new Object[]{name.asString()}));
            }

            ArgumentChecks.checkArgCount("hasOwnProperty", 1, args);
            if (store.contains(interpreter.evaluate(((JsValue) args.get(0))).asString())) {
                return JsValue.TRUE;
            }

            return JsValue.FALSE;
        }

        JsValue function = store.get(name.asString());
        // A stored entry that is not a JsFunction fails with an IllegalArgumentException naming
        // the member.
        if ((function instanceof JsFunction)) {
            return ((JsFunction) function).call(interpreter, args);
        }

        throw new IllegalArgumentException(String.format("%s is not a function", new Object[]{name.asString()}));
    }

    public static Iterator<JsValue> iterateKeys(Map<String, JsValue> map) {
        return new KeyIterator(map.keySet().iterator());
    }
}
