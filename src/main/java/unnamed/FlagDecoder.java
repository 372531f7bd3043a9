package unnamed;

import java.io.IOException;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public interface FlagDecoder {
    Object decode(byte[] bytes) throws IOException;
}
