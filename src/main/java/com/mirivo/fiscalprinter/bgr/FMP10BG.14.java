package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * FMP 10BG printer class
 * 
 * @see FPBase
 */
public class FMP10BG extends FPBase {

	/**
	 * Fiscal Printer (FMP-10BG). Command 58 with a flag, two integer values
	 * and two decimal values.
	 * 
	 * @param Logical1
	 *            Optional flag. Maximum number of symbols is 1; longer values
	 *            are cut when auto cut is on.
	 * @param OpNum
	 *            Value range: 1-999999999
	 * @param OpPas
	 *            Value range: 1-60
	 * @param TillNmb
	 *            Decimal value
	 * @param Invoice
	 *            Decimal value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd58v2b1(String Logical1, String OpNum,
			String OpPas, String TillNmb, String Invoice) throws IOException {
		// These checks run only while input checking is on. With it off, the values go to the
		// printer exactly as given. The order matters for each value: null, then empty, then
		// format, then range. That way toInt only ever sees text that notInt has accepted.
		if (getChkInputParams()) {
			// Logical1 must be non-null here and in the cut step below. Its length is read before
			// any null test, and the flag is not part of the null/empty checks.
			if (Logical1.length() > 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (OpNum == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OpNum.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OpNum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			// -10512 marks a value below the minimum and -10511 a value above the maximum. The
			// accepted range is 1 to 999999999 inclusive.
			if (toInt(OpNum) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(OpNum) > 999999999)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (OpPas == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OpPas.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OpPas))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(OpPas) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(OpPas) > 60)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (TillNmb == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (TillNmb.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(TillNmb))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

			if (Invoice == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Invoice.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Invoice))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

		}
		// With auto cut on, a flag longer than one symbol is handed to appendSubstring with the
		// range 0 to 1. Shorter flags pass as they are. When input checking is also on, a longer
		// flag has already thrown -10502, so the cut only takes effect with checking off.
		if (getAutoCutInputParams()) {
			if (Logical1.length() > 1)
				Logical1 = PrinterStringUtils.appendSubstring(Logical1, 0, 1,
						new StringBuilder("")).toString();
			else
				Logical1 = new StringBuilder("").append(Logical1).toString();

		} else {
			Logical1 = new StringBuilder("").append(Logical1).toString();

		}
		// Builds the data ahead of the last value: flag, OpNum, tab, OpPas, tab, "*", TillNmb,
		// ";". For example, flag "", OpNum "12", OpPas "3" and TillNmb "7.5" give "12\t3\t*7.5;".
		// Invoice is passed separately to sendFmpCommand.
		String param = Logical1;
		param = new StringBuilder(String.valueOf(param)).append(OpNum)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("\t")
				.toString();
		param = new StringBuilder(String.valueOf(param)).append(OpPas)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("\t")
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("*").toString();
		param = new StringBuilder(String.valueOf(param)).append(TillNmb)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append(";").toString();
		// The last value is not appended to param; sendFmpCommand receives it as its own argument,
		// together with command 58.
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(String
				.valueOf(param)), Invoice, this, 58, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Command 58 with a flag, two integer values
	 * and one decimal value.
	 * 
	 * @param Logical1
	 *            Optional flag. Maximum number of symbols is 1; longer values
	 *            are cut when auto cut is on.
	 * @param OpNum
	 *            Value range: 1-999999999
	 * @param OpPas
	 *            Value range: 1-60
	 * @param Invoice
	 *            Decimal value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd58v2b2(String Logical1, String OpNum,
			String OpPas, String Invoice) throws IOException {
		if (getChkInputParams()) {
			if (Logical1.length() > 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (OpNum == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OpNum.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OpNum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(OpNum) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(OpNum) > 999999999)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (OpPas == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OpPas.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OpPas))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(OpPas) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(OpPas) > 60)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (Invoice == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Invoice.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Invoice))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

		}
		if (getAutoCutInputParams()) {
			if (Logical1.length() > 1)
				Logical1 = PrinterStringUtils.appendSubstring(Logical1, 0, 1,
						new StringBuilder("")).toString();
			else
				Logical1 = new StringBuilder("").append(Logical1).toString();

		} else {
			Logical1 = new StringBuilder("").append(Logical1).toString();

		}
		// The same layout as cmd58v2b1 without the till part. For example, "" + "12" + "\t" + "3"
		// + "\t" + "*" gives "12\t3\t*".
		String param = Logical1;
		param = new StringBuilder(String.valueOf(param)).append(OpNum)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("\t")
				.toString();
		param = new StringBuilder(String.valueOf(param)).append(OpPas)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("\t")
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("*").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(String
				.valueOf(param)), Invoice, this, 58, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Command 58 with a flag, an integer value and
	 * two decimal values joined by a comma.
	 * 
	 * @param Optional
	 *            Optional flag. Maximum number of symbols is 1; longer values
	 *            are cut when auto cut is on.
	 * @param Name
	 *            Value range: 1-999999999
	 * @param TaxGrp
	 *            Decimal value
	 * @param Price
	 *            Value range: -99.0 - 99.0
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd58v3b0(String Optional, String Name,
			String TaxGrp, String Price) throws IOException {
		if (getChkInputParams()) {
			if (Optional.length() > 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (Name == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Name.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(Name))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(Name) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(Name) > 999999999)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (TaxGrp == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (TaxGrp.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(TaxGrp))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

			if (Price == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Price.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Price))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

			// -10507 marks a Price below -99.0 and -10506 one above 99.0. Both bounds are
			// inclusive, so -99.0 and 99.0 pass.
			if (toDouble(Price) < -99.0D)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10507)");

			if (toDouble(Price) > 99.0D)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");

		}
		if (getAutoCutInputParams()) {
			if (Optional.length() > 1)
				Optional = PrinterStringUtils.appendSubstring(Optional, 0, 1,
						new StringBuilder("")).toString();
			else
				Optional = new StringBuilder("").append(Optional).toString();

		} else {
			Optional = new StringBuilder("").append(Optional).toString();

		}
		// A comma closes the data here, where cmd58v3b1 uses ";". For example, Name "5" and TaxGrp
		// "2.5" give "5*2.5,". Price follows through sendFmpCommand.
		String param = Optional;
		param = new StringBuilder(String.valueOf(param)).append(Name)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("*").toString();
		param = new StringBuilder(String.valueOf(param)).append(TaxGrp)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append(",").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(param),
				Price, this, 58, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Command 58 with a flag, an integer value and
	 * two decimal values joined by a semicolon.
	 * 
	 * @param Optional
	 *            Optional flag. Maximum number of symbols is 1; longer values
	 *            are cut when auto cut is on.
	 * @param Name
	 *            Value range: 1-999999999
	 * @param Qty
	 *            Decimal value
	 * @param Price
	 *            Decimal value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd58v3b1(String Optional, String Name, String Qty,
			String Price) throws IOException {
		if (getChkInputParams()) {
			if (Optional.length() > 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (Name == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Name.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(Name))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(Name) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(Name) > 999999999)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (Qty == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Qty.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Qty))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

			if (Price == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Price.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Price))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

		}
		if (getAutoCutInputParams()) {
			if (Optional.length() > 1)
				Optional = PrinterStringUtils.appendSubstring(Optional, 0, 1,
						new StringBuilder("")).toString();
			else
				Optional = new StringBuilder("").append(Optional).toString();

		} else {
			Optional = new StringBuilder("").append(Optional).toString();

		}
		// For example, Name "5" and Qty "2" give "5*2;". Price follows through sendFmpCommand.
		String param = Optional;
		param = new StringBuilder(String.valueOf(param)).append(Name)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("*").toString();
		param = new StringBuilder(String.valueOf(param)).append(Qty)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append(";").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(param),
				Price, this, 58, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Command 58 with a flag, an integer value and
	 * a decimal value.
	 * 
	 * @param Optional
	 *            Optional flag. Maximum number of symbols is 1; longer values
	 *            are cut when auto cut is on.
	 * @param Name
	 *            Value range: 1-999999999
	 * @param Price
	 *            Decimal value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd58v3b2(String Optional, String Name, String Price)
			throws IOException {
		if (getChkInputParams()) {
			if (Optional.length() > 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (Name == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Name.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(Name))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(Name) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(Name) > 999999999)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (Price == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Price.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Price))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

		}
		if (getAutoCutInputParams()) {
			if (Optional.length() > 1)
				Optional = PrinterStringUtils.appendSubstring(Optional, 0, 1,
						new StringBuilder("")).toString();
			else
				Optional = new StringBuilder("").append(Optional).toString();

		} else {
			Optional = new StringBuilder("").append(Optional).toString();

		}
		// For example, Name "5" gives "5*". Price follows through sendFmpCommand.
		String param = Optional;
		param = new StringBuilder(String.valueOf(param)).append(Name)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("*").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(param),
				Price, this, 58, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 60 without data.
	 * 
	 * @return Empty fiscal response
	 * @throws IOException
	 */
	public FiscalResponse cmd60v0b0() throws IOException {
		// The answer of command 60 is dropped; only a new FiscalResponse(0) is returned.
		customCommand(60, "");
		return new FiscalResponse(0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 61 with two values separated
	 * by a space.
	 * 
	 * @param Type_NF
	 *            Maximum number of symbols is 8; longer values are cut when
	 *            auto cut is on.
	 * @param Amount
	 *            Maximum number of symbols is 8; longer values are cut when
	 *            auto cut is on.
	 * @return Empty fiscal response
	 * @throws IOException
	 */
	public FiscalResponse cmd61v0b0(String Type_NF, String Amount)
			throws IOException {
		if (getChkInputParams()) {

			if (Type_NF == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Type_NF.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// -10502 marks text over 8 symbols. This check is on length only, with no number
			// format test for either value.
			if (Type_NF.length() > 8)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (Amount == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Amount.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (Amount.length() > 8)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

		}
		// With checking on, a value over 8 symbols has already thrown, so substring(0, 8) only
		// cuts when checking is off. For example, "ABCDEFGHIJ" becomes "ABCDEFGH". With auto cut
		// on and checking off, a null value fails at length().
		if (getAutoCutInputParams()) {
			if (Type_NF.length() > 8)
				Type_NF = new StringBuilder("").append(Type_NF.substring(0, 8))
						.toString();
			else
				Type_NF = new StringBuilder("").append(Type_NF).toString();

		} else {
			Type_NF = new StringBuilder("").append(Type_NF).toString();

		}
		// One space separates the two values, for example "AB" and "10" give "AB 10". Neither
		// value is tested for spaces inside.
		String param = Type_NF;
		param = new StringBuilder(String.valueOf(param)).append(" ").toString();
		if (getAutoCutInputParams()) {
			if (Amount.length() > 8)
				param = new StringBuilder(String.valueOf(param)).append(Amount
						.substring(0, 8)).toString();
			else
				param = new StringBuilder(String.valueOf(param)).append(Amount)
						.toString();

		} else {
			param = new StringBuilder(String.valueOf(param)).append(Amount)
					.toString();

		}
		// The printer's answer is dropped; only a new FiscalResponse(0) is returned.
		customCommand(61, param);
		return new FiscalResponse(0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 62 and returns its answer.
	 * 
	 * @return Fiscal response with field FP_ANSWER
	 * @throws IOException
	 */
	public FiscalResponse cmd62v0b0() throws IOException {
		// The whole answer is stored under the single key FP_ANSWER, with no splitting.
		return PrinterStringUtils.createResponse(1, "FP_ANSWER", customCommand(
				62, ""));
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 62 and reads the date and time
	 * from the answer.
	 * 
	 * @return Fiscal response with fields DD, MM, YY, HH, MMM and SS
	 * @throws IOException
	 */
	public FiscalResponse cmd62v0b1() throws IOException {
		String[] cmdRes = split(customCommand(62, ""),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(6);
		// Reads fixed offsets of the first comma field, which must hold at least 17 characters or
		// substring throws. Six two-digit groups sit at 0, 3, 6, 9, 12 and 15, with one separator
		// character skipped between each pair. For example, offsets 12-14 give the group after HH,
		// stored under MMM.
		response.put("DD", cmdRes[0].substring(0, 2));
		response.put("MM", cmdRes[0].substring(3, 5));
		response.put("YY", cmdRes[0].substring(6, 8));
		response.put("HH", cmdRes[0].substring(9, 11));
		response.put("MMM", cmdRes[0].substring(12, 14));
		response.put("SS", cmdRes[0].substring(15, 17));
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 64 and reads the counters of
	 * the fiscal device.
	 * 
	 * @return Fiscal response with fields ErrCode, LastFiscNum, TotA, TotB,
	 *         TotC, TotD, TotE, TotF, TaxG, TaxH and ClosureDate
	 * @throws IOException
	 */
	public FiscalResponse cmd64v0b0() throws IOException {
		// The answer must split into at least 10 comma fields, because indexes 0-9 are read
		// without a count check.
		String[] cmdRes = split(customCommand(64, ""),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(11);
		// The first field holds two values with no separator: its first character is ErrCode and
		// the rest is LastFiscNum. For example, a first field "X123" gives ErrCode "X" and
		// LastFiscNum "123". An empty first field makes substring(0, 1) throw.
		response.put("ErrCode", cmdRes[0].substring(0, 1));
		response.put("LastFiscNum", cmdRes[0].substring(1));
		// substring(0) keeps the whole field, so these entries are the raw split values.
		response.put("TotA", cmdRes[1].substring(0));
		response.put("TotB", cmdRes[2].substring(0));
		response.put("TotC", cmdRes[3].substring(0));
		response.put("TotD", cmdRes[4].substring(0));
		response.put("TotE", cmdRes[5].substring(0));
		response.put("TotF", cmdRes[6].substring(0));
		response.put("TaxG", cmdRes[7].substring(0));
		response.put("TaxH", cmdRes[8].substring(0));
		response.put("ClosureDate", cmdRes[9].substring(0));
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 65 and reads the totals.
	 * 
	 * @param Flags
	 *            Value range: 0
	 * @return Fiscal response with fields TotA, TotB, TotC, TotD, TotE, TotF,
	 *         TaxG and TaxH
	 * @throws IOException
	 */
	public FiscalResponse cmd65v0b0(String Flags) throws IOException {
		if (getChkInputParams()) {

			if (Flags == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Flags.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// "0" is the only accepted value. The loop bound 1 must stay equal to Possible.length
			// if values are added. -10504 marks a value not in the list.
			String[] Possible = { "0" };

			boolean Founded = false;
			for (int i = 0; i < 1; i++) {
				if (Possible[i].equals(Flags)) {
					Founded = true;
					break;
				}
			}

			if (!Founded)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");

		}
		// With checking off, Flags is appended as given. StringBuilder.append turns a null String
		// into the text "null".
		String param = "";
		param = new StringBuilder(String.valueOf(param)).append(Flags)
				.toString();
		// The answer must split into at least 8 comma fields, because indexes 0-7 are read without
		// a count check.
		String[] cmdRes = split(customCommand(65, param),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(8);
		response.put("TotA", cmdRes[0]);
		response.put("TotB", cmdRes[1]);
		response.put("TotC", cmdRes[2]);
		response.put("TotD", cmdRes[3]);
		response.put("TotE", cmdRes[4]);
		response.put("TotF", cmdRes[5]);
		response.put("TaxG", cmdRes[6]);
		response.put("TaxH", cmdRes[7]);
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 66 with two integer values
	 * separated by a comma.
	 * 
	 * @param PassNum
	 *            Integer value
	 * @param NewFiscNum
	 *            Integer value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd66v0b0(String PassNum, String NewFiscNum)
			throws IOException {
		if (getChkInputParams()) {

			if (PassNum == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (PassNum.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(PassNum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (NewFiscNum == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (NewFiscNum.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(NewFiscNum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

		}
		// Sends "PassNum," as data, and NewFiscNum goes to sendFmpCommand as the last value. For
		// example, "1" and "25" start from "1,".
		String param = PrinterStringUtils.concat("", PassNum);
		param = new StringBuilder(String.valueOf(param)).append(",").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(param),
				NewFiscNum, this, 66, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 66 without data and reads the
	 * block numbers from the answer.
	 * 
	 * @return Fiscal response with fields START_NUM, END_NUM and CURRENT
	 * @throws IOException
	 */
	public FiscalResponse cmd66v0b1() throws IOException {
		// The same command number as cmd66v0b0 but with no data. The answer must hold at least 3
		// comma fields.
		String[] cmdRes = split(customCommand(66, ""),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(3);
		response.put("START_NUM", cmdRes[0]);
		response.put("END_NUM", cmdRes[1]);
		response.put("CURRENT", cmdRes[2]);
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 68 and returns its answer.
	 * 
	 * @return Fiscal response with field Logical
	 * @throws IOException
	 */
	public FiscalResponse cmd68v0b0() throws IOException {
		// The whole answer of command 68 is stored under the single key Logical.
		return PrinterStringUtils.createResponse(1, "Logical", customCommand(68,
				""));
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 69 and reads the totals.
	 * 
	 * @param Flags
	 *            Value range: 0
	 * @param PassNum
	 *            Second value sent with the command
	 * @return Fiscal response with fields Closure, FM_Total, TotA, TotB, TotC,
	 *         TotD, TotE, TotF, TotG and TotH
	 * @throws IOException
	 */
	public FiscalResponse cmd69v0b0(String Flags, String PassNum)
			throws IOException {
		if (getChkInputParams()) {

			if (Flags == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Flags.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// The same single-value list as cmd65v0b0. The loop bound 1 must match
			// Possible.length.
			String[] Possible = { "0" };

			boolean Founded = false;
			for (int i = 0; i < 1; i++) {
				if (Possible[i].equals(Flags)) {
					Founded = true;
					break;
				}
			}

			if (!Founded)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");

		}
		// PassNum is not checked in either mode. It goes to sendFmpCommandString as the last value
		// after Flags.
		String param = PrinterStringUtils.concat("", Flags);
		String cmdRes_str = PrinterStringUtils.sendFmpCommandString(
				new StringBuilder(String.valueOf(param)), PassNum, this, 69);

		// The answer must split into at least 10 comma fields. This list ends with TotG and TotH,
		// where cmd65v0b0 uses TaxG and TaxH.
		String[] cmdRes = split(cmdRes_str, new String[] { "," });
		FiscalResponse response = new FiscalResponse(10);
		response.put("Closure", cmdRes[0]);
		response.put("FM_Total", cmdRes[1]);
		response.put("TotA", cmdRes[2]);
		response.put("TotB", cmdRes[3]);
		response.put("TotC", cmdRes[4]);
		response.put("TotD", cmdRes[5]);
		response.put("TotE", cmdRes[6]);
		response.put("TotF", cmdRes[7]);
		response.put("TotG", cmdRes[8]);
		response.put("TotH", cmdRes[9]);
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 70 with a sum and reads the
	 * cash amounts from the answer.
	 * 
	 * @param Sum
	 *            Decimal value
	 * @return Fiscal response with fields ExitCode, CashSum, ServIn and
	 *         ServOut
	 * @throws IOException
	 */
	public FiscalResponse cmd70v0b0(String Sum) throws IOException {
		// Only the decimal format of Sum is checked; there is no separate null or empty test,
		// unlike the other commands.
		if (getChkInputParams()) {
			if (notDbl(Sum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

		}
		String param = "";
		param = new StringBuilder(String.valueOf(param)).append(Sum)
				.toString();
		// The answer must hold at least 4 comma fields.
		String[] cmdRes = split(customCommand(70, param),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(4);
		response.put("ExitCode", cmdRes[0]);
		response.put("CashSum", cmdRes[1]);
		response.put("ServIn", cmdRes[2]);
		response.put("ServOut", cmdRes[3]);
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 71 without data.
	 * 
	 * @return Empty fiscal response
	 * @throws IOException
	 */
	public FiscalResponse cmd71v0b0() throws IOException {
		// The answer of command 71 is dropped; only a new FiscalResponse(0) is returned.
		customCommand(71, "");
		return new FiscalResponse(0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 73 with two integer values
	 * separated by a comma.
	 * 
	 * @param OPERNum
	 *            Integer value
	 * @param OPERPass
	 *            Integer value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd73v0b0(String OPERNum, String OPERPass)
			throws IOException {
		if (getChkInputParams()) {

			if (OPERNum == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OPERNum.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OPERNum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (OPERPass == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OPERPass.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OPERPass))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

		}
		// Sends "OPERNum," as data, and OPERPass goes to sendFmpCommand as the last value. For
		// example, "1" and "0000" start from "1,".
		String param = PrinterStringUtils.concat("", OPERNum);
		param = new StringBuilder(String.valueOf(param)).append(",").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(param),
				OPERPass, this, 73, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 76 with "T" and reads the state
	 * of the fiscal document.
	 * 
	 * @return Fiscal response with fields FT_Opened, Sales_Num, Amount and
	 *         Tender
	 * @throws IOException
	 */
	public FiscalResponse cmd76v0b0() throws IOException {
		// The data is always the fixed text "T". The answer must hold at least 4 comma fields.
		String[] cmdRes = split(customCommand(76, "T"),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(4);
		response.put("FT_Opened", cmdRes[0]);
		response.put("Sales_Num", cmdRes[1]);
		response.put("Amount", cmdRes[2]);
		response.put("Tender", cmdRes[3]);
		return response;
	}

}
