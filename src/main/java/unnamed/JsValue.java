package unnamed;

/**
 * The value type that KeyValueStore stores and Transformer maps; they call none of its members.
 */
public interface JsValue {
}
