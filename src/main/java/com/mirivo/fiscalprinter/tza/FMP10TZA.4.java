package com.mirivo.fiscalprinter.tza;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Each method validates its string arguments only when getChkInputParams() is true. It then builds
 * a text payload and sends it with customCommand under the given command number. Error -10500
 * means null or empty, -10502 too long, -10504 not in the allowed list, -10506 or -10511 above the
 * maximum, and -10512 below the minimum.
 */
public class FMP10TZA extends FPBase {

	/**
	 * Sends Text, at most 28 characters, as command 42. The device reply is discarded, so the
	 * response carries no reply fields.
	 */
	public FiscalResponse cmd42v0b0(String Text) throws IOException {
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (Text == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (Text.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (Text.length() > 28) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}
		// With checks on, a Text longer than 28 has already been rejected, so this cut only takes
		// effect when checks are off. With checks off, a null Text throws NullPointerException
		// here rather than IllegalArgumentException.
		if (getAutoCutInputParams()) {
			if (Text.length() > 28) {
				Text = PrinterStringUtils.appendCut(Text, 0, 28, new StringBuilder(""));
			}
		}

		// Command prepare and send ...
		s = s + Text;
		customCommand(42, s);

		// Response creation
		FiscalResponse resp = new FiscalResponse(0);
		return resp;
	}

	/**
	 * Sends the barcode type and the barcode, separated by a comma, as command 43. The reply is
	 * discarded.
	 */
	public FiscalResponse cmd43v0b0(String pcBarcodeType, String pcBarcode)
			throws IOException {
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (pcBarcodeType == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcBarcodeType.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcBarcode == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcBarcode.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
		}
		s = PrinterStringUtils.beginParams(s, pcBarcodeType);
		s += ",";
		customCommand(43, s + pcBarcode);

		// Response creation
		FiscalResponse resp = new FiscalResponse(0);
		return resp;
	}

	/**
	 * Sends only the barcode as command 43 and returns the raw device reply under the single key
	 * "FP_ANSWER".
	 */
	public FiscalResponse cmd43v0b1(String pcBarcode) throws IOException {
		String s = "";
		String s0 = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (pcBarcode == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcBarcode.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
		}

		// Command prepare and send ...
		s = "";
		s = s + pcBarcode;
		s0 = customCommand(43, s);

		// Response creation
		return PrinterStringUtils.createResponse(1, "FP_ANSWER", s0);
	}

	/**
	 * The image id must convert to an integer from 1 to 99. The upper bound is checked before the
	 * lower.
	 */
	public FiscalResponse cmd44v0b0(String lnImgId) throws IOException {
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (lnImgId == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnImgId.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lnImgId) > 99) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (toInt(lnImgId) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}
		s += lnImgId;

		// Command prepare and send ...
		customCommand(44, s);

		// Response creation
		FiscalResponse resp = new FiscalResponse(0);
		return resp;
	}

	/**
	 * Sends record number, date and time in that order, comma-separated, as command 48. The record
	 * number must be 1 to 16, the date at most 8 digits (99999999) and the time at most 5 digits
	 * (99999).
	 */
	public FiscalResponse cmd48v0b0(String lnLastRecNum,
			String lnLastRecDate, String lcLastRecTime) throws IOException {
		String s = "";
		String s0 = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (lnLastRecNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnLastRecNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lnLastRecNum) > 16) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (toInt(lnLastRecNum) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
			if (lnLastRecDate == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnLastRecDate.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lnLastRecDate) > 99999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (lcLastRecTime == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcLastRecTime.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lcLastRecTime) > 99999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
		}
		s = PrinterStringUtils.beginParams(s, lnLastRecNum);
		s += ",";
		s += lnLastRecDate;
		s += ",";

		// Command prepare and send ...
		s0 = PrinterStringUtils.appendAndSend(new StringBuilder(s), lcLastRecTime, this, 48);

		// Response creation
		FiscalResponse resp = new FiscalResponse(2);
		// Parse response
		String[] tokens;
		// The reply must hold at least two comma-separated fields; with fewer, tokens[1] throws
		// ArrayIndexOutOfBoundsException.
		tokens = split(s0, new String[] { "," });
		resp.put("RecCnt", tokens[0]);
		resp.put("GlobRecCnt", tokens[1]);
		return resp;
	}

	/**
	 * Eight comma-separated fields are sent as command 48 in parameter order. Only the first three
	 * have range checks, which match cmd48v0b0.
	 */
	public FiscalResponse cmd48v0b1(String lnElecRecNum,
			String lnElecRecDate, String lcElecRecTime, String lnFdmzRecNum,
			String lnFdmzRecDate, String lcFdmzRecTime, String lnFdmzZCnt,
			String lnFdmzReCnt) throws IOException {
		String s = "";
		String s0 = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (lnElecRecNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnElecRecNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lnElecRecNum) > 16) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (toInt(lnElecRecNum) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
			if (lnElecRecDate == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnElecRecDate.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lnElecRecDate) > 99999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (lcElecRecTime == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcElecRecTime.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toInt(lcElecRecTime) > 99999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			// The Fdmz fields below are checked only for null and empty, with no range or length
			// limit.
			if (lnFdmzRecNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzRecNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzRecDate == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzRecDate.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcFdmzRecTime == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcFdmzRecTime.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzZCnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzZCnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzReCnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnFdmzReCnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
		}
		s = PrinterStringUtils.beginParams(s, lnElecRecNum);
		s += ",";
		s += lnElecRecDate;
		s += ",";
		s += lcElecRecTime;
		s += ",";
		s += lnFdmzRecNum;
		s += ",";
		s += lnFdmzRecDate;
		s += ",";
		s += lcFdmzRecTime;
		s += ",";
		s += lnFdmzZCnt;
		s += ",";

		// Command prepare and send ...
		s0 = PrinterStringUtils.appendAndSend(new StringBuilder(s), lnFdmzReCnt, this, 48);

		// Response creation
		FiscalResponse resp = new FiscalResponse(2);
		// Parse response
		String[] tokens;
		// The reply must hold at least two comma-separated fields; with fewer, tokens[1] throws
		// ArrayIndexOutOfBoundsException.
		tokens = split(s0, new String[] { "," });
		resp.put("RecCnt", tokens[0]);
		resp.put("GlobRecCnt", tokens[1]);
		return resp;
	}

	/**
	 * Sends a tab, the receipt type attribute and the amount as command 49. The attribute must be
	 * exactly one of "A" to "E".
	 */
	public FiscalResponse cmd49v0b0(String lcRecTypeAttr,
			String lcDiscAddup) throws IOException {
		int i;
		boolean f;
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (lcRecTypeAttr == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcRecTypeAttr.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			String[] esrlc_r0_l = new String[] { "A", "B", "C", "D", "E" };
			f = false;
			for (i = 0; i < esrlc_r0_l.length; i++) {
				if (esrlc_r0_l[i].equals(lcRecTypeAttr))
					f = true;
			}
			if (!f)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			if (lcDiscAddup == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcDiscAddup.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			// 9.9999999E07 is 99,999,999. Only the upper bound is checked, so negative amounts
			// pass.
			if (toDouble(lcDiscAddup) > 9.9999999E07) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");
			}
		}
		s += "\t";
		s += lcRecTypeAttr;
		// No separator follows the attribute, so it must stay one character for the amount to be
		// read correctly; "A" and "10.00" give "\tA10.00".
		s += lcDiscAddup;

		// Command prepare and send ...
		customCommand(49, s);

		// Response creation
		FiscalResponse resp = new FiscalResponse(0);
		return resp;
	}

	/**
	 * Item names are limited to 28 characters and the unit to 8. Price and quantity share the
	 * 99,999,999 ceiling but report different errors: -10506 for price, -10508 for quantity.
	 */
	public FiscalResponse cmd49v0b1(String lcItemName, String lcItemNamePrnt,
			String lcRecTypeAttr, String lcItemPrc, String lcItemQty,
			String lcMeasUnt, String lnVATByte) throws IOException {
		int i;
		boolean f;
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (lcItemName == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemName.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemName.length() > 28) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (lcItemNamePrnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemNamePrnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemNamePrnt.length() > 28) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (lcRecTypeAttr == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcRecTypeAttr.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			String[] esrlc_r0_l = new String[] { "A", "B", "C", "D", "E" };
			f = false;
			for (i = 0; i < esrlc_r0_l.length; i++) {
				if (esrlc_r0_l[i].equals(lcRecTypeAttr))
					f = true;
			}
			if (!f)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			if (lcItemPrc == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemPrc.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toDouble(lcItemPrc) > 9.9999999E07) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");
			}
			if (lcItemQty == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcItemQty.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			// Quantity has an upper bound only; zero and negative values pass.
			if (toDouble(lcItemQty) > 9.9999999E07) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10508)");
			}
			if (lcMeasUnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcMeasUnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lcMeasUnt.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (lnVATByte == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (lnVATByte.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			// VAT must lie within -99 to 99 inclusive. Values above it give -10506 and values
			// below it give -10507.
			if (toDouble(lnVATByte) > 99.0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");
			}
			if (toDouble(lnVATByte) < (-99.0)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10507)");
			}
		}
		// These cuts only matter when checks are off, since checks reject over-long values first.
		// With checks off, any null argument here throws NullPointerException.
		if (getAutoCutInputParams()) {
			if (lcItemName.length() > 28) {
				lcItemName = lcItemName.substring(0, 28);
			}
			if (lcItemNamePrnt.length() > 28) {
				lcItemNamePrnt = lcItemNamePrnt.substring(0, 28);
			}
			if (lcMeasUnt.length() > 8) {
				lcMeasUnt = lcMeasUnt.substring(0, 8);
			}
		}
		// Payload layout is name, newline, printed name, tab, attribute, price, "*", quantity,
		// "#", unit, ",", VAT; for example "Tea", "Tea", "B", "1.50", "2", "pcs", "1" give
		// "Tea\nTea\tB1.50*2#pcs,1".
		s += lcItemName;
		s += "\n";
		s += lcItemNamePrnt;
		s += "\t";
		s += lcRecTypeAttr;
		s += lcItemPrc;
		s += "*";
		s += lcItemQty;
		s += "#";
		s += lcMeasUnt;
		s += ",";
		s += lnVATByte;

		// Command prepare and send ...
		customCommand(49, s);

		// Response creation
		FiscalResponse resp = new FiscalResponse(0);
		return resp;
	}

	/**
	 * Like cmd49v0b1 without the VAT field; the same length and range limits apply.
	 */
	public FiscalResponse cmd49v0b10(String pcItemName,
			String pcItemNamePrnt, String pcRecTypeAttr, String pnItemPrc,
			String pnItemQty, String pcMeasUnt) throws IOException {
		int i;
		boolean f;
		String s = "";

		// Input params checking and convertion
		if (getChkInputParams()) {
			if (pcItemName == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcItemName.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcItemName.length() > 28) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (pcItemNamePrnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcItemNamePrnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcItemNamePrnt.length() > 28) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (pcRecTypeAttr == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcRecTypeAttr.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			String[] esrlc_r0_l = new String[] { "A", "B", "C", "D", "E" };
			f = false;
			for (i = 0; i < esrlc_r0_l.length; i++) {
				if (esrlc_r0_l[i].equals(pcRecTypeAttr))
					f = true;
			}
			if (!f)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			if (pnItemPrc == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pnItemPrc.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toDouble(pnItemPrc) > 9.9999999E07) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");
			}
			if (pnItemQty == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pnItemQty.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (toDouble(pnItemQty) > 9.9999999E07) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10508)");
			}
			if (pcMeasUnt == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcMeasUnt.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (pcMeasUnt.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}
		if (getAutoCutInputParams()) {
			if (pcItemName.length() > 28) {
				pcItemName = pcItemName.substring(0, 28);
			}
			if (pcItemNamePrnt.length() > 28) {
				pcItemNamePrnt = pcItemNamePrnt.substring(0, 28);
			}
			if (pcMeasUnt.length() > 8) {
				pcMeasUnt = pcMeasUnt.substring(0, 8);
			}
		}
		// Same layout as cmd49v0b1 but ends at the unit, with no trailing comma or VAT field.
		s += pcItemName;
		s += "\n";
		s += pcItemNamePrnt;
		s += "\t";
		s += pcRecTypeAttr;
		s += pnItemPrc;
		s += "*";
		s += pnItemQty;
		s += "#";
		s += pcMeasUnt;

		// Command prepare and send ...
		customCommand(49, s);

		// Response creation
		FiscalResponse resp = new FiscalResponse(0);
		return resp;
	}
}
