/*
 * Copies input streams into outputs or into a byte array in fixed-size chunks.
 */
package unnamed

import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Copies this stream into [out] and returns the number of bytes copied.
 */
fun InputStream.copyStream(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    var bytesCopied = 0L
    // Stops only at end of stream, when read returns -1; zero-byte reads continue.
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

/**
 * available() only sizes the buffer, never below DEFAULT_BUFFER_SIZE.
 */
fun InputStream.readStreamBytes(): ByteArray = ByteArrayOutputStream(DEFAULT_BUFFER_SIZE.coerceAtLeast(this.available()))
        .also { copyStream(it) }.toByteArray()
