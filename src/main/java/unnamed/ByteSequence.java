/*
 * Read-only, index-addressed access to a sequence of bytes and its size.
 */
package unnamed;

public interface ByteSequence
{
    int size();

    byte getByte(int index);
}
