package unnamed;

import java.net.Socket;
import javax.net.ssl.SSLSocket;

// Smallest piece that the renamed Play-services/Firebase copies in this package need; it holds only the members they use.
public class DelegatingSocket extends Socket {
    public DelegatingSocket(DelegatingSSLSocketFactory factory, SSLSocket delegate) {
    }
}
