package norribex.service;

/**
 * Table for the CRC-16 of POS messages: polynomial 0x1021, most significant bit first, so that
 * crc = (crc << 8) ^ table[((crc >> 8) ^ b) & 0xff] starting from 0 gives CRC-16/XMODEM.
 */
public class CrcTable {
	public static final int[] table = new int[256];

	static {
		for (int i = 0; i < 256; i++) {
			int crc = i << 8;
			for (int bit = 0; bit < 8; bit++) {
				crc = ((crc & 0x8000) != 0) ? (crc << 1) ^ 0x1021 : crc << 1;
			}
			table[i] = crc & 0xffff;
		}
	}
}
