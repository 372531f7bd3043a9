package unnamed;

import android.os.IInterface;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public interface WrappedObject extends IInterface {
}
