package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * FMP-10_BG fiscal printer driver. This class is derived from FPBase class
 * and implements BG-specific fiscal printer features.
 * 
 */
public class FMP10BG extends FPBase {

	/**
	 * Sends command 102 with three comma-separated parameters.
	 * 
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and a parameter is missing, out
	 *             of range, too long or too short.
	 */
	public FiscalResponse cmd102v0b0(String FIRST, String LAST, String EJNMB)
			throws IOException {

		// All checks run only when input checking is on; with it off, no value is rejected here.
		if (this.getChkInputParams()) {

			if (FIRST == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (FIRST.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// FIRST must lie in 1..16. The upper bound is tested first, so 17 reports -10511 and 0
			// reports -10512.
			if (toInt(FIRST) > 16) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(FIRST) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}

			if (LAST == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (LAST.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// LAST must be 4 to 8 characters long; its content is not checked for digits.
			if (LAST.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}

			if (LAST.length() < 4) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10503)");
			}

			if (EJNMB == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (EJNMB.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (EJNMB.length() > 24) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}

		String cmd = "";

		cmd = PrinterStringUtils.concatPair(cmd, FIRST);
		cmd += ",";

		// Auto-cut runs whether or not checking is on. With checking on, a LAST longer than 8
		// characters has already been rejected, so the cut only changes anything when checking is
		// off; "123456789" is then sent as "12345678".
		if (this.getAutoCutInputParams()) {
			if (LAST.length() > 8) {
				cmd = PrinterStringUtils.appendSubstring(LAST, 0, 8,
						new StringBuilder(cmd));
			} else {
				cmd += LAST;
			}
		} else {
			cmd += LAST;
		}

		cmd += ",";

		// EJNMB is cut to its first 24 characters under the same rule as LAST.
		if (this.getAutoCutInputParams()) {
			if (EJNMB.length() > 24) {
				cmd += EJNMB.substring(0, 24);
			} else {
				cmd += EJNMB;
			}
		} else {
			cmd += EJNMB;
		}

		// The answer text of command 102 is not read, so the returned response holds no fields.
		customCommand(102, cmd);

		FiscalResponse resp = new FiscalResponse(0);

		return resp;
	}

	/**
	 * Sends command 103 and returns the tax rates of the answer.
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd103v0b0() throws IOException {

		String cmd = "";

		cmd = customCommand(103, cmd);

		// The answer is split on commas and read by position, so the fields must come in this
		// order. An answer with fewer than 11 fields makes the array lookup throw
		// ArrayIndexOutOfBoundsException.
		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(11);

		resp.put("CanVd", parts[0]);
		resp.put("TaxA", parts[1]);
		resp.put("TaxB", parts[2]);
		resp.put("TaxC", parts[3]);
		resp.put("TaxD", parts[4]);
		resp.put("TaxE", parts[5]);
		resp.put("TaxF", parts[6]);
		resp.put("TaxG", parts[7]);
		resp.put("TaxH", parts[8]);
		resp.put("Inv", parts[9]);
		resp.put("InvNmb", parts[10]);

		return resp;
	}

	/**
	 * Sends command 105 without parameters.
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd105v0b0() throws IOException {

		String cmd = "";

		// The answer text is not read, so the returned response holds no fields.
		customCommand(105, cmd);

		FiscalResponse resp = new FiscalResponse(0);

		return resp;
	}

	/**
	 * Sends command 106 with a value from 0 to 100.
	 * 
	 * @param N
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the value is missing or out
	 *             of range.
	 */
	public FiscalResponse cmd106v0b0(String N) throws IOException {

		if (this.getChkInputParams()) {

			if (N == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (N.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// N must lie in 0..100 and forms the whole payload.
			if (toInt(N) > 100) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(N) < 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "";

		cmd += N;

		// As with command 102, the answer text is not read and the response is empty.
		customCommand(106, cmd);

		FiscalResponse resp = new FiscalResponse(0);

		return resp;
	}

	/**
	 * Sends command 107 with subcommand "I".
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd107v0b0() throws IOException {

		// Subcommand "I" takes no value, and its answer is read as four fields.
		String cmd = "I";

		cmd = customCommand(107, cmd);

		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(4);

		resp.put("ErrorCode", parts[0]);
		resp.put("Total", parts[1]);
		resp.put("Progr", parts[2]);
		resp.put("Len", parts[3]);

		return resp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "l".
	 * 
	 * @param pluNumber
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v10b0(String pluNumber) throws IOException {

		if (this.getChkInputParams()) {

			if (pluNumber == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (pluNumber.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// notInt is tested before toInt, so text that is not a whole number is reported as
			// -10510 before any range test.
			if (notInt(pluNumber)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			// The accepted range is 1..999999999, which fits in a Java int.
			if (toInt(pluNumber) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(pluNumber) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "l";

		// The subcommand letter stays in front of the number, and the result of
		// sendFmpCommandString is what gets split below.
		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				pluNumber, this, 107);

		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(9);

		// The "l" answer keeps the error code as a field of its own, unlike "R" and "F", giving
		// nine fields.
		resp.put("ErrorCode", parts[0]);
		resp.put("ANSWER_PLU", parts[1]);
		resp.put("TaxGr", parts[2]);
		resp.put("Group", parts[3]);
		resp.put("SPrice", parts[4]);
		resp.put("Total", parts[5]);
		resp.put("Sold", parts[6]);
		resp.put("Available", parts[7]);
		resp.put("ItemName", parts[8]);

		return resp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "n".
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd107v11b0() throws IOException {

		// The "n" answer uses the same nine-field layout as "l", "L", "N" and "f".
		String cmd = "n";

		cmd = customCommand(107, cmd);

		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(9);

		resp.put("ErrorCode", parts[0]);
		resp.put("ANSWER_PLU", parts[1]);
		resp.put("TaxGr", parts[2]);
		resp.put("Group", parts[3]);
		resp.put("SPrice", parts[4]);
		resp.put("Total", parts[5]);
		resp.put("Sold", parts[6]);
		resp.put("Available", parts[7]);
		resp.put("ItemName", parts[8]);

		return resp;
	}

	/**
	 * Sends command 107, subcommand "X", for the given PLU number.
	 * 
	 * @param N
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v12b0(String N) throws IOException {

		if (this.getChkInputParams()) {

			if (N == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (N.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(N)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(N) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(N) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "X";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				N, this, 107);

		String parts[] = split(cmd, new String[] { "," });

		// Only the error code and the PLU number are read from the answer; any further fields are
		// ignored.
		FiscalResponse resp = new FiscalResponse(2);

		resp.put("ErrorCode", parts[0]);
		resp.put("ANSWER_PLU", parts[1]);

		return resp;
	}

	/**
	 * Sends command 107, subcommand "x", for the given PLU number.
	 * 
	 * @param PLU
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v12b1(String PLU) throws IOException {

		if (this.getChkInputParams()) {

			if (PLU == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (PLU.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(PLU)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(PLU) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(PLU) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "x";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				PLU, this, 107);

		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(2);

		resp.put("ErrorCode", parts[0]);
		// As with "X", only the first two fields of the answer are read.
		resp.put("ANSWER_PLU", parts[1]);

		return resp;
	}

	/**
	 * Writes a PLU with command 107, subcommand "P".
	 * 
	 * @param LN
	 * @param PLU
	 * @param TaxGr
	 * @param Group
	 * @param Price
	 * @param Quantity
	 * @param ItemName
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and a parameter is missing, too
	 *             long, not a number or out of range.
	 */
	public FiscalResponse cmd107v1b0(String LN, String PLU, String TaxGr,
			String Group, String Price, String Quantity, String ItemName)
			throws IOException {

		if (this.getChkInputParams()) {

			if (LN == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (LN.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// LN must be exactly one character. With auto-cut on and checking off, only its first
			// character is sent.
			if (LN.length() > 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}

			if (PLU == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (PLU.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// PLU must lie in 1..999999999.
			if (toInt(PLU) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(PLU) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}

			if (TaxGr == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (TaxGr.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// TaxGr must lie in 1..99 and is sent as given.
			if (toInt(TaxGr) > 99) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(TaxGr) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}

			if (Group == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (Group.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// Group is compared as a decimal with an upper bound of 999999.99 and has no lower
			// bound here.
			if (toDouble(Group) > 999999.99) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");
			}

			if (Price.length() > 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}

			if (Quantity == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (Quantity.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// Quantity need only parse as a decimal number; no range is checked.
			if (notDbl(Quantity)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}

			if (ItemName == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (ItemName.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// ItemName may hold 1 to 36 characters. Longer names are cut to 36 when auto-cut is on
			// and checking is off.
			if (ItemName.length() > 36) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}

		// The payload is "P", LN and PLU with no separators, then comma-separated TaxGr, Group,
		// Price joined to Quantity, and ItemName. LN "A", PLU "5", TaxGr "1", Group "2", Price
		// "*", Quantity "3" and ItemName "Tea" give "PA5,1,2,*3,Tea".
		String cmd = "";

		if (this.getAutoCutInputParams()) {
			if (LN.length() > 1) {
				cmd += "P";
				cmd += LN.substring(0, 1);
			} else {
				cmd += "P";
				cmd += LN;
			}
		} else {
			cmd += "P";
			cmd += LN;
		}

		cmd += PLU;

		cmd += ",";

		cmd += TaxGr;

		cmd += ",";

		cmd += Group;

		cmd += ",";

		// Price is written straight before Quantity with no comma, so Price "*" and Quantity "3"
		// put "*3" in the payload. With auto-cut on, only the first character of Price is kept.
		if (this.getAutoCutInputParams()) {
			if (Price.length() > 1) {
				cmd += Price.substring(0, 1);
			} else {
				cmd += Price;
			}
		} else {
			cmd += Price;
		}

		cmd += Quantity;

		cmd += ",";

		if (this.getAutoCutInputParams()) {
			if (ItemName.length() > 36) {
				cmd += ItemName.substring(0, 36);
			} else {
				cmd += ItemName;
			}
		} else {
			cmd += ItemName;
		}

		cmd = customCommand(107, cmd);

		return PrinterStringUtils.createResponse(1, "ErrorCode", cmd);
	}

	/**
	 * Sends command 107, subcommand "A", with two comma-separated values.
	 * 
	 * @param cN
	 * @param N
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and a value is missing, not a
	 *             number or out of range.
	 */
	public FiscalResponse cmd107v2b0(String cN, String N) throws IOException {

		if (this.getChkInputParams()) {

			if (cN == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (cN.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// cN must lie in 1..999999999, while N need only be a decimal number.
			if (toInt(cN) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(cN) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}

			if (N == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (N.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notDbl(N)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
		}

		// The payload is "A", cN and a comma, followed by N; cN "12" and N "3.5" give "A12,3.5".
		String cmd = "A";

		cmd += cN;
		cmd += ",";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				N, this, 107);

		return PrinterStringUtils.createResponse(1, "ErrorCode", cmd);
	}

	/**
	 * Sends command 107, subcommand "D", with the value "A".
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd107v4b0() throws IOException {

		String cmd = "D";

		// The fixed value "A" follows the subcommand letter, giving "DA".
		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				"A", this, 107);

		return PrinterStringUtils.createResponse(1, "ErrorCode", cmd);
	}

	/**
	 * Sends command 107, subcommand "D", with a numeric value.
	 * 
	 * @param S
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the value is missing or not
	 *             numeric.
	 */
	public FiscalResponse cmd107v4b1(String S) throws IOException {

		if (this.getChkInputParams()) {

			if (S == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (S.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(S)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
		}

		// S follows "D" directly with no comma, in the same place where cmd107v4b0 puts "A".
		String cmd = "D";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				S, this, 107);

		return PrinterStringUtils.createResponse(1, "ErrorCode", cmd);
	}

	/**
	 * Sends command 107, subcommand "D", with two comma-separated numeric
	 * values.
	 * 
	 * @param S
	 * @param TXT
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and a value is missing or not
	 *             numeric.
	 */
	public FiscalResponse cmd107v4b2(String S, String TXT) throws IOException {

		if (this.getChkInputParams()) {

			if (S == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (S.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(S)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (TXT == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (TXT.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(TXT)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
		}

		// S and TXT are joined with a comma, so S "1" and TXT "2" give "D1,2". Both must be whole
		// numbers.
		String cmd = "D";

		cmd += S;
		cmd += ",";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				TXT, this, 107);

		return PrinterStringUtils.createResponse(1, "ErrorCode", cmd);
	}

	/**
	 * Reads PLU data with command 107, subcommand "R". The error code and the
	 * PLU number come in the first field of the answer.
	 * 
	 * @param NUMB
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v5b0(String NUMB) throws IOException {

		if (this.getChkInputParams()) {

			if (NUMB == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (NUMB.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(NUMB)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(NUMB) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(NUMB) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "R";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				NUMB, this, 107);

		String part[] = split(cmd, new String[] { "," });

		FiscalResponse fp = new FiscalResponse(9);

		// The first field joins a one-character error code and the PLU number with no comma
		// between them, so "0123" gives ErrorCode "0" and ANSWER_PLU "123". The rest of the answer
		// then has only eight fields, one fewer than the "L" answer.
		fp.put("ErrorCode", part[0].substring(0, 1));
		fp.put("ANSWER_PLU", part[0].substring(1));
		fp.put("TaxGr", part[1].substring(0));
		fp.put("Group", part[2].substring(0));
		fp.put("SPrice", part[3].substring(0));
		fp.put("Total", part[4].substring(0));
		fp.put("Sold", part[5].substring(0));
		fp.put("Available", part[6].substring(0));
		fp.put("ItemName", part[7].substring(0));

		return fp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "F". The error code and the
	 * PLU number come in the first field of the answer.
	 * 
	 * @param GRP
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v6b0(String GRP) throws IOException {

		if (this.getChkInputParams()) {

			if (GRP == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (GRP.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(GRP)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(GRP) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(GRP) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "F";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				GRP, this, 107);

		String part[] = split(cmd, new String[] { "," });

		FiscalResponse fp = new FiscalResponse(9);

		// Same layout as the "R" answer: the first character of the first field is the error code
		// and the remainder is the PLU number.
		fp.put("ErrorCode", part[0].substring(0, 1));
		fp.put("ANSWER_PLU", part[0].substring(1));
		fp.put("TaxGr", part[1].substring(0));
		fp.put("Group", part[2].substring(0));
		fp.put("SPrice", part[3].substring(0));
		fp.put("Total", part[4].substring(0));
		fp.put("Sold", part[5].substring(0));
		fp.put("Available", part[6].substring(0));
		fp.put("ItemName", part[7].substring(0));

		return fp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "L".
	 * 
	 * @param NUMB
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v7b0(String NUMB) throws IOException {

		if (this.getChkInputParams()) {

			if (NUMB == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (NUMB.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(NUMB)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(NUMB) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(NUMB) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "L";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				NUMB, this, 107);

		// Unlike "R" and "F", the error code here is a separate first field, so the PLU number is
		// in the second field.
		String part[] = split(cmd, new String[] { "," });

		FiscalResponse fp = new FiscalResponse(9);

		fp.put("ErrorCode", part[0]);
		fp.put("ANSWER_PLU", part[1]);
		fp.put("TaxGr", part[2]);
		fp.put("Group", part[3]);
		fp.put("SPrice", part[4]);
		fp.put("Total", part[5]);
		fp.put("Sold", part[6]);
		fp.put("Available", part[7]);
		fp.put("ItemName", part[8]);

		return fp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "N".
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd107v8b0() throws IOException {

		String cmd = "N";

		// Subcommand "N" takes no value, and its answer is read as nine fields.
		cmd = customCommand(107, cmd);

		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(9);

		resp.put("ErrorCode", parts[0]);
		resp.put("ANSWER_PLU", parts[1]);
		resp.put("TaxGr", parts[2]);
		resp.put("Group", parts[3]);
		resp.put("SPrice", parts[4]);
		resp.put("Total", parts[5]);
		resp.put("Sold", parts[6]);
		resp.put("Available", parts[7]);
		resp.put("ItemName", parts[8]);

		return resp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "f".
	 * 
	 * @param NUMB
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v9b0(String NUMB) throws IOException {

		if (this.getChkInputParams()) {

			if (NUMB == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (NUMB.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(NUMB)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(NUMB) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(NUMB) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "f";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				NUMB, this, 107);

		// Read with the same nine-field layout as "L".
		String part[] = split(cmd, new String[] { "," });

		FiscalResponse fp = new FiscalResponse(9);

		fp.put("ErrorCode", part[0]);
		fp.put("ANSWER_PLU", part[1]);
		fp.put("TaxGr", part[2]);
		fp.put("Group", part[3]);
		fp.put("SPrice", part[4]);
		fp.put("Total", part[5]);
		fp.put("Sold", part[6]);
		fp.put("Available", part[7]);
		fp.put("ItemName", part[8]);

		return fp;
	}
}
