package unnamed;

import android.os.Binder;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public abstract class BaseBinderStub extends Binder {
    public BaseBinderStub(String descriptor) {
    }
}
