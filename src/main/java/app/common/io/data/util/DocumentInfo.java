package app.common.io.data.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Byte conversions for reader data: big-endian numbers, hex text and the reader's packed
 * timestamp.
 */
public class DocumentInfo {

	/**
	 * Big-endian unsigned value of the bytes, so 00 01 0A gives 266.
	 */
	public static int toInt(byte[] data) {
		int value = 0;
		for (byte b : data) {
			value = (value << 8) | (b & 0xff);
		}
		return value;
	}

	public static short toShort(byte[] data) {
		return (short) toInt(data);
	}

	/**
	 * Two upper-case hex digits per byte.
	 */
	public static String toHex(byte[] data) {
		StringBuilder hex = new StringBuilder();
		for (byte b : data) {
			hex.append(String.format("%02X", b & 0xff));
		}
		return hex.toString();
	}

	/**
	 * Reverses the bytes in place.
	 */
	public static void reverse(byte[] data) {
		for (int i = 0, j = data.length - 1; i < j; i++, j--) {
			byte temp = data[i];
			data[i] = data[j];
			data[j] = temp;
		}
	}

	/**
	 * The reader's 4-byte timestamp, a big-endian value packing, from the top bit down: year - 2000
	 * (6 bits), month (4), day (5), hour (5), minute (6) and second (6), in local time. Null when
	 * fewer than 4 bytes are given.
	 */
	public static Date toLong(byte[] data) {
		if (data == null || data.length < 4) {
			return null;
		}

		int packed = toInt(data);
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2000 + ((packed >>> 26) & 0x3f), ((packed >>> 22) & 0x0f) - 1, (packed >>> 17) & 0x1f,
				(packed >>> 12) & 0x1f, (packed >>> 6) & 0x3f, packed & 0x3f);
		return calendar.getTime();
	}
}
