package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Class for working with Fiscal printers
 */
public class FMP10BG extends FPBase {

	/**
	 * Sends command 79 with the argument "identifier,code". For example, "ABC,12" gives the text
	 * ABC,12, and each part is at most 6 characters. An empty or null part is rejected with -10500
	 * only while input checks are on.
	 */
	public FiscalResponse cmd79v0b0(String in_IncomeAccIdentifier, String in_IncomeAccCode) throws IOException {
		StringBuilder sb;
		if (getChkInputParams()) {
			if (in_IncomeAccIdentifier == null) {
				// Error numbers used in this class: -10500 means null or empty, -10502 means too
				// long, -10504 means not in the allowed set, -10505 means not a number, -10511
				// means above the maximum and -10512 means below the minimum.
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_IncomeAccIdentifier.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_IncomeAccIdentifier.length() > 6) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			if (in_IncomeAccCode == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_IncomeAccCode.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_IncomeAccCode.length() > 6) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
		}
		// The truncation branches only change anything when getChkInputParams() is false, because
		// a checked value longer than the limit has already been rejected above. The same holds
		// for every auto-cut block in this class.
		if (getAutoCutInputParams()) {
			if (in_IncomeAccIdentifier.length() > 6) {
				sb = new StringBuilder("");
				in_IncomeAccIdentifier = in_IncomeAccIdentifier.substring(0, 6);
			} else {
				sb = new StringBuilder("");
			}
		} else {
			sb = new StringBuilder("");
		}
		String command = sb.append(in_IncomeAccIdentifier).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		if (getAutoCutInputParams()) {
			if (in_IncomeAccCode.length() > 6) {
				command = new StringBuilder(String.valueOf(command)).append(in_IncomeAccCode.substring(0, 6)).toString();
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_IncomeAccCode).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_IncomeAccCode).toString();
		}
		customCommand(79, command);
		FiscalResponse fr = new FiscalResponse(0);
		return fr;
	}

	/**
	 * The argument is sent as it is, with no checks and no truncation. Because
	 * StringBuilder.append(String) is used, a null value is sent as the text "null".
	 */
	public FiscalResponse cmd80v0b0(String in_INT_ACC_MR) throws IOException {
		String command = "";
		command = new StringBuilder(String.valueOf(command)).append(in_INT_ACC_MR).toString();
		customCommand(80, command);
		FiscalResponse fr = new FiscalResponse(0);
		return fr;
	}

	/**
	 * Builds 12 comma-separated fields in this order: type, account class, account number, serial
	 * number, then rates A to H. The reply is parsed into the same 12 output keys as cmd83v0b1.
	 */
	public FiscalResponse cmd83v0b0(String in_INT_TYPE, String in_INT_ACC_CLASS, String in_ACCOUNT_NUM, String in_SERIAL_NUMBER, String in_RATEA, String in_RATEB, String in_RATEC, String in_RATED, String in_RATEE, String in_RATEF, String in_RATEG, String in_RATEH) throws IOException {
		String command = "";
		if (getChkInputParams()) {
			if (in_INT_TYPE == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_TYPE.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// With checks on, the type must parse to a value from 0 to 3. A value below the range
			// gives -10512 and a value above it gives -10511.
			if (toInt(in_INT_TYPE) < 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}
			if (toInt(in_INT_TYPE) > 3) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (in_INT_ACC_CLASS == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_ACC_CLASS.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// The only account class accepted is the exact string "0". Any other value gives
			// -10504.
			String[] strArray = {"0"};
			boolean stringFound = false;
			for (int i = 0; i < strArray.length; ++i) {
				if (strArray[i].equals(in_INT_ACC_CLASS)) {
					stringFound = true;
					break;
				}
			}
			if (!stringFound) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

			if (in_ACCOUNT_NUM == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_ACCOUNT_NUM.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_ACCOUNT_NUM.length() > 6) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			if (in_SERIAL_NUMBER == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_SERIAL_NUMBER.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_SERIAL_NUMBER.length() > 8) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			if (in_RATEA == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEA.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// Every rate, A to H, must be non-empty and pass notDbl. A failure gives -10505.
			if (notDbl(in_RATEA)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEB == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEB.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEB)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEC == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEC.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEC)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATED == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATED.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATED)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEE == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEE.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEE)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEF == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEF.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEF)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEG == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEG.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEG)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEH == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEH.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEH)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
		}
		command = PrinterStringUtils.concatPair(command, in_INT_TYPE);
		// From here on, the class field and the truncated account and serial fields are joined
		// with single commas. The rates are passed through without truncation.
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_INT_ACC_CLASS).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		if (getAutoCutInputParams()) {
			if (in_ACCOUNT_NUM.length() > 6) {
				command = new StringBuilder(String.valueOf(command)).append(in_ACCOUNT_NUM.substring(0, 6)).toString();
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_ACCOUNT_NUM).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_ACCOUNT_NUM).toString();
		}
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		if (getAutoCutInputParams()) {
			if (in_SERIAL_NUMBER.length() > 8) {
				command = new StringBuilder(String.valueOf(command)).append(in_SERIAL_NUMBER.substring(0, 8)).toString();
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_SERIAL_NUMBER).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_SERIAL_NUMBER).toString();
		}
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEA).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEB).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEC).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATED).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEE).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEF).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEG).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		// The last rate is handed over together with command number 83. The string returned here
		// is the reply that gets parsed below.
		command = PrinterStringUtils.sendFmpCommandString(new StringBuilder(String.valueOf(command)), in_RATEH, this, 83);
		// The reply must hold at least 12 comma-separated fields, or the reads of firstSplit[0] to
		// firstSplit[11] throw ArrayIndexOutOfBoundsException; the same holds in cmd83v0b1.
		String[] firstSplit = split(command, new String[] { "," });
		// The size argument matches the number of entries put into the response. This pattern is
		// also used by the other methods that build a FiscalResponse.
		FiscalResponse fr = new FiscalResponse(12);
		fr.put("OUTPUT_Multiplier", firstSplit[0]);
		fr.put("OUTPUT_Decimals", firstSplit[1]);
		fr.put("OUTPUT_Currency", firstSplit[2]);
		fr.put("OUTPUT_EnabledT", firstSplit[3]);
		fr.put("OUTPUT_TaxA", firstSplit[4]);
		fr.put("OUTPUT_TaxB", firstSplit[5]);
		fr.put("OUTPUT_TaxC", firstSplit[6]);
		fr.put("OUTPUT_TaxD", firstSplit[7]);
		fr.put("OUTPUT_TaxE", firstSplit[8]);
		fr.put("OUTPUT_TaxF", firstSplit[9]);
		fr.put("OUTPUT_TaxG", firstSplit[10]);
		fr.put("OUTPUT_TaxH", firstSplit[11]);
		return fr;
	}

	/**
	 * An empty argument reads back the 12 values that cmd83v0b0 would return, without sending any
	 * settings.
	 */
	public FiscalResponse cmd83v0b1() throws IOException {
		String command = "";
		command = customCommand(83, command);
		String[] firstSplit = split(command, new String[] { "," });
		FiscalResponse fr = new FiscalResponse(12);
		fr.put("OUTPUT_Multiplier", firstSplit[0]);
		fr.put("OUTPUT_Decimals", firstSplit[1]);
		fr.put("OUTPUT_Currency", firstSplit[2]);
		fr.put("OUTPUT_EnabledT", firstSplit[3]);
		fr.put("OUTPUT_TaxA", firstSplit[4]);
		fr.put("OUTPUT_TaxB", firstSplit[5]);
		fr.put("OUTPUT_TaxC", firstSplit[6]);
		fr.put("OUTPUT_TaxD", firstSplit[7]);
		fr.put("OUTPUT_TaxE", firstSplit[8]);
		fr.put("OUTPUT_TaxF", firstSplit[9]);
		fr.put("OUTPUT_TaxG", firstSplit[10]);
		fr.put("OUTPUT_TaxH", firstSplit[11]);
		return fr;
	}

	/**
	 * The memory id must be exactly one of "1", "2", "3" or "4". The message may be 1 to 32
	 * characters. They are sent as "id,message".
	 */
	public FiscalResponse cmd84v0b0(String in_INT_MEM_ID, String in_INT_LOGO_MSG) throws IOException {
		StringBuilder sb;
		if (getChkInputParams()) {
			if (in_INT_MEM_ID == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_MEM_ID.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_MEM_ID.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			String[] strArray = {"1", "2", "3", "4"};
			boolean stringFound = false;
			for (int i = 0; i < strArray.length; ++i) {
				if (strArray[i].equals(in_INT_MEM_ID)) {
					stringFound = true;
					break;
				}
			}
			if (!stringFound) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

			if (in_INT_LOGO_MSG == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_LOGO_MSG.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_LOGO_MSG.length() > 32) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
		}
		String command;
		if (getAutoCutInputParams()) {
			if (in_INT_MEM_ID.length() > 1) {
				command = PrinterStringUtils.appendSubstring(in_INT_MEM_ID, 0, 1, new StringBuilder(""));
			} else {
				sb = new StringBuilder("");
				command = sb.append(in_INT_MEM_ID).toString();
			}
		} else {
			sb = new StringBuilder("");
			command = sb.append(in_INT_MEM_ID).toString();
		}
		// This comma is the only difference from cmd84v0b1, which puts ';' here, so the two
		// methods must be changed together.
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		if (getAutoCutInputParams()) {
			if (in_INT_LOGO_MSG.length() > 32) {
				command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG.substring(0, 32)).toString();
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG).toString();
		}
		customCommand(84, command);
		FiscalResponse fr = new FiscalResponse(0);
		return fr;
	}

	// Same as cmd84v0b0, but the fields are separated by ';'
	public FiscalResponse cmd84v0b1(String in_INT_MEM_ID, String in_INT_LOGO_MSG) throws IOException {
		StringBuilder sb;
		if (getChkInputParams()) {
			if (in_INT_MEM_ID == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_MEM_ID.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_MEM_ID.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			String[] strArray = {"1", "2", "3", "4"};
			boolean stringFound = false;
			for (int i = 0; i < strArray.length; ++i) {
				if (strArray[i].equals(in_INT_MEM_ID)) {
					stringFound = true;
					break;
				}
			}
			if (!stringFound) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

			if (in_INT_LOGO_MSG == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_LOGO_MSG.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_LOGO_MSG.length() > 32) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
		}
		String command;
		if (getAutoCutInputParams()) {
			if (in_INT_MEM_ID.length() > 1) {
				command = PrinterStringUtils.appendSubstring(in_INT_MEM_ID, 0, 1, new StringBuilder(""));
			} else {
				sb = new StringBuilder("");
				command = sb.append(in_INT_MEM_ID).toString();
			}
		} else {
			sb = new StringBuilder("");
			command = sb.append(in_INT_MEM_ID).toString();
		}
		command = new StringBuilder(String.valueOf(command)).append(";").toString();
		if (getAutoCutInputParams()) {
			if (in_INT_LOGO_MSG.length() > 32) {
				command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG.substring(0, 32)).toString();
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG).toString();
		}
		customCommand(84, command);
		FiscalResponse fr = new FiscalResponse(0);
		return fr;
	}

	/**
	 * The status code must be "I", "J" or "K". The tag may be 1 to 24 characters. They are sent as
	 * "code,tag".
	 */
	public FiscalResponse cmd85v0b0(String in_INT_STATUS_CODE, String in_QUERY_TAG) throws IOException {
		StringBuilder sb;
		if (getChkInputParams()) {
			if (in_INT_STATUS_CODE == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_STATUS_CODE.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_STATUS_CODE.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			String[] strArray = {"I", "J", "K"};
			boolean stringFound = false;
			for (int i = 0; i < strArray.length; ++i) {
				if (strArray[i].equals(in_INT_STATUS_CODE)) {
					stringFound = true;
					break;
				}
			}
			if (!stringFound) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

			if (in_QUERY_TAG == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_QUERY_TAG.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_QUERY_TAG.length() > 24) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
		}
		if (getAutoCutInputParams()) {
			if (in_INT_STATUS_CODE.length() > 1) {
				sb = new StringBuilder("");
				in_INT_STATUS_CODE = in_INT_STATUS_CODE.substring(0, 1);
			} else {
				sb = new StringBuilder("");
			}
		} else {
			sb = new StringBuilder("");
		}
		String command = sb.append(in_INT_STATUS_CODE).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		if (getAutoCutInputParams()) {
			if (in_QUERY_TAG.length() > 24) {
				command = PrinterStringUtils.appendSubstring(in_QUERY_TAG, 0, 24, new StringBuilder(String.valueOf(command)));
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_QUERY_TAG).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_QUERY_TAG).toString();
		}
		command = customCommand(85, command);
		String[] firstSplit = split(command, new String[] { "," });
		FiscalResponse fr = new FiscalResponse(1);
		// Only the first character of the first reply field is kept. An empty first field throws
		// StringIndexOutOfBoundsException.
		fr.put("FP_RESULT", firstSplit[0].substring(0, 1));
		return fr;
	}

	/**
	 * This method sends only the status code, with no tag. The reply is passed to createResponse
	 * without being split.
	 */
	public FiscalResponse cmd85v0b1(String in_INT_STATUS_CODE) throws IOException {
		StringBuilder sb;
		if (getChkInputParams()) {
			if (in_INT_STATUS_CODE == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_STATUS_CODE.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_STATUS_CODE.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			String[] strArray = {"I", "J", "K"};
			boolean stringFound = false;
			for (int i = 0; i < strArray.length; ++i) {
				if (strArray[i].equals(in_INT_STATUS_CODE)) {
					stringFound = true;
					break;
				}
			}
			if (!stringFound) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

		}
		String command;
		if (getAutoCutInputParams()) {
			if (in_INT_STATUS_CODE.length() > 1) {
				command = PrinterStringUtils.appendSubstring(in_INT_STATUS_CODE, 0, 1, new StringBuilder(""));
			} else {
				sb = new StringBuilder("");
				command = sb.append(in_INT_STATUS_CODE).toString();
			}
		} else {
			sb = new StringBuilder("");
			command = sb.append(in_INT_STATUS_CODE).toString();
		}
		command = customCommand(85, command);
		return PrinterStringUtils.createResponse(1, "OUTPUT_NAME", command);
	}

	public FiscalResponse cmd86v0b0() throws IOException {
		// The argument is always "T", and the reply is passed on unsplit under LFMR_DT. cmd86v0b1
		// sends the same request but breaks the reply into its parts.
		return PrinterStringUtils.createResponse(1, "LFMR_DT", customCommand(86, "T"));
	}

	// The date in the response is laid out as DD-MM-YYYY HH:MM:SS
	public FiscalResponse cmd86v0b1() throws IOException {
		String command = "T";
		command = customCommand(86, command);
		String[] firstSplit = split(command, new String[] { "," });
		FiscalResponse fr = new FiscalResponse(6);
		// Each substring skips one separator: day 0–2, month 3–5, year 6–10, hour 11–13, minute
		// 14–16, second 17–19. The first reply field must be at least 19 characters long, or
		// substring throws StringIndexOutOfBoundsException.
		fr.put("DD", firstSplit[0].substring(0, 2));
		fr.put("MM", firstSplit[0].substring(3, 5));
		fr.put("YYYY", firstSplit[0].substring(6, 10));
		fr.put("HH", firstSplit[0].substring(11, 13));
		// The key for minutes is MMM so that it is kept apart from MM, the month.
		fr.put("MMM", firstSplit[0].substring(14, 16));
		fr.put("SS", firstSplit[0].substring(17, 19));
		return fr;
	}

}
