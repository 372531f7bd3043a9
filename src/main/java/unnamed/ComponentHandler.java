package unnamed;

// NullClassProvider returns ComponentHandler where ClassRegistry declares ComponentInfo: one is a kind of the other.
public interface ComponentHandler extends ComponentInfo {
}
