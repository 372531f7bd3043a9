/*
 * Checks and writes UTF-8 directly in byte arrays. validateUtf8 scans a byte range and returns 0
 * when every sequence is well formed, -1 when any is malformed, and another value when the range
 * ends partway through a sequence. encodeUtf8 writes a CharSequence into bytes from offset up to
 * offset + count and returns the index after the last byte written; it throws on an unpaired
 * surrogate or when the space runs out. ByteBuffer output is handed to encodeBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class Utf8Codec extends Utf8Processor {

    @Override
    public final int validateUtf8(int incompleteState, byte[] bytes, int index, int limit) {
        // skip the leading ASCII run
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        // A range that is all ASCII is complete.
        if (index >= limit) {
            return 0;
        }
        while (index < limit) {
            int index2 = index + 1;
            byte leadByte = bytes[index];
            // A negative byte has its high bit set; non-negative ASCII bytes just advance by one.
            if (leadByte < 0) {
                // Values of -32 (0xE0) or more lead three- or four-byte sequences; lower negatives
                // are two-byte leads or stray continuation bytes.
                if (leadByte >= -32) {
                    if (leadByte >= -16) {
                        int index3 = limit - 2;
                        // index2 < limit - 2 means all three continuation bytes fit in the range.
                        if (index2 < index3) {
                            int index4 = index2 + 1;
                            byte secondByte = bytes[index2];
                            // secondByte <= -65 means a continuation byte (0x80 to 0xBF); the
                            // shift test rejects leads above 0xF4 and second bytes that would make
                            // an overlong form or go past U+10FFFF.
                            if (secondByte <= -65 && (((leadByte << 28) + (secondByte + 112)) >> 30) == 0) {
                                int index5 = index4 + 1;
                                if (bytes[index4] <= -65) {
                                    index = index5 + 1;
                                    if (bytes[index5] <= -65) {
                                        continue;
                                    } else {
                                        return -1;
                                    }
                                } else {
                                    return -1;
                                }
                            } else {
                                return -1;
                            }
                        } else {
                            // Too few bytes are left, so the trailing partial sequence becomes an
                            // incomplete state instead of an error.
                            return Utf8.incompleteSequence(bytes, index2, limit);
                        }
                    } else {
                        if (index2 < limit - 1) {
                            byte secondByte = bytes[index2];
                            // After 0xE0 (-32) the second byte must be 0xA0 or more, which rules
                            // out overlong forms; after 0xED (-19) it must be below 0xA0, which
                            // rules out encoded surrogates.
                            if (secondByte <= -65 && ((leadByte != -32 || secondByte >= -96) && (leadByte != -19 || secondByte < -96))) {
                                int index6 = index2 + 1;
                                if (bytes[index6] <= -65) {
                                    index = index6 + 1;
                                } else {
                                    return -1;
                                }
                            } else {
                                return -1;
                            }
                        } else {
                            return Utf8.incompleteSequence(bytes, index2, limit);
                        }
                    }
                } else {
                    if (index2 < limit) {
                        // Below 0xC2 (-62) are the overlong leads 0xC0 and 0xC1 and stray
                        // continuation bytes, all rejected.
                        if (leadByte < -62) {
                            return -1;
                        }
                        index = index2 + 1;
                        if (bytes[index2] > -65) {
                            return -1;
                        }
                    } else {
                        // A lead byte at the very end is returned as the state; it lies between
                        // -128 and -33, so it cannot be mistaken for 0 or -1.
                        return leadByte;
                    }
                }
            } else {
                index = index2;
            }
        }
        return 0;
    }

    @Override
    public final int encodeUtf8(CharSequence sequence, byte[] bytes, int offset, int count) {
        int position;
        int nextPosition;
        char ch;
        int charIndex = 0;
        int length = sequence.length();
        int limit = offset + count;
        // fast path for the leading ASCII characters
        while (true) {
            if (charIndex >= length || (position = offset + charIndex) >= limit || (ch = sequence.charAt(charIndex)) >= 128) {
                break;
            }
            bytes[position] = (byte) ch;
            charIndex++;
        }
        // When the whole input was ASCII, each char took one byte, so the end is offset + length.
        if (charIndex == length) {
            return offset + length;
        }
        position = offset + charIndex;
        for (; charIndex < length; charIndex++) {
            char current = sequence.charAt(charIndex);
            if (current < 128 && position < limit) {
                nextPosition = position + 1;
                bytes[position] = (byte) current;
            } else if (current < 2048 && position <= limit - 2) {
                int second = position + 1;
                // After the byte cast, 960 leaves the 0xC0 lead marker; 'é' (233) gives 3 | 960,
                // which becomes 0xC3, then 41 | 128 = 0xA9.
                bytes[position] = (byte) ((current >>> 6) | 960);
                position = second + 1;
                bytes[second] = (byte) ((current & 63) | 128);
                continue;
            } else if ((current < 55296 || 57343 < current) && position <= limit - 3) {
                int second = position + 1;
                bytes[position] = (byte) ((current >>> 12) | 480);
                position = second + 1;
                bytes[second] = (byte) (128 | ((current >>> 6) & 63));
                nextPosition = position + 1;
                bytes[position] = (byte) ((current & 63) | 128);
            } else if (position <= limit - 4) {
                int nextIndex = charIndex + 1;
                if (nextIndex != sequence.length()) {
                    char low = sequence.charAt(nextIndex);
                    if (Character.isSurrogatePair(current, low)) {
                        int codePoint = Character.toCodePoint(current, low);
                        int second = position + 1;
                        bytes[position] = (byte) ((codePoint >>> 18) | 240);
                        int third = second + 1;
                        bytes[second] = (byte) ((63 & (codePoint >>> 12)) | 128);
                        int fourth = third + 1;
                        bytes[third] = (byte) (128 | ((codePoint >>> 6) & 63));
                        position = fourth + 1;
                        bytes[fourth] = (byte) (128 | (codePoint & 63));
                        // Skips the low surrogate, which this loop iteration already encoded.
                        charIndex = nextIndex;
                        continue;
                    } else {
                        charIndex = nextIndex;
                    }
                }
                throw new UnpairedSurrogateException(charIndex - 1, length);
            } else {
                int nextIndex;
                // With too little space left, an unpaired surrogate is still reported as such;
                // otherwise the failure is reported as a lack of space.
                if (55296 <= current && current <= 57343 && ((nextIndex = charIndex + 1) == sequence.length() || !Character.isSurrogatePair(current, sequence.charAt(nextIndex)))) {
                    throw new UnpairedSurrogateException(charIndex, length);
                }
                throw new ArrayIndexOutOfBoundsException("Failed writing " + current + " at index " + position);
            }
            // Only the one- and three-byte branches reach this point; the two- and four-byte
            // branches set position themselves and continue.
            position = nextPosition;
        }
        return position;
    }

    @Override
    public final void encodeUtf8ToBuffer(CharSequence in, ByteBuffer out) {
        encodeBuffer(in, out);
    }
}
