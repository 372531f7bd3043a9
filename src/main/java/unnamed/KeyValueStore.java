/*
 * Contract for a store of JsValue entries keyed by name: test, write, read.
 */
package unnamed;

public interface KeyValueStore  {

    boolean contains(String name);

    void put(String name, JsValue value);

    JsValue get(String name);
}
