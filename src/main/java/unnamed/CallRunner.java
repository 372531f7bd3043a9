package unnamed;

import java.util.concurrent.Callable;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public final class CallRunner {
    @SuppressWarnings("unchecked")
    public static <T> T run(Callable<?> callable) throws Exception {
        return (T) callable.call();
    }
}
