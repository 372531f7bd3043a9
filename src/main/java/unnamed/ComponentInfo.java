package unnamed;

/**
 * What ClassRegistry looks up by class; its callers use none of its members.
 */
public interface ComponentInfo {
}
