/*
 * Base type whose c writes a message into a region of a byte array through xc0 and turns any
 * IOException into a RuntimeException; subclasses override b to write content and g, whose result
 * f caches in m.
 */
package unnamed;

import java.io.IOException;

public class dd0 {
    /**
     * Stays -1 until f runs.
     */
    public volatile int m = -1;

    public static final void c(dd0 message, byte[] data, int offset, int length) {
        try {
            // the output starts at the given offset in the array
            xc0 output = xc0.t(data, offset, length);
            message.b(output);
            output.p();
            return;
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
    }

    public void b(xc0 output) throws IOException {}

    @Override
    public Object clone() throws CloneNotSupportedException {
        return j();
    }

    public final int f() {
        return m = g();
    }

    public int g() {
        return 0;
    }

    public dd0 j() throws CloneNotSupportedException {
        return (dd0) super.clone();
    }

    @Override
    public String toString() {
        return fd0.a(this);
    }
}
