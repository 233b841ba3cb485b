package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Implementation of the FMP10 Bulgarian protocol.
 * <p>
 * This class extends {@link FPBase}.
 * <p>
 * Class contains methods which correspond to the printer commands.
 * Every command has several methods (versions and builds).
 */
public class FMP10BG extends FPBase{

	/**
	 * Both cmd114 versions send the same request and differ only in the "5" or "6" argument. This
	 * version reads eight reply fields, and cmd114v6b0 reads two.
	 */
	public FiscalResponse cmd114v5b0(String X) throws IOException {
		// These checks run only when getChkInputParams() is true. When it is false, X goes to
		// concatPair unchecked, even if it is null or empty.
		if (getChkInputParams()) {
			// The null test must stay ahead of the length test, or X.length() would throw
			// NullPointerException instead of the -10500 error.
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "";
		s = PrinterStringUtils.concatPair(s, X);
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), "5", this, 114);
		// The reply fields are read by fixed position. A reply with fewer than eight fields throws
		// ArrayIndexOutOfBoundsException, and any extra fields are ignored.
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(8);

		ret.put("ErrorCode", al[0]);
		ret.put("DecimalsCount", al[1]);
		ret.put("VATEnabled", al[2]);
		ret.put("PercA", al[3]);
		ret.put("PercB", al[4]);
		ret.put("PercC", al[5]);
		ret.put("PercD", al[6]);
		ret.put("DT", al[7]);
		return ret;
	}

	public FiscalResponse cmd114v6b0(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "";
		s = PrinterStringUtils.concatPair(s, X);
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), "6", this, 114);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		ret.put("ErrorCode", al[0]);
		ret.put("DT", al[1]);
		return ret;
	}

	public FiscalResponse cmd115v0b0(String X, String Y) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			// X must be an integer from 0 to 95 inclusive. Values above 95 give -10511 and values
			// below 0 give -10512. The range checks run only after the null and empty checks have
			// passed.
			if (toInt(X) > 95)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			if (toInt(X) < 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			// Y is only checked for null or empty, not for being numeric, so any non-empty text
			// reaches the printer.
			if (Y == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Y.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
		}

		String s;
		s = "";
		s = PrinterStringUtils.concatPair(s, X);
		s += ",";
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(s), Y, this, 115, 0);
	}

	public FiscalResponse cmd115v1b0(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (toInt(X) > 95)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			if (toInt(X) < 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
		}

		// Here the data is just "R", and X is passed as the second argument. The raw reply is
		// stored unsplit under the single key "RowData".
		String s;
		s = "R";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X, this, 115);
		return PrinterStringUtils.wrapResponse(1, "RowData", s);
	}

	public FiscalResponse cmd117v0b0(String X, String Y) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// The only accepted value is "0". Anything else gives -10504.
			String tmp[] = { "0" };

			boolean flg = false;
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].equals(X)) {
					flg = true;
					break;
				}
			}
			if (!flg)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
		}

		FiscalResponse ret;

		String s;
		s = "";
		s = PrinterStringUtils.concatPair(s, X);
		// Y is never validated, even when input checks are on, so null or empty Y reaches
		// sendFmpCommandString as given.
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), Y, this, 117);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(10);

		ret.put("Closure", al[0]);
		ret.put("FM_Total", al[1]);
		ret.put("TotA", al[2]);
		ret.put("TotB", al[3]);
		ret.put("TotC", al[4]);
		ret.put("TotD", al[5]);
		ret.put("TotE", al[6]);
		ret.put("TotF", al[7]);
		ret.put("TotG", al[8]);
		ret.put("TotH", al[9]);
		return ret;
	}

	public FiscalResponse cmd118v0b0(String X, String Y) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// The only accepted value is "0", the same rule as in cmd117v0b0.
			String tmp[] = { "0" };

			boolean flg = false;
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].equals(X)) {
					flg = true;
					break;
				}
			}
			if (!flg)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
		}

		FiscalResponse ret;

		String s;
		s = "";
		s = PrinterStringUtils.concatPair(s, X);
		// Y is never validated here either.
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), Y, this, 118);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(10);

		ret.put("Closure", al[0]);
		ret.put("FM_Total", al[1]);
		ret.put("TotA", al[2]);
		ret.put("TotB", al[3]);
		ret.put("TotC", al[4]);
		ret.put("TotD", al[5]);
		ret.put("TotE", al[6]);
		ret.put("TotF", al[7]);
		ret.put("TotG", al[8]);
		ret.put("TotH", al[9]);
		return ret;
	}

	/**
	 * This method takes no parameters and always sends "C," with "P" as the second argument.
	 */
	public FiscalResponse cmd119v0b0() throws IOException {
		String s;
		s = "C";
		s += ",";
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(s), "P", this, 119, 0);
	}

	public FiscalResponse cmd119v0b1(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "C";
		s += ",";
		// "C,R" here and "C,Z" in cmd119v0b2 are the only difference between the two requests.
		// Both return four fields, and only the name of the second field differs.
		s += "R";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(4);

		ret.put("F_RESULT", al[0]);
		ret.put("FDocs", al[1]);
		ret.put("DT", al[2]);
		ret.put("SK", al[3]);
		return ret;
	}

	public FiscalResponse cmd119v0b2(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "C";
		s += ",";
		s += "Z";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(4);

		ret.put("F_RESULT", al[0]);
		ret.put("Doc_Num", al[1]);
		ret.put("DT", al[2]);
		ret.put("SK", al[3]);
		return ret;
	}

	public FiscalResponse cmd119v1b0() throws IOException {
		FiscalResponse ret;

		String s;
		// This request is sent through customCommand, not PrinterStringUtils, so only the fixed
		// "I" goes out.
		s = this.customCommand(119, "I");
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(7);

		ret.put("F_RESULT", al[0]);
		ret.put("Tot_Size", al[1]);
		ret.put("Used_Size", al[2]);
		ret.put("C1", al[3]);
		ret.put("C2", al[4]);
		ret.put("D1", al[5]);
		ret.put("D2", al[6]);
		return ret;
	}

	public FiscalResponse cmd119v2b0(String X1, String X2) throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		// The data is "R," + X1 + ",". For example, X1 = "3" gives "R,3,", and X2 follows as the
		// second argument.
		s = "R";
		s += ",";
		s += X1;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X2, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		// The first field is cut by position. Character 0 becomes F_RESULT, character 1 is
		// dropped, and the rest is THE_TEXT. For example, "AbCDE" gives "A" and "CDE". A first
		// field shorter than two characters makes substring(2) throw
		// StringIndexOutOfBoundsException. Any text after the first comma in the reply is not
		// kept.
		ret.put("F_RESULT", al[0].substring(0, 1));
		ret.put("THE_TEXT", al[0].substring(2));
		return ret;
	}

	public FiscalResponse cmd119v2b1(String X1, String X2, String X3)
			throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X3 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X3.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X3))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "R";
		s += ",";
		// X1 and X2 are joined with no separator between them. For example, X1 = "3" and X2 = "7"
		// give "R,*37,".
		s += "*";
		s += X1;
		s += X2;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X3, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		// This uses the same positional cut as cmd119v2b0.
		ret.put("F_RESULT", al[0].substring(0, 1));
		ret.put("THE_TEXT", al[0].substring(2));
		return ret;
	}

	public FiscalResponse cmd119v2b2(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "R";
		s += ",";
		// The data is just "R,*". The only parameter is X, which is sent as the second argument.
		s += "*";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		ret.put("F_RESULT", al[0].substring(0, 1));
		ret.put("THE_TEXT", al[0].substring(2));
		return ret;
	}

	public FiscalResponse cmd119v2b3(String X1, String X2, String X3)
			throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// X1 must be exactly one of these single letters, or -10504 is thrown. X2 and X3 are
			// only required to be non-empty, not numeric.
			String tmp[] = { "A", "F", "N", "R", "S", "X" };

			boolean flg = false;
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].equals(X1)) {
					flg = true;
					break;
				}
			}
			if (!flg)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X3 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X3.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
		}

		FiscalResponse ret;

		String s;
		s = "R";
		s += ",";
		// X1 and X2 are joined directly. For example, X1 = "A" and X2 = "10" give "R,A10,".
		s += X1;
		s += X2;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X3, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		ret.put("F_RESULT", al[0].substring(0, 1));
		ret.put("THE_TEXT", al[0].substring(2));
		return ret;
	}

	public FiscalResponse cmd119v3b0() throws IOException {
		FiscalResponse ret;

		String s;
		// This request is sent through customCommand with the fixed "N", and the reply is cut in
		// the same way as in cmd119v2b0.
		s = this.customCommand(119, "N");
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		ret.put("F_RESULT", al[0].substring(0, 1));
		ret.put("THE_TEXT", al[0].substring(2));
		return ret;
	}

	public FiscalResponse cmd119v4b0(String X1, String X2) throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		String s;
		// The cmd119v4 versions all start with "P,". This one gives "P," + X1 + ",", for example
		// "P,3,".
		s = "P";
		s += ",";
		s += X1;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X2, this, 119);
		return PrinterStringUtils.wrapResponse(1, "PrintedCount", s);
	}

	public FiscalResponse cmd119v4b1(String X1, String X2) throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		String s;
		s = "P";
		s += ",";
		// "<" comes before X1. For example, X1 = "3" gives "P,<3,".
		s += "<";
		s += X1;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X2, this, 119);
		return PrinterStringUtils.wrapResponse(1, "PrintedCount", s);
	}

	public FiscalResponse cmd119v4b2(String X1, String X2, String X3)
			throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X3 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X3.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X3))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		String s;
		s = "P";
		s += ",";
		// "*" is followed by X1 and X2 with no separator. For example, X1 = "3" and X2 = "7" give
		// "P,*37,".
		s += "*";
		s += X1;
		s += X2;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X3, this, 119);
		return PrinterStringUtils.wrapResponse(1, "PrintedCount", s);
	}

	public FiscalResponse cmd119v4b3(String X1, String X2, String X3)
			throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X3 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X3.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X3))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		String s;
		s = "P";
		s += ",";
		// "<" must come before "*", so X1 = "3" and X2 = "7" give "P,<*37,".
		s += "<";
		s += "*";
		s += X1;
		s += X2;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X3, this, 119);
		return PrinterStringUtils.wrapResponse(1, "PrintedCount", s);
	}

	public FiscalResponse cmd119v4b4(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		String s;
		s = "P";
		s += ",";
		// The data is just "P,*", and X is sent as the second argument.
		s += "*";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X, this, 119);
		return PrinterStringUtils.wrapResponse(1, "PrintedCount", s);
	}
}
