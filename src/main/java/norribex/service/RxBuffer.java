/*
 * Collects bytes one at a time and copies ranges back out; count is both the number of bytes
 * stored and the next write index.
 */
package norribex.service;

import java.util.Arrays;

/**
 * Fixed-size byte accumulator. {@code read(offset, length)} returns
 * {@code null} when the requested range falls outside the buffered data.
 */
public class RxBuffer {
    public byte[] buffer;
    public int count;

    public RxBuffer(int size) {
        buffer = new byte[size];
    }

    public void clear() {
        // Only the used part is zeroed; a negative count zeroes the whole array.
        if (count > 0) {
            Arrays.fill(buffer, 0, Math.min(count, buffer.length), (byte) 0);
        } else if (count < 0) {
            Arrays.fill(buffer, (byte) 0);
        }
        count = 0;
    }

    public void append(byte value) {
        // Callers must keep count below buffer.length; past that, the store throws
        // ArrayIndexOutOfBoundsException.
        buffer[count++] = value;
    }

    public byte[] read(int offset, int length) {
        byte[] result = null;

        // With count 5, read(3, 2) copies bytes 3 and 4, read(3, 3) gives null, and read(5, 0)
        // gives null because offset must be below count.
        if (offset >= 0 && offset < count) {
            if (offset + length <= count) {
                result = new byte[length];
                System.arraycopy(buffer, offset, result, 0, length);
            }
        }

        return result;
    }
}
