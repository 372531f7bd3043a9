package unnamed;

// Smallest piece that ClassRegistry needs: what a registered component's lookup returns.
public interface ComponentInfo {
}
