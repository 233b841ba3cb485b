package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

// Command methods that validate their input, send a command, and map the split reply fields
// into a FiscalResponse.
public class BGRDP55KL extends FPBase {

	/**
	 * Sends command 107 with option "F" for one PLU. This variant alone parses a reply whose first
	 * field combines the error code and the PLU.
	 */
	public FiscalResponse cmd107v6b0(String pluNum)
			throws IOException {
		final String ErrorCode = "ErrorCode";
		final String ANSWER_PLU = "ANSWER_PLU";
		final String TaxGr = "TaxGr";
		final String Group = "Group";
		final String SPrice = "SPrice";
		final String Total = "Total";
		final String Sold = "Sold";
		final String Available = "Available";
		final String ItemName = "ItemName";
		final int USE_PARAM_COUNT = 1;
		String command = "F";

		// These checks run only when getChkInputParams() is true; otherwise pluNum reaches the
		// printer unchecked, null included. The order matters: null and empty are rejected
		// (-10500) before notInt (-10510), and notInt before the two toInt range checks (-10511
		// above, -10512 below). This way toInt only ever sees a non-empty integer string. The
		// accepted range is 1 to 999999999, at most nine digits.
		if (getChkInputParams()) {
			if (pluNum == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (pluNum.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(pluNum)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(pluNum) > 999999999) {
				final String msg = "Wrong input data. Error number(-10511)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(pluNum) < 1) {
				final String msg = "Wrong input data. Error number(-10512)";
				throw new IllegalArgumentException(msg);
			}
		}

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				pluNum, this, 107);
		// This variant expects 8 comma-separated fields, indexes 0 to 7. The other command 107
		// variants expect 9, because their error code arrives as a field of its own.
		final String[] resultAllFPparameters = split(s, new String[] { "," });
		// The capacity 1 + 8 = 9 equals the number of keys put below. Keep the two in step when
		// adding a field.
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 8);
		// The first reply field holds two values with no comma between them: its first character
		// is the error code and the rest is the PLU. For example "X42" gives ErrorCode "X" and
		// ANSWER_PLU "42". Because of this, the fields after it sit one index lower than in the
		// other command 107 variants. An empty first field makes substring(0, 1) throw
		// StringIndexOutOfBoundsException.
		result.put(ErrorCode, resultAllFPparameters[0].substring(0, 1));
		result.put(ANSWER_PLU, resultAllFPparameters[0].substring(1));
		result.put(TaxGr, resultAllFPparameters[1].substring(0));
		result.put(Group, resultAllFPparameters[2].substring(0));
		result.put(SPrice, resultAllFPparameters[3].substring(0));
		result.put(Total, resultAllFPparameters[4].substring(0));
		result.put(Sold, resultAllFPparameters[5].substring(0));
		result.put(Available, resultAllFPparameters[6].substring(0));
		result.put(ItemName, resultAllFPparameters[7].substring(0));
		return result;
	}

	/**
	 * Sends command 107 with option "L" for one PLU and reads a 9-field reply.
	 */
	public FiscalResponse cmd107v7b0(String pluNum)
			throws IOException {
		final String ErrorCode = "ErrorCode";
		final String ANSWER_PLU = "ANSWER_PLU";
		final String TaxGr = "TaxGr";
		final String Group = "Group";
		final String SPrice = "SPrice";
		final String Total = "Total";
		final String Sold = "Sold";
		final String Available = "Available";
		final String ItemName = "ItemName";
		final int USE_PARAM_COUNT = 1;
		String command = "L";

		if (getChkInputParams()) {
			if (pluNum == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (pluNum.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(pluNum)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(pluNum) > 999999999) {
				final String msg = "Wrong input data. Error number(-10511)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(pluNum) < 1) {
				final String msg = "Wrong input data. Error number(-10512)";
				throw new IllegalArgumentException(msg);
			}
		}

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				pluNum, this, 107);
		final String[] resultAllFPparameters = split(s, new String[] { "," });
		// Nine fields, indexes 0 to 8, are read without a length check. A shorter reply ends with
		// ArrayIndexOutOfBoundsException.
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 8);
		result.put(ErrorCode, resultAllFPparameters[0]);
		result.put(ANSWER_PLU, resultAllFPparameters[1]);
		result.put(TaxGr, resultAllFPparameters[2]);
		result.put(Group, resultAllFPparameters[3]);
		result.put(SPrice, resultAllFPparameters[4]);
		result.put(Total, resultAllFPparameters[5]);
		result.put(Sold, resultAllFPparameters[6]);
		result.put(Available, resultAllFPparameters[7]);
		result.put(ItemName, resultAllFPparameters[8]);
		return result;
	}

	/**
	 * This command takes no PLU, so there is nothing to validate. Only the option letter "N" is
	 * sent through customCommand, and the reply has the same 9-field layout as the "L" and "f"
	 * variants.
	 */
	public FiscalResponse cmd107v8b0() throws IOException {
		final String ErrorCode = "ErrorCode";
		final String ANSWER_PLU = "ANSWER_PLU";
		final String TaxGr = "TaxGr";
		final String Group = "Group";
		final String SPrice = "SPrice";
		final String Total = "Total";
		final String Sold = "Sold";
		final String Available = "Available";
		final String ItemName = "ItemName";
		final int USE_PARAM_COUNT = 1;
		String command = "N";

		String result = customCommand(107, command);
		final String[] resultAllFPparameters = split(result, new String[] { "," });
		FiscalResponse ret = new FiscalResponse(USE_PARAM_COUNT + 8);
		ret.put(ErrorCode, resultAllFPparameters[0]);
		ret.put(ANSWER_PLU, resultAllFPparameters[1]);
		ret.put(TaxGr, resultAllFPparameters[2]);
		ret.put(Group, resultAllFPparameters[3]);
		ret.put(SPrice, resultAllFPparameters[4]);
		ret.put(Total, resultAllFPparameters[5]);
		ret.put(Sold, resultAllFPparameters[6]);
		ret.put(Available, resultAllFPparameters[7]);
		ret.put(ItemName, resultAllFPparameters[8]);
		return ret;
	}

	/**
	 * Sends command 107 with option "f" for one PLU. The checks and the 9-field reply are the same
	 * as for "L".
	 */
	public FiscalResponse cmd107v9b0(String pluNum)
			throws IOException {
		final String ErrorCode = "ErrorCode";
		final String ANSWER_PLU = "ANSWER_PLU";
		final String TaxGr = "TaxGr";
		final String Group = "Group";
		final String SPrice = "SPrice";
		final String Total = "Total";
		final String Sold = "Sold";
		final String Available = "Available";
		final String ItemName = "ItemName";
		final int USE_PARAM_COUNT = 1;
		String command = "f";

		if (getChkInputParams()) {
			if (pluNum == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (pluNum.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(pluNum)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(pluNum) > 999999999) {
				final String msg = "Wrong input data. Error number(-10511)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(pluNum) < 1) {
				final String msg = "Wrong input data. Error number(-10512)";
				throw new IllegalArgumentException(msg);
			}
		}

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				pluNum, this, 107);
		final String[] resultAllFPparameters = split(s, new String[] { "," });
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 8);
		result.put(ErrorCode, resultAllFPparameters[0]);
		result.put(ANSWER_PLU, resultAllFPparameters[1]);
		result.put(TaxGr, resultAllFPparameters[2]);
		result.put(Group, resultAllFPparameters[3]);
		result.put(SPrice, resultAllFPparameters[4]);
		result.put(Total, resultAllFPparameters[5]);
		result.put(Sold, resultAllFPparameters[6]);
		result.put(Available, resultAllFPparameters[7]);
		result.put(ItemName, resultAllFPparameters[8]);
		return result;
	}

	public FiscalResponse cmd108v0b0(String OptionZReportType,
			String ZReportData) throws IOException {
		final String Closure = "Closure";
		// The order of these keys follows the reply: closure first, then the total, then TotA to
		// TotH.
		final String FM_Total = "FM_Total";
		final String TotA = "TotA";
		final String TotB = "TotB";
		final String TotC = "TotC";
		final String TotD = "TotD";
		final String TotE = "TotE";
		final String TotF = "TotF";
		final String TotG = "TotG";
		final String TotH = "TotH";
		final int USE_PARAM_COUNT = 1;
		String command = "";

		if (getChkInputParams()) {
			if (OptionZReportType == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (OptionZReportType.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			// Only "0" is accepted as the Z report type. ZReportData is never validated and is
			// passed through as given.
			final String[] array8xx = { "0" };
			boolean found = false;
			for (int i = 0; i < array8xx.length; i++) {
				if (array8xx[i].equals(OptionZReportType)) {
					found = true;
					break;
				}
			}
			if (!found)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
		}

		command = PrinterStringUtils.concatPair(command, OptionZReportType);

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				ZReportData, this, 108);
		final String[] resultAllFPparameters = split(s, new String[] { "," });
		// The capacity 1 + 9 = 10 matches the ten fields read: the closure, the total and TotA to
		// TotH.
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 9);
		result.put(Closure, resultAllFPparameters[0]);
		result.put(FM_Total, resultAllFPparameters[1]);
		result.put(TotA, resultAllFPparameters[2]);
		result.put(TotB, resultAllFPparameters[3]);
		result.put(TotC, resultAllFPparameters[4]);
		result.put(TotD, resultAllFPparameters[5]);
		result.put(TotE, resultAllFPparameters[6]);
		result.put(TotF, resultAllFPparameters[7]);
		result.put(TotG, resultAllFPparameters[8]);
		result.put(TotH, resultAllFPparameters[9]);
		return result;
	}

	public FiscalResponse cmd109v0b0(String OutputMode)
			throws IOException {
		final int USE_PARAM_COUNT = 0;

		if (getChkInputParams()) {
			if (OutputMode == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (OutputMode.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			// The lower and upper bounds are both 1, so only the value 1 passes when checks are
			// on.
			if (toInt(OutputMode) > 1) {
				final String msg = "Wrong input data. Error number(-10511)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(OutputMode) < 1) {
				final String msg = "Wrong input data. Error number(-10512)";
				throw new IllegalArgumentException(msg);
			}
		}

		customCommand(109, "" + OutputMode);
		FiscalResponse ret = new FiscalResponse(USE_PARAM_COUNT);
		return ret;
	}

	public FiscalResponse cmd110v0b0() throws IOException {
		final String Cash = "Cash";
		final String Credit = "Credit";
		final String Debit = "Debit";
		final String Cheque = "Cheque";
		final String Pay1 = "Pay1";
		final String Pay2 = "Pay2";
		final String Pay3 = "Pay3";
		final String Pay4 = "Pay4";
		final String Closure = "Closure";
		final String Receipt = "Receipt";
		// There are no inputs, so USE_PARAM_COUNT only sizes the result: 2 + 8 = 10, which matches
		// the ten fields read.
		final int USE_PARAM_COUNT = 2;
		String command = "";

		String result = customCommand(110, command);
		final String[] resultAllFPparameters = split(result, new String[] { "," });
		// Fields 0 to 7 are the eight payment totals, and fields 8 and 9 are the closure and
		// receipt counters.
		FiscalResponse ret = new FiscalResponse(USE_PARAM_COUNT + 8);
		ret.put(Cash, resultAllFPparameters[0]);
		ret.put(Credit, resultAllFPparameters[1]);
		ret.put(Debit, resultAllFPparameters[2]);
		ret.put(Cheque, resultAllFPparameters[3]);
		ret.put(Pay1, resultAllFPparameters[4]);
		ret.put(Pay2, resultAllFPparameters[5]);
		ret.put(Pay3, resultAllFPparameters[6]);
		ret.put(Pay4, resultAllFPparameters[7]);
		ret.put(Closure, resultAllFPparameters[8]);
		ret.put(Receipt, resultAllFPparameters[9]);
		return ret;
	}

	public FiscalResponse cmd111v0b0(String Type,
			String Print, String Receipt) throws IOException {
		final int USE_PARAM_COUNT = 1;
		String command = "";

		if (getChkInputParams()) {
			if (Type == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (Type.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (Type.length() > 1) {
				final String msg = "Wrong input data. Error number(-10502)";
				throw new IllegalArgumentException(msg);
			}
			// The only accepted Type is "S". Length is checked first, so a longer string fails
			// with -10502 rather than -10504.
			final String[] array8xx = { "S" };
			boolean found = false;
			for (int i = 0; i < array8xx.length; i++) {
				if (array8xx[i].equals(Type)) {
					found = true;
					break;
				}
			}
			if (!found)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			if (Print == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (Print.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(Print)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
			// Print needs to be at least 1 but has no upper bound here.
			if (toInt(Print) < 1) {
				final String msg = "Wrong input data. Error number(-10512)";
				throw new IllegalArgumentException(msg);
			}
			if (Receipt == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (Receipt.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(Receipt)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
			// Receipt needs to be an integer of at most 999999999 and has no lower bound.
			if (toInt(Receipt) > 999999999) {
				final String msg = "Wrong input data. Error number(-10511)";
				throw new IllegalArgumentException(msg);
			}
		}

		// With auto-cut on, only the first character of the type is sent
		if (getAutoCutInputParams() && Type.length() > 1)
			command = PrinterStringUtils.appendSubstring(Type, 0, 1, new StringBuilder(command));
		else
			command += Type;
		// With input checks on, a Type longer than one character has already been rejected with
		// -10502, so the truncation above only takes effect when checks are off. The command is
		// built as Type, Print and a comma; for example "S", "2" gives "S2,". Receipt is handed to
		// sendBgrCommandString separately rather than appended here.
		command += Print;
		command += ",";

		final String op1 = "ErrorCode";
		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				Receipt, this, 111);
		return PrinterStringUtils.singleValueResponse(USE_PARAM_COUNT, op1, s);
	}

	public FiscalResponse cmd111v1b0(String Type,
			String Print, String NumForm, String Receipt) throws IOException {
		final int USE_PARAM_COUNT = 1;
		String command = "";

		if (getChkInputParams()) {
			if (Type == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (Type.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (Type.length() > 1) {
				final String msg = "Wrong input data. Error number(-10502)";
				throw new IllegalArgumentException(msg);
			}
			final String[] array8xx = { "S" };
			boolean found = false;
			for (int i = 0; i < array8xx.length; i++) {
				if (array8xx[i].equals(Type)) {
					found = true;
					break;
				}
			}
			if (!found)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			if (Print == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (Print.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(Print)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(Print) < 1) {
				final String msg = "Wrong input data. Error number(-10512)";
				throw new IllegalArgumentException(msg);
			}
			if (NumForm == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (NumForm.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(NumForm)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
			// NumForm has an upper bound of 999999999 and no lower bound.
			if (toInt(NumForm) > 999999999) {
				final String msg = "Wrong input data. Error number(-10511)";
				throw new IllegalArgumentException(msg);
			}
			if (Receipt == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (Receipt.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			// In this variant Receipt is limited to 1 to 99, a narrower range than in cmd111v0b0.
			if (toInt(Receipt) > 99) {
				final String msg = "Wrong input data. Error number(-10511)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(Receipt) < 1) {
				final String msg = "Wrong input data. Error number(-10512)";
				throw new IllegalArgumentException(msg);
			}
		}

		// With auto-cut on, only the first character of the type is sent
		if (getAutoCutInputParams() && Type.length() > 1)
			command = PrinterStringUtils.appendSubstring(Type, 0, 1, new StringBuilder(command));
		else
			command += Type;
		// The command is built as Type, Print, a comma, NumForm and a comma; for example "S", "1",
		// "7" gives "S1,7,". Receipt again goes to sendBgrCommandString as its own argument.
		command += Print;
		command += ",";
		command += NumForm;
		command += ",";

		final String op1 = "ErrorCode";
		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				Receipt, this, 111);
		return PrinterStringUtils.singleValueResponse(USE_PARAM_COUNT, op1, s);
	}

	public FiscalResponse cmd111v2b0(String Type)
			throws IOException {
		final int USE_PARAM_COUNT = 1;
		String command = "";

		if (getChkInputParams()) {
			if (Type == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (Type.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (Type.length() > 1) {
				final String msg = "Wrong input data. Error number(-10502)";
				throw new IllegalArgumentException(msg);
			}
			// The only accepted Type is "S". Unlike cmd111v0b0 and cmd111v1b0, this variant sends
			// no Print or Receipt values, only the type.
			final String[] array8xx = { "S" };
			boolean found = false;
			for (int i = 0; i < array8xx.length; i++) {
				if (array8xx[i].equals(Type)) {
					found = true;
					break;
				}
			}
			if (!found)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
		}

		// With auto-cut on, only the first character of the type is sent
		if (getAutoCutInputParams() && Type.length() > 1)
			command = PrinterStringUtils.appendSubstring(Type, 0, 1, new StringBuilder(command));
		else
			command += Type;

		// The whole reply is stored as ErrorCode, with no splitting.
		String result = customCommand(111, command);
		return PrinterStringUtils.singleValueResponse(USE_PARAM_COUNT, "ErrorCode", result);
	}

	public FiscalResponse cmd112v0b0(String OutputMode)
			throws IOException {
		final String ReceiptsNumber = "ReceiptsNumber";
		final String RegisteredSalesNumber = "RegisteredSalesNumber";
		final String TotalAccumulatedSum = "TotalAccumulatedSum";
		final String DiscountsNumber = "DiscountsNumber";
		final String TotalDiscounts = "TotalDiscounts";
		final String SurchargeNumber = "SurchargeNumber";
		final String TotalSurcharge = "TotalSurcharge";
		final String VoidsNumber = "VoidsNumber";
		final String VoidsTotal = "VoidsTotal";
		final String OperatorName = "OperatorName";
		final String OperatorPassword = "OperatorPassword";
		final int USE_PARAM_COUNT = 1;

		if (getChkInputParams()) {
			if (OutputMode == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (OutputMode.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(OutputMode)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
			// OutputMode needs to be between 1 and 30 inclusive.
			if (toInt(OutputMode) > 30) {
				final String msg = "Wrong input data. Error number(-10511)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(OutputMode) < 1) {
				final String msg = "Wrong input data. Error number(-10512)";
				throw new IllegalArgumentException(msg);
			}
		}

		String result = customCommand(112, "" + OutputMode);
		// This reply is split on both "," and ";", so either separator ends a field. Eleven
		// fields, indexes 0 to 10, are read. A reply that splits into fewer ends with
		// ArrayIndexOutOfBoundsException, since the length is not checked.
		final String[] resultAllFPparameters = split(result, new String[] { ",", ";" });
		FiscalResponse ret = new FiscalResponse(USE_PARAM_COUNT + 10);
		ret.put(ReceiptsNumber, resultAllFPparameters[0]);
		ret.put(RegisteredSalesNumber, resultAllFPparameters[1]);
		ret.put(TotalAccumulatedSum, resultAllFPparameters[2]);
		ret.put(DiscountsNumber, resultAllFPparameters[3]);
		ret.put(TotalDiscounts, resultAllFPparameters[4]);
		ret.put(SurchargeNumber, resultAllFPparameters[5]);
		ret.put(TotalSurcharge, resultAllFPparameters[6]);
		ret.put(VoidsNumber, resultAllFPparameters[7]);
		ret.put(VoidsTotal, resultAllFPparameters[8]);
		ret.put(OperatorName, resultAllFPparameters[9]);
		ret.put(OperatorPassword, resultAllFPparameters[10]);
		return ret;
	}

	public FiscalResponse cmd113v0b0() throws IOException {
		final int USE_PARAM_COUNT = 1;
		String command = "";

		// This takes no input; the whole reply is returned as DocNum.
		String result = customCommand(113, command);
		return PrinterStringUtils.singleValueResponse(USE_PARAM_COUNT, "DocNum", result);
	}

	public FiscalResponse cmd114v0b0(String ParamNumber)
			throws IOException {
		final String ErrorCode = "ErrorCode";
		final String DecRec = "DecRec";
		final String DecimalsCount = "DecimalsCount";
		final String VATEnabled = "VATEnabled";
		final String PercA = "PercA";
		final String PercB = "PercB";
		final String PercC = "PercC";
		final String PercD = "PercD";
		final String DT = "DT";
		final int USE_PARAM_COUNT = 1;
		String command = "";

		if (getChkInputParams()) {
			if (ParamNumber == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (ParamNumber.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			// ParamNumber is only checked to be an integer and has no range limit. The selector
			// comes from this method, not from the caller.
			if (notInt(ParamNumber)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
		}

		command = PrinterStringUtils.concatPair(command, ParamNumber);
		command += ",";
		// The selector that picks the reply layout is fixed at "0" and is sent in the value
		// position. Selector 0 returns the 9-field decimals and VAT layout read below. Selectors 1
		// and 2 return 11-field layouts.
		final String ParamValue = "0";

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				ParamValue, this, 114);
		final String[] resultAllFPparameters = split(s, new String[] { "," });
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 8);
		result.put(ErrorCode, resultAllFPparameters[0]);
		result.put(DecRec, resultAllFPparameters[1]);
		result.put(DecimalsCount, resultAllFPparameters[2]);
		result.put(VATEnabled, resultAllFPparameters[3]);
		result.put(PercA, resultAllFPparameters[4]);
		result.put(PercB, resultAllFPparameters[5]);
		result.put(PercC, resultAllFPparameters[6]);
		result.put(PercD, resultAllFPparameters[7]);
		result.put(DT, resultAllFPparameters[8]);
		return result;
	}

	public FiscalResponse cmd114v1b0(String ParamNumber)
			throws IOException {
		final String ErrorCode = "ErrorCode";
		final String Closure = "Closure";
		final String Receipts = "Receipts";
		final String TotA = "TotA";
		final String TotB = "TotB";
		final String TotC = "TotC";
		final String TotD = "TotD";
		final String TotE = "TotE";
		final String TotF = "TotF";
		final String TotG = "TotG";
		final String TotH = "TotH";
		final int USE_PARAM_COUNT = 1;
		String command = "";

		if (getChkInputParams()) {
			if (ParamNumber == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (ParamNumber.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(ParamNumber)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
		}

		command = PrinterStringUtils.concatPair(command, ParamNumber);
		command += ",";
		// The selector is fixed at "1", which returns the Tot layout: error code, closure,
		// receipts and eight totals, 11 fields in all.
		final String ParamValue = "1";

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				ParamValue, this, 114);
		final String[] resultAllFPparameters = split(s, new String[] { "," });
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 10);
		result.put(ErrorCode, resultAllFPparameters[0]);
		result.put(Closure, resultAllFPparameters[1]);
		result.put(Receipts, resultAllFPparameters[2]);
		result.put(TotA, resultAllFPparameters[3]);
		result.put(TotB, resultAllFPparameters[4]);
		result.put(TotC, resultAllFPparameters[5]);
		result.put(TotD, resultAllFPparameters[6]);
		result.put(TotE, resultAllFPparameters[7]);
		result.put(TotF, resultAllFPparameters[8]);
		result.put(TotG, resultAllFPparameters[9]);
		result.put(TotH, resultAllFPparameters[10]);
		return result;
	}

	public FiscalResponse cmd114v1b1(String ParamNumber,
			String ParamValue) throws IOException {
		final String ErrorCode = "ErrorCode";
		final String Closure = "Closure";
		final String Receipts = "Receipts";
		final String TotA = "TotA";
		final String TotB = "TotB";
		final String TotC = "TotC";
		final String TotD = "TotD";
		final String TotE = "TotE";
		final String TotF = "TotF";
		final String TotG = "TotG";
		final String TotH = "TotH";
		final int USE_PARAM_COUNT = 1;
		String command = "";

		if (getChkInputParams()) {
			if (ParamNumber == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (ParamNumber.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(ParamNumber)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
			if (ParamValue == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (ParamValue.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			// ParamValue is only checked to be an integer. Any range limit is left to the printer.
			if (notInt(ParamValue)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
		}

		command = PrinterStringUtils.concatPair(command, ParamNumber);
		command += ",";
		// Selector "1" becomes part of the command here, so that the caller's ParamValue can go in
		// the value position. The reply layout is the same 11-field Tot layout as in cmd114v1b0.
		command += "1";
		command += ",";

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				ParamValue, this, 114);
		final String[] resultAllFPparameters = split(s, new String[] { "," });
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 10);
		result.put(ErrorCode, resultAllFPparameters[0]);
		result.put(Closure, resultAllFPparameters[1]);
		result.put(Receipts, resultAllFPparameters[2]);
		result.put(TotA, resultAllFPparameters[3]);
		result.put(TotB, resultAllFPparameters[4]);
		result.put(TotC, resultAllFPparameters[5]);
		result.put(TotD, resultAllFPparameters[6]);
		result.put(TotE, resultAllFPparameters[7]);
		result.put(TotF, resultAllFPparameters[8]);
		result.put(TotG, resultAllFPparameters[9]);
		result.put(TotH, resultAllFPparameters[10]);
		return result;
	}

	public FiscalResponse cmd114v2b0(String ParamNumber)
			throws IOException {
		final String ErrorCode = "ErrorCode";
		final String Closure = "Closure";
		final String Receipts = "Receipts";
		final String NetA = "NetA";
		final String NetB = "NetB";
		final String NetC = "NetC";
		final String NetD = "NetD";
		final String NetE = "NetE";
		final String NetF = "NetF";
		final String NetG = "NetG";
		final String NetH = "NetH";
		final int USE_PARAM_COUNT = 1;
		String command = "";

		if (getChkInputParams()) {
			if (ParamNumber == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (ParamNumber.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(ParamNumber)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
		}

		command = PrinterStringUtils.concatPair(command, ParamNumber);
		command += ",";
		// The selector is fixed at "2", which returns the Net layout. It is the same shape as
		// selector 1, but carries NetA to NetH in place of TotA to TotH.
		final String ParamValue = "2";

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				ParamValue, this, 114);
		final String[] resultAllFPparameters = split(s, new String[] { "," });
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 10);
		result.put(ErrorCode, resultAllFPparameters[0]);
		result.put(Closure, resultAllFPparameters[1]);
		result.put(Receipts, resultAllFPparameters[2]);
		result.put(NetA, resultAllFPparameters[3]);
		result.put(NetB, resultAllFPparameters[4]);
		result.put(NetC, resultAllFPparameters[5]);
		result.put(NetD, resultAllFPparameters[6]);
		result.put(NetE, resultAllFPparameters[7]);
		result.put(NetF, resultAllFPparameters[8]);
		result.put(NetG, resultAllFPparameters[9]);
		result.put(NetH, resultAllFPparameters[10]);
		return result;
	}

	public FiscalResponse cmd114v2b1(String ParamNumber,
			String ParamValue) throws IOException {
		final String ErrorCode = "ErrorCode";
		final String Closure = "Closure";
		final String Receipts = "Receipts";
		final String NetA = "NetA";
		final String NetB = "NetB";
		final String NetC = "NetC";
		final String NetD = "NetD";
		final String NetE = "NetE";
		final String NetF = "NetF";
		final String NetG = "NetG";
		final String NetH = "NetH";
		final int USE_PARAM_COUNT = 1;
		String command = "";

		if (getChkInputParams()) {
			if (ParamNumber == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (ParamNumber.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(ParamNumber)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
			if (ParamValue == null) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (ParamValue.length() == 0) {
				final String msg = "Wrong input data. Error number(-10500)";
				throw new IllegalArgumentException(msg);
			}
			if (notInt(ParamValue)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
		}

		command = PrinterStringUtils.concatPair(command, ParamNumber);
		command += ",";
		// Selector "2" becomes part of the command and the caller's ParamValue is sent after it.
		// The reply has the same Net layout as cmd114v2b0.
		command += "2";
		command += ",";

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				ParamValue, this, 114);
		final String[] resultAllFPparameters = split(s, new String[] { "," });
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 10);
		result.put(ErrorCode, resultAllFPparameters[0]);
		result.put(Closure, resultAllFPparameters[1]);
		result.put(Receipts, resultAllFPparameters[2]);
		result.put(NetA, resultAllFPparameters[3]);
		result.put(NetB, resultAllFPparameters[4]);
		result.put(NetC, resultAllFPparameters[5]);
		result.put(NetD, resultAllFPparameters[6]);
		result.put(NetE, resultAllFPparameters[7]);
		result.put(NetF, resultAllFPparameters[8]);
		result.put(NetG, resultAllFPparameters[9]);
		result.put(NetH, resultAllFPparameters[10]);
		return result;
	}

}
