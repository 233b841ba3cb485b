package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

// Printer commands that validate their arguments, send a command to the printer
// and map the reply fields into a response.
public class BGRDP55KL extends FPBase {

	/**
	 * Command 114 with "3" in the trailing slot. The caller's value must be a non-empty integer
	 * string, and the reply maps to ErrorCode, Closure, Receipts and TaxA to TaxH.
	 */
	public FiscalResponse cmd114v3b0(String v3b0iter0) throws IOException {
		// All argument checks run only when getChkInputParams() is true. Otherwise the arguments
		// reach the command as given.
		if (getChkInputParams()) {
			if (v3b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v3b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(v3b0iter0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v3b0iter0);
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), "3", this, 114);
		// Each reply field is read by fixed index. A reply with fewer than 11 comma-separated
		// parts throws ArrayIndexOutOfBoundsException rather than returning a partial response.
		String[] response_c = split(resp, new String[]{","});
		// The capacity 11 matches the eleven put calls below. Keep the two in step when fields
		// change.
		FiscalResponse response = new FiscalResponse(11);
		response.put("ErrorCode", response_c[0]);
		response.put("Closure", response_c[1]);
		response.put("Receipts", response_c[2]);
		response.put("TaxA", response_c[3]);
		response.put("TaxB", response_c[4]);
		response.put("TaxC", response_c[5]);
		response.put("TaxD", response_c[6]);
		response.put("TaxE", response_c[7]);
		response.put("TaxF", response_c[8]);
		response.put("TaxG", response_c[9]);
		response.put("TaxH", response_c[10]);
		return response;
	}

	/**
	 * Both values must be non-empty integer strings when checks are on.
	 */
	public FiscalResponse cmd114v3b1(String v3b1iter0, String v3b1iter1) throws IOException {
		if (getChkInputParams()) {
			if (v3b1iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v3b1iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(v3b1iter0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}
			if (v3b1iter1 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v3b1iter1.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(v3b1iter1)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v3b1iter0);
		cmd = cmd + ",";
		// The "3" that cmd114v3b0 passes to the send call is moved into the body here, and the
		// caller's second value takes its slot. For example, 7 and 2 send body "7,3," with "2".
		cmd = cmd + "3";
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), v3b1iter1, this, 114);
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(11);
		response.put("ErrorCode", response_c[0]);
		response.put("Closure", response_c[1]);
		response.put("Receipts", response_c[2]);
		response.put("TaxA", response_c[3]);
		response.put("TaxB", response_c[4]);
		response.put("TaxC", response_c[5]);
		response.put("TaxD", response_c[6]);
		response.put("TaxE", response_c[7]);
		response.put("TaxF", response_c[8]);
		response.put("TaxG", response_c[9]);
		response.put("TaxH", response_c[10]);
		return response;
	}

	/**
	 * Command 114 with "4" in the trailing slot. It has the same input rule as cmd114v3b0 but a
	 * six-field reply.
	 */
	public FiscalResponse cmd114v4b0(String v4b0iter0) throws IOException {
		if (getChkInputParams()) {
			if (v4b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v4b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(v4b0iter0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v4b0iter0);
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), "4", this, 114);
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(6);
		response.put("ErrorCode", response_c[0]);
		response.put("Closure", response_c[1]);
		response.put("DecRec", response_c[2]);
		response.put("ResetRec", response_c[3]);
		response.put("KLEN_NUM", response_c[4]);
		response.put("DT", response_c[5]);
		return response;
	}

	/**
	 * Command 114 with "5" in the trailing slot. The reply carries the decimals count, the VAT
	 * flag and four percentages.
	 */
	public FiscalResponse cmd114v5b0(String v5b0iter0) throws IOException {
		if (getChkInputParams()) {
			if (v5b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v5b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(v5b0iter0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v5b0iter0);
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), "5", this, 114);
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(8);
		response.put("ErrorCode", response_c[0]);
		response.put("DecimalsCount", response_c[1]);
		response.put("VATEnabled", response_c[2]);
		response.put("PercA", response_c[3]);
		response.put("PercB", response_c[4]);
		response.put("PercC", response_c[5]);
		response.put("PercD", response_c[6]);
		response.put("DT", response_c[7]);
		return response;
	}

	/**
	 * Command 114 with "6" in the trailing slot. Only ErrorCode and DT are mapped.
	 */
	public FiscalResponse cmd114v6b0(String v6b0iter0) throws IOException {
		if (getChkInputParams()) {
			if (v6b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v6b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(v6b0iter0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v6b0iter0);
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), "6", this, 114);
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("ErrorCode", response_c[0]);
		response.put("DT", response_c[1]);
		return response;
	}

	/**
	 * The second value is checked only for null and empty. The result of sendBgrCommand is
	 * returned as is, with no field mapping here.
	 */
	public FiscalResponse cmd115v0b0(String v0b0iter0, String v0b0iter1) throws IOException {
		if (getChkInputParams()) {
			if (v0b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// The upper bound is tested first. A value above 95 reports -10511 and one below 0
			// reports -10512, so the accepted range is 0 to 95 inclusive.
			if (toInt(v0b0iter0) > 95) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (toInt(v0b0iter0) < 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}
			if (v0b0iter1 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter1.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v0b0iter0);
		cmd = cmd + ",";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmd), v0b0iter1, this, 115, 0);
	}

	/**
	 * The body is always "R", and the caller's value takes the trailing slot. The whole reply is
	 * stored under "RowData".
	 */
	public FiscalResponse cmd115v1b0(String v1b0iter0) throws IOException {
		if (getChkInputParams()) {
			if (v1b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v1b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// The accepted range is 0 to 95 inclusive. Above it reports -10511 and below it
			// -10512.
			if (toInt(v1b0iter0) > 95) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (toInt(v1b0iter0) < 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}

		}
		String cmd = "";
		cmd = cmd + "R";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), v1b0iter0, this, 115);
		return PrinterStringUtils.createResponse(1, "RowData", resp);
	}

	/**
	 * The second value is not checked, even when checks are on.
	 */
	public FiscalResponse cmd117v0b0(String v0b0iter0, String v0b0iter1) throws IOException {
		if (getChkInputParams()) {
			if (v0b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			String[] enumData = { "0"};
			boolean enumValAllowed = false;
			// The bound 1 is enumData.length. Only "0" passes; anything else fails with -10504.
			for (int i = 0; i < 1; i++) {
				if (enumData[i].equals(v0b0iter0)) {
					enumValAllowed = true;
					break;
				}
			}
			if(!enumValAllowed) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v0b0iter0);
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), v0b0iter1, this, 117);
		String[] response_c = split(resp, new String[]{","});
		// This reply has no ErrorCode field, so Closure is at index 0, unlike the cmd114 replies.
		FiscalResponse response = new FiscalResponse(10);
		response.put("Closure", response_c[0]);
		response.put("FM_Total", response_c[1]);
		response.put("TotA", response_c[2]);
		response.put("TotB", response_c[3]);
		response.put("TotC", response_c[4]);
		response.put("TotD", response_c[5]);
		response.put("TotE", response_c[6]);
		response.put("TotF", response_c[7]);
		response.put("TotG", response_c[8]);
		response.put("TotH", response_c[9]);
		return response;
	}

	/**
	 * The second value is not checked, even when checks are on.
	 */
	public FiscalResponse cmd118v0b0(String v0b0iter0, String v0b0iter1) throws IOException {
		if (getChkInputParams()) {
			if (v0b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			String[] enumData = { "0"};
			boolean enumValAllowed = false;
			// The bound 1 is enumData.length. Only "0" passes; anything else fails with -10504.
			for (int i = 0; i < 1; i++) {
				if (enumData[i].equals(v0b0iter0)) {
					enumValAllowed = true;
					break;
				}
			}
			if(!enumValAllowed) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v0b0iter0);
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), v0b0iter1, this, 118);
		String[] response_c = split(resp, new String[]{","});
		// This reply has no ErrorCode field, so Closure is at index 0, unlike the cmd114 replies.
		FiscalResponse response = new FiscalResponse(10);
		response.put("Closure", response_c[0]);
		response.put("FM_Total", response_c[1]);
		response.put("TotA", response_c[2]);
		response.put("TotB", response_c[3]);
		response.put("TotC", response_c[4]);
		response.put("TotD", response_c[5]);
		response.put("TotE", response_c[6]);
		response.put("TotF", response_c[7]);
		response.put("TotG", response_c[8]);
		response.put("TotH", response_c[9]);
		return response;
	}

	/**
	 * The first value must be one of A, F, N, R, S or X. The other two must be non-empty when
	 * checks are on.
	 */
	public FiscalResponse cmd119v2b3(String v2b3iter0, String v2b3iter1, String v2b3iter2) throws IOException {
		if (getChkInputParams()) {
			if (v2b3iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v2b3iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			String[] enumData = { "A", "F", "N", "R", "S", "X"};
			boolean enumValAllowed = false;
			// The loop bound must equal enumData.length. Adding a letter without raising the 6
			// leaves that letter rejected with -10504.
			for (int i = 0; i < 6; i++) {
				if (enumData[i].equals(v2b3iter0)) {
					enumValAllowed = true;
					break;
				}
			}
			if(!enumValAllowed) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}
			if (v2b3iter1 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v2b3iter1.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v2b3iter2 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v2b3iter2.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}

		}
		String cmd = "";
		cmd = cmd + "R";
		cmd = cmd + ",";
		// The letter and the second value are joined with no separator. For example, "A" and "12"
		// give the body "R,A12,", and the third value goes to the send call.
		cmd = cmd + v2b3iter0;
		cmd = cmd + v2b3iter1;
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), v2b3iter2, this, 119);
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("F_RESULT", response_c[0]);
		response.put("THE_TEXT", response_c[1]);
		return response;
	}

	public FiscalResponse cmd119v3b0() throws IOException {
		// Sends "N" with no arguments to check, and maps the first two reply fields.
		String resp = customCommand(119, "N");
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("F_RESULT", response_c[0]);
		response.put("THE_TEXT", response_c[1]);
		return response;
	}

	public FiscalResponse cmd33v0b0() throws IOException {
		// The printer's reply is not read. An empty response is returned whether or not the
		// printer sent data.
		customCommand(33, "");
		FiscalResponse response = new FiscalResponse(0);
		return response;
	}

	/**
	 * Text must be 1 to 20 characters when checks are on.
	 */
	public FiscalResponse cmd35v0b0(String v0b0iter0) throws IOException {
		if (getChkInputParams()) {
			if (v0b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() > 20) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}

		}
		String by_autocut_v0b0iter0 = "";
		// When checks are on, text over 20 characters is already rejected with -10502. This cut
		// only matters when checks are off. Only text over 20 characters goes through
		// appendSubstring with bounds 0 and 20; shorter text is sent unchanged.
		if (getAutoCutInputParams()) {
			if (v0b0iter0.length() > 20) {
				by_autocut_v0b0iter0 = PrinterStringUtils.appendSubstring(v0b0iter0, 0, 20, new StringBuilder(by_autocut_v0b0iter0));
			} else {
				by_autocut_v0b0iter0 = by_autocut_v0b0iter0 + v0b0iter0;
			}
		} else {
			by_autocut_v0b0iter0 = by_autocut_v0b0iter0 + v0b0iter0;
		}
		customCommand(35, by_autocut_v0b0iter0);
		FiscalResponse response = new FiscalResponse(0);
		return response;
	}

	public FiscalResponse cmd38v0b0() throws IOException {
		String resp = customCommand(38, "");
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("Allreceipt", response_c[0]);
		response.put("ErrCode", response_c[1]);
		return response;
	}

	public FiscalResponse cmd39v0b0() throws IOException {
		String resp = customCommand(39, "");
		// The key holds a trailing tab, so callers must look up "AllReceipt\t" exactly.
		return PrinterStringUtils.createResponse(1, "AllReceipt\t", resp);
	}

	/**
	 * Text must be 1 to 46 characters when checks are on.
	 */
	public FiscalResponse cmd42v0b0(String v0b0iter0) throws IOException {
		if (getChkInputParams()) {
			if (v0b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() > 46) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}

		}
		String by_autocut_v0b0iter0 = "";
		// The same rule applies here with a limit of 46. With checks on, longer text throws -10502
		// before this point.
		if (getAutoCutInputParams()) {
			if (v0b0iter0.length() > 46) {
				by_autocut_v0b0iter0 = PrinterStringUtils.appendSubstring(v0b0iter0, 0, 46, new StringBuilder(by_autocut_v0b0iter0));
			} else {
				by_autocut_v0b0iter0 = by_autocut_v0b0iter0 + v0b0iter0;
			}
		} else {
			by_autocut_v0b0iter0 = by_autocut_v0b0iter0 + v0b0iter0;
		}
		customCommand(42, by_autocut_v0b0iter0);
		FiscalResponse response = new FiscalResponse(0);
		return response;
	}

	/**
	 * Only the first value is checked. The second goes to sendBgrCommand unchecked.
	 */
	public FiscalResponse cmd43v0b0(String v0b0iter0, String v0b0iter1) throws IOException {
		if (getChkInputParams()) {
			if (v0b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v0b0iter0);
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmd), v0b0iter1, this, 43, 0);
	}

	/**
	 * The body is always "I". The reply is stored whole under "OUTP_STR".
	 */
	public FiscalResponse cmd43v0b1(String v0b1iter0) throws IOException {
		if (getChkInputParams()) {
			if (v0b1iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b1iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}

		}
		String cmd = "";
		cmd = cmd + "I";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), v0b1iter0, this, 43);
		return PrinterStringUtils.createResponse(1, "OUTP_STR", resp);
	}

	public FiscalResponse cmd44v0b0(String v0b0iter0) throws IOException {
		if (getChkInputParams()) {
			if (v0b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// The accepted range is 1 to 99 inclusive. Above it reports -10511 and below it
			// -10512.
			if (toInt(v0b0iter0) > 99) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (toInt(v0b0iter0) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}

		}
		customCommand(44, "" + v0b0iter0);
		FiscalResponse response = new FiscalResponse(0);
		return response;
	}

	/**
	 * Text must be 1 to 20 characters when checks are on.
	 */
	public FiscalResponse cmd47v0b0(String v0b0iter0) throws IOException {
		if (getChkInputParams()) {
			if (v0b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() > 20) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}

		}
		String by_autocut_v0b0iter0 = "";
		// The same rule applies here with a limit of 20. With checks on, longer text throws -10502
		// before this point.
		if (getAutoCutInputParams()) {
			if (v0b0iter0.length() > 20) {
				by_autocut_v0b0iter0 = PrinterStringUtils.appendSubstring(v0b0iter0, 0, 20, new StringBuilder(by_autocut_v0b0iter0));
			} else {
				by_autocut_v0b0iter0 = by_autocut_v0b0iter0 + v0b0iter0;
			}
		} else {
			by_autocut_v0b0iter0 = by_autocut_v0b0iter0 + v0b0iter0;
		}
		customCommand(47, by_autocut_v0b0iter0);
		FiscalResponse response = new FiscalResponse(0);
		return response;
	}

	/**
	 * The first value must be 1 to 16, the second at most 99999999, and the third at most 99999.
	 */
	public FiscalResponse cmd48v0b0(String v0b0iter0, String v0b0iter1, String v0b0iter2) throws IOException {
		if (getChkInputParams()) {
			if (v0b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// The accepted range is 1 to 16 inclusive. Above it reports -10511 and below it
			// -10512.
			if (toInt(v0b0iter0) > 16) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (toInt(v0b0iter0) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}
			if (v0b0iter1 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter1.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// This value and the third have an upper bound only. No lower-bound check follows
			// them.
			if (toInt(v0b0iter1) > 99999999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (v0b0iter2 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter2.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (toInt(v0b0iter2) > 99999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v0b0iter0);
		cmd = cmd + ",";
		cmd = cmd + v0b0iter1;
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), v0b0iter2, this, 48);
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("Allreceipt", response_c[0]);
		response.put("FiscReceipt", response_c[1]);
		return response;
	}

	public FiscalResponse cmd48v0b1(String v0b1iter0, String v0b1iter1, String v0b1iter2) throws IOException {
		if (getChkInputParams()) {
			if (v0b1iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b1iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (toInt(v0b1iter0) > 16) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (toInt(v0b1iter0) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}
			if (v0b1iter1 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b1iter1.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// This value and the third have an upper bound only. No lower-bound check follows
			// them.
			if (toInt(v0b1iter1) > 99999999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (v0b1iter2 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b1iter2.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (toInt(v0b1iter2) > 99999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, v0b1iter0);
		cmd = cmd + ",";
		// This line is what sets cmd48v0b1 apart from cmd48v0b0: the third value goes into the
		// body and ",I" takes its slot in the send call. For example, 5, 1234 and 100 send body
		// "5,1234,100" with ",I", where cmd48v0b0 sends "5,1234," with "100".
		cmd = cmd + v0b1iter1;
		cmd = cmd + ",";
		cmd = cmd + v0b1iter2;
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), ",I", this, 48);
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("Allreceipt", response_c[0]);
		response.put("FiscReceipt", response_c[1]);
		return response;
	}


}
