package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Each cmd method checks its string arguments only when input checking is on, builds the data
 * field and sends it under the command number. Any reply is split on commas and read by position,
 * so the field order below must match the reply.
 */
public class BGRDP55KL extends FPBase{

	public BGRDP55KL(InputStream in, OutputStream os, int taxNumberLen) {
		super(in, os, 1251);
	}
	/*
	 * Check Status of Printer
	 */

	@Override
	public void CHECK_STATUS() throws FiscalPrinterException {
		// The checks run in this order and only the first set bit raises, so when several are set
		// the general error of byte 0 hides the specific ones. The whole status array goes into
		// the exception. Bytes 3 and 5 never raise here.
		if ((mSB[0] & 0x20) > 0)
			throw new FiscalPrinterException("General error OR of all errors marked with ‘#’", mSB);
		if ((mSB[0] & 0x2) > 0)
			throw new FiscalPrinterException("Code of incoming command is invalid", mSB);
		if ((mSB[0] & 0x1) > 0)
			throw new FiscalPrinterException("Incoming data has syntax error", mSB);
		if ((mSB[1] & 0x40) > 0)
			throw new FiscalPrinterException("The internal tax terminal does not respond", mSB);
		if ((mSB[1] & 0x2) > 0)
			throw new FiscalPrinterException("If command cannot be performed in the current fiscal mode", mSB);
		if ((mSB[1] & 0x1) > 0)
			throw new FiscalPrinterException("If during command some of the fields for the sums overflow.", mSB);
		if ((mSB[2] & 0x4) > 0)
			throw new FiscalPrinterException("End of KLEN (less than 1 MB of KLEN free)", mSB);
		if ((mSB[2] & 0x1) > 0)
			throw new FiscalPrinterException("No paper.", mSB);
		if ((mSB[4] & 0x20) > 0)
			throw new FiscalPrinterException("OR of all mistakes marked by ‘*’ from bytes 4 and 5", mSB);
		if ((mSB[4] & 0x10) > 0)
			throw new FiscalPrinterException("Fiscal memory is full.", mSB);
    }
	
	@Override
	public void INIT(boolean _chkInputParams, boolean _autoCutInputParams) {
		// Every command reads the checking and auto-cut flags independently. The language index is
		// reset to 0.
		setAutoCutInputParams(_autoCutInputParams);
        setChkInputParams(_chkInputParams);
        setLanguageIndex(0);
	}
	
	
	/*
	 * Command 100
	 */
	public FiscalResponse cmd100v0b0(String _InitParam) throws IOException {
		StringBuilder command;
		if (getChkInputParams()) {
			if (_InitParam == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_InitParam.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_InitParam.length() > 40)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
		}
		;
		command = new StringBuilder("");
		// Checking runs first and already rejects values over 40 characters. The cut therefore
		// only shortens a value when checking is off, and a 45-character value then keeps its
		// first 40.
		if (getAutoCutInputParams()) {
			if (_InitParam.length() > 40)
				// appends the cut value to command
				PrinterStringUtils.appendSubstring(_InitParam, 0,
						40, command);
			else
				command.append(_InitParam);
		} else {
			command.append(_InitParam);
		}
		customCommand(100, command.toString());

		// The printer reply is not read. Callers always get a new FiscalResponse(0) with no fields
		// put.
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
		StringBuilder command;
		if (getChkInputParams()) {
			if (_Operator == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Operator.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// Operator must lie in 1..30 as read by toInt.
			if (toInt(_Operator) > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_Operator) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (_Sum == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Sum.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// Sum and Type must each be 1 to 8 characters.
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
		// The data is three comma-separated fields in this order: operator, sum, type.
		command.append(PrinterStringUtils.concatPair("", _Operator));
		command.append(",");
		if (getAutoCutInputParams()) {
			if (_Sum.length() > 8)
				command.append(_Sum.substring(0, 8));
			else
				command.append(_Sum);
		} else {
			command.append(_Sum);
		}
		command.append(",");
		if (getAutoCutInputParams()) {
			if (_Type.length() > 8)
				command.append(_Type.substring(0, 8));
			else
				command.append(_Type);
		} else {
			command.append(_Type);
		}

		customCommand(101, command.toString());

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
			// ReceiptNumber may be up to 24 characters. The cut below uses the same limit.
			if (_ReceiptNumber.length() > 24)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
		}
		;
		command = new StringBuilder("");
		// The data is operator, type and receipt number, separated by commas.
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
		if (getAutoCutInputParams()) {
			if (_ReceiptNumber.length() > 24)
				command.append(_ReceiptNumber.substring(0, 24));
			else
				command.append(_ReceiptNumber);
		} else {
			command.append(_ReceiptNumber);
		}

		customCommand(102, command.toString());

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
		StringBuilder command;
		FiscalResponse response;
		String answer;
		String[] buffer;

		command = new StringBuilder();
		answer = customCommand(103, command.toString());

		// A reply with fewer than 11 comma fields throws ArrayIndexOutOfBoundsException before
		// anything is returned.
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
		StringBuilder command;

		if (getChkInputParams()) {
			if (_Baudrate == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Baudrate.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// The value must lie in 5..100 as read by toInt.
			if (toInt(_Baudrate) > 100)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_Baudrate) < 5)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
		}
		;
		command = new StringBuilder("");
		command.append(_Baudrate);

		customCommand(106, command.toString());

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
		String answer;
		FiscalResponse response;
		String[] buffer;

		// "I" is the whole data field. The four reply fields are read by position, and fewer than
		// four throws ArrayIndexOutOfBoundsException.
		answer = customCommand(107, "I");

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
			// PLU must be an integer from 1 to 999999999, that is at most nine digits.
			if (toInt(_PLU) > 999999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(_PLU) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
		}
		command = new StringBuilder();
		// Lowercase "l" selects a read by PLU. cmd107v11b0 sends "n" with no PLU and reads the
		// same nine fields.
		command.append("l");

		answer = PrinterStringUtils.appendAndSend(command, _PLU, this, 107);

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
	public FiscalResponse cmd107v11b0() throws IOException {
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
		// "X" here and "x" in cmd107v12b1 differ only in letter case. Both send the PLU after the
		// letter and read back an error code and a PLU.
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
			// TaxPrice has only an upper bound of 999999.99; no lower bound is checked.
			if (toDouble(_TaxPrice) > 999999.99)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (_AddPrice.length() > 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (_IsPrintable == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_IsPrintable.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// IsPrintable must parse as a number.
			if (notDbl(_IsPrintable))
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (_Printingname == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Printingname.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// The printing name may be at most 22 characters, and the cut below keeps the first
			// 22.
			if (_Printingname.length() > 22)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
		}
		;
		command = new StringBuilder("");
		// Group and Price are joined with no separator, and so are AddPrice and IsPrintable. Group
		// "A", Price "150", Department "1", TaxPrice "0.00", AddPrice "X", IsPrintable "1" and
		// name "Milk" give "PA150,1,0.00,X1,Milk".
		command.append("P");
		if (getAutoCutInputParams()) {
			if (_Group.length() > 1)
				command.append(_Group.substring(0, 1));
			else
				command.append(_Group);
		} else {
			command.append(_Group);
		}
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
		// No comma is appended before IsPrintable, so it follows AddPrice directly.
		command.append(_IsPrintable);
		command.append(",");
		if (getAutoCutInputParams()) {
			if (_Printingname.length() > 22)
				command.append(_Printingname.substring(0, 22));
			else
				command.append(_Printingname);
		} else {
			command.append(_Printingname);
		}

		String answer = customCommand(107, command.toString());

        return PrinterStringUtils.createResponse(1, "ErrorCode", answer);
    }

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v2b0(String _Group, String _Price) throws IOException {
		StringBuilder command;
		if (getChkInputParams()) {
			if (_Group == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Group.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// Group is read as an integer from 1 to 999999999. Price only has to parse as a
			// number.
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
		// The prefix ends with a comma so that the price given to appendAndSend follows the group,
		// for example "A5,12.50".
		command.append("A");
		command.append(_Group);
		command.append(",");
		String answers = PrinterStringUtils.appendAndSend(command, _Price, this, 107);
        return PrinterStringUtils.createResponse(1, "ErrorCode", answers);
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v4b0() throws IOException {
		StringBuilder command;
		String answer;
		command = new StringBuilder();
		command.append("D");

		// This sends "D" with "A" as its argument. cmd107v4b1 and cmd107v4b2 use the same "D"
		// prefix with digits instead. When checking is on, cmd107v4b1 demands an integer, so it
		// cannot send this form.
		answer = PrinterStringUtils.appendAndSend(command, "A", this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", answer);
	}

	/*
	 * Command 107
	 */
	public FiscalResponse cmd107v5b0(String _Price) throws IOException {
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

		// This reply has one comma field fewer than cmd107v10b0, because the error code and PLU
		// share the first field. Every later index is therefore one lower than in the other PLU
		// reads.
		buffer = split(answer, new String[]{","});
		response = new FiscalResponse(9);
		// The first reply field holds the error code in its first character and the PLU in the
		// rest, so "F123" gives ErrorCode "F" and ANSWER_PLU "123". An empty first field throws
		// StringIndexOutOfBoundsException.
		response.put("ErrorCode", buffer[0].substring(0, 1));
		response.put("ANSWER_PLU", buffer[0].substring(1));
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
		if (getChkInputParams()) {
			if (_Price == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (_Price.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(_Price))
				throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
		}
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
		// Operator and Price follow "D" separated by a comma, and both must be integers when
		// checking is on.
		command.append("D");
		command.append(_Operator);
		command.append(",");

		answer = PrinterStringUtils.appendAndSend(command, _Price, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", answer);
	}
}
