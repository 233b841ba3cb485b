/*
 * Turns a compact binary XML buffer back into XML text by reading little-endian 32-bit words.
 * decodeXml finds the string area from header words, jumps to the first start-tag word, and then
 * walks tag records. It resolves names and attribute values through readString, which looks
 * strings up by index in the string table, and every word is fetched with readLeInt. The output
 * has no whitespace or indentation, and decoding stops at the end-document word or at any
 * unrecognised word.
 */
package app.util;

import app.common.io.PrinterStringUtils;

public class BinaryXmlDecoder {


	public static String decodeXml(byte[] buffer) {
		StringBuilder sb = new StringBuilder();
		int strSep;
		// Offset of the string index table
		int strOff = 0x24;
		int tagOff;

		// The word at offset 16 counts the 4-byte index entries that follow offset 0x24, so string
		// data begins right after them; a count of 10 gives 10*4+0x24 = 76.
		strSep = readLeInt(buffer, 16) * 4 + 0x24;
		tagOff = readLeInt(buffer, 0xC);
		// Look for the first start tag; keep the header offset if none is found
		for (int off = tagOff; off < buffer.length - 4; off += 4) {
			if (readLeInt(buffer, off) == 0x00100102) {
				tagOff = off;
				break;
			}
		}
		int depth = 0;
		for (int i = tagOff; i < buffer.length; ) {
			int tag = readLeInt(buffer, i);
			int tagName = readLeInt(buffer, i + 2 * 4);
			int tagNS = readLeInt(buffer, i + 5 * 4);

			if (tag == 0x00100102) {
				// Start tag

				int attSize = readLeInt(buffer, i + 7 * 4);
				// A start-tag record is 9 words before its attributes, and each attribute takes 5
				// more, so a tag with 2 attributes advances 36 + 40 = 76 bytes in all.
				i += 9 * 4;

				// Get tagName
				String tagNameStr = readString(buffer, strOff, strSep, tagNS);
				StringBuffer tagAttr = new StringBuffer();

				// Parse every attribute
				for (int j = 0; j < attSize; j++) {
					int attName = readLeInt(buffer, i + 1 * 4);
					int attValueIdx = readLeInt(buffer, i + 2 * 4);
					int attValue = readLeInt(buffer, i + 4 * 4);

					// Get AttrName
					String attrNameStr = readString(buffer, strOff, strSep, attName);

					// Get AttrValue
					String attrValueStr;
					// An index of -1 means no string value, so the raw value word is shown in hex
					// instead; a word of 255 gives "resourceID 0xff".
					if (attValueIdx != -1) {
						attrValueStr = readString(buffer, strOff, strSep, attValueIdx);
					} else {
						attrValueStr = PrinterStringUtils.newStringBuilder("resourceID 0x").append(Integer.toHexString(attValue)).toString();
					}

					tagAttr.append(" " + attrNameStr + "=\"" + attrValueStr + "\"");
					i += 5 * 4;
				}

				// Print current Tag and Attributes
				sb.append("<" + tagNameStr + tagAttr + ">");
				String pres = "                                             ".substring(0, Math.min(depth * 2, 45));
				depth++;

			} else if (tag == 0x00100103) {//tag end
				depth--;
				// End tag --xxx
				i += 6 * 4;
				// Get tagName
				String tagNameStr = readString(buffer, strOff, strSep, tagNS);
				sb.append("</" + tagNameStr + ">");
				String pres = "                                             ".substring(0, Math.min(depth * 2, 45));

			} else if (tag == 0x00100101) {//end doc
				// End Document
				break;
			} else {
				Integer.toHexString(tag);
				break;
			}
		}
		return sb.toString();
	}

	public static String readString(byte[] buffer, int strOffInFile, int strSepInFile, int idxStr) {
		if (idxStr < 0) {
			return null;
		}

		// Table entries are offsets relative to the start of string data, and each string begins
		// with a 16-bit little-endian character count.
		int strPos = readLeInt(buffer, strOffInFile + idxStr * 4);
		strPos = strSepInFile + strPos;
		//read first 2 bytes of the first item as short, which is strLen.
		int strLen = ((((int) buffer[strPos + 1]) << 8) & 0xFF00) |
				(((int) buffer[strPos]) & 0xFF);
		strPos += 2;
		byte[] chars = new byte[strLen];
		for (int i = 0; i < strLen; i++) {
			// Takes one byte from each 2-byte character unit and builds the String with the
			// platform default charset.
			chars[i] = buffer[strPos + 2 * i];
		}
		return new String(chars);
	}

	public static int readLeInt(byte[] buffer, int offset) {
		// Masking after each shift discards the sign extension of Java's signed bytes; bytes 01 00
		// 00 80 yield 0x80000001.
		int b4 = ((((int) buffer[offset + 3]) << 24) & 0xFF000000);
		int b3 = ((((int) buffer[offset + 2]) << 16) & 0x00FF0000);
		int b2 = ((((int) buffer[offset + 1]) << 8) & 0x0000FF00);
		int b1 = (((int) buffer[offset]) & 0x000000FF);
		return b4 | b3 | b2 | b1;
	}
}
