/*
 * Byte-array helpers for hex conversion, whole or prefix comparison and searching, plus dumping
 * raw bytes to files under external storage. The array-pattern search validates its range through
 * checkBinarySearchBounds and compares windows cut out by copyOfRange. stringToBytes and
 * toHexString use the same space-separated two-digit hex format, and saveBinary(String) parses its
 * text through stringToBytes before writing. The file writers report an IOException through
 * LogService.e instead of throwing it.
 */
package com.fenvilia.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class BXLUtility {

    public static final String TAG = "BXLUtility";

    /**
     * The range is half-open: endIndex may equal length but not exceed it. Reversed bounds raise
     * IllegalArgumentException before the index check runs.
     */
    public static void checkBinarySearchBounds(int startIndex, int endIndex, int length) {
        if (startIndex > endIndex) {
            throw new IllegalArgumentException();
        }
        if (startIndex < 0 || endIndex > length) {
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public static byte[] copyOfRange(byte[] original, int start, int end) {
        if (start > end) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (start < 0 || start > originalLength) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // end may lie past original.length, and the tail beyond the source stays zero. For
        // example, length 4 with start 2 and end 6 gives a 4-byte result: two bytes are copied and
        // two are zero.
        int resultLength = end - start;
        int copyLength = Math.min(resultLength, originalLength - start);
        byte[] result = new byte[resultLength];
        System.arraycopy(original, start, result, 0, copyLength);
        return result;
    }

    public static boolean equals(byte[] array1, byte[] array2) {
        if (array1 == array2) {
            return true;
        }
        if (array1 == null || array2 == null || array1.length != array2.length) {
            return false;
        }

        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only the first size bytes are compared, so size 0 with two non-null arrays returns true. The
     * same reference, including two nulls, also returns true.
     */
    public static boolean equals(byte[] array1, byte[] array2, int size) {
        if (array1 == array2) {
            return true;
        }
        if (array1 == null || array2 == null || array1.length < size || array2.length < size) {
            return false;
        }

        for (int i = 0; i < size; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Each iteration reads two characters, so s must have even length. For example, "1aFF" gives
     * {0x1A, (byte) 0xFF}.
     */
    public static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    public static int linearSearch(byte[] data, byte value) {
        return linearSearch(data, 0, data.length, value);
    }

    public static int linearSearch(byte[] data, int startIndex, int endIndex, byte value) {
        if (data.length < 0) {
            throw new IllegalArgumentException();
        }
        if (startIndex < 0 || endIndex > data.length) {
            throw new ArrayIndexOutOfBoundsException();
        }

        // Returns the first match in [startIndex, endIndex), or -1 if none.
        for (int i = startIndex; i < endIndex; i++) {
            if (data[i] == value) {
                return i;
            }
        }

        return -1;
    }

    public static int linearSearch(byte[] data, int startIndex, int endIndex, byte[] value) {
        checkBinarySearchBounds(startIndex, endIndex, data.length);

        // The loop stops before the compared window would run past data, so the zero fill from
        // copyOfRange never takes part in a match. An empty value matches at startIndex.
        for (int i = startIndex; i < endIndex && i + value.length <= data.length; i++) {
            if (Arrays.equals(copyOfRange(data, i, i + value.length), value)) {
                return i;
            }
        }

        // Not found: complement of the index where the search stopped
        return ~endIndex;
    }

    public static int linearSearch(byte[] data, byte[] value) {
        return linearSearch(data, 0, data.length, value);
    }

    public static void saveBinary(String data) {
        // Each call builds a new name from the current milliseconds, so successive calls usually
        // write to separate files.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/bxl_sdk" + System.currentTimeMillis() + ".bin");
        boolean append = file.exists();
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file, append);
            try {
                fos.write(stringToBytes(data));
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            LogService.e(TAG, "saveBinary : ", e);
        }
    }

    public static void saveBinary(byte[] data) {
        // The file name is fixed, so every call appends to the same file.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/bxl_sdk" + ".bin");
        boolean append = file.exists();
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file, append);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            LogService.e(TAG, "saveBinary : ", e);
        }
    }

    public static void saveIPforDebug(byte[] data) {
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/bxl_sdk_ip" + ".bin");
        FileOutputStream fos;
        try {
            // Without the append flag, each call replaces the previous contents.
            fos = new FileOutputStream(file);
            try {
                fos.write(data);
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            LogService.e(TAG, "saveIPforDebug : ", e);
        }
    }

    public static byte[] stringToBytes(String strBytes) {
        // The buffer holds half the string length. This fits two-digit tokens separated by single
        // spaces. For example, "0a ff 10" (8 chars) allocates 4 bytes and fills 3.
        ByteBuffer buffer = ByteBuffer.allocate(strBytes.length() / 2);
        String[] array = strBytes.split("\\s+");
        for (String aBt : array) {
            // Each token is parsed as hexadecimal and narrowed to a byte, so "ff" becomes -1. A
            // leading space yields an empty first token, which parseInt rejects with
            // NumberFormatException.
            buffer.put((byte) Integer.parseInt(aBt, 16));
        }
        byte[] data = buffer.array();
        // Trims the unused capacity so only the parsed bytes are returned.
        data = copyOfRange(data, 0, buffer.position());
        return data;
    }

    /**
     * @param data convert byte array to string
     * @return Hex string
     */
    public static String toHexString(final byte[] data) {
        if (null == data) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Masking makes the value unsigned, so -1 prints as "ff" and not as a negative number.
            int value = data[i] & 0xff;
            String strValue = Integer.toHexString(value);
            // Pads single digits so every byte takes exactly two characters. For example, {10, -1}
            // gives "0a ff", with no trailing space, and an empty array gives "".
            if (strValue.length() == 1) {
                sb.append("0");
            }
            sb.append(strValue);
            if (i < data.length - 1) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }
}
