/*
 * Wraps another SSLSocketFactory so that each socket it creates comes back inside a
 * DelegatingSocket that also holds this factory, while cipher-suite queries pass straight through
 * to the delegate. All six createSocket overloads take the same steps: call the matching delegate
 * overload with the same arguments, cast the result to SSLSocket and wrap it.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class DelegatingSSLSocketFactory extends SSLSocketFactory {

    /**
     * Supplies every real socket and cipher list; it is set once in the constructor and never
     * replaced.
     */
    public final SSLSocketFactory delegate;

    public DelegatingSSLSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // The unconnected socket is wrapped before anyone connects it. The cast throws
        // ClassCastException if the delegate returns a plain Socket.
        SSLSocket s = (SSLSocket) this.delegate.createSocket();
        return new DelegatingSocket(this, s);
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        String[] defaultCipherSuites = this.delegate.getDefaultCipherSuites();
        return defaultCipherSuites;
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        String[] supportedCipherSuites = this.delegate.getSupportedCipherSuites();
        return supportedCipherSuites;
    }

    @Override
    public final Socket createSocket(String str, int i) throws IOException {
        SSLSocket s = (SSLSocket) this.delegate.createSocket(str, i);
        return new DelegatingSocket(this, s);
    }

    @Override
    public final Socket createSocket(String str, int i, InetAddress inetAddress, int i2) throws IOException {
        SSLSocket s = (SSLSocket) this.delegate.createSocket(str, i, inetAddress, i2);
        return new DelegatingSocket(this, s);
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int i) throws IOException {
        SSLSocket s = (SSLSocket) this.delegate.createSocket(inetAddress, i);
        return new DelegatingSocket(this, s);
    }

    @Override
    public final Socket createSocket(InetAddress inetAddress, int i, InetAddress inetAddress2, int i2) throws IOException {
        SSLSocket s = (SSLSocket) this.delegate.createSocket(inetAddress, i, inetAddress2, i2);
        return new DelegatingSocket(this, s);
    }

    @Override
    public final Socket createSocket(Socket socket, String str, int i, boolean z) throws IOException {
        // Layers TLS over an existing socket. As SSLSocketFactory defines it, the flag says
        // whether closing the returned socket also closes the underlying one.
        SSLSocket s = (SSLSocket) this.delegate.createSocket(socket, str, i, z);
        return new DelegatingSocket(this, s);
    }
}
