/*
 * Wraps one fiscal printer model behind typed command methods. Each cmdNNN method checks its
 * string arguments, builds one data text for a numbered printer command, and hands it to
 * customCommand or a PrinterStringUtils helper together with this object. It then copies the
 * fields of the returned text into a FiscalResponse under fixed keys, by index. Two flags set by
 * INIT control the methods that take arguments: the check flag makes bad input throw
 * IllegalArgumentException before anything is sent, and the auto-cut flag trims over-long text.
 * CHECK_STATUS turns chosen bits of the base-class status bytes mSB into FiscalPrinterException,
 * and getStatusBitEnStr gives the English text for any status bit. Methods that share a number but
 * differ in the vXbY suffix differ in their prefix letters, separators, trailing field and answer
 * layout.
 */
package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BGRDP55KL extends FPBase{

	/**
	 * The two streams and the constant 1251 go to the FPBase constructor. Building the object
	 * sends nothing. INIT is the method here that sets the check and auto-cut flags that the
	 * command methods read on every call.
	 */
	public BGRDP55KL(InputStream in, OutputStream os, int taxNumberLen) {
		super(in, os, 1251);
	}
	/*
	 * Check Status of Printer
	 */

	@Override
	public void CHECK_STATUS() throws FiscalPrinterException {
		// The tests run in a fixed order and the first set bit throws, so when several bits are
		// set the caller sees only the earliest message in this list. Each mask is 1 shifted left
		// by the bit number: 0x20 on byte 0 is bit 5, the same bit getStatusBitEnStr(0, 5)
		// describes. Only bytes 0, 1, 2 and 4 are examined, and within them only the bits below
		// raise; the raw bytes travel with the exception as its second argument.
		if ((mSB[0] & 0x20) > 0)
			throw new FiscalPrinterException("General error OR of all errors marked with ‘#’", mSB);
		if ((mSB[0] & 0x2) > 0)
			throw new FiscalPrinterException("Code of incoming command is invalid", mSB);
		if ((mSB[0] & 0x1) > 0)
			throw new FiscalPrinterException("Incoming data has syntax error", mSB);
		// Byte 1 is reached only when none of the three byte-0 bits is set, so a byte-0 syntax
		// error hides any byte-1 condition raised by the same command.
		if ((mSB[1] & 0x40) > 0)
			throw new FiscalPrinterException("The internal tax terminal does not respond", mSB);
		if ((mSB[1] & 0x2) > 0)
			throw new FiscalPrinterException("If command cannot be performed in the current fiscal mode", mSB);
		if ((mSB[1] & 0x1) > 0)
			throw new FiscalPrinterException("If during command some of the fields for the sums overflow.", mSB);
		// Byte 2 bit 2 (mask 0x4) raises here. Bit 4 of the same byte, which getStatusBitEnStr
		// also describes as a KLEN condition, is not tested, so it never stops a command through
		// this method.
		if ((mSB[2] & 0x4) > 0)
			throw new FiscalPrinterException("End of KLEN (less than 1 MB of KLEN free)", mSB);
		// Mask 0x1 on byte 2 is bit 0, matching getStatusBitEnStr(2, 0); that lookup returns the
		// text without the trailing period used here.
		if ((mSB[2] & 0x1) > 0)
			throw new FiscalPrinterException("No paper.", mSB);
		// Bit 5 of byte 4 is tested before bit 4, so when both are set the summary message is
		// thrown rather than the fiscal-memory-full one.
		if ((mSB[4] & 0x20) > 0)
			throw new FiscalPrinterException("OR of all mistakes marked by ‘*’ from bytes 4 and 5", mSB);
		if ((mSB[4] & 0x10) > 0)
			throw new FiscalPrinterException("Fiscal memory is full.", mSB);
    }
	
	/**
	 * Sets the flags that the command methods consult on each call. The first argument turns on
	 * the argument checks that throw IllegalArgumentException, and the second turns on truncation
	 * of over-long text. The language index is reset to 0 on every call, whatever it was before.
	 */
	@Override
	public void INIT(boolean _chkInputParams, boolean _autoCutInputParams) {
		setAutoCutInputParams(_autoCutInputParams);
        setChkInputParams(_chkInputParams);
        setLanguageIndex(0);
	}
	
	
	/*
	 * Command 100
	 */
	public FiscalResponse cmd100v0b0(String _InitParam) throws IOException {
		// Sends command 100 with one free text of at most 40 characters. With checking on, null,
		// empty and longer text is rejected with -10500 or -10502 before any I/O. So the
		// truncation branch below only has an effect when checking is off and auto-cut is on.
		StringBuilder command;
		if (getChkInputParams()) {
			// The error numbers follow one scheme throughout the class: -10500 for null or empty,
			// -10502 for too long, -10503 for too short, -10504 for a value outside a fixed list,
			// -10510 and -10505 when notInt or notDbl fail, and -10511 or -10512 above or below an
			// integer range.
			if (_InitParam == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_InitParam.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_InitParam.length() > 40)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
		}
		;
		command = new StringBuilder("");
		// Auto-cut keeps the first 40 characters; a 45-character text loses its last 5. With
		// checking off and auto-cut on, a null argument fails here with NullPointerException at
		// length().
		if (getAutoCutInputParams()) {
			if (_InitParam.length() > 40)
				// appends the cut value to command
				PrinterStringUtils.appendSubstring(_InitParam, 0,
						40, command);
			else
				command.append(_InitParam);
		} else {
			// With both flags off, a null argument reaches StringBuilder.append, which writes the
			// four letters "null" into the data.
			command.append(_InitParam);
		}
		// The answer text returned by customCommand is not kept, so this command gives the caller
		// no printer data.
		customCommand(100, command.toString());

		// response starts as null, so the branch below always runs and the method returns an empty
		// FiscalResponse(0) on every successful call.
		FiscalResponse response = null;
		if (response == null) {
			{
				response = new FiscalResponse(0);
			}
		}
		return response;
	}

	/*
	 * Command 101
	 */
	public FiscalResponse cmd101v0b0(String _Operator, String _Sum, String _Type) throws IOException {
		// Builds the data "Operator,Sum,Type" for command 101. Operator must lie in 1..30, and Sum
		// and Type are each limited to 8 characters. For example, Operator "3", Sum "1250" and
		// Type "AB" give the concatPair text for "3" followed by ",1250,AB".
		StringBuilder command;
		if (getChkInputParams()) {
			if (_Operator == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Operator.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// toInt runs with no notInt test before it, so how a non-numeric Operator is treated
			// depends entirely on toInt in the base class.
			if (toInt(_Operator) > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_Operator) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (_Sum == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Sum.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Sum.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (_Sum.length() < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10503)");
			if (_Type == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Type.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Type.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (_Type.length() < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10503)");
		}
		;
		command = new StringBuilder("");
		// Across this class concatPair always gets an empty first part (a literal "" or a variable
		// still holding ""), and its result starts the data text.
		command.append(PrinterStringUtils.concatPair("", _Operator));
		command.append(",");
		// Auto-cut keeps the first 8 characters of Sum. With checking on, a longer Sum was already
		// rejected with -10502, so this trim only matters with checking off.
		if (getAutoCutInputParams()) {
			if (_Sum.length() > 8)
				command.append(_Sum.substring(0, 8));
			else
				command.append(_Sum);
		} else {
			command.append(_Sum);
		}
		command.append(",");
		// Type gets the same 8-character limit as Sum. Nothing escapes commas inside either field,
		// so a comma in Sum or Type adds an extra field to the data the printer receives.
		if (getAutoCutInputParams()) {
			if (_Type.length() > 8)
				command.append(_Type.substring(0, 8));
			else
				command.append(_Type);
		} else {
			command.append(_Type);
		}

		customCommand(101, command.toString());

		// As in cmd100v0b0, the answer is dropped and an empty FiscalResponse(0) is returned.
		FiscalResponse response = null;
		if (response == null) {
			{
				response = new FiscalResponse(0);
			}
		}
		return response;
	}

	/*
	 * Command 102
	 */
	public FiscalResponse cmd102v0b0(String _Operator, String _Type, String _ReceiptNumber) throws IOException {
		// Builds "Operator,Type,ReceiptNumber" for command 102. Operator is held to 1..30, Type to
		// 8 characters and ReceiptNumber to 24. The three parts are joined with commas, in that
		// order.
		StringBuilder command;

		if (getChkInputParams()) {
			if (_Operator == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Operator.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(_Operator) > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_Operator) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (_Type == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Type.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Type.length() > 8)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (_Type.length() < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10503)");
			if (_ReceiptNumber == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_ReceiptNumber.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// ReceiptNumber has an upper length bound of 24 but no numeric check, so any non-empty
			// text up to 24 characters passes.
			if (_ReceiptNumber.length() > 24)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
		}
		;
		command = new StringBuilder("");
		command.append(PrinterStringUtils.concatPair("", _Operator));
		command.append(",");
		if (getAutoCutInputParams()) {
			if (_Type.length() > 8)
				// appends the cut value to command
				PrinterStringUtils.appendSubstring(_Type, 0, 8, command);
			else
				command.append(_Type);
		} else {
			command.append(_Type);
		}
		command.append(",");
		// Auto-cut takes substring(0, 24), so a 30-character receipt number is sent as its first
		// 24 characters.
		if (getAutoCutInputParams()) {
			if (_ReceiptNumber.length() > 24)
				command.append(_ReceiptNumber.substring(0, 24));
			else
				command.append(_ReceiptNumber);
		} else {
			command.append(_ReceiptNumber);
		}

		customCommand(102, command.toString());

		// The answer of command 102 is not read; the caller always gets an empty
		// FiscalResponse(0).
		FiscalResponse response = null;
		if (response == null) {
			{
				response = new FiscalResponse(0);
			}
		}
		return response;
	}

	/*
	 * Command 103
	 */
	public FiscalResponse cmd103v0b0() throws IOException {
		// Reads command 103 with empty data and maps the answer to 11 keys: CanVd, TaxA to TaxH,
		// Inv and InvNmb.
		StringBuilder command;
		FiscalResponse response;
		String answer;
		String[] buffer;

		command = new StringBuilder();
		answer = customCommand(103, command.toString());

		// Fields are taken by fixed index, so the answer must split into at least 11 parts; with
		// fewer, reading the first missing index throws ArrayIndexOutOfBoundsException and no
		// response is returned.
		buffer = split(answer, new String[]{","});
		response = new FiscalResponse(11);
		response.put("CanVd", buffer[0]);
		response.put("TaxA", buffer[1]);
		response.put("TaxB", buffer[2]);
		response.put("TaxC", buffer[3]);
		response.put("TaxD", buffer[4]);
		response.put("TaxE", buffer[5]);
		response.put("TaxF", buffer[6]);
		response.put("TaxG", buffer[7]);
		response.put("TaxH", buffer[8]);
		response.put("Inv", buffer[9]);
		response.put("InvNmb", buffer[10]);
		return response;
	}

	/*
	 * Command 105
	 */
	public FiscalResponse cmd105v0b0() throws IOException {
		// Sends command 105 with empty data. The answer is not read and an empty FiscalResponse(0)
		// is returned.
		customCommand(105, "");

		FiscalResponse response = null;
		if (response == null) {
			{
				response = new FiscalResponse(0);
			}
		}
		return response;
	}

	/*
	 * Command 106
	 */
	public FiscalResponse cmd106v0b0(String _Baudrate) throws IOException {
		// Sends command 106 with one numeric text that must lie in 5..100 by toInt. "9" passes,
		// "4" fails with -10512 and "101" fails with -10511. There is no length limit, and the
		// text is sent unchanged.
		StringBuilder command;

		if (getChkInputParams()) {
			if (_Baudrate == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Baudrate.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(_Baudrate) > 100)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_Baudrate) < 5)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
		}
		;
		command = new StringBuilder("");
		command.append(_Baudrate);

		customCommand(106, command.toString());

		// The answer of command 106 is dropped; the result always has no fields.
		FiscalResponse response = null;
		if (response == null) {
			{
				response = new FiscalResponse(0);
			}
		}
		return response;
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v0b0() throws IOException {
		// Command 107 with the fixed data "I". The answer is read as four fields: ErrorCode,
		// Total, Progr and Len.
		String answer;
		FiscalResponse response;
		String[] buffer;

		answer = customCommand(107, "I");

		// At least four comma parts are needed; a shorter answer throws
		// ArrayIndexOutOfBoundsException at the missing index.
		buffer = split(answer, new String[]{","});
		response = new FiscalResponse(4);
		response.put("ErrorCode", buffer[0]);
		response.put("Total", buffer[1]);
		response.put("Progr", buffer[2]);
		response.put("Len", buffer[3]);
		return response;
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v10b0(String _PLU) throws IOException {
		// Command 107 with the prefix "l" (lower-case L) followed by a PLU number. With checking
		// on, the PLU must pass notInt and lie in 1..999999999; "1000000000" fails with -10511 and
		// "0" with -10512.
		StringBuilder command;
		String answer;
		FiscalResponse response;
		String[] buffer;

		if (getChkInputParams()) {
			if (_PLU == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_PLU.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(_PLU))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(_PLU) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_PLU) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
		}
		command = new StringBuilder();
		command.append("l");

		// appendAndSend gets the builder holding the prefix, the PLU as the final part and the
		// command number 107. Its String result is the answer that split reads below.
		answer = PrinterStringUtils.appendAndSend(command, _PLU, this, 107);

		// Nine fields are read: ErrorCode, ANSWER_PLU, TaxGr, Group, SPrice, Total, Sold,
		// Available and ItemName. Here the error code has a field of its own, unlike cmd107v5b0
		// and cmd107v6b0, which cut it from the front of the PLU field.
		buffer = split(answer, new String[]{","});
		response = new FiscalResponse(9);
		response.put("ErrorCode", buffer[0]);
		response.put("ANSWER_PLU", buffer[1]);
		response.put("TaxGr", buffer[2]);
		response.put("Group", buffer[3]);
		response.put("SPrice", buffer[4]);
		response.put("Total", buffer[5]);
		response.put("Sold", buffer[6]);
		response.put("Available", buffer[7]);
		// ItemName is whatever lies between the eighth comma and the next one, so a comma inside
		// the item name leaves only its first part here.
		response.put("ItemName", buffer[8]);
		return response;
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v11b0() throws IOException {
		// Command 107 with the fixed data "n" and no arguments. It reads the same nine-field
		// layout as cmd107v10b0.
		String answer;
		FiscalResponse response;
		String[] buffer;

		answer = customCommand(107, "n");

		buffer = split(answer, new String[]{","});
		response = new FiscalResponse(9);
		response.put("ErrorCode", buffer[0]);
		response.put("ANSWER_PLU", buffer[1]);
		response.put("TaxGr", buffer[2]);
		response.put("Group", buffer[3]);
		response.put("SPrice", buffer[4]);
		response.put("Total", buffer[5]);
		response.put("Sold", buffer[6]);
		response.put("Available", buffer[7]);
		response.put("ItemName", buffer[8]);
		return response;
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v12b0(String _PLU) throws IOException {
		// Command 107 with the prefix "X" and a PLU checked like cmd107v10b0 (notInt, then
		// 1..999999999). Only two fields come back: ErrorCode and ANSWER_PLU.
		StringBuilder command;
		String answer;
		FiscalResponse response;
		String[] buffer;

		if (getChkInputParams()) {
			if (_PLU == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_PLU.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(_PLU))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(_PLU) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_PLU) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
		}
		command = new StringBuilder();
		// The upper-case "X" is the only difference from cmd107v12b1, which sends a lower-case
		// "x"; the letter's case is part of the data.
		command.append("X");

		answer = PrinterStringUtils.appendAndSend(command, _PLU, this, 107);

		buffer = split(answer, new String[]{","});
		response = new FiscalResponse(2);
		response.put("ErrorCode", buffer[0]);
		response.put("ANSWER_PLU", buffer[1]);
		return response;
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v12b1(String _PLU) throws IOException {
		// Same checks and two-field answer as cmd107v12b0, but with the lower-case prefix "x".
		StringBuilder command;
		String answer;
		FiscalResponse response;
		String[] buffer;

		if (getChkInputParams()) {
			if (_PLU == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_PLU.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(_PLU))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(_PLU) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_PLU) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
		}
		command = new StringBuilder();
		command.append("x");

		answer = PrinterStringUtils.appendAndSend(command, _PLU, this, 107);

		// The answer needs at least two comma parts, or reading index 1 throws
		// ArrayIndexOutOfBoundsException.
		buffer = split(answer, new String[]{","});
		response = new FiscalResponse(2);
		response.put("ErrorCode", buffer[0]);
		response.put("ANSWER_PLU", buffer[1]);
		return response;
	}

	/**
	 * Command 107
	 */
	public FiscalResponse cmd107v1b0(String _Group, String _Price, String _Department, String _TaxPrice, String _AddPrice, String _IsPrintable, String _Printingname) throws IOException {
		// Command 107 with the prefix "P" and seven parts. With checking on, Group is one
		// character, Price and Department are integers in 1..999999999 and 1..99, TaxPrice is at
		// most 999999.99, IsPrintable must pass notDbl, and Printingname is limited to 22
		// characters.
		StringBuilder command;
		if (getChkInputParams()) {
			if (_Group == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Group.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Group.length() > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (_Price == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Price.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(_Price) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_Price) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (_Department == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Department.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(_Department) > 99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_Department) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (_TaxPrice == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_TaxPrice.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// 999999.99 is the largest TaxPrice accepted. "1000000" fails with -10506, while
			// negative values pass because there is no lower bound.
			if (toDouble(_TaxPrice) > 999999.99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			// No null test comes before this length check. With checking on, a null _AddPrice ends
			// in NullPointerException rather than IllegalArgumentException. An empty _AddPrice
			// passes and adds nothing to the data.
			if (_AddPrice.length() > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (_IsPrintable == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_IsPrintable.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(_IsPrintable))
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (_Printingname == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Printingname.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Printingname.length() > 22)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
		}
		;
		command = new StringBuilder("");
		// Resulting layout: "P", Group, Price, ",", Department, ",", TaxPrice, ",", AddPrice,
		// IsPrintable, ",", Printingname. For example, Group "B", Price "12", Department "3",
		// TaxPrice "4.50", AddPrice "", IsPrintable "1" and name "Tea" give "PB12,3,4.50,1,Tea".
		command.append("P");
		if (getAutoCutInputParams()) {
			if (_Group.length() > 1)
				command.append(_Group.substring(0, 1));
			else
				command.append(_Group);
		} else {
			command.append(_Group);
		}
		// Price follows Group with no separator, so the one-character limit on Group fixes where
		// Price starts in the data.
		command.append(_Price);
		command.append(",");
		command.append(_Department);
		command.append(",");
		command.append(_TaxPrice);
		command.append(",");
		if (getAutoCutInputParams()) {
			if (_AddPrice.length() > 1)
				command.append(_AddPrice.substring(0, 1));
			else
				command.append(_AddPrice);
		} else {
			command.append(_AddPrice);
		}
		// AddPrice and IsPrintable are joined with no separator, so with an empty AddPrice,
		// IsPrintable directly follows the third comma.
		command.append(_IsPrintable);
		command.append(",");
		if (getAutoCutInputParams()) {
			// Auto-cut keeps the first 22 characters of the printing name; with checking on, a
			// longer name never gets here.
			if (_Printingname.length() > 22)
				command.append(_Printingname.substring(0, 22));
			else
				command.append(_Printingname);
		} else {
			command.append(_Printingname);
		}

		// Here customCommand is called directly, unlike the PLU reads, which go through
		// appendAndSend; createResponse then builds a one-entry response keyed ErrorCode from the
		// answer.
		String answer = customCommand(107, command.toString());

        return PrinterStringUtils.createResponse(1, "ErrorCode", answer);
    }

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v2b0(String _Group, String _Price) throws IOException {
		// Command 107 with the data "A", Group, "," and Price. Group must be an integer in
		// 1..999999999 by toInt, and Price only has to pass notDbl. For example, Group "5" and
		// Price "2.30" give a builder holding "A5," with "2.30" handed over as the last part.
		StringBuilder command;
		if (getChkInputParams()) {
			if (_Group == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Group.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(_Group) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_Group) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (_Price == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Price.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(_Price))
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
		}
		;
		command = new StringBuilder("");
		command.append("A");
		command.append(_Group);
		command.append(",");
		// appendAndSend receives Price separately from the builder, so Price is the one part not
		// copied into the builder here.
		String answers = PrinterStringUtils.appendAndSend(command, _Price, this, 107);
        return PrinterStringUtils.createResponse(1, "ErrorCode", answers);
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v4b0() throws IOException {
		// Command 107 with the prefix "D" and the fixed final part "A". There are no arguments and
		// no checks, and the one-entry ErrorCode response comes from createResponse.
		StringBuilder command;
		String answer;
		command = new StringBuilder();
		command.append("D");

		answer = PrinterStringUtils.appendAndSend(command, "A", this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", answer);
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v5b0(String _Price) throws IOException {
		// Command 107 with the prefix "R" and one PLU number, named _Price here. With checking on,
		// it must pass notInt and lie in 1..999999999.
		StringBuilder command;
		String[] buffer;
		String answer;
		FiscalResponse response;

		if (getChkInputParams()) {
			if (_Price == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Price.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(_Price))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(_Price) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_Price) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
		}
		;
		command = new StringBuilder("");
		command.append("R");

		answer = PrinterStringUtils.appendAndSend(command, _Price, this, 107);

		// This answer is read as eight comma parts, not nine. Part 0 carries the error code as its
		// first character followed by the PLU, so "F123" gives ErrorCode "F" and ANSWER_PLU "123".
		// An empty part 0 throws StringIndexOutOfBoundsException at substring(0, 1).
		buffer = split(answer, new String[]{","});
		response = new FiscalResponse(9);
		response.put("ErrorCode", buffer[0].substring(0, 1));
		response.put("ANSWER_PLU", buffer[0].substring(1));
		// substring(0) returns the whole part, so parts 1 to 7 are stored unchanged.
		response.put("TaxGr", buffer[1].substring(0));
		response.put("Group", buffer[2].substring(0));
		response.put("SPrice", buffer[3].substring(0));
		response.put("Total", buffer[4].substring(0));
		response.put("Sold", buffer[5].substring(0));
		response.put("Available", buffer[6].substring(0));
		response.put("ItemName", buffer[7].substring(0));
		return response;
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v4b1(String _Price) throws IOException {
		// Command 107 with the prefix "D" and one number. Unlike the other PLU reads, only notInt
		// is checked, with no range limits. The layout matches cmd107v4b0 except that the caller's
		// value replaces the fixed "A".
		if (getChkInputParams()) {
			if (_Price == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Price.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(_Price))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
		}
		// The local variables are declared after the check block; nothing before this line uses
		// them.
		String answer;
		StringBuilder command;
		command = new StringBuilder();
		command.append("D");

		answer = PrinterStringUtils.appendAndSend(command, _Price, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", answer);
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v4b2(String _Operator, String _Price) throws IOException {
		// Command 107 with "D", Operator, "," and Price. Both only need to pass notInt, with no
		// range limits. For example, Operator "2" and Price "15" give a builder "D2," with "15" as
		// the final part.
		StringBuilder command;
		String answer;

		if (getChkInputParams()) {
			if (_Operator == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Operator.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(_Operator))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (_Price == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Price.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(_Price))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
		}
		command = new StringBuilder();
		command.append("D");
		command.append(_Operator);
		command.append(",");

		answer = PrinterStringUtils.appendAndSend(command, _Price, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", answer);
	}

	/**
	 * Command 107 with the prefix "F" and a PLU in 1..999999999, sent through
	 * sendBgrCommandString. The local string constants are the response keys, and USE_PARAM_COUNT
	 * + 8 = 9 equals the number of put calls below. Part 0 is cut like in cmd107v5b0: its first
	 * character is ErrorCode and the rest is ANSWER_PLU, so eight comma parts fill nine keys.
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
		// At least eight parts are needed. Any part past index 7, for example from a comma in the
		// item name, is ignored.
		final String[] resultAllFPparameters = split(s, new String[] { "," });
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 8);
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
	 * Same checks and keys as cmd107v6b0, but with the prefix "L". Here each of the nine keys has
	 * its own comma part, so the answer must split into at least nine parts.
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
		FiscalResponse result = new FiscalResponse(USE_PARAM_COUNT + 8);
		// ErrorCode is the whole of part 0 here, not its first character; the layout choice rests
		// on the prefix letter sent.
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
	 * Command 107 with the fixed data "N" and no arguments, sent straight through customCommand.
	 * It reads nine separate parts into the same keys as cmd107v7b0.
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
	 * Same as cmd107v7b0 with the lower-case prefix "f"; the case of the prefix letter separates
	 * it from cmd107v6b0, which sends "F" and reads a different layout.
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

	/**
	 * Command 108. OptionZReportType must equal "0" exactly. ZReportData is not checked at all and
	 * is passed as the final part to sendBgrCommandString. The answer fills ten keys: Closure,
	 * FM_Total and TotA to TotH.
	 */
	public FiscalResponse cmd108v0b0(String OptionZReportType,
			String ZReportData) throws IOException {
		final String Closure = "Closure";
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
			final String[] allowedValues = { "0" };
			boolean found = false;
			// The loop runs to allowedValues.length, so a new accepted value only needs adding to
			// the array. Matching uses String.equals and is case- and space-sensitive: " 0" fails
			// with -10504.
			for (int i = 0; i < allowedValues.length; i++) {
				if (allowedValues[i].equals(OptionZReportType)) {
					found = true;
					break;
				}
			}
			if (!found)
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
		}

		// The "0" from the check becomes the start of the data; ZReportData follows it through the
		// send helper.
		command = PrinterStringUtils.concatPair(command, OptionZReportType);

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				ZReportData, this, 108);
		// USE_PARAM_COUNT + 9 = 10 matches the ten put calls. An answer with fewer than ten parts
		// throws ArrayIndexOutOfBoundsException.
		final String[] resultAllFPparameters = split(s, new String[] { "," });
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

	/**
	 * Command 109 with one mode value. The range tests reject anything above 1 with -10511 and
	 * anything below 1 with -10512, so with checking on only a value that toInt turns into 1 gets
	 * through: "1" passes, "0" and "2" fail.
	 */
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
			if (toInt(OutputMode) > 1) {
				final String msg = "Wrong input data. Error number(-10511)";
				throw new IllegalArgumentException(msg);
			}
			if (toInt(OutputMode) < 1) {
				final String msg = "Wrong input data. Error number(-10512)";
				throw new IllegalArgumentException(msg);
			}
		}

		// Prefixing "" turns a null OutputMode into the text "null" when checking is off. The
		// answer is not read and the response has zero fields.
		customCommand(109, "" + OutputMode);
		return new FiscalResponse(USE_PARAM_COUNT);
	}

	/**
	 * Command 110 with empty data. It reads ten parts: eight payment sums (Cash, Credit, Debit,
	 * Cheque, Pay1 to Pay4) followed by the Closure and Receipt counters. USE_PARAM_COUNT 2 plus 8
	 * gives the ten put calls.
	 */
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
		final int USE_PARAM_COUNT = 2;
		String command = "";

		String result = customCommand(110, command);
		// The mapping is purely by position, so the printer's answer order must match this key
		// order exactly.
		final String[] resultAllFPparameters = split(result, new String[] { "," });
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

	/**
	 * Command 111 with Type, Print and Receipt. Type must be exactly "S", Print must pass notInt
	 * and be at least 1 with no upper bound, and Receipt must pass notInt and be at most 999999999
	 * with no lower bound.
	 */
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
			// A Type longer than one character is rejected with -10502 before the list test. So
			// with checking on, the auto-cut branch below never shortens anything.
			if (Type.length() > 1) {
				final String msg = "Wrong input data. Error number(-10502)";
				throw new IllegalArgumentException(msg);
			}
			final String[] allowedValues = { "S" };
			boolean found = false;
			for (int i = 0; i < allowedValues.length; i++) {
				if (allowedValues[i].equals(Type)) {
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
		// Print follows Type with no separator. Type "S", Print "2" and Receipt "15" give "S2,"
		// with "15" as the final part sent by sendBgrCommandString.
		command += Print;
		command += ",";

		final String ErrorCode = "ErrorCode";
		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				Receipt, this, 111);
		// singleValueResponse builds a one-entry response keyed ErrorCode from the answer text s.
		return PrinterStringUtils.singleValueResponse(USE_PARAM_COUNT, ErrorCode, s);
	}

	/**
	 * Like cmd111v0b0 plus a NumForm number between Print and Receipt. Here Receipt is limited to
	 * 1..99 by toInt, with no notInt test, while NumForm must pass notInt and be at most
	 * 999999999.
	 */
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
			final String[] allowedValues = { "S" };
			boolean found = false;
			for (int i = 0; i < allowedValues.length; i++) {
				if (allowedValues[i].equals(Type)) {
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
			// Receipt's range here is much tighter than in cmd111v0b0, which allows up to
			// 999999999, although both send it as the final part of command 111.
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
		// Layout: Type, Print, ",", NumForm, ",", then Receipt as the final part. Type "S", Print
		// "1", NumForm "40" and Receipt "7" give "S1,40," followed by "7".
		command += Print;
		command += ",";
		command += NumForm;
		command += ",";

		final String ErrorCode = "ErrorCode";
		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				Receipt, this, 111);
		return PrinterStringUtils.singleValueResponse(USE_PARAM_COUNT, ErrorCode, s);
	}

	/**
	 * Command 111 with only the type letter, which must be "S". It goes straight through
	 * customCommand rather than sendBgrCommandString, because there is no final part to add.
	 */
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
			final String[] allowedValues = { "S" };
			boolean found = false;
			for (int i = 0; i < allowedValues.length; i++) {
				if (allowedValues[i].equals(Type)) {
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

		// With auto-cut off, a null Type (possible with checking off) is appended as "null" by
		// string concatenation above, and that text is sent.
		String result = customCommand(111, command);
		return PrinterStringUtils.singleValueResponse(USE_PARAM_COUNT, "ErrorCode", result);
	}

	/**
	 * Command 112 with an operator number that must pass notInt and lie in 1..30. The answer fills
	 * eleven keys, ending with OperatorName and OperatorPassword.
	 */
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
		// split gets both "," and ";" as separators, so either character ends a field. A ';' or
		// ',' inside the operator name would move OperatorPassword to a later part, and index 10
		// would then read part of the name.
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

	/**
	 * Command 113 with empty data. The whole answer goes to the single key DocNum through
	 * singleValueResponse.
	 */
	public FiscalResponse cmd113v0b0() throws IOException {
		final int USE_PARAM_COUNT = 1;
		String command = "";

		String result = customCommand(113, command);
		return PrinterStringUtils.singleValueResponse(USE_PARAM_COUNT, "DocNum", result);
	}

	/**
	 * Command 114 family: the data is the ParamNumber text, a comma, then a selector digit; here
	 * the selector is the fixed "0". ParamNumber only has to pass notInt. Each selector value has
	 * its own answer layout; selector 0 gives nine keys, from ErrorCode to DT.
	 */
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
			if (notInt(ParamNumber)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
		}

		command = PrinterStringUtils.concatPair(command, ParamNumber);
		command += ",";
		// ParamValue is a local constant here, not an argument. It is the selector digit, handed
		// to sendBgrCommandString as the final part.
		final String ParamValue = "0";

		StringBuilder sb = new StringBuilder(command);
		String s = PrinterStringUtils.sendBgrCommandString(sb,
				ParamValue, this, 114);
		// USE_PARAM_COUNT + 8 = 9 put calls. An answer with fewer than nine comma parts throws
		// ArrayIndexOutOfBoundsException.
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

	/**
	 * Command 114 with the selector "1". Eleven keys come back: ErrorCode, Closure, Receipts and
	 * TotA to TotH.
	 */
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
		// Selector "1" picks the totals layout read below. Changing this digit without changing
		// the mapping would store the fields under the wrong keys.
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

	/**
	 * Like cmd114v1b0, but the selector "1" is written into the data and the caller's ParamValue,
	 * checked with notInt, becomes the final part. ParamNumber "2" and ParamValue "5" give the
	 * concatPair text for "2", then ",1," with "5" after it.
	 */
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
			if (notInt(ParamValue)) {
				final String msg = "Wrong input data. Error number(-10510)";
				throw new IllegalArgumentException(msg);
			}
		}

		command = PrinterStringUtils.concatPair(command, ParamNumber);
		command += ",";
		// The selector is a literal here; the ParamValue argument only fills the part after the
		// second comma.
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

	/**
	 * Command 114 with the selector "2". The answer has the same shape as selector 1, but the
	 * eight amounts are stored as NetA to NetH.
	 */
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
		// Selector "2" chooses the Net layout; the keys read below depend on this digit.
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

	/**
	 * Selector "2" inside the data plus a caller ParamValue as the final part. ParamNumber "4" and
	 * ParamValue "0" give the text for "4", then ",2," followed by "0".
	 */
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

	/**
	 * Command 114 with the selector "3". The eight amounts are stored as TaxA to TaxH after
	 * ErrorCode, Closure and Receipts, eleven keys in all.
	 */
	public FiscalResponse cmd114v3b0(String ParamNumber) throws IOException {
		if (getChkInputParams()) {
			if (ParamNumber == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (ParamNumber.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(ParamNumber)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, ParamNumber);
		cmd = cmd + ",";
		// The selector "3" is passed directly as the final part, not through a named local as in
		// the selector 0 to 2 methods.
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), "3", this, 114);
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
	 * Selector "3" inside the data, with ParamValue (checked with notInt) as the final part; same
	 * eleven-key answer as cmd114v3b0.
	 */
	public FiscalResponse cmd114v3b1(String ParamNumber, String ParamValue) throws IOException {
		if (getChkInputParams()) {
			if (ParamNumber == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (ParamNumber.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(ParamNumber)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}
			if (ParamValue == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (ParamValue.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(ParamValue)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, ParamNumber);
		cmd = cmd + ",";
		cmd = cmd + "3";
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), ParamValue, this, 114);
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
	 * Command 114 with the selector "4". Six keys come back: ErrorCode, Closure, DecRec, ResetRec,
	 * KLEN_NUM and DT.
	 */
	public FiscalResponse cmd114v4b0(String ParamNumber) throws IOException {
		if (getChkInputParams()) {
			if (ParamNumber == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (ParamNumber.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(ParamNumber)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, ParamNumber);
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), "4", this, 114);
		// An answer with fewer than six parts throws ArrayIndexOutOfBoundsException at the first
		// missing index.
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
	 * Command 114 with the selector "5". Eight keys come back: ErrorCode, DecimalsCount,
	 * VATEnabled, PercA to PercD and DT. This is selector 0's layout without the DecRec field.
	 */
	public FiscalResponse cmd114v5b0(String ParamNumber) throws IOException {
		if (getChkInputParams()) {
			if (ParamNumber == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (ParamNumber.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(ParamNumber)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, ParamNumber);
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), "5", this, 114);
		String[] response_c = split(resp, new String[]{","});
		// Eight put calls; PercA to PercD come from parts 3 to 6 and DT from part 7.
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
	 * Command 114 with the selector "6". Only ErrorCode and DT come back.
	 */
	public FiscalResponse cmd114v6b0(String ParamNumber) throws IOException {
		if (getChkInputParams()) {
			if (ParamNumber == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (ParamNumber.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notInt(ParamNumber)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, ParamNumber);
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), "6", this, 114);
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("ErrorCode", response_c[0]);
		response.put("DT", response_c[1]);
		return response;
	}

	/**
	 * Command 115 with an index in 0..95 and a free text. The data is the index text, a comma,
	 * then the text as the final part. sendBgrCommand's own FiscalResponse is returned unchanged,
	 * with type 0.
	 */
	public FiscalResponse cmd115v0b0(String v0b0iter0, String v0b0iter1) throws IOException {
		if (getChkInputParams()) {
			if (v0b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v0b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// 0 is allowed here, unlike most ranges in this class that start at 1: "0" and "95"
			// pass, "96" fails with -10511.
			if (toInt(v0b0iter0) > 95) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (toInt(v0b0iter0) < 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}
			if (v0b0iter1 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// The text is only checked for null and empty, with no length limit and no auto-cut,
			// so it is sent at full length.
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
	 * Command 115 with the prefix "R" and an index in 0..95 as the final part. The whole answer
	 * goes to the single key RowData.
	 */
	public FiscalResponse cmd115v1b0(String v1b0iter0) throws IOException {
		if (getChkInputParams()) {
			if (v1b0iter0 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (v1b0iter0.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (toInt(v1b0iter0) > 95) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (toInt(v1b0iter0) < 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}

		}
		String cmd = "";
		// With "R" directly before the index and no separator, index "7" gives the data "R"
		// followed by "7".
		cmd = cmd + "R";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), v1b0iter0, this, 115);
		return PrinterStringUtils.createResponse(1, "RowData", resp);
	}

	/**
	 * Command 117 with a type that must equal "0" and a second value passed unchecked as the final
	 * part. Ten keys come back: Closure, FM_Total and TotA to TotH, the same layout as command
	 * 108.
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
			// The loop bound is the literal 1, not enumData.length. Adding an accepted value to
			// the array without raising this bound would still reject it.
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
		// v0b0iter1 is never checked, even with checking on, so null or empty reaches
		// sendBgrCommandString unchanged.
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), v0b0iter1, this, 117);
		String[] response_c = split(resp, new String[]{","});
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
	 * Same checks and ten-key answer as cmd117v0b0, sent as command 118.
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
			// As in cmd117v0b0, the loop bound is the literal 1 and must track the array length.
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
	 * Command 119 with the data "R,", a type letter from A, F, N, R, S and X, a second value, a
	 * comma and a final value. Type "F", second value "12" and final "x" give "R,F12," followed by
	 * "x".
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
			// The literal bound 6 equals the six entries of enumData; the two must change
			// together.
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
		cmd = cmd + v2b3iter0;
		cmd = cmd + v2b3iter1;
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), v2b3iter2, this, 119);
		// Only parts 0 and 1 are kept. A comma inside the returned text cuts THE_TEXT at that
		// comma, and any later parts are dropped.
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("F_RESULT", response_c[0]);
		response.put("THE_TEXT", response_c[1]);
		return response;
	}

	/**
	 * Command 119 with the fixed data "N". It returns F_RESULT and THE_TEXT like cmd119v2b3, and
	 * the answer must have at least two comma parts.
	 */
	public FiscalResponse cmd119v3b0() throws IOException {
		String resp = customCommand(119, "N");
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("F_RESULT", response_c[0]);
		response.put("THE_TEXT", response_c[1]);
		return response;
	}

	/**
	 * Command 33 with empty data; the answer is dropped and an empty FiscalResponse(0) is
	 * returned.
	 */
	public FiscalResponse cmd33v0b0() throws IOException {
		customCommand(33, "");
		return new FiscalResponse(0);
	}

	/**
	 * Command 35 with one text of at most 20 characters. With checking on, longer text is rejected
	 * with -10502. With checking off and auto-cut on, it is cut to 20 characters through
	 * appendSubstring.
	 */
	public FiscalResponse cmd35v0b0(String text) throws IOException {
		if (getChkInputParams()) {
			if (text == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (text.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (text.length() > 20) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}

		}
		// cutText starts empty, so each branch yields just the text, shortened or not. With both
		// flags off, a null text becomes "null".
		String cutText = "";
		if (getAutoCutInputParams()) {
			if (text.length() > 20) {
				cutText = PrinterStringUtils.appendSubstring(text, 0, 20, new StringBuilder(cutText));
			} else {
				cutText = cutText + text;
			}
		} else {
			cutText = cutText + text;
		}
		customCommand(35, cutText);
		return new FiscalResponse(0);
	}

	/**
	 * Command 38 with empty data. The answer yields Allreceipt and ErrCode, in that order.
	 */
	public FiscalResponse cmd38v0b0() throws IOException {
		String resp = customCommand(38, "");
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("Allreceipt", response_c[0]);
		response.put("ErrCode", response_c[1]);
		return response;
	}

	/**
	 * Command 39 with empty data. The one key passed to createResponse includes a trailing tab
	 * character, so callers must look the value up with that exact string, tab included.
	 */
	public FiscalResponse cmd39v0b0() throws IOException {
		String resp = customCommand(39, "");
		return PrinterStringUtils.createResponse(1, "AllReceipt\t", resp);
	}

	/**
	 * Command 42 with one text of at most 46 characters, more than the 20 allowed by commands 35
	 * and 47. It is rejected or cut at 46 depending on the flags.
	 */
	public FiscalResponse cmd42v0b0(String text) throws IOException {
		if (getChkInputParams()) {
			if (text == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (text.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (text.length() > 46) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}

		}
		String cutText = "";
		if (getAutoCutInputParams()) {
			if (text.length() > 46) {
				cutText = PrinterStringUtils.appendSubstring(text, 0, 46, new StringBuilder(cutText));
			} else {
				cutText = cutText + text;
			}
		} else {
			cutText = cutText + text;
		}
		customCommand(42, cutText);
		return new FiscalResponse(0);
	}

	/**
	 * Command 43 with UseDspA as the start of the data and UseLine as the final part. Only UseDspA
	 * is checked, for null and empty; UseLine is passed unchecked, and sendBgrCommand's response
	 * is returned directly.
	 */
	public FiscalResponse cmd43v0b0(String UseDspA, String UseLine) throws IOException {
		if (getChkInputParams()) {
			if (UseDspA == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (UseDspA.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, UseDspA);
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmd), UseLine, this, 43, 0);
	}

	/**
	 * Command 43 with the prefix "I" and UseLine as the final part. The whole answer goes to the
	 * single key OUTP_STR.
	 */
	public FiscalResponse cmd43v0b1(String UseLine) throws IOException {
		if (getChkInputParams()) {
			if (UseLine == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (UseLine.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}

		}
		String cmd = "";
		cmd = cmd + "I";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), UseLine, this, 43);
		return PrinterStringUtils.createResponse(1, "OUTP_STR", resp);
	}

	/**
	 * Command 44 with a count in 1..99 by toInt. "0" fails with -10512 and "100" with -10511. The
	 * answer is dropped.
	 */
	public FiscalResponse cmd44v0b0(String FrCount) throws IOException {
		if (getChkInputParams()) {
			if (FrCount == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (FrCount.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (toInt(FrCount) > 99) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (toInt(FrCount) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}

		}
		customCommand(44, "" + FrCount);
		return new FiscalResponse(0);
	}

	/**
	 * Command 47 with one text of at most 20 characters; same checks and auto-cut as cmd35v0b0,
	 * only the command number differs.
	 */
	public FiscalResponse cmd47v0b0(String text) throws IOException {
		if (getChkInputParams()) {
			if (text == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (text.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (text.length() > 20) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}

		}
		String cutText = "";
		if (getAutoCutInputParams()) {
			if (text.length() > 20) {
				cutText = PrinterStringUtils.appendSubstring(text, 0, 20, new StringBuilder(cutText));
			} else {
				cutText = cutText + text;
			}
		} else {
			cutText = cutText + text;
		}
		customCommand(47, cutText);
		return new FiscalResponse(0);
	}

	/**
	 * Command 48 with DocType in 1..16, RcpNum at most 99999999 and ActiveFR at most 99999; the
	 * last two have no lower bound. The data is "DocType,RcpNum," with ActiveFR as the final part.
	 * The answer gives Allreceipt and FiscReceipt.
	 */
	public FiscalResponse cmd48v0b0(String DocType, String RcpNum, String ActiveFR) throws IOException {
		if (getChkInputParams()) {
			if (DocType == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (DocType.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (toInt(DocType) > 16) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (toInt(DocType) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}
			if (RcpNum == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (RcpNum.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// RcpNum's bound is eight nines, one digit fewer than the 999999999 used for PLU
			// numbers elsewhere: "99999999" passes and "100000000" fails with -10511.
			if (toInt(RcpNum) > 99999999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (ActiveFR == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (ActiveFR.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (toInt(ActiveFR) > 99999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, DocType);
		cmd = cmd + ",";
		cmd = cmd + RcpNum;
		cmd = cmd + ",";
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), ActiveFR, this, 48);
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("Allreceipt", response_c[0]);
		response.put("FiscReceipt", response_c[1]);
		return response;
	}

	/**
	 * Same checks as cmd48v0b0, but ActiveFR is written into the data and the fixed text ",I"
	 * becomes the final part. DocType "1", RcpNum "20" and ActiveFR "3" give "1,20,3" followed by
	 * ",I".
	 */
	public FiscalResponse cmd48v0b1(String DocType, String RcpNum, String ActiveFR) throws IOException {
		if (getChkInputParams()) {
			if (DocType == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (DocType.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (toInt(DocType) > 16) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (toInt(DocType) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}
			if (RcpNum == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (RcpNum.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (toInt(RcpNum) > 99999999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (ActiveFR == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (ActiveFR.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (toInt(ActiveFR) > 99999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}

		}
		String cmd = "";
		cmd = PrinterStringUtils.concatPair(cmd, DocType);
		cmd = cmd + ",";
		cmd = cmd + RcpNum;
		cmd = cmd + ",";
		cmd = cmd + ActiveFR;
		String resp = PrinterStringUtils.sendBgrCommandString(new StringBuilder(cmd), ",I", this, 48);
		String[] response_c = split(resp, new String[]{","});
		FiscalResponse response = new FiscalResponse(2);
		response.put("Allreceipt", response_c[0]);
		response.put("FiscReceipt", response_c[1]);
		return response;
	}

	
	/**
	 * Command 49 with the layout Reference, LF, Article, TAB, sign, DebitAmount, '*',
	 * CreditAmount, ',', taxkom. Reference "Shop", Article "Bread", sign "A", Debit "2.50", Credit
	 * "3" and taxkom "-10" give "Shop\nBread\tA2.50*3," followed by "-10".
	 */
	public FiscalResponse cmd49v0b0(String szReference, String szArticle, String typsign, String DebitAmount, String CreditAmount, String taxkom) throws IOException {
		String szlof = "";
		if (getChkInputParams()) {
			if (szReference == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (szReference.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (szReference.length()>30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (szArticle == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (szArticle.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (szArticle.length()>30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (typsign == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (DebitAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (DebitAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// 9.9999999E07 is 99999999.0: "99999999" passes and "100000000" fails with -10506.
			// CreditAmount uses the same limit but reports -10508. Neither has a lower bound.
			if (toDouble(DebitAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (CreditAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (CreditAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(CreditAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (taxkom == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (taxkom.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            // taxkom must lie in -99..99 as a double: "-99" and "99" pass, "99.5" fails with
            // -10506 and "-100" with -10507.
            if (toDouble(taxkom)>99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (toDouble(taxkom)<-99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			
			}
		
		// Text[LF]
		if (getAutoCutInputParams()) {
		// Truncation to 30 characters only takes effect with checking off, since checking rejects
		// longer text first.
		if (szReference.length()>30) {
			szlof = "";
			szlof += szReference.substring(0,30);
		}
		else szlof = szReference;
		}
		else szlof = szReference;
		// The newline puts Article on its own line after Reference in the data, and the tab
		// separates the two texts from the numeric part.
		szlof += "\n";
		// Text[TAB]
		if (getAutoCutInputParams()) {
		if (szArticle.length()>30) {
			szlof += szArticle.substring(0,30);
		}
		else szlof += szArticle;
		}
		else szlof += szArticle;
		szlof += "\t";

		// Type sign, DebitAmount[*]CreditAmount[,]tax value
		
		if (getAutoCutInputParams()) {
		if (typsign.length()>1) {
			
			// Only the first character of typsign is kept; with checking on, a longer sign was
			// rejected with -10502 before reaching here.
			szlof += typsign.substring(0,1);
		}
		else szlof += typsign;
		}
		else szlof += typsign;
		
		// Both amounts go in exactly as passed, with no rounding or reformatting, so the caller
		// decides the decimal format.
		szlof += DebitAmount;
		szlof += "*";
		szlof += CreditAmount;
		szlof += ",";

		// taxkom is not in szlof; it is the final part handed to sendBgrCommand with command 49
		// and type 0, and that call's response is returned unchanged.
		return  PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(szlof)), taxkom, this, 49, 0);
	}
	
	/**
	 * Command 49 without an article: Reference, TAB, sign, DebitAmount, '*', CreditAmount, ',',
	 * taxkom. Checks match cmd49v0b0 without the Article part.
	 */
	public FiscalResponse cmd49v0b1(String szReference, String typsign, String DebitAmount, String CreditAmount, String taxkom) throws IOException {
		String szlof = "";
		if (getChkInputParams()) {
			if (szReference == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (szReference.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (szReference.length()>30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (typsign == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (DebitAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (DebitAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(DebitAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (CreditAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (CreditAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(CreditAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (taxkom == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (taxkom.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(taxkom)>99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (toDouble(taxkom)<-99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			
			}
		// Text[TAB]
		if (getAutoCutInputParams()) {
		if (szReference.length()>30){
			
			// appendSubstring's String result replaces szlof, and it starts from an empty builder,
			// so szlof holds only the shortened Reference here.
			szlof = PrinterStringUtils.appendSubstring(szReference, 0, 30, new StringBuilder(""));}
		else szlof = szReference; }
		else szlof = szReference;
		// With Reference "Fee", sign "B", amounts "1" and "2" and taxkom "0", the text becomes
		// "Fee\tB1*2," and "0" is sent after it.
		szlof += "\t";

		// Type sign, DebitAmount[*]CreditAmount[,]tax value
		
		if (getAutoCutInputParams()) {
		if (typsign.length()>1) {
			
			szlof += typsign.substring(0,1);
		}
		else szlof += typsign;
		 }
		else szlof += typsign;
		szlof += DebitAmount;
		szlof += "*";
		szlof += CreditAmount;
		szlof += ",";
		
		return  PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(szlof)), taxkom, this, 49, 0);
	}
	/**
	 * Same as cmd49v0b1, but the data starts with a newline before Reference: "\nFee\tB1*2," for
	 * the inputs traced in cmd49v0b1.
	 */
	public FiscalResponse cmd49v0b2(String szReference, String typsign, String DebitAmount, String CreditAmount, String taxkom) throws IOException {
		String szlof = "";
		if (getChkInputParams()) {
			if (szReference == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (szReference.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (szReference.length()>30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (typsign == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (DebitAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (DebitAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(DebitAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (CreditAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (CreditAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(CreditAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (taxkom == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (taxkom.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(taxkom)>99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (toDouble(taxkom)<-99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			
			}
		// [LF]Text[TAB]
		if (getAutoCutInputParams()) {
		if (szReference.length()>30){
			// The builder is seeded with the newline, so the shortened Reference is added after it
			// rather than replacing it.
			szlof ="\n";
			szlof = PrinterStringUtils.appendSubstring(szReference, 0, 30, new StringBuilder(szlof));}
		else szlof = "\n" + szReference; }
		else szlof = "\n" + szReference;
		szlof += "\t";

		// Type sign, DebitAmount[*]CreditAmount[,]tax value
		
		if (getAutoCutInputParams()) {
		if (typsign.length()>1) {
			
			szlof += typsign.substring(0,1);
		}
		else szlof += typsign;
		}
		else szlof += typsign;
		szlof += DebitAmount;
		szlof += "*";
		szlof += CreditAmount;
		szlof += ",";
		
		return  PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(szlof)), taxkom, this, 49, 0);
	}
	
	/**
	 * Like cmd49v0b0, but the last separator is ';' instead of ',', and taxkom only has to pass
	 * notDbl, without the -99..99 range.
	 */
	public FiscalResponse cmd49v1b0(String szReference, String szArticle, String typsign, String DebitAmount, String CreditAmount, String taxkom) throws IOException {
		String szlof = "";
		if (getChkInputParams()) {
			if (szReference == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (szReference.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (szReference.length()>30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (szArticle == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (szArticle.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (szArticle.length()>30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (typsign == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (DebitAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (DebitAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(DebitAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (CreditAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (CreditAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(CreditAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (taxkom == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (taxkom.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        // Without a range check, any double taxkom passes here; "150" is accepted although
	        // cmd49v0b0 would reject it with -10506.
	        if (notDbl(taxkom)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			
			}
		// Text[LF]
		
		if (getAutoCutInputParams()) {
		if (szReference.length()>30) {
			szlof = "";
			szlof += szReference.substring(0,30);
		}
		else szlof = szReference; }
		else szlof = szReference;
		szlof += "\n";
		// Text[TAB]
		if (getAutoCutInputParams()) {
		if (szArticle.length()>30) {
			szlof += szArticle.substring(0,30);
		}
		else szlof += szArticle; }
		else szlof += szArticle;

		szlof += "\t";

		
		// Type sign, DebitAmount[*]CreditAmount[;]tax value
		
		if (getAutoCutInputParams()) {
		if (typsign.length()>1) {
			
			szlof += typsign.substring(0,1);
		}
		else szlof += typsign; }
		else szlof += typsign;
		szlof += DebitAmount;
		szlof += "*";
		szlof += CreditAmount;
		// The semicolon before the final part is the only difference in the data from cmd49v0b0;
		// the same inputs give "Shop\nBread\tA2.50*3;" then taxkom.
		szlof += ";";
		
		return  PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(szlof)), taxkom, this, 49, 0);
	}
	/**
	 * cmd49v0b1 with ';' before the final part and the notDbl-only check on taxkom.
	 */
	public FiscalResponse cmd49v1b1(String szReference, String typsign, String DebitAmount, String CreditAmount, String taxkom) throws IOException {
		String szlof = "";
		if (getChkInputParams()) {
			if (szReference == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (szReference.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (szReference.length()>30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (typsign == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (DebitAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (DebitAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(DebitAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (CreditAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (CreditAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(CreditAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (taxkom == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (taxkom.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        if (notDbl(taxkom)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			
			}
		// Text[TAB]
		if (getAutoCutInputParams()) {	
		if (szReference.length()>30){
			
			szlof = PrinterStringUtils.appendSubstring(szReference, 0, 30, new StringBuilder(""));}
		else szlof = szReference; }
		else szlof = szReference;
		szlof += "\t";

		// Type sign, DebitAmount[*]CreditAmount[;]tax value
		
		if (getAutoCutInputParams()) {
		if (typsign.length()>1) {
			
			szlof += typsign.substring(0,1);
		}
		else szlof += typsign; }
		else szlof += typsign;
		
		szlof += DebitAmount;
		szlof += "*";
		szlof += CreditAmount;
		// The data ends "Debit*Credit;" with taxkom sent after it.
		szlof += ";";

		return  PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(szlof)), taxkom, this, 49, 0);
	}
	
	/**
	 * cmd49v0b2 with ';' before the final part and the notDbl-only check on taxkom; the data
	 * starts with a newline before Reference.
	 */
	public FiscalResponse cmd49v1b2(String szReference, String typsign, String DebitAmount, String CreditAmount, String taxkom) throws IOException {
		String szlof = "";
		if (getChkInputParams()) {
			if (szReference == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (szReference.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (szReference.length()>30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (typsign == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)"); 
			if (typsign.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (DebitAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (DebitAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(DebitAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (CreditAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (CreditAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(CreditAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (taxkom == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (taxkom.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	        if (notDbl(taxkom)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			
			}
		// [LF]Text[TAB]
		if (getAutoCutInputParams()) {	
		if (szReference.length()>30){
			// As in cmd49v0b2, the newline is seeded into the builder so it survives the
			// shortening.
			szlof ="\n";
			szlof = PrinterStringUtils.appendSubstring(szReference, 0, 30, new StringBuilder(szlof));}
		else szlof = "\n" + szReference; }
		else szlof = "\n" + szReference;
		szlof += "\t";

		// Type sign, DebitAmount[*]CreditAmount[;]tax value
		
		if (getAutoCutInputParams()) {
		if (typsign.length()>1) {
			
			szlof += typsign.substring(0,1);
		}
		else szlof += typsign; }
		else szlof += typsign;
		szlof += DebitAmount;
		szlof += "*";
		szlof += CreditAmount;
		szlof += ";";
			
		return  PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(szlof)), taxkom, this, 49, 0);
	}

	/**
	 * Command 49 with par1, LF, par2, TAB, par3, par4, '*', and par5 as the final part. There is
	 * no comma group and no tax value. par1 and par2 are limited to 30 characters, par3 to one,
	 * and par4 and par5 to 99999999. "A", "B", "C", "2" and "3" give "A\nB\tC2*" followed by "3".
	 */
	public FiscalResponse cmd49v2b0(String par1, String par2, String par3, String par4, String par5)
            throws IOException {
        if (getChkInputParams()) {
            if (par1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par2 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par2.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par2.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par3 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par3.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par3.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par4 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par4.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par4) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (par5 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par5.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // par5 has the same 99999999 limit as par4 but reports -10508 instead of -10506.
            if (toDouble(par5) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
        }
        int oper = 49;
        int cmdType = 0;
        String cmdStr = "";
        if (getAutoCutInputParams()) {
            if (par1.length() > 30) {
                cmdStr = cmdStr + par1.substring(0, 30);
            } else {
                cmdStr = cmdStr + par1;
            }
        } else {
            cmdStr = cmdStr + par1;
        }
        // The newline separates the two texts, as in cmd49v0b0; only the numeric tail differs.
        cmdStr = cmdStr + "\n";
        if (getAutoCutInputParams()) {
            if (par2.length() > 30) {
                cmdStr = cmdStr + par2.substring(0, 30);
            } else {
                cmdStr = cmdStr + par2;
            }
        } else {
            cmdStr = cmdStr + par2;
        }
        cmdStr = cmdStr + "\t";
        if (getAutoCutInputParams()) {
            if (par3.length() > 1) {
                cmdStr = cmdStr + par3.substring(0, 1);
            } else {
                cmdStr = cmdStr + par3;
            }
        } else {
            cmdStr = cmdStr + par3;
        }
        // par4 follows the one-character par3 with no separator, so par3's length fixes where par4
        // starts.
        cmdStr = cmdStr + par4;
        cmdStr = cmdStr + "*";
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par5, this, oper, cmdType);
    }

    /**
     * Command 49 with par1, TAB, par2, par3, '*', and par4 as the final part; a one-text form of
     * cmd49v2b0. "A", "C", "2" and "3" give "A\tC2*" followed by "3".
     */
    public FiscalResponse cmd49v2b1(String par1, String par2, String par3, String par4)
            throws IOException {
        if (getChkInputParams()) {
            if (par1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par2 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par2.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par2.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par3 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par3.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par3) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (par4 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par4.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par4) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
        }
        int oper = 49;
        int cmdType = 0;
        String cmdStr = "";
        if (getAutoCutInputParams()) {
            if (par1.length() > 30) {
                // AppendSubstring with a capital A is a different PrinterStringUtils method from
                // the appendSubstring used elsewhere; its String result replaces cmdStr here.
                cmdStr = PrinterStringUtils.AppendSubstring(par1, 0, 30, new StringBuilder(""));
            } else {
                cmdStr = cmdStr + par1;
            }
        } else {
            cmdStr = cmdStr + par1;
        }
        cmdStr = cmdStr + "\t";
        if (getAutoCutInputParams()) {
            if (par2.length() > 1) {
                cmdStr = cmdStr + par2.substring(0, 1);
            } else {
                cmdStr = cmdStr + par2;
            }
        } else {
            cmdStr = cmdStr + par2;
        }
        cmdStr = cmdStr + par3;
        cmdStr = cmdStr + "*";
        // oper and cmdType are plain locals holding 49 and 0, the same values the other command-49
        // methods pass directly.
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par4, this, oper, cmdType);
    }

    /**
     * Like cmd49v2b1, but cmdStr starts with a newline, so "A", "C", "2" and "3" give "\nA\tC2*"
     * followed by "3".
     */
    public FiscalResponse cmd49v2b2(String par1, String par2, String par3, String par4)
            throws IOException {
        if (getChkInputParams()) {
            if (par1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par2 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par2.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par2.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par3 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par3.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par3) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (par4 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par4.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par4) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
        }
        int oper = 49;
        int cmdType = 0;
        String cmdStr = "\n";
        if (getAutoCutInputParams()) {
            if (par1.length() > 30) {
                // The builder is seeded with cmdStr, still holding just the newline at this point,
                // so the shortened par1 follows it.
                cmdStr = PrinterStringUtils.AppendSubstring(par1, 0, 30, new StringBuilder(cmdStr));
            } else {
                cmdStr = cmdStr + par1;
            }
        } else {
            cmdStr = cmdStr + par1;
        }
        cmdStr = cmdStr + "\t";
        if (getAutoCutInputParams()) {
            if (par2.length() > 1) {
                cmdStr = cmdStr + par2.substring(0, 1);
            } else {
                cmdStr = cmdStr + par2;
            }
        } else {
            cmdStr = cmdStr + par2;
        }
        cmdStr = cmdStr + par3;
        cmdStr = cmdStr + "*";
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par4, this, oper, cmdType);
    }

    /**
     * Command 49 with par1, LF, par2, TAB, par3, TAB, par4, '*', par5, ',', and par6 as the final
     * part. par3 is an integer in 1..60, par4 and par5 are at most 99999999, and par6 lies in
     * -99..99.
     */
    public FiscalResponse cmd49v3b0(String par1, String par2, String par3, String par4, String par5, String par6)
            throws IOException {
        if (getChkInputParams()) {
            if (par1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par2 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par2.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par2.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par3 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par3.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // par3 is range-checked with toInt but not passed through notInt. "0" fails with
            // -10512 and "61" with -10511.
            if (toInt(par3) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(par3) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (par4 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par4.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par4) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (par5 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par5.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par5) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (par6 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par6.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par6) > 99.0d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            } else if (toDouble(par6) < -99.0d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
            }
        }
        int oper = 49;
        int cmdType = 0;
        String cmdStr = "";
        if (getAutoCutInputParams()) {
            if (par1.length() > 30) {
                cmdStr = cmdStr + par1.substring(0, 30);
            } else {
                cmdStr = cmdStr + par1;
            }
        } else {
            cmdStr = cmdStr + par1;
        }
        cmdStr = cmdStr + "\n";
        if (getAutoCutInputParams()) {
            if (par2.length() > 30) {
                cmdStr = cmdStr + par2.substring(0, 30);
            } else {
                cmdStr = cmdStr + par2;
            }
        } else {
            cmdStr = cmdStr + par2;
        }
        cmdStr = cmdStr + "\t";
        // par3 is written between two tabs with no truncation. "Shop", "Milk", "2", "1.20", "3"
        // and "-5" give "Shop\nMilk\t2\t1.20*3," followed by "-5".
        cmdStr = cmdStr + par3;
        cmdStr = cmdStr + "\t";
        cmdStr = cmdStr + par4;
        cmdStr = cmdStr + "*";
        cmdStr = cmdStr + par5;
        cmdStr = cmdStr + ",";
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par6, this, oper, cmdType);
    }

	/**
	 * Command 49 with par1, TAB, par2, TAB, par3, '*', par4, ',', and par5 as the final part. This
	 * is cmd49v3b0 without the second text; par2 takes par3's 1..60 range.
	 */
	public FiscalResponse cmd49v3b1(String par1, String par2, String par3, String par4, String par5)
            throws IOException {
        if (getChkInputParams()) {
            if (par1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par2 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par2.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(par2) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(par2) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (par3 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par3.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par3) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (par4 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par4.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par4) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (par5 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par5.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par5) > 99.0d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            } else if (toDouble(par5) < -99.0d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
            }
        }
        int oper = 49;
        int cmdType = 0;
        String cmdStr = "";
        if (getAutoCutInputParams()) {
            if (par1.length() > 30) {
                cmdStr = PrinterStringUtils.AppendSubstring(par1, 0, 30, new StringBuilder(""));
            } else {
                cmdStr = cmdStr + par1;
            }
        } else {
            cmdStr = cmdStr + par1;
        }
        cmdStr = cmdStr + "\t";
        // "Milk", "2", "1.20", "3" and "-5" give "Milk\t2\t1.20*3," followed by "-5".
        cmdStr = cmdStr + par2;
        cmdStr = cmdStr + "\t";
        cmdStr = cmdStr + par3;
        cmdStr = cmdStr + "*";
        cmdStr = cmdStr + par4;
        cmdStr = cmdStr + ",";
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par5, this, oper, cmdType);
    }

    /**
     * Same as cmd49v3b1 with a newline before par1: "\nMilk\t2\t1.20*3," for the same inputs.
     */
    public FiscalResponse cmd49v3b2(String par1, String par2, String par3, String par4, String par5)
            throws IOException {
        if (getChkInputParams()) {
            if (par1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par1.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (par2 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par2.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(par2) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(par2) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (par3 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par3.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par3) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (par4 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par4.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par4) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (par5 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par5.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(par5) > 99.0d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            } else if (toDouble(par5) < -99.0d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
            }
        }
        int oper = 49;
        int cmdType = 0;
        String cmdStr = "\n";
        if (getAutoCutInputParams()) {
            if (par1.length() > 30) {
                // The shortened par1 follows the seeded newline because cmdStr is passed as the
                // builder's start text.
                cmdStr = PrinterStringUtils.AppendSubstring(par1, 0, 30, new StringBuilder(cmdStr));
            } else {
                cmdStr = cmdStr + par1;
            }
        } else {
            cmdStr = cmdStr + par1;
        }
        cmdStr = cmdStr + "\t";
        cmdStr = cmdStr + par2;
        cmdStr = cmdStr + "\t";
        cmdStr = cmdStr + par3;
        cmdStr = cmdStr + "*";
        cmdStr = cmdStr + par4;
        cmdStr = cmdStr + ",";
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par5, this, oper, cmdType);
    }

	/**
	 * Command &lt;49&gt; (V4 B0)<BR>
	 * <BR>
	 * 
	 * @param NamePLU
	 *            !0<LEN<=30! -> String
	 * @param D1
	 *            !0<LEN<=30! -> String
	 * @param Price
	 *            !1<=VALUE<=60! -> Integer
	 * @param Qty
	 *            -> Double
	 * @param Disc_Add
	 *            -> Double
	 * @param dept
	 *            -> Double
	 * @throws java.io.IOException
	 */
	public FiscalResponse cmd49v4b0(String NamePLU, String D1, String Price, String Qty, String Disc_Add, String dept)
			throws IOException {
		// Data layout: NamePLU, LF, D1, TAB, Price, TAB, Qty, '*', Disc_Add, ';', and dept as the
		// final part. Qty above 99999999 reports -10506 and Disc_Add -10508. dept only has to pass
		// notDbl.
		if (getChkInputParams()) {
			if (NamePLU == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (NamePLU.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (NamePLU.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (D1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (D1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (D1.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (Price == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// Despite the argument name, Price is held to 1..60 like par3 in cmd49v3b0, and sits
			// between two tabs in the same place.
			if (toInt(Price) > 60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(Price) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (Qty == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qty.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(Qty) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (Disc_Add == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Disc_Add.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(Disc_Add) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (dept == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(dept))
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
		}
		// Only the two texts are cut to 30 characters; Price, Qty and Disc_Add are copied
		// unchanged.
		String s =this.getAutoCutInputParams() ? (NamePLU.length() > 30 ? NamePLU.substring(0, 30) : NamePLU) : (NamePLU);
		s += "\n";
		s += (this.getAutoCutInputParams() ? (D1.length() > 30 ? D1.substring(0, 30) : D1) : (D1));
		s += "\t";
		s += Price;
		s += "\t";
		s += Qty;
		s += "*";
		s += Disc_Add;
		// The ';' separator matches the v1 forms of command 49; "Tea", "Box", "4", "2", "1.5" and
		// "0" give "Tea\nBox\t4\t2*1.5;" followed by "0".
		s += ";";

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), dept, this, 49, 0);
	}
	
	/**
	 * Command &lt;49&gt; (V4 B1)<BR>
	 * <BR>
	 * 
	 * @param NamePLU
	 *            !0<LEN<=30! -> String
	 * @param D1
	 *            !1<=VALUE<=60! -> Integer
	 * @param Price
	 *            -> Double
	 * @param Qty_Disc_Add
	 *            -> Double
	 * @param dept
	 *            -> Double
	 * @throws java.io.IOException
	 */    
	    public FiscalResponse cmd49v4b1(String NamePLU, String D1, String Price, String Qty_Disc_Add, String dept) throws IOException {
        // Layout: NamePLU, TAB, D1, TAB, Price, '*', Qty_Disc_Add, ';', and dept as the final
        // part. Here D1 is the 1..60 integer and NamePLU the only text.
        if (getChkInputParams()) {
            if (NamePLU == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (NamePLU.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (NamePLU.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (D1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (D1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(D1) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(D1) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (Price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (Price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(Price) > 99999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (Qty_Disc_Add == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (Qty_Disc_Add.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(Qty_Disc_Add) > 99999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (dept == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (dept.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (notDbl(dept)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        // Both branches end with a plain copy of NamePLU unless auto-cut is on and it is longer
        // than 30 characters, in which case appendSubstring's result is used.
        String s = getAutoCutInputParams() ? (
        		(NamePLU.length() > 30) ? PrinterStringUtils.appendSubstring(NamePLU, 0, 30, new StringBuilder("")) : (new StringBuilder("")).append(NamePLU).toString()
        		) : (new StringBuilder("")).append(NamePLU).toString();
        s+="\t";
        s+=D1;
        s+="\t";
        s+=Price;
        s+="*";
        s+=Qty_Disc_Add;
        // "Tea", "4", "2", "1.5" and "0" give "Tea\t4\t2*1.5;" followed by "0".
        s+=";";
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), dept, this, 49, 0);
    }

	
	/**
	 * Command &lt;49&gt; (V4 B2)<BR>
	 * <BR>
	 * 
	 * @param TStr1
	 *            !0<LEN<=30! -> String
	 * @param D1
	 *            !1<=VALUE<=60! -> Integer
	 * @param Price
	 *            -> Double
	 * @param Qty_Disc_Add
	 *            -> Double
	 * @param dept
	 *            -> Double
	 * @throws java.io.IOException
	 */
	public FiscalResponse cmd49v4b2(String TStr1, String D1, String Price, String Qty_Disc_Add, String dept)
			throws IOException {
		// Same as cmd49v4b1 but the text is preceded by a newline, so "Tea", "4", "2", "1.5" and
		// "0" give "\nTea\t4\t2*1.5;" followed by "0".
		if (getChkInputParams()) {
			if (TStr1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (D1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (D1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(D1) > 60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(D1) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (Price == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(Price) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (Qty_Disc_Add == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qty_Disc_Add.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(Qty_Disc_Add) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (dept == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(dept))
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
		}

		// Every branch starts from a builder holding "\n", so the newline is present whether or
		// not TStr1 is shortened.
		String s=this.getAutoCutInputParams() ? (TStr1.length() > 30 ? 
				PrinterStringUtils.appendSubstring(TStr1, 0, 30, new StringBuilder("\n")) 
				: 
				(new StringBuilder("\n")).append(TStr1).toString()) : (new StringBuilder("\n")).append(TStr1).toString();
		s+="\t";			
		s+=D1;
		s+="\t";
		s+=Price;
		s+="*";
		s+=Qty_Disc_Add;
		s+=";";

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), dept, this, 49, 0);
	}
	
	/**
	 * Command &lt;49&gt; (V5 B0)<BR>
	 * <BR>
	 * 
	 * @param TStr1
	 *            !0<LEN<=30! -> String
	 * @param D1
	 *            !0<LEN<=30! -> String
	 * @param Price
	 *            !1<=VALUE<=60! -> Integer
	 * @param Qty
	 *            -> Double
	 * @param Discount
	 *            -> Double
	 * @throws java.io.IOException
	 */	
	public FiscalResponse cmd49v5b0(String TStr1, String D1, String Price, String Qty, String Discount)
    throws IOException {
// Layout: TStr1, LF, D1, TAB, Price, TAB, Qty, '*', and Discount as the final part. There is no
// ';' or ',' group, so Discount takes the place of the tax value sent by other forms.
if (this.getChkInputParams()) {
    if (TStr1 == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (TStr1.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (TStr1.length() > 30) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
    }
    if (D1 == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (D1.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (D1.length() > 30) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
    }
    if (Price == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (Price.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (toInt(Price) > 60) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
    }
    if (toInt(Price) < 1) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
    }
    if (Qty == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (Qty.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (toDouble(Qty) > 99999999) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
    }
    if (Discount == null) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    if (Discount.length() == 0) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    }
    // Discount has only an upper bound of 99999999 (-10508) and no notDbl test.
    if (toDouble(Discount) > 99999999) {
        throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
    }
}
     
	String s=this.getAutoCutInputParams() ? (TStr1.length() > 30 ? TStr1.substring(0, 30) : TStr1) : TStr1;
    s+="\n";
    s+=this.getAutoCutInputParams() ? (D1.length() > 30 ? D1.substring(0, 30) : D1) : D1;
    s+="\t";
    s+=Price;
    s+="\t";
    s+=Qty;
    s+="*";
    // "A", "B", "3", "2" and "1" give "A\nB\t3\t2*" followed by "1".
    return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), Discount, this, 49, 0);
}
	
	/**
	 * Layout: TStr1, TAB, Price, TAB, Qty, '*', and dept as the final part. Price is an integer in
	 * 1..60, while Qty and dept only have upper bounds of 99999999.
	 */
	public FiscalResponse cmd49v5b1(String TStr1, String Price, String Qty, String dept) throws IOException{
		if (getChkInputParams()) {
			if (TStr1 == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() > 30)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			
			if (Price == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toInt(Price)>60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");            
			if(toInt(Price)<1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");            
			
			if (Qty == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qty.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Qty)>99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");            
			
			if (dept == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(dept)>99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");            
						
		}
		
		String s=this.getAutoCutInputParams() ? (TStr1.length() > 30 ? 
				PrinterStringUtils.appendSubstring(TStr1, 0, 30, new StringBuilder("")) 
				: 
				(new StringBuilder("")).append(TStr1).toString()) : (new StringBuilder("")).append(TStr1).toString();
		s+="\t";
		s+=Price;
		s+="\t";
		s+=Qty;
		// "A", "3", "2" and "1" give "A\t3\t2*" followed by "1".
		s+="*";
		
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), dept, this, 49, 0);
	}
	
	/**
	 * Same as cmd49v5b1 with a leading newline: "\nA\t3\t2*" followed by "1" for the same inputs.
	 */
	public FiscalResponse cmd49v5b2(String TStr1, String Price, String Qty, String dept) throws IOException{
		if (getChkInputParams()) {
			if (TStr1 == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (TStr1.length() > 30)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			
			if (Price == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toInt(Price)>60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");            
			if(toInt(Price)<1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");            
			
			if (Qty == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qty.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(Qty)>99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");            
			
			if (dept == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if(toDouble(dept)>99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");		
			
		}
		   
		String s=this.getAutoCutInputParams() ? (TStr1.length() > 30 ? 
				PrinterStringUtils.appendSubstring(TStr1, 0, 30, new StringBuilder("\n")) 
				: 
				(new StringBuilder("\n")).append(TStr1).toString()) : (new StringBuilder("\n")).append(TStr1).toString();
		s+="\t";
		s+=Price;
		s+="\t";
		s+=Qty;
		s+="*";
		
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(s), dept, this, 49, 0);
	}	
	
	/**
	 * Command 50 with two texts of up to 6 characters, sent as "counterOper," with dept as the
	 * final part. The answer splits into nine comma parts that fill ten keys, because part 0 is
	 * cut in two.
	 */
	public FiscalResponse cmd50v0b0(String counterOper, String dept) throws IOException{
		if (getChkInputParams()) {
			if (counterOper == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (counterOper.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (counterOper.length() > 6)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			
			if (dept == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() == 0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (dept.length() > 6)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
		}	    

		String s = this.getAutoCutInputParams() ? (counterOper.length() > 6 ? counterOper.substring(0, 6) : counterOper) :	(counterOper);
	    s+=",";
	    // dept is reassigned to its shortened form because it is passed on separately, not
	    // appended into s.
	    dept = this.getAutoCutInputParams() ? (dept.length() > 6 ? dept.substring(0, 6) : dept) :  (dept);
	    
	    String[] result = split(PrinterStringUtils.sendBgrCommandString(new StringBuilder(s), dept, this, 50), new String[]{","});
	    FiscalResponse response = new FiscalResponse(10);
	  
	    // the first field starts with a one-character result flag, followed by AA
	    response.put("F_RESULT", result[0].substring(0, 1));
	    // substring(1) returns what follows the flag character; a part 0 of exactly one character
	    // gives an empty AA.
	    response.put("AA", result[0].substring(1));
	    response.put("BB", result[1].substring(0));
	    response.put("CC", result[2].substring(0));
	    response.put("DD", result[3].substring(0));
	    response.put("EE", result[4].substring(0));
	    response.put("FF", result[5].substring(0));
	    response.put("GG", result[6].substring(0));
	    response.put("HH", result[7].substring(0));
	    // DDMMYY is stored as sent by the printer; it is not split into day, month and year.
	    response.put("DDMMYY", result[8].substring(0));
	    
	    return response;
	    
	}
	
	/**
	 * Command &lt;51&gt; (V0 B0)<BR>
	 * <BR>
	 * 
	 * @param allResults
	 *            !VALUE<=1! -> Integer
	 * @param print
	 *            !VALUE<=1! -> Integer
	 * @throws java.io.IOException
	 */
	public FiscalResponse cmd51v0b0(String allResults, String print) throws IOException {
		// Command 51 with two values, each limited only from above by toInt to 1, with no lower
		// bound. The data is allResults' concatPair text, with print as the final part. Nine keys
		// come back: SubTotal and TaxA to TaxH.
		if (getChkInputParams()) {
			if (allResults == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (allResults.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(allResults) > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (print == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (print.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// With no lower bound, any value that toInt turns into 1 or less passes, so both "0"
			// and "1" are accepted.
			if (toInt(print) > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
		}
		String s = PrinterStringUtils.concatPair("", allResults);
		String[] result = split(PrinterStringUtils.sendBgrCommandString(new StringBuilder(s), print, this, 51), new String[]{","});
		
        // Nine put calls read parts 0 to 8; a shorter answer throws
        // ArrayIndexOutOfBoundsException.
        FiscalResponse response = new FiscalResponse(9);
        response.put("SubTotal",     result[0]);
        response.put("TaxA",        result[1]);
        response.put("TaxB",        result[2]);
        response.put("TaxC",        result[3]);
        response.put("TaxD",        result[4]);
        response.put("TaxE",        result[5]);
        response.put("TaxF",        result[6]);
        response.put("TaxG",        result[7]);
        response.put("TaxH",        result[8]);
        
        return response;        
	}		

    /**
     * Command 51 with params and params2 joined directly (no separator), a comma, and space_usno
     * as the final part. params "1", params2 "0" and space_usno "5" give "10," followed by "5".
     * The answer fills the same nine keys as cmd51v0b0.
     */
    public FiscalResponse cmd51v0b1(String params, String params2, String space_usno) throws IOException
    {       

        String cmd = "";
        int _cmd = 51;
            
     if ( getChkInputParams() ) {

           /* проверка	длины	входныха	данных */
           if( params == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( params.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( ( toInt(params) > 1 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           /* проверка	длины	входныха	данных */
           if( params2 == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( params2.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( ( toInt(params2) > 1 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           /* проверка	длины	входныха	данных */
           if( space_usno == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( space_usno.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }   

              // params and params2 are each checked as at most 1, so each normally adds one
              // character, and the two sit side by side.
              cmd = PrinterStringUtils.concatPair( cmd,  params);
          cmd = cmd + params2;
          cmd = cmd + ",";	
              // cmd is reused to hold the answer, so after this line it no longer holds the data
              // that was sent.
              cmd = PrinterStringUtils.sendBgrCommandString(new StringBuilder(String.valueOf(cmd)),space_usno,this,_cmd);


    String[] _temp_ = split(cmd,new String[]{","});

    FiscalResponse _response = new FiscalResponse(9);

    _response.put("SubTotal",_temp_[0]);
    _response.put("TaxA",_temp_[1]);
    _response.put("TaxB",_temp_[2]);
    _response.put("TaxC",_temp_[3]);
    _response.put("TaxD",_temp_[4]);
    _response.put("TaxE",_temp_[5]);
    _response.put("TaxF",_temp_[6]);
    _response.put("TaxG",_temp_[7]);
    _response.put("TaxH",_temp_[8]);

    return _response;
    }




    /**
     * Same as cmd51v0b1 except for a ';' before the final part: "10;" followed by "5" for the same
     * inputs.
     */
    public FiscalResponse cmd51v0b2(String params, String params2, String space_usno) throws IOException
    {       

        String cmd = "";
        int _cmd = 51;
            
     if ( getChkInputParams() ) {

           /* проверка	длины	входныха	данных */
           if( params == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( params.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( ( toInt(params) > 1 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           /* проверка	длины	входныха	данных */
           if( params2 == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( params2.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( ( toInt(params2) > 1 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           /* проверка	длины	входныха	данных */
           if( space_usno == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( space_usno.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
      }   

              cmd = PrinterStringUtils.concatPair( cmd,  params);
          cmd = cmd + params2;
          // The ';' here is the only difference from cmd51v0b1; the answer parsing is identical.
          cmd = cmd + ";";
              cmd = PrinterStringUtils.sendBgrCommandString(new StringBuilder(String.valueOf(cmd)),space_usno,this,_cmd);


    String[] _temp_ = split(cmd,new String[]{","});

    FiscalResponse _response = new FiscalResponse(9);

    _response.put("SubTotal",_temp_[0]);
    _response.put("TaxA",_temp_[1]);
    _response.put("TaxB",_temp_[2]);
    _response.put("TaxC",_temp_[3]);
    _response.put("TaxD",_temp_[4]);
    _response.put("TaxE",_temp_[5]);
    _response.put("TaxF",_temp_[6]);
    _response.put("TaxG",_temp_[7]);
    _response.put("TaxH",_temp_[8]);

    return _response;
    }




    /**
     * Command 52 with name, TAB, tax group letter, price, '*', quantity, ',', and a percentage in
     * -99..99 as the final part. Name "Milk", group "B", price "1.20", quantity "2" and percentage
     * "-5" give "Milk\tB1.20*2," followed by "-5".
     */
    public FiscalResponse cmd52v0b0(String _name,String _tax_grp,String _price,String _quant,String _dis_add_perc) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _tax_grp.length() > 1  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // Price above 99999999 reports -10506 and quantity above the same limit -10508. Neither
           // has a lower bound.
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _quant == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _quant.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_quant) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
           /* проверка	длины	входныха	данных */
           if( _dis_add_perc == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dis_add_perc.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_dis_add_perc) > 99.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           if ( ( toDouble(_dis_add_perc) < -99.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

              if (getAutoCutInputParams()) {
                  if ( _name.length() > 20 ) {
                     // Names are limited to 20 characters in command 52, unlike the 30 used in
                     // command 49.
                     cmd = PrinterStringUtils.appendSubstring(_name, 0, 20, new StringBuilder(""));
                  } else {
                     cmd = new StringBuilder("").append(_name).toString();
                  }
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }

           cmd = cmd + "\t";

           if (getAutoCutInputParams()) {
                  if ( _tax_grp.length() > 1 ) {
                     cmd = new StringBuilder(cmd).append(_tax_grp.substring(0, 1)).toString();
                  } else {
                     cmd = new StringBuilder(cmd).append(_tax_grp).toString();
                  }
              } else {
                  cmd = new StringBuilder(cmd).append(_tax_grp).toString();
              }

          // The price directly follows the one-character tax group, with no separator.
          cmd = cmd + _price;

          cmd = cmd + "*";

          cmd = cmd + _quant;

          cmd = cmd + ",";

          return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_dis_add_perc,this,cmd_type, 0);
    }




    /**
     * cmd52v0b0 with ';' before the final part, and the percentage only checked with notDbl
     * instead of the -99..99 range.
     */
    public FiscalResponse cmd52v0b1(String _name,String _tax_grp,String _price,String _quant,String _dis_add_perc) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _tax_grp.length() > 1  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _quant == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _quant.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_quant) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
           /* проверка	длины	входныха	данных */
           if( _dis_add_perc == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dis_add_perc.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( notDbl( _dis_add_perc) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
      }

              if (getAutoCutInputParams()) {
                  if ( _name.length() > 20 ) {
                     cmd = PrinterStringUtils.appendSubstring(_name,0,20, new StringBuilder(""));
                  } else {
                     cmd = new StringBuilder("").append(_name).toString();
                  }
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }

           cmd = cmd + "\t";

           if (getAutoCutInputParams()) {
                  if ( _tax_grp.length() > 1 ) {
                     cmd = new StringBuilder(cmd).append(_tax_grp.substring(0, 1)).toString();
                  } else {
                     cmd = new StringBuilder(cmd).append(_tax_grp).toString();
                  }
              } else {
                  cmd = new StringBuilder(cmd).append(_tax_grp).toString();
              }

          cmd = cmd + _price;

          cmd = cmd + "*";

          cmd = cmd + _quant;

          // The data becomes "Milk\tB1.20*2;" for the inputs traced in cmd52v0b0.
          cmd = cmd + ";";

          return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_dis_add_perc,this,cmd_type, 0);
    }




    /**
     * Command 52 without a percentage: name, TAB, tax group, price, '*', and the quantity as the
     * final part. "Milk", "B", "1.20" and "2" give "Milk\tB1.20*" followed by "2".
     */
    public FiscalResponse cmd52v0b2(String _name,String _tax_grp,String _price,String _quant) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _tax_grp.length() > 1  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _quant == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _quant.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_quant) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
      }

              if (getAutoCutInputParams()) {
                  if ( _name.length() > 20 ) {
                     cmd = PrinterStringUtils.appendSubstring(_name, 0,20, new StringBuilder(""));
                  } else {
                     cmd = new StringBuilder("").append(_name).toString();
                  }
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }

           cmd = cmd + "\t";

           if (getAutoCutInputParams()) {
                  if ( _tax_grp.length() > 1 ) {
                     cmd = new StringBuilder(cmd).append(_tax_grp.substring(0, 1)).toString();
                  } else {
                     cmd = new StringBuilder(cmd).append(_tax_grp).toString();
                  }
              } else {
                  cmd = new StringBuilder(cmd).append(_tax_grp).toString();
              }

          cmd = cmd + _price;

          cmd = cmd + "*";

          // The quantity is the final part here rather than part of the data, because nothing
          // follows it.
          return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_quant,this,cmd_type, 0);
    }




    /**
     * Command 52 with name, TAB, a numeric group in 1..60, TAB, _dec_point, '*', price, ',', and a
     * percentage in -99..99 as the final part. "Milk", "3", "2", "1.20" and "-5" give
     * "Milk\t3\t2*1.20," followed by "-5".
     */
    public FiscalResponse cmd52v1b0(String _name,String _tax_grp,String _dec_point,String _price,String _dis_add_perc) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // Here the group is a number in 1..60 framed by tabs, not a single letter glued to the
           // price as in the v0 forms.
           if ( (toInt(_tax_grp) > 60) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           if ( (toInt(_tax_grp) < 1) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
           /* проверка	длины	входныха	данных */
           if( _dec_point == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dec_point.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           // _dec_point over 99999999 reports -10506 and price over the same limit -10508; the
           // order of the two amounts in the data is dec_point first, then price.
           if ( ( toDouble(_dec_point) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
           /* проверка	длины	входныха	данных */
           if( _dis_add_perc == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dis_add_perc.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_dis_add_perc) > 99.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           if ( ( toDouble(_dis_add_perc) < -99.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
      }

           if (getAutoCutInputParams()) {
              if ( _name.length() > 20 ) {
                 cmd = PrinterStringUtils.appendSubstring(_name, 0,20, new StringBuilder(""));
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }
          } else {
             cmd = new StringBuilder("").append(_name).toString();
          }

           cmd = cmd + "\t";

           cmd = cmd + _tax_grp;

           cmd = cmd + "\t";

           cmd = cmd + _dec_point;

           cmd = cmd + "*";

           cmd = cmd + _price;

           cmd = cmd + ",";

          return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_dis_add_perc,this,cmd_type, 0);
    }




    /**
     * cmd52v1b0 with ';' before the final part and a notDbl-only check on the percentage.
     */
    public FiscalResponse cmd52v1b1(String _name,String _tax_grp,String _dec_point,String _price,String _dis_add_perc) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( (toInt(_tax_grp) > 60) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           if ( (toInt(_tax_grp) < 1) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
           /* проверка	длины	входныха	данных */
           if( _dec_point == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dec_point.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_dec_point) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
           /* проверка	длины	входныха	данных */
           if( _dis_add_perc == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dis_add_perc.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( notDbl( _dis_add_perc) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
      }

           if (getAutoCutInputParams()) {
              if ( _name.length() > 20 ) {
                 cmd = PrinterStringUtils.appendSubstring(_name,0, 20, new StringBuilder(""));
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }
          } else {
             cmd = new StringBuilder("").append(_name).toString();
          }

           cmd = cmd + "\t";

           cmd = cmd + _tax_grp;

           cmd = cmd + "\t";

           cmd = cmd + _dec_point;

           cmd = cmd + "*";

           cmd = cmd + _price;

           // The data becomes "Milk\t3\t2*1.20;" for the inputs traced in cmd52v1b0.
           cmd = cmd + ";";

          return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_dis_add_perc,this,cmd_type, 0);
    }




    /**
     * Command 52 with name, TAB, group, TAB, _dec_point, '*', and price as the final part, without
     * a percentage.
     */
    public FiscalResponse cmd52v1b2(String _name,String _tax_grp,String _dec_point,String _price) throws IOException
    {

        String cmd = "";
        int cmd_type = 52;

     if ( getChkInputParams() ) {
           /* проверка	длины	входныха	данных */
           if( _name == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _name.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( _name.length() > 20  )
              throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
           /* проверка	длины	входныха	данных */
           if( _tax_grp == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _tax_grp.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( (toInt(_tax_grp) > 60) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
           if ( (toInt(_tax_grp) < 1) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
           /* проверка	длины	входныха	данных */
           if( _dec_point == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _dec_point.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_dec_point) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
           /* проверка	длины	входныха	данных */
           if( _price == null )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if( _price.length() == 0 )
              throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
           if ( ( toDouble(_price) > 99999999.0 ) )
              throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
      }

           if (getAutoCutInputParams()) {
              if ( _name.length() > 20 ) {
                 cmd = PrinterStringUtils.appendSubstring(_name,0, 20, new StringBuilder(""));
              } else {
                 cmd = new StringBuilder("").append(_name).toString();
              }
          } else {
             cmd = new StringBuilder("").append(_name).toString();
          }

           cmd = cmd + "\t";

           cmd = cmd + _tax_grp;

           cmd = cmd + "\t";

           cmd = cmd + _dec_point;

           cmd = cmd + "*";

           // "Milk", "3", "2" and "1.20" give "Milk\t3\t2*" followed by "1.20".
           return PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(cmd)),_price,this,cmd_type, 0);
    }

	/**
	 * Command 53 with two texts of up to 36 characters on separate lines, a TAB, a payment code,
	 * '+', and an amount as the final part. The answer's first comma part gives the code as its
	 * first character and the amount after it.
	 */
	public FiscalResponse cmd53v0b0(String param_RCP, String param_TEXT,
			String paid_code, String param_TOTA) throws IOException {

		/** Check Input Params **/
		String inLine = "";
		if (getChkInputParams()) {

			// param_RCP and param_TEXT get no null test, so with checking on a null here ends in
			// NullPointerException. An empty value passes. The else-if chain stops at the first
			// failing test.
			if (param_RCP.length() > 36) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if (param_TEXT.length() > 36) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if ((paid_code == null) || (paid_code.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else {

				// accepted payment codes
				String[] paidCodes = new String[] { "P", "N", "C", "D", "I", "J",
						"K" };
				boolean paidcode_flag = false;
				for (String code : paidCodes) {
					if (code.equals(paid_code)) {
						paidcode_flag = true;
						break;
					}
				}
				if (!paidcode_flag) {
					throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
				} else {
					if ((param_TOTA == null) || (param_TOTA.length() == 0)) {
						throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
					} else if (toDouble(param_TOTA) > 999999999.00) {
						throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
					} else if (notDbl(param_TOTA)) {
						throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
					}
				}

			}
		}

		/** Auto Cut Input Params **/
		if (getAutoCutInputParams()) {
			if (param_RCP.length() > 36)
				inLine += param_RCP.substring(0, 36);
			else
				inLine += param_RCP;
		} else {
			inLine += param_RCP;
		}

		inLine += "\n";

		if (getAutoCutInputParams()) {

			if (param_TEXT.length() > 36) {
				inLine += param_TEXT.substring(0, 36);
			} else {
				inLine += param_TEXT;
			}

		} else {
			inLine += param_TEXT;
		}

		inLine += "\t";

		// The code goes in as given. With checking off it is not limited to one character, so "PX"
		// would be sent whole.
		inLine += paid_code;
		inLine += "+";

		String amount = PrinterStringUtils.sendBgrCommandString(
				new StringBuilder(inLine), param_TOTA, this,
				53);
		// A first part "P12.50" gives PaidCode "P" and Amount_Out "12.50"; parts after the first
		// comma are ignored.
		String[] params = split(amount, new String[] { "," });

		FiscalResponse response = new FiscalResponse(2);
		response.put("PaidCode", params[0].substring(0, 1));
		response.put("Amount_Out", params[0].substring(1));

		return response;
	}

	/**
	 * Command 53 with only a payment code and an amount. The data is TAB, code, '+', and the
	 * amount as the final part; the answer is read the same way as in cmd53v0b0.
	 */
	public FiscalResponse cmd53v0b1(String paid_code, String total)
			throws IOException {

		/** Check Input Params **/
		if (getChkInputParams()) {

			if ((paid_code == null) || (paid_code.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else {
				// accepted payment codes
				String[] paidCodes = new String[] { "P", "N", "C", "D", "I", "J", "K" };
				boolean paidcode_flag = false;
				for (String code : paidCodes) {
					if (code.equals(paid_code)) {
						paidcode_flag = true;
						break;
					}
				}
				if (!paidcode_flag) {
					throw new IllegalArgumentException("Wrong input data. Error number(-10504)");

				}
			}
			if ((total == null) || (total.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else {
				if (toDouble(total) > 999999999.00) {
					throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
				} else if (notDbl(total)) {
					throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
				}
			}

		}

		// The data starts with the tab that, in cmd53v0b0, follows the two texts, so "P" and "10"
		// give "\tP+" followed by "10".
		String inLine = "\t";

		inLine += paid_code;
		inLine += "+";

		String amount = PrinterStringUtils.sendBgrCommandString(
				new StringBuilder(inLine), total, this,
				53);
		String[] params = split(amount, new String[] { "," });

		FiscalResponse response = new FiscalResponse(2);
		response.put("PaidCode", params[0].substring(0, 1));
		response.put("Amount_Out", params[0].substring(1));

		return response;
	}

	/**
	 * Command 54 with one text of up to 42 characters, cut or rejected by the flags. The answer is
	 * dropped.
	 */
	public FiscalResponse cmd54v0b0(String NI) throws IOException {

		/** Check Input Params **/
		if (getChkInputParams()) {

			if ((NI == null) || (NI.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (NI.length() > 42) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}

		}

		/** Auto Cut Input Params **/
		if (getAutoCutInputParams()) {
			if (NI.length() > 42)
				NI = PrinterStringUtils.appendSubstring(NI, 0, 42, new StringBuilder(""));
			else
				NI = new StringBuilder("").append(NI).toString();
		} else {
			NI = new StringBuilder("").append(NI).toString();
		}
		// NI is only a local copy; reassigning it above has no effect on the caller's string.
		customCommand(54, NI);

		return new FiscalResponse(0);
	}

	/**
	 * Command 56 with empty data. Allreceipt and FiscReceipt come from the first two comma parts.
	 */
	public FiscalResponse cmd56v0b0() throws IOException {

		String allreceip = customCommand(56, "");

		String[] params = split(allreceip, new String[] { "," });
		FiscalResponse response = new FiscalResponse(2);
		response.put("Allreceipt", params[0]);
		response.put("FiscReceipt", params[1]);

		return response;
	}

	/**
	 * Command 57 with six tab-separated texts. VATCLientNo must be 9..14 characters, RecvName,
	 * RecvBulstat, RecvAddress and Reason at most 36, and RequisitName 10..14. An 8-character
	 * VATCLientNo fails with -10503. The answer is dropped.
	 */
	public FiscalResponse cmd57v0b0(String VATCLientNo, String RecvName,
			String RecvBulstat, String RecvAddress, String RequisitName,
			String Reason) throws IOException {

		/** Check Input Params **/
		if (getChkInputParams()) {

			// The tests form one else-if chain in argument order, so only the first failing field
			// is reported.
			if ((VATCLientNo == null) || (VATCLientNo.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (VATCLientNo.length() > 14) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if (VATCLientNo.length() < 9) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10503)");

			} else if ((RecvName == null) || (RecvName.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (RecvName.length() > 36) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if ((RecvBulstat == null) || (RecvBulstat.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (RecvBulstat.length() > 36) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if ((RecvAddress == null) || (RecvAddress.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (RecvAddress.length() > 36) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if ((RequisitName == null) || (RequisitName.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (RequisitName.length() > 14) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if (RequisitName.length() < 10) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10503)");

			} else if ((Reason == null) || (Reason.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (Reason.length() > 36) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
		}

		/** Auto Cut Input Params **/
		String inLine = "";

		// Each field is cut to its own limit when auto-cut is on: 14 for the two number-like
		// fields and 36 for the texts. The lower length limits are not enforced here.
		if (getAutoCutInputParams()) {
			if (VATCLientNo.length() > 14)
				inLine += VATCLientNo.substring(0, 14);
			else
				inLine += VATCLientNo;
		} else {
			inLine += VATCLientNo;
		}
		inLine += "\t";

		if (getAutoCutInputParams()) {
			if (RecvName.length() > 36)
				inLine += RecvName.substring(0, 36);
			else
				inLine += RecvName;
		} else {
			inLine += RecvName;
		}

		inLine += "\t";

		if (getAutoCutInputParams()) {
			if (RecvBulstat.length() > 36)
				inLine += RecvBulstat.substring(0, 36);
			else
				inLine += RecvBulstat;

		} else {
			inLine += RecvBulstat;
		}

		inLine += "\t";

		if (getAutoCutInputParams()) {
			if (RecvAddress.length() > 36)
				inLine += RecvAddress.substring(0, 36);
			else
				inLine += RecvAddress;

		} else {
			inLine += RecvAddress;
		}

		inLine += "\t";

		if (getAutoCutInputParams()) {
			if (RequisitName.length() > 14)
				inLine += RequisitName.substring(0, 14);
			else
				inLine += RequisitName;
		} else {
			inLine += RequisitName;
		}

		inLine += "\t";

		if (getAutoCutInputParams()) {

			if (Reason.length() > 36)
				inLine += Reason.substring(0, 36);
			else
				inLine += Reason;

		} else {
			inLine += Reason;
		}

		// No trailing tab is added after Reason; the six fields are separated by five tabs.
		customCommand(57, inLine);

		return new FiscalResponse(0);
	}

	/**
	 * Command 57 with one text of 9..14 characters, sent alone; the same command number as
	 * cmd57v0b0 with a single field instead of six.
	 */
	public FiscalResponse cmd57v0b1(String fisc_receipt) throws IOException {

		/** Check Input Params **/
		if (getChkInputParams()) {

			if ((fisc_receipt == null) || (fisc_receipt.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (fisc_receipt.length() > 14) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (fisc_receipt.length() < 9) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10503)");
			}
		}

		/** Auto Cut Input Params **/
		if (getAutoCutInputParams()) {
			// Auto-cut only shortens to 14. A text shorter than 9 characters is sent as is when
			// checking is off.
			if (fisc_receipt.length() > 14)
				fisc_receipt = PrinterStringUtils.appendSubstring(fisc_receipt, 0, 14, new StringBuilder(""));
			else
				fisc_receipt = new StringBuilder("").append(fisc_receipt).toString();
		} else {
			fisc_receipt = new StringBuilder("").append(fisc_receipt).toString();
		}

		customCommand(57, fisc_receipt);

		return new FiscalResponse(0);
	}

	/**
	 * Command 58 with "D", palneyze, group, TAB, price, TAB, '*', comma_nextLine, ',', and
	 * zaokryglyane as the final part. Empty palneyze, group "5", price "3", comma_nextLine "2.5"
	 * and zaokryglyane "0" give "D5\t3\t*2.5," followed by "0".
	 */
	public FiscalResponse cmd58v0b0(String palneyze, String group_departament,
			String price, String comma_nextLine, String zaokryglyane)
			throws IOException {

		/** Check Input Params **/
		if (getChkInputParams()) {

			// palneyze gets only a length test and no null test; an empty palneyze passes and
			// leaves just "D" as the prefix.
			if ((palneyze.length() > 1)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if ((group_departament == null)
					|| (group_departament.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notInt(group_departament)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");

			} else if (toInt(group_departament) < 1) {
				// notInt runs first for group and price, so the range tests only see numeric text.
				// Group must lie in 1..999999999 and price in 1..60.
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");

			} else if (toInt(group_departament) > 999999999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");

			} else if ((price == null) || (price.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notInt(price)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");

			} else if (toInt(price) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");

			} else if (toInt(price) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");

			} else if ((comma_nextLine == null) || (comma_nextLine.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notDbl(comma_nextLine)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");

			} else if ((zaokryglyane == null) || (zaokryglyane.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notDbl(zaokryglyane)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");

			} else if (toDouble(zaokryglyane) < -99.0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");

			} else if (toDouble(zaokryglyane) > 99.0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			}

		}

		String inLine = "";

		/** Auto Cut Input Params **/
		if (getAutoCutInputParams()) {
			if (palneyze.length() > 1)
				palneyze = PrinterStringUtils.appendSubstring(palneyze, 0, 1, new StringBuilder("D"));
			else
				palneyze = new StringBuilder("D").append(palneyze).toString();
		} else {
			palneyze = new StringBuilder("D").append(palneyze).toString();
		}

		inLine += palneyze;
		inLine += group_departament;
		inLine += "\t";
		inLine += price;
		inLine += "\t";
		// Tab and '*' are both always added, so price is followed by a tab and then '*' with
		// nothing between them.
		inLine += "*";
		inLine += comma_nextLine;
		inLine += ",";

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(
				inLine), zaokryglyane, this, 58,
				0);

	}

	/**
	 * cmd58v0b0 with ';' before the final part, and zaokryglyane only checked with notDbl, without
	 * the -99..99 range.
	 */
	public FiscalResponse cmd58v0b1(String palneyze, String group_departament,
			String price, String comma_nextLine, String zaokryglyane)
			throws IOException {

		/** Check Input Params **/
		if (getChkInputParams()) {

			if ((palneyze.length() > 1)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if ((group_departament == null)
					|| (group_departament.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notInt(group_departament)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");

			} else if (toInt(group_departament) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");

			} else if (toInt(group_departament) > 999999999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");

			} else if ((price == null) || (price.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notInt(price)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");

			} else if (toInt(price) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");

			} else if (toInt(price) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");

			} else if ((comma_nextLine == null) || (comma_nextLine.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notDbl(comma_nextLine)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");

			} else if ((zaokryglyane == null) || (zaokryglyane.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notDbl(zaokryglyane)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}

		}

		String inLine = "";

		/** Auto Cut Input Params **/
		if (getAutoCutInputParams()) {
			if (palneyze.length() > 1)
				palneyze = PrinterStringUtils.appendSubstring(palneyze, 0, 1, new StringBuilder("D"));
			else
				palneyze = new StringBuilder("D").append(palneyze).toString();
		} else {
			palneyze = new StringBuilder("D").append(palneyze).toString();
		}

		inLine += palneyze;
		inLine += group_departament;
		inLine += "\t";
		inLine += price;
		inLine += "\t";
		inLine += "*";
		inLine += comma_nextLine;
		// For the inputs traced in cmd58v0b0, the data becomes "D5\t3\t*2.5;".
		inLine += ";";

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(
				inLine), zaokryglyane, this, 58,
				0);

	}

	/**
	 * Command 58 ending at '*', with TOTAL as the final part: "D", palneyze, group, TAB, price,
	 * TAB, '*'. TOTAL only has to pass notDbl.
	 */
	public FiscalResponse cmd58v0b2(String palneyze, String group_departament,
			String price, String TOTAL) throws IOException {

		/** Check Input Params **/
		if (getChkInputParams()) {

			if ((palneyze.length() > 1)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if ((group_departament == null)
					|| (group_departament.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notInt(group_departament)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");

			} else if (toInt(group_departament) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");

			} else if (toInt(group_departament) > 999999999) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");

			} else if ((price == null) || (price.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notInt(price)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");

			} else if (toInt(price) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");

			} else if (toInt(price) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");

			} else if ((TOTAL == null) || (TOTAL.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else if (notDbl(TOTAL)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}

		}
		String inLine = "";
		/** Auto Cut Input Params **/
		if (getAutoCutInputParams()) {
			if (palneyze.length() > 1)
				palneyze = PrinterStringUtils.appendSubstring(palneyze, 0, 1, new StringBuilder("D"));
			else
				palneyze = new StringBuilder("D").append(palneyze).toString();
		} else {
			palneyze = new StringBuilder("D").append(palneyze).toString();
		}

		inLine += palneyze;
		inLine += group_departament;
		inLine += "\t";
		inLine += price;
		inLine += "\t";
		// Empty palneyze, group "5", price "3" and TOTAL "7.00" give "D5\t3\t*" followed by
		// "7.00".
		inLine += "*";

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(
				inLine), TOTAL, this, 58, 0);
	}

	/**
	 * Command 58 with "D", LT, PLU, '*', Qtt, ',', and Price as the final part. PLU lies in
	 * 1..999999999, Qtt passes notDbl, and Price lies in -99..99. Empty LT, PLU "7", Qtt "1.5" and
	 * Price "10" give "D7*1.5," followed by "10".
	 */
	public FiscalResponse cmd58v1b0(String LT, String PLU, String Qtt,
			String Price) throws IOException {
		String tmpString = "";
		if(this.getChkInputParams()){
			// LT gets only a length test, with no null test, so with checking on a null LT throws
			// NullPointerException here.
			if (LT.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (PLU == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (PLU.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(PLU)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(PLU)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(PLU)>999999999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (Qtt == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qtt.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Qtt)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Price)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (toDouble(Price)<-99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			if (toDouble(Price)>99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
		}

		if(this.getAutoCutInputParams()){
			// Both branches put "D" in front of LT, so the fixed letter is present whether or not
			// LT is shortened.
			if (LT.length()>1) LT = PrinterStringUtils.appendSubstring(LT, 0, 1, new StringBuilder("D"));
			else LT = "D"+LT;
		}else LT = "D"+LT;

		tmpString = LT;
		tmpString=tmpString+PLU;
		tmpString=tmpString+"*";
		tmpString=tmpString+Qtt;
		tmpString=tmpString+",";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * cmd58v1b0 with ';' before the final part and Price only checked with notDbl.
	 */
	public FiscalResponse cmd58v1b1(String LT, String PLU, String Qtt,
			String Price) throws IOException {
		String tmpString = "";
		if(this.getChkInputParams()){
			if (LT.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (PLU == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (PLU.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(PLU)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(PLU)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(PLU)>999999999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (Qtt == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qtt.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Qtt)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Price)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
		}
		if(this.getAutoCutInputParams()){
			if (LT.length()>1) LT = PrinterStringUtils.appendSubstring(LT, 0, 1, new StringBuilder("D"));
			else LT = "D"+LT;
		}else LT = "D"+LT;

		tmpString = LT;
		tmpString=tmpString+PLU;
		tmpString=tmpString+"*";
		tmpString=tmpString+Qtt;
		// For the inputs traced in cmd58v1b0, the data becomes "D7*1.5;".
		tmpString=tmpString+";";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * Command 58 with "D", LT, PLU, '*', and Qtt as the final part; no price part.
	 */
	public FiscalResponse cmd58v1b2(String LT, String PLU, String Qtt) throws IOException {
		String tmpString = "";
		if(this.getChkInputParams()){
			if (LT.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (PLU == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (PLU.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(PLU)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(PLU)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(PLU)>999999999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (Qtt == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qtt.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Qtt)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
		}
		if(this.getAutoCutInputParams()){
			if (LT.length()>1) LT = PrinterStringUtils.appendSubstring(LT, 0, 1, new StringBuilder("D"));
			else LT = "D"+LT;
		}else LT = "D"+LT;

		tmpString = LT;
		tmpString=tmpString+PLU;
		tmpString=tmpString+"*";
		// Empty LT, PLU "7" and Qtt "1.5" give "D7*" followed by "1.5".
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Qtt, this,58,0);
	}

	/**
	 * Command 58 without the "D" prefix: LT, PLU, TAB, SNo, TAB, '*', Qtt, ',', and Price as the
	 * final part. SNo must pass notInt and lie in 1..60. Empty LT, PLU "7", SNo "2", Qtt "1.5" and
	 * Price "10" give "7\t2\t*1.5," followed by "10".
	 */
	public FiscalResponse cmd58v2b0(String LT, String PLU, String SNo,
			String Qtt, String Price) throws IOException {
		String tmpString = "";
		if(this.getChkInputParams()){
			if (LT.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (PLU == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (PLU.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(PLU)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(PLU)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(PLU)>999999999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (SNo == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (SNo.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(SNo)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(SNo)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(SNo)>60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (Qtt == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qtt.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Qtt)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Price)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (toDouble(Price)<-99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			if (toDouble(Price)>99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
		}
		if(this.getAutoCutInputParams()){
			// Here the builder starts empty, unlike the v0 and v1 forms, so no "D" is added in any
			// branch.
			if (LT.length()>1) LT = PrinterStringUtils.appendSubstring(LT, 0, 1, new StringBuilder(""));
			else LT = ""+LT;
		}else LT = ""+LT;

		tmpString = LT;
		tmpString=tmpString+PLU;
		tmpString=tmpString+"\t";
		tmpString=tmpString+SNo;
		tmpString=tmpString+"\t";
		tmpString=tmpString+"*";
		tmpString=tmpString+Qtt;
		tmpString=tmpString+",";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * cmd58v2b0 with ';' before the final part and Price only checked with notDbl.
	 */
	public FiscalResponse cmd58v2b1(String LT, String PLU, String SNo, String Qtt,
			String Price) throws IOException {
		String tmpString = "";
		if(this.getChkInputParams()){
			if (LT.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (PLU == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (PLU.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(PLU)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(PLU)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(PLU)>999999999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (SNo == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (SNo.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(SNo)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(SNo)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(SNo)>60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (Qtt == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qtt.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Qtt)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Price)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
		}
		if(this.getAutoCutInputParams()){
			if (LT.length()>1) LT = PrinterStringUtils.appendSubstring(LT, 0, 1, new StringBuilder(""));
			else LT = ""+LT;
		}else LT = ""+LT;

		tmpString = LT;
		tmpString=tmpString+PLU;
		tmpString=tmpString+"\t";
		tmpString=tmpString+SNo;
		tmpString=tmpString+"\t";
		tmpString=tmpString+"*";
		tmpString=tmpString+Qtt;
		// For the inputs traced in cmd58v2b0, the data becomes "7\t2\t*1.5;".
		tmpString=tmpString+";";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * Command 58 with LT, PLU, TAB, SNo, TAB, '*', and Qtt as the final part; no price.
	 */
	public FiscalResponse cmd58v2b2(String LT, String PLU, String SNo, String Qtt) throws IOException {
		String tmpString = "";
		if(this.getChkInputParams()){
			if (LT.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (PLU == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (PLU.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(PLU)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(PLU)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(PLU)>999999999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (SNo == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (SNo.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(SNo)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(SNo)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(SNo)>60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (Qtt == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qtt.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Qtt)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
		}
		if(this.getAutoCutInputParams()){
			if (LT.length()>1) LT = PrinterStringUtils.appendSubstring(LT, 0, 1, new StringBuilder(""));
			else LT = ""+LT;
		}else LT = ""+LT;

		tmpString = LT;
		tmpString=tmpString+PLU;
		tmpString=tmpString+"\t";
		tmpString=tmpString+SNo;
		tmpString=tmpString+"\t";
		tmpString=tmpString+"*";
		// Empty LT, PLU "7", SNo "2" and Qtt "1.5" give "7\t2\t*" followed by "1.5".
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Qtt, this,58,0);
	}

	/**
	 * Command 58 with LT, SNo, '*', Qtt, ',', and Price in -99..99 as the final part, without a
	 * PLU. Here SNo is allowed 1..999999999, not the 1..60 of the v2 forms.
	 */
	public FiscalResponse cmd58v3b0(String LT, String SNo, String Qtt,
			String Price) throws IOException {
		String tmpString = "";
		if(this.getChkInputParams()){
			if (LT.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (SNo == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (SNo.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(SNo)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(SNo)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(SNo)>999999999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (Qtt == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qtt.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Qtt)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Price)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (toDouble(Price)<-99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			if (toDouble(Price)>99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
		}
		if(this.getAutoCutInputParams()){
			if (LT.length()>1) LT = PrinterStringUtils.appendSubstring(LT, 0, 1, new StringBuilder(""));
			else LT = ""+LT;
		}else LT = ""+LT;

		tmpString = LT;
		tmpString=tmpString+SNo;
		tmpString=tmpString+"*";
		tmpString=tmpString+Qtt;
		// Empty LT, SNo "12", Qtt "3" and Price "5" give "12*3," followed by "5".
		tmpString=tmpString+",";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * cmd58v3b0 with ';' before the final part and Price only checked with notDbl.
	 */
	public FiscalResponse cmd58v3b1(String LT, String SNo, String Qtt,
			String Price) throws IOException {
		String tmpString = "";
		if(this.getChkInputParams()){
			if (LT.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (SNo == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (SNo.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(SNo)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			if (toInt(SNo)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(SNo)>999999999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (Qtt == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qtt.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Qtt)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Price)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
		}
		if(this.getAutoCutInputParams()){
			if (LT.length()>1) LT = PrinterStringUtils.appendSubstring(LT, 0, 1, new StringBuilder(""));
			else LT = ""+LT;
		}else LT = ""+LT;

		tmpString = LT;
		tmpString=tmpString+SNo;
		tmpString=tmpString+"*";
		tmpString=tmpString+Qtt;
		// The data becomes "12*3;" for the inputs traced in cmd58v3b0.
		tmpString=tmpString+";";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * Command 58 with PrintSlipFlag, ClerkNumber, '*', and ClerkPassword as the final part.
	 * ClerkNumber must pass notInt and lie in 1..999999999; ClerkPassword only has to pass notDbl.
	 */
	public FiscalResponse cmd58v3b2(String PrintSlipFlag, String ClerkNumber,
			String ClerkPassword) throws IOException {
		if (getChkInputParams()) {
			// PrintSlipFlag gets only a length test, with no null test, and an empty flag passes,
			// so the data may start directly with the clerk number.
			if (PrintSlipFlag.length() > 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (ClerkNumber == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (ClerkNumber.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notInt(ClerkNumber)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
			if (toInt(ClerkNumber) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
			if (toInt(ClerkNumber) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (ClerkPassword == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (ClerkPassword.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(ClerkPassword)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
		}
		// Each step builds a new String from the previous one; the result is the same as plain
		// concatenation: "", "4" and "1234" give "4*" with "1234" sent after it.
		String sendBuffer = (getAutoCutInputParams() && PrintSlipFlag
				.length() > 1) ? PrinterStringUtils
						.appendSubstring(PrintSlipFlag, 0, 1, new StringBuilder(
								""))
						: new StringBuilder("").append(PrintSlipFlag)
								.toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(ClerkNumber).toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append("*").toString();

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(
				String.valueOf(sendBuffer)), ClerkPassword, this, 58, 0);
	}

	/**
	 * Command 60 with empty data; the answer is dropped and an empty FiscalResponse(0) is
	 * returned.
	 */
	public FiscalResponse cmd60v0b0() throws IOException {
		customCommand(60, "");
		return new FiscalResponse(0);
	}

	/**
	 * Command 61 with a login and a password, each up to 8 characters, joined by one space. "op1"
	 * and "pw" give "op1 pw". The answer is dropped.
	 */
	public FiscalResponse cmd61v0b0(String OperLogin, String OperPassw)
			throws IOException {
		if (getChkInputParams()) {
			if (OperLogin == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (OperLogin.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (OperLogin.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (OperPassw == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (OperPassw.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (OperPassw.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}
		// Auto-cut keeps the first 8 characters of each part. A space inside the login is not
		// rejected and would be sent as is.
		String sendBuffer = new StringBuilder("").append(
				(getAutoCutInputParams() && OperLogin.length() > 8) ? OperLogin
						.substring(0, 8) : OperLogin).toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(" ").toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append((getAutoCutInputParams() && OperPassw.length() > 8) ? OperPassw
						.substring(0, 8) : OperPassw).toString();
		customCommand(61, sendBuffer);

		return new FiscalResponse(0);
	}

	/**
	 * Command 62 with empty data; the whole answer is stored under FP_ANSWER.
	 */
	public FiscalResponse cmd62v0b0() throws IOException {
		String answer = customCommand(62, "");
		return PrinterStringUtils.createResponse(1, "FP_ANSWER", answer);
	}

	/**
	 * Command 62 again, but part 0 is cut at fixed positions: characters 0-1, 3-4, 6-7, 9-10,
	 * 12-13 and 15-16 fill DD, MM, YY, HH, MMM and SS. Positions 2, 5, 8, 11 and 14 are skipped as
	 * separators. Part 0 must be at least 17 characters long, or substring throws
	 * StringIndexOutOfBoundsException.
	 */
	public FiscalResponse cmd62v0b1() throws IOException {
		String answer = customCommand(62, "");
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(6);

		resp.put("DD", elements[0].substring(0, 2));
		resp.put("MM", elements[0].substring(3, 5));
		resp.put("YY", elements[0].substring(6, 8));
		resp.put("HH", elements[0].substring(9, 11));
		resp.put("MMM", elements[0].substring(12, 14));
		resp.put("SS", elements[0].substring(15, 17));

		return resp;
	}

	public FiscalResponse cmd63v0b0() throws IOException {
		customCommand(63, "");
		return new FiscalResponse(0);
	}

	/**
	 * Command 64 with empty data. Eleven parts come back: ErrCode, LastFiscNum, TotA to TotF, then
	 * two more amounts stored under TaxG and TaxH, and ClosureDate. Callers must read those two
	 * under the Tax names.
	 */
	public FiscalResponse cmd64v0b0() throws IOException {
		String answer = customCommand(64, "");
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(11);

		resp.put("ErrCode", elements[0]);
		resp.put("LastFiscNum", elements[1]);
		resp.put("TotA", elements[2]);
		resp.put("TotB", elements[3]);
		resp.put("TotC", elements[4]);
		resp.put("TotD", elements[5]);
		resp.put("TotE", elements[6]);
		resp.put("TotF", elements[7]);
		resp.put("TaxG", elements[8]);
		resp.put("TaxH", elements[9]);
		resp.put("ClosureDate", elements[10]);

		return resp;
	}

	/**
	 * Command 65 with a closure type that must equal "0". Eight amounts come back, stored as TotA
	 * to TotF followed by TaxG and TaxH.
	 */
	public FiscalResponse cmd65v0b0(String ClosureType) throws IOException {
		if (getChkInputParams()) {
			if (ClosureType == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (ClosureType.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			boolean cond = false;
			String[] valuesForClosureType = { "0" };
			// The loop bound is the literal 1 rather than the array's length, so adding an
			// accepted value also needs this bound raised.
			for (int I = 0; I < 1; I++) {
				if (valuesForClosureType[I].equals(ClosureType)) {
					cond = true;
					break;
				}
			}
			if (!cond) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			}
		}
		String answer = customCommand(65, "" + ClosureType);
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(8);

		resp.put("TotA", elements[0]);
		resp.put("TotB", elements[1]);
		resp.put("TotC", elements[2]);
		resp.put("TotD", elements[3]);
		resp.put("TotE", elements[4]);
		resp.put("TotF", elements[5]);
		resp.put("TaxG", elements[6]);
		resp.put("TaxH", elements[7]);

		return resp;
	}

	/**
	 * Command 66 with two numbers, each checked only with notInt. The data is the StartZNum text,
	 * a comma, and EndZNum as the final part. No order is enforced between them, so a start above
	 * the end is sent as given.
	 */
	public FiscalResponse cmd66v0b0(String StartZNum, String EndZNum)
			throws IOException {
		if (getChkInputParams()) {
			if (StartZNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (StartZNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notInt(StartZNum)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
			if (EndZNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (EndZNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notInt(EndZNum)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
		}
		String sendBuffer = PrinterStringUtils.concatPair("", StartZNum);
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(
				String.valueOf(sendBuffer)), EndZNum, this, 66, 0);
	}

	/**
	 * Command 66 with empty data. Three parts come back: START_NUM, END_NUM and CURRENT.
	 */
	public FiscalResponse cmd66v0b1() throws IOException {
		String answer = customCommand(66, "");
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(3);

		resp.put("START_NUM", elements[0]);
		resp.put("END_NUM", elements[1]);
		resp.put("CURRENT", elements[2]);

		return resp;
	}

	/**
	 * Command 68 with empty data; the whole answer is stored under Logical.
	 */
	public FiscalResponse cmd68v0b0() throws IOException {
		String answer = customCommand(68, "");
		return PrinterStringUtils.createResponse(1, "Logical", answer);
	}

	/**
	 * Command 69 with a transfer type that must equal "0" and an unchecked From value as the final
	 * part. Ten keys come back, in the same Closure, FM_Total, TotA to TotH order as command 108.
	 */
	public FiscalResponse cmd69v0b0(String TransferType, String From)
			throws IOException {
		if (getChkInputParams()) {
			if (TransferType == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TransferType.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			boolean cond = false;
			String[] valuesForTransferType = { "0" };
			// As in cmd65v0b0, the loop bound is the literal 1 and must follow the array length.
			for (int I = 0; I < 1; I++) {
				if (valuesForTransferType[I].equals(TransferType)) {
					cond = true;
					break;
				}
			}
			if (!cond) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			}
		}
		String sendBuffer = PrinterStringUtils.concatPair("", TransferType);

		String answer = PrinterStringUtils.sendBgrCommandString(
				new StringBuilder(String.valueOf(sendBuffer)), From, this,
				69);
		String[] elements = split(answer, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(10);

		resp.put("Closure", elements[0]);
		resp.put("FM_Total", elements[1]);
		resp.put("TotA", elements[2]);
		resp.put("TotB", elements[3]);
		resp.put("TotC", elements[4]);
		resp.put("TotD", elements[5]);
		resp.put("TotE", elements[6]);
		resp.put("TotF", elements[7]);
		resp.put("TotG", elements[8]);
		resp.put("TotH", elements[9]);

		return resp;
	}

	/**
	 * Command 70 with one amount. With checking on it is only tested with notDbl. It is sent as
	 * ""+Sum, so a null becomes "null" when checking is off. Four parts come back: ExitCode,
	 * CashSum, ServIn and ServOut.
	 */
	public FiscalResponse cmd70v0b0(String Sum) throws IOException {
		if ((getChkInputParams()) && (notDbl(Sum))) {
			throw new IllegalArgumentException(
					"Wrong input data. Error number(-10505)");
		}
		String answer = customCommand(70, "" + Sum);
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(4);

		resp.put("ExitCode", elements[0]);
		resp.put("CashSum", elements[1]);
		resp.put("ServIn", elements[2]);
		resp.put("ServOut", elements[3]);

		return resp;
	}

	/**
	 * Command 71 with empty data; the answer is dropped.
	 */
	public FiscalResponse cmd71v0b0() throws IOException {
		customCommand(71, "");
		return new FiscalResponse(0);
	}

	/**
	 * Command 73 with two numbers, each checked only with notInt, sent as the StartNum text, a
	 * comma, and EndNum as the final part; the same shape as cmd66v0b0 under another command
	 * number.
	 */
	public FiscalResponse cmd73v0b0(String StartNum, String EndNum)
			throws IOException {
		if (getChkInputParams()) {
			if (StartNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (StartNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notInt(StartNum)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
			if (EndNum == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (EndNum.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notInt(EndNum)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
		}
		String sendBuffer = PrinterStringUtils.concatPair("", StartNum);
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(
				String.valueOf(sendBuffer)), EndNum, this, 73, 0);
	}

	/**
	 * Command 76 with the fixed data "T". Four parts come back: FT_Opened, Sales_Num, Amount and
	 * Tender.
	 */
	public FiscalResponse cmd76v0b0() throws IOException {
		String answer = customCommand(76, "T");
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(4);

		resp.put("FT_Opened", elements[0]);
		resp.put("Sales_Num", elements[1]);
		resp.put("Amount", elements[2]);
		resp.put("Tender", elements[3]);

		return resp;
	}

	/**
	 * Command 79 with two texts of up to 6 characters joined by a comma. "ab" and "12" give
	 * "ab,12". The answer is dropped.
	 */
	public FiscalResponse cmd79v0b0(String DebitCreditClientNum_ItemName,
			String BulstatUIN) throws IOException {
		if (getChkInputParams()) {
			if (DebitCreditClientNum_ItemName == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (DebitCreditClientNum_ItemName.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			// Each text is limited to 6 characters. A comma inside the first one is not rejected
			// and would add a field to the data.
			if (DebitCreditClientNum_ItemName.length() > 6) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (BulstatUIN == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (BulstatUIN.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (BulstatUIN.length() > 6) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}
		String sendBuffer = new StringBuilder("").append(
				(getAutoCutInputParams() && DebitCreditClientNum_ItemName
						.length() > 6) ? DebitCreditClientNum_ItemName
						.substring(0, 6) : DebitCreditClientNum_ItemName)
				.toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append((getAutoCutInputParams() && BulstatUIN.length() > 6) ? BulstatUIN
						.substring(0, 6) : BulstatUIN).toString();

		customCommand(79, sendBuffer);
		return new FiscalResponse(0);
	}

	/**
	 * Command 80 with Option sent exactly as given, with no checks even when checking is on. A
	 * null Option becomes "null".
	 */
	public FiscalResponse cmd80v0b0(String Option) throws IOException {
		String sendBuffer = "" + Option;
		customCommand(80, sendBuffer);
		return new FiscalResponse(0);
	}

	/**
	 * Command 83 with twelve values joined by commas in argument order; TaxE is the final part
	 * handed to sendBgrCommandString. AddrNextCurrency must lie in 0..3, SlipFlag must be "0",
	 * MultiplierType and NameLabel are limited to 6 and 8 characters, and the eight amounts need
	 * only pass notDbl.
	 */
	public FiscalResponse cmd83v0b0(String AddrNextCurrency, String SlipFlag,
			String MultiplierType, String NameLabel, String MultiplierValue,
			String ServIn, String ServOut, String TaxA, String TaxB,
			String TaxC, String TaxD, String TaxE) throws IOException {
		if (getChkInputParams()) {
			if (AddrNextCurrency == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (AddrNextCurrency.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			// 0 is a valid AddrNextCurrency: "0" and "3" pass, "4" fails with -10511 and "-1" with
			// -10512.
			if (toInt(AddrNextCurrency) < 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
			if (toInt(AddrNextCurrency) > 3) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}
			if (SlipFlag == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (SlipFlag.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			boolean cond = false;
			String[] valuesForSlipFlag = { "0" };
			// The loop bound is the literal 1, matching the single entry "0"; raise it together
			// with the array.
			for (int I = 0; I < 1; I++) {
				if (valuesForSlipFlag[I].equals(SlipFlag)) {
					cond = true;
					break;
				}
			}
			if (!cond) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			}
			if (MultiplierType == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (MultiplierType.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (MultiplierType.length() > 6) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (NameLabel == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (NameLabel.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (NameLabel.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
			if (MultiplierValue == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (MultiplierValue.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(MultiplierValue)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (ServIn == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (ServIn.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(ServIn)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (ServOut == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (ServOut.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(ServOut)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (TaxA == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TaxA.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(TaxA)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (TaxB == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TaxB.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(TaxB)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (TaxC == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TaxC.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(TaxC)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (TaxD == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TaxD.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(TaxD)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
			if (TaxE == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (TaxE.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}
			if (notDbl(TaxE)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
		}
		// Each block makes a new String from the one before, which is the same as plain
		// concatenation: the data grows as "a,0,type,label,mult,in,out,A,B,C,D," and TaxE follows
		// it.
		String sendBuffer = PrinterStringUtils.concatPair("", AddrNextCurrency);
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(SlipFlag).toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append((getAutoCutInputParams() && MultiplierType.length() > 6) ? MultiplierType
						.substring(0, 6) : MultiplierType).toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
						.append(",").toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append((getAutoCutInputParams() && NameLabel.length() > 8) ? NameLabel
						.substring(0, 8) : NameLabel).toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
						.append(",").toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(MultiplierValue).toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(ServIn).toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(ServOut).toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(TaxA).toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(TaxB).toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(TaxC).toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(TaxD).toString();
		sendBuffer = new StringBuilder(String.valueOf(sendBuffer))
				.append(",").toString();

		String answer = PrinterStringUtils.sendBgrCommandString(
				new StringBuilder(String.valueOf(sendBuffer)), TaxE, this,
				83);
		// Twelve parts come back, including TaxF to TaxH, which are not among the inputs. An
		// answer with fewer parts throws ArrayIndexOutOfBoundsException.
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(12);

		resp.put("OUTPUT_Multiplier", elements[0]);
		resp.put("OUTPUT_Decimals", elements[1]);
		resp.put("OUTPUT_Currency", elements[2]);
		resp.put("OUTPUT_EnabledT", elements[3]);
		resp.put("OUTPUT_TaxA", elements[4]);
		resp.put("OUTPUT_TaxB", elements[5]);
		resp.put("OUTPUT_TaxC", elements[6]);
		resp.put("OUTPUT_TaxD", elements[7]);
		resp.put("OUTPUT_TaxE", elements[8]);
		resp.put("OUTPUT_TaxF", elements[9]);
		resp.put("OUTPUT_TaxG", elements[10]);
		resp.put("OUTPUT_TaxH", elements[11]);

		return resp;
	}

	/**
	 * Command 83 with empty data. It reads the same twelve OUTPUT_ keys as cmd83v0b0 without
	 * setting anything.
	 */
	public FiscalResponse cmd83v0b1() throws IOException {
		String answer = customCommand(83, "");
		String[] elements = split(answer, new String[] { "," });
		FiscalResponse resp = new FiscalResponse(12);

		resp.put("OUTPUT_Multiplier", elements[0]);
		resp.put("OUTPUT_Decimals", elements[1]);
		resp.put("OUTPUT_Currency", elements[2]);
		resp.put("OUTPUT_EnabledT", elements[3]);
		resp.put("OUTPUT_TaxA", elements[4]);
		resp.put("OUTPUT_TaxB", elements[5]);
		resp.put("OUTPUT_TaxC", elements[6]);
		resp.put("OUTPUT_TaxD", elements[7]);
		resp.put("OUTPUT_TaxE", elements[8]);
		resp.put("OUTPUT_TaxF", elements[9]);
		resp.put("OUTPUT_TaxG", elements[10]);
		resp.put("OUTPUT_TaxH", elements[11]);

		return resp;
	}

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x55}
     *
     * @param reportType one symbol: N, C, D or I
     * @param password up to 24 characters
     * @throws java.io.IOException
     * @return response holding FP_RESULT
     */
    public FiscalResponse cmd85v0b0(String reportType, String password) throws IOException {
        // 0x55 is 85 decimal, matching the number in the method name. The data is the report type
        // letter, a comma and the password, for example "N,abc". Only the first character of the
        // first comma part is kept, as FP_RESULT.
        StringBuilder command = new StringBuilder("");
        if (getChkInputParams()) {

            if (reportType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reportType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reportType.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            // Matching uses String.equals, so "n" fails with -10504. The loop runs to rt.length,
            // so adding a letter to the array is enough.
            String[] rt = new String[]{"N", "C", "D", "I"};
            boolean validated = false;
            for (int i = 0; i < rt.length; i++) {
                if (rt[i].equals(reportType)) {
                    validated = true;
                    break;
                }
            }
            if (!validated) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }

            if (password == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (password.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (password.length() > 24) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }
        if (getAutoCutInputParams()) {
            if (reportType.length() > 1) {
                command.append(reportType.substring(0, 1));
            } else {
                command.append(reportType);
            }
        } else {
            command.append(reportType);
        }
        command.append(",");
        String params;
        if (getAutoCutInputParams()) {
            if (password.length() > 24) {
                // getValidatedString gets the password, the bounds 0 and 24, and a builder seeded
                // with the type and comma; its String result is the full data. With checking on, a
                // password over 24 characters never reaches here.
                params = PrinterStringUtils.getValidatedString(password, 0, 24, new StringBuilder(command.toString()));
            } else {
                params = command.append(password).toString();
            }
        } else {
            params = command.append(password).toString();
        }
        // An empty first part throws StringIndexOutOfBoundsException at substring(0, 1).
        // Everything after the first character, and any later comma parts, is discarded.
        String[] resp_cmd85v0b0 = split(customCommand(0x55, params), new String[]{","});
        FiscalResponse response = new FiscalResponse(1);
        response.put("FP_RESULT", resp_cmd85v0b0[0].substring(0, 1));
        return response;
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x55}
     *
     * @param reportType one symbol: N, C, D or I
     * @throws java.io.IOException
     * @return response holding OUTPUT_NAME
     */
    public FiscalResponse cmd85v0b1(String reportType) throws IOException {
        // Command 0x55 (85) with only the report type letter as data. The whole answer is stored
        // under OUTPUT_NAME.
        if (getChkInputParams()) {

            if (reportType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reportType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reportType.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            String[] rt = new String[]{"N", "C", "D", "I"};
            boolean validated = false;
            for (int i = 0; i < rt.length; i++) {
                if (rt[i].equals(reportType)) {
                    validated = true;
                    break;
                }
            }
            if (!validated) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }

        }
        String params;
        if (getAutoCutInputParams()) {
            if (reportType.length() > 1) {
                // With checking on, a type over one character was already rejected, so this path
                // only runs with checking off.
                params = PrinterStringUtils.getValidatedString(reportType, 0, 1, new StringBuilder(""));
            } else {
                params = new StringBuilder("").append(reportType).toString();
            }
        } else {
            params = new StringBuilder("").append(reportType).toString();
        }
        return PrinterStringUtils.createResponse(1, "OUTPUT_NAME", customCommand(0x55, params));
    }

    /**
     * Read Last Fiscal Memory Record Date
     *
     * @throws java.io.IOException
     * @return response holding LFMR_DT
     */
    public FiscalResponse cmd86v0b0() throws IOException {
        // 0x56 is 86 decimal. The fixed data "T" is sent, and the whole answer is kept as one
        // LFMR_DT value.
        return PrinterStringUtils.createResponse(1, "LFMR_DT", customCommand(0x56, "T"));
    }

    /**
     * Read Last Fiscal Memory Record Date, split into its date and time parts
     *
     * @throws java.io.IOException
     * @return response holding DD, MM, YYYY, HH, MMM and SS
     */
    public FiscalResponse cmd86v0b1() throws IOException {
        // The same request as cmd86v0b0, but part 0 is cut at fixed positions: 0-1 day, 3-4 month,
        // 6-9 four-digit year, 11-12 hour, 14-15 minute and 17-18 second. Part 0 needs at least 19
        // characters, or substring throws StringIndexOutOfBoundsException.
        String[] response = split(customCommand(0x56, "T"), new String[]{","});
        FiscalResponse fiscalResponse = new FiscalResponse(6);
        fiscalResponse.put("DD", response[0].substring(0, 2));
        fiscalResponse.put("MM", response[0].substring(3, 5));
        fiscalResponse.put("YYYY", response[0].substring(6, 10));
        fiscalResponse.put("HH", response[0].substring(11, 13));
        fiscalResponse.put("MMM", response[0].substring(14, 16));
        fiscalResponse.put("SS", response[0].substring(17, 19));
        return fiscalResponse;
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x57}
     *
     * @param startYear number from 1 to 60
     * @param startMonth
     * @param startDay up to 28 characters
     * @param endDay up to 34 characters, sent on a new line
     * @throws java.io.IOException
     * @return empty response
     */
    public FiscalResponse cmd87v0b0(String startYear, String startMonth, String startDay, String endDay) throws IOException {
        // 0x57 is 87 decimal. The data is the startYear text, a comma, startMonth, a comma,
        // startDay, a newline and endDay. startYear must pass notInt and lie in 1..60; startMonth
        // only has to be non-empty; startDay and endDay are limited to 28 and 34 characters.
        StringBuilder command = new StringBuilder("");
        if (getChkInputParams()) {

            if (startYear == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startYear.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (notInt(startYear)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
            }
            if (toInt(startYear) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (toInt(startYear) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }

            if (startMonth == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startMonth.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (startDay == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startDay.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startDay.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (endDay == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endDay.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endDay.length() > 34) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

        }
        command.append(PrinterStringUtils.concatPair("", startYear));
        command.append(",");
        // startMonth gets no range or length check, so any non-empty text is placed between the
        // two commas.
        command.append(startMonth);
        command.append(",");

        if (getAutoCutInputParams()) {
            if (startDay.length() > 28) {
                command.append(startDay.substring(0, 28));
            } else {
                command.append(startDay);
            }
        } else {
            command.append(startDay);
        }
        // The newline puts endDay on its own line after startDay, and each is cut to its own
        // limit, 28 or 34, when auto-cut is on.
        command.append("\n");
        if (getAutoCutInputParams()) {
            if (endDay.length() > 34) {
                command.append(endDay.substring(0, 34));
            } else {
                command.append(endDay);
            }
        } else {
            command.append(endDay);
        }
        // The answer is dropped and an empty FiscalResponse(0) is returned.
        customCommand(0x57, command.toString());
        return new FiscalResponse(0);
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x57}
     *
     * @param startYear number from 1 to 60
     * @param startMonth
     * @param endYear up to 28 characters
     * @throws java.io.IOException
     * @return empty response
     */
    public FiscalResponse cmd87v0b1(String startYear, String startMonth, String endYear) throws IOException {
        // Command 0x57 (87) without the second line: startYear text, a comma, startMonth, a comma,
        // and endYear cut to 28 characters. "5", "x" and "text" give the text for "5" followed by
        // ",x,text".
        StringBuilder command = new StringBuilder("");
        if (getChkInputParams()) {

            if (startYear == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startYear.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (notInt(startYear)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
            }
            if (toInt(startYear) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (toInt(startYear) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }

            if (startMonth == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startMonth.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (endYear == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endYear.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endYear.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

        }
        command.append(PrinterStringUtils.concatPair("", startYear));
        command.append(",");
        command.append(startMonth);
        command.append(",");

        if (getAutoCutInputParams()) {
            if (endYear.length() > 28) {
                command.append(endYear.substring(0, 28));
            } else {
                command.append(endYear);
            }
        } else {
            command.append(endYear);
        }
        // Same command number as cmd87v0b0; only the presence of the newline part differs in the
        // data.
        customCommand(0x57, command.toString());
        return new FiscalResponse(0);
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x58}
     *
     * @param taxRateType number from 1 to 60
     * @throws java.io.IOException
     * @return response holding the exit code, tax group, sums and lines
     */
    public FiscalResponse cmd88v0b0(String taxRateType) throws IOException {
        {
            // 0x58 is 88 decimal. The extra braces around the checks only add a block scope.
            // taxRateType is held to 1..60 by toInt, with no notInt test.
            if (getChkInputParams()) {

                if (taxRateType == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (taxRateType.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }

                if (toInt(taxRateType) < 1) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
                }
                if (toInt(taxRateType) > 60) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
                }

            }
        }
        // split gets "," and the text "#10" as separators, so either one ends a field; seven parts
        // fill eight keys because part 0 is cut into ExitCode and TaxGr.
        String[] response = split(customCommand(0x58, "" + taxRateType), new String[]{",", "#10"});
        FiscalResponse fiscalResponse = new FiscalResponse(8);
        fiscalResponse.put("ExitCode", response[0].substring(0, 1));
        // ExitCode is the first character of part 0 and TaxGr the rest, so a part 0 of "0A" gives
        // "0" and "A".
        fiscalResponse.put("TaxGr", response[0].substring(1));
        fiscalResponse.put("RecSales", response[1].substring(0));
        fiscalResponse.put("RecSum", response[2].substring(0));
        fiscalResponse.put("TotSales", response[3].substring(0));
        fiscalResponse.put("TotSum", response[4].substring(0));
        fiscalResponse.put("Line1", response[5].substring(0));
        fiscalResponse.put("Line2", response[6].substring(0));
        return fiscalResponse;
    }

    /**
     * Read Software Info
     *
     * @throws java.io.IOException
     * @return response holding printer name, firmware, serial and fiscal memory data
     */
    public FiscalResponse cmd90v0b0() throws IOException {
        // 0x5A is 90 decimal, sent with the data "1". The answer is split on commas and spaces
        // alike, so a printer name containing a space uses two parts, and every later key would
        // read the part before its own.
        String[] resp_cmd90v0b0 = split(customCommand(0x5A, "1"), new String[]{",", " "});
        FiscalResponse response = new FiscalResponse(8);
        response.put("PrinterName", resp_cmd90v0b0[0]);
        response.put("FwRev", resp_cmd90v0b0[1]);
        response.put("FwDate", resp_cmd90v0b0[2]);
        response.put("FwTime", resp_cmd90v0b0[3]);
        response.put("Chk", resp_cmd90v0b0[4]);
        response.put("Sw", resp_cmd90v0b0[5]);
        response.put("Serial", resp_cmd90v0b0[6]);
        // Eight parts are read; FM comes from index 7 and any further parts are ignored.
        response.put("FM", resp_cmd90v0b0[7]);
        return response;
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x5C}
     *
     * @param dScreen "1" or "2"
     * @throws java.io.IOException
     * @return empty response
     */
    public FiscalResponse cmd92v0b0(String dScreen) throws IOException {
        {
            // 0x5C is 92 decimal. The argument must be exactly "1" or "2"; " 1" or "01" fail with
            // -10504. The answer is dropped.
            if (getChkInputParams()) {

                if (dScreen == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (dScreen.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                String[] ds = new String[]{"1", "2"};
                boolean validated = false;
                for (int i = 0; i < ds.length; i++) {
                    if (ds[i].equals(dScreen)) {
                        validated = true;
                        break;
                    }
                }
                if (!validated) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                }

            }
        }
        customCommand(0x5C, "" + dScreen);
        return new FiscalResponse(0);
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x5E}
     *
     * @param startDay_intervalType up to 6 characters
     * @param endDay_startNumber up to 6 characters
     * @throws java.io.IOException
     * @return empty response
     */
    public FiscalResponse cmd94v0b0(String startDay_intervalType, String endDay_startNumber) throws IOException {
        // 0x5E is 94 decimal. The data is two texts of up to 6 characters joined by a comma, such
        // as "abc,12". The answer is dropped.
        StringBuilder command = new StringBuilder("");
        if (getChkInputParams()) {

            if (startDay_intervalType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startDay_intervalType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startDay_intervalType.length() > 6) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (endDay_startNumber == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endDay_startNumber.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endDay_startNumber.length() > 6) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

        }
        if (getAutoCutInputParams()) {
            if (startDay_intervalType.length() > 6) {
                command.append(startDay_intervalType.substring(0, 6));
            } else {
                command.append(startDay_intervalType);
            }
        } else {
            command.append(startDay_intervalType);
        }
        command.append(",");
        if (getAutoCutInputParams()) {
            if (endDay_startNumber.length() > 6) {
                command.append(endDay_startNumber.substring(0, 6));
            } else {
                command.append(endDay_startNumber);
            }
        } else {
            command.append(endDay_startNumber);
        }

        customCommand(0x5E, command.toString());
        return new FiscalResponse(0);
    }

    /**
     * Validates params and sends command {@code 0x5F} with both numbers
     *
     * @param taxNumber integer value
     * @param companyName integer value
     * @throws java.io.IOException
     * @return response of the command
     */
    public FiscalResponse cmd95v0b0(String taxNumber, String companyName) throws IOException {
        {
            // 0x5F is 95 decimal. Both values must pass notInt. The data is the taxNumber text and
            // a comma, with companyName as the final part, and sendBgrCommand's response is
            // returned as is.
            if (getChkInputParams()) {

                if (taxNumber == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (taxNumber.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (notInt(taxNumber)) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
                }

                if (companyName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (companyName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (notInt(companyName)) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
                }
            }
        }
        StringBuilder command = new StringBuilder("");
        command.append(PrinterStringUtils.concatPair("", taxNumber));
        command.append(",");
        return PrinterStringUtils.sendBgrCommand(command, companyName, this, 0x5F, 0);
    }

    /**
     * Reads the values TaxA to TaxH
     *
     * @throws java.io.IOException
     * @return response holding TaxA to TaxH
     */
    public FiscalResponse cmd97v0b0() throws IOException {
        // 0x61 is 97 decimal, sent with empty data; the first eight comma parts fill TaxA to TaxH.
        String[] response = split(customCommand(0x61, ""), new String[]{","});
        FiscalResponse fiscalResponse = new FiscalResponse(8);
        fiscalResponse.put("TaxA", response[0]);
        fiscalResponse.put("TaxB", response[1]);
        fiscalResponse.put("TaxC", response[2]);
        fiscalResponse.put("TaxD", response[3]);
        fiscalResponse.put("TaxE", response[4]);
        fiscalResponse.put("TaxF", response[5]);
        fiscalResponse.put("TaxG", response[6]);
        fiscalResponse.put("TaxH", response[7]);
        return fiscalResponse;
    }

    /**
     * Reads the EIK text and name
     *
     */
    public FiscalResponse cmd99v0b0() throws IOException {
        // 0x63 is 99 decimal, sent with empty data. EIK_Text and EIK_Name are the first two comma
        // parts, so a comma inside the text would push part of it into EIK_Name.
        String[] resp_cmd99v0b0 = split(customCommand(0x63, ""), new String[]{","});
        FiscalResponse response = new FiscalResponse(2);
        response.put("EIK_Text", resp_cmd99v0b0[0]);
        response.put("EIK_Name", resp_cmd99v0b0[1]);
        return response;
    }
    /**
     * @return always null
     */
    public FiscalResponse detectDevice() {
        // Sends nothing to the printer, so callers get no FiscalResponse to read and must check
        // for null before use.
        return null;
    }

    /**
     * Gives the English text for one status bit, chosen by byte number 0..5 and bit number 0..7.
     * Bit n corresponds to mask 1 shifted left by n in CHECK_STATUS: (0, 5) is mask 0x20 on byte
     * 0. Any other byte or bit number returns an empty string.
     */
    public String getStatusBitEnStr(int errorByteNumber, int errorBitNumber) {
        // errorEnStr is never changed, so it only serves as the empty-string result for numbers
        // outside the tables.
        String errorEnStr = "";
        switch (errorByteNumber) {
            // Byte 0: CHECK_STATUS throws only on bits 0, 1 and 5. Bit 3, the display bit, is
            // described here but never raised as an error.
            case 0:

                switch (errorBitNumber) {
                    case 0:
                        return "Incoming data has syntax error";
                    case 1:
                        return "Code of incoming command is invalid";
                    case 2:
                        return "Reserved – always 0";
                    case 3:
                        return "Not connected a customer display";
                    case 4:
                        return "Reserved – always 0";
                    case 5:
                        return "General error - OR of all errors marked with ‘#’";
                    case 6:
                        return "Reserved – always 0";
                    case 7:
                        return "Reserved – always 1";
                    // A bit number outside 0..7 breaks out of the inner switch; the outer break
                    // then leads to the empty-string return.
                    default:
                        break;
                }

                break;
            // Byte 1: bits 0, 1 and 6 are the ones CHECK_STATUS raises, with the same message
            // texts as here.
            case 1:
                switch (errorBitNumber) {
                    case 0:
                        return "If during command some of the fields for the sums overflow.";
                    case 1:
                        return "If command cannot be performed in the current fiscal mode";
                    case 2:
                        return "Reserved – always 0";
                    case 3:
                        return "Reserved – always 0";
                    case 4:
                        return "Reserved – always 0";
                    case 5:
                        return "Reserved – always 0";
                    case 6:
                        return "The internal tax terminal does not respond";
                    case 7:
                        return "Reserved – always 0";
                    default:
                        break;
                }
                break;
            // Byte 2: CHECK_STATUS raises bits 0 and 2. Bits 3 and 5 describe an open fiscal or
            // non-fiscal receipt and are only reported through this lookup.
            case 2:
                switch (errorBitNumber) {
                    case 0:
                        return "No paper";
                    case 1:
                        return "Reserved – always 0";
                    case 2:
                        return "End of KLEN (less than 1 MB of KLEN free)";
                    case 3:
                        return "A fiscal receipt is opened";
                    case 4:
                        return "Coming end of KLEN (10MB free)";
                    case 5:
                        return "A non-fiscal receipt is opened";
                    case 6:
                        return "Not used";
                    case 7:
                        return "Reserved – always 1";
                    default:
                        break;
                }
                break;
            // Byte 3 holds only reserved bits here, and CHECK_STATUS never tests it.
            case 3:
                switch (errorBitNumber) {
                    case 0:
                        return "Reserved – always 0";
                    case 1:
                        return "Reserved – always 0";
                    case 2:
                        return "Reserved – always 0";
                    case 3:
                        return "Reserved – always 0";
                    case 4:
                        return "Reserved – always 0";
                    case 5:
                        return "Reserved – always 0";
                    case 6:
                        return "Reserved – always 0";
                    case 7:
                        return "Reserved – always 1";
                    default:
                        break;
                }
                break;
            // Byte 4: CHECK_STATUS raises bits 4 and 5. Bits 1, 2 and 3 report settings and space
            // left and are never raised as errors.
            case 4:
                switch (errorBitNumber) {
                    case 0:
                        return "Reserved – always 0";
                    case 1:
                        return "EIK - Unified Identification Code is set";
                    case 2:
                        return "The serial number and fiscal memory number are set";
                    case 3:
                        return "There is space for not more than 50 entries in the FM.";
                    case 4:
                        return "Fiscal memory is full.";
                    case 5:
                        return "OR of all mistakes marked by ‘*’ from bytes 4 and 5";
                    case 6:
                        return "Not used";
                    case 7:
                        return "Reserved – always 1";
                    default:
                        break;
                }
                break;
            // Byte 5 is never tested by CHECK_STATUS, so these texts about formatting, fiscal mode
            // and tax rates reach callers only through this method.
            case 5:
                switch (errorBitNumber) {
                    case 0:
                        return "Reserved – always 0";
                    case 1:
                        return "The fiscal memory is formatted";
                    case 2:
                        return "Reserved – always 0";
                    case 3:
                        return "The cash register is in a fiscal mode";
                    case 4:
                        return "Tax rates have been entered at least once";
                    case 5:
                        return "Reserved – always 0";
                    case 6:
                        return "Not used";
                    case 7:
                        return "Reserved – always 1";
                    default:
                        break;
                }
                break;

            // A byte number outside 0..5 skips all tables and falls through to the empty-string
            // return.
            default:
                break;
        }

        return errorEnStr;
    }
}
