package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Command wrappers for this printer. Each method validates its arguments when getChkInputParams is
 * on. It trims over-long text when getAutoCutInputParams is on. It then builds the argument string
 * and sends it under the command number shown.
 */
public class BGRDP55KL extends FPBase {

	/**
	 * Sends command 53 with two text lines, a payment code and an amount. It returns the code and
	 * amount read back from the reply.
	 */
	public FiscalResponse cmd53v0b0(String param_RCP, String param_TEXT,
			String paid_code, String param_TOTA) throws IOException {

		/** Check Input Params **/
		String inLine = "";
		// When validation is off these checks are skipped, and values go out as given apart from
		// the trimming below.
		if (getChkInputParams()) {

			if (param_RCP.length() > 36) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if (param_TEXT.length() > 36) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

			} else if ((paid_code == null) || (paid_code.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");

			} else {

				// accepted payment codes
				String[] params5 = new String[] { "P", "N", "C", "D", "I", "J",
						"K" };
				// The match is exact and case-sensitive, so "p" or "PN" is rejected with -10504.
				boolean paidcode_flag = false;
				for (String z : params5) {
					if (z.equals(paid_code)) {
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
			// With validation on, text over 36 characters was already rejected. The cut only
			// changes anything when validation is off.
			if (param_RCP.length() > 36)
				inLine += param_RCP.substring(0, 36);
			else
				inLine += param_RCP;
		} else {
			inLine += param_RCP;
		}

		// A newline separates the two text lines. The tab that follows starts the payment part.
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

		// The payment code is followed by "+". The amount is not appended here but passed
		// separately to sendBgrCommandString with command 53.
		inLine += paid_code;
		inLine += "+";

		String amount = PrinterStringUtils.sendBgrCommandString(
				new StringBuilder(inLine), param_TOTA, this,
				53);
		String[] params = split(amount, new String[] { "," });

		FiscalResponse response = new FiscalResponse(2);
		// The first reply field is read as one code letter followed by the amount. For example,
		// "P12.50" gives PaidCode "P" and Amount_Out "12.50". The field must therefore be at least
		// one character long.
		response.put("PaidCode", params[0].substring(0, 1));
		response.put("Amount_Out", params[0].substring(1));

		return response;
	}

	/**
	 * Same payment as cmd53v0b0 without the two text lines, so the argument starts directly with
	 * the tab.
	 */
	public FiscalResponse cmd53v0b1(String paid_code, String total)
			throws IOException {

		/** Check Input Params **/
		if (getChkInputParams()) {

			if ((paid_code == null) || (paid_code.length() == 0)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else {
				// accepted payment codes
				String[] params5 = new String[] { "P", "N", "C", "D", "I", "J", "K" };
				boolean paidcode_flag = false;
				for (String z : params5) {
					if (z.equals(paid_code)) {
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
	 * NI must be 1 to 42 characters. The reply is not read, and the response carries no values.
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
		customCommand(54, NI);

		FiscalResponse response = new FiscalResponse(0);
		return response;
	}

	/**
	 * Reads two values from the reply. The reply needs at least two comma-separated fields,
	 * because params[1] is read without a length check.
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
	 * Sends six tab-separated fields with command 57. With validation on, VATCLientNo must be 9 to
	 * 14 characters, RequisitName 10 to 14, and the other four 1 to 36.
	 */
	public FiscalResponse cmd57v0b0(String VATCLientNo, String RecvName,
			String RecvBulstat, String RecvAddress, String RequisitName,
			String Reason) throws IOException {

		/** Check Input Params **/
		if (getChkInputParams()) {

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

		// Auto-cut only enforces the upper limits. The lower limits of 9 and 10 are checked only
		// when validation is on.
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

		customCommand(57, inLine);

		FiscalResponse response = new FiscalResponse(0);
		return response;
	}

	/**
	 * Uses command number 57 like cmd57v0b0, but sends one field of 9 to 14 characters instead of
	 * six tab-separated ones.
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
			if (fisc_receipt.length() > 14)
				fisc_receipt = PrinterStringUtils.appendSubstring(fisc_receipt, 0, 14, new StringBuilder(""));
			else
				fisc_receipt = new StringBuilder("").append(fisc_receipt).toString();
		} else {
			fisc_receipt = new StringBuilder("").append(fisc_receipt).toString();
		}

		customCommand(57, fisc_receipt);

		FiscalResponse response = new FiscalResponse(0);
		return response;
	}

	/**
	 * The argument is "D" + palneyze + group_departament + tab + price + tab + "*" +
	 * comma_nextLine + ",", and zaokryglyane is passed separately. For example, "", "3", "12",
	 * "1.5" gives "D3\t12\t*1.5,".
	 */
	public FiscalResponse cmd58v0b0(String palneyze, String group_departament,
			String price, String comma_nextLine, String zaokryglyane)
			throws IOException {

		/** Check Input Params **/
		if (getChkInputParams()) {

			// palneyze must be non-null, but it may be empty, which leaves just "D" as the prefix.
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
			// Without trimming, "D" is always placed in front of palneyze, so the group number
			// follows directly after it.
			palneyze = new StringBuilder("D").append(palneyze).toString();
		}

		inLine += palneyze;
		inLine += group_departament;
		inLine += "\t";
		inLine += price;
		inLine += "\t";
		inLine += "*";
		inLine += comma_nextLine;
		// The trailing "," is what separates this variant from cmd58v0b1, which ends with ";".
		inLine += ",";

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(
				inLine), zaokryglyane, this, 58,
				0);

	}

	/**
	 * Same as cmd58v0b0, except the separator after comma_nextLine is ";" and zaokryglyane has no
	 * range limit.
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
		inLine += ";";

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(
				inLine), zaokryglyane, this, 58,
				0);

	}

	/**
	 * Same prefix as cmd58v0b0, but the argument ends right after "*" and TOTAL is passed as the
	 * value.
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
		inLine += "*";

		return PrinterStringUtils.sendBgrCommand(new StringBuilder(
				inLine), TOTAL, this, 58, 0);
	}

}
