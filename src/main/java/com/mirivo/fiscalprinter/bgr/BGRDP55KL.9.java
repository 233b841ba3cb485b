package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Builds the text of printer command 58 in three layouts. v1 sends "D", LT and PLU; v2 sends LT,
 * PLU and SNo separated by tabs; v3 sends LT and SNo. Within each layout, b0 ends the quantity
 * with ",", b1 with ";", and b2 stops at "*" and passes Qtt as the trailing value.
 */
public class BGRDP55KL extends FPBase {

	/**
	 * Example: ("A", "123", "2.5", "10.00") builds "DA123*2.5," and passes "10.00" as the trailing
	 * value of command 58.
	 */
	public FiscalResponse cmd58v1b0(String LT, String PLU, String Qtt,
			String Price) throws IOException {
		String tmpString = "";
		// Checks run only when input checking is on. With it off, any text is concatenated as
		// given.
		if(this.getChkInputParams()){
			// LT is read before any null check, so it must be non-null here. An empty LT passes,
			// and only a one-character limit applies.
			if (LT.length()>1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (PLU == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (PLU.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notInt(PLU)) throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
			// PLU must lie in 1..999999999. Qtt gets no range check, only a numeric one.
			if (toInt(PLU)<1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (toInt(PLU)>999999999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (Qtt == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Qtt.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Qtt)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (notDbl(Price)) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			// Only b0 variants, which end the quantity with ",", limit Price to -99..99. The ";"
			// variants accept any numeric Price.
			if (toDouble(Price)<-99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			if (toDouble(Price)>99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
		}

		// When checking is on, an LT longer than one character has already thrown. The cut branch
		// can therefore only be reached with checking off.
		if(this.getAutoCutInputParams()){
			// v1 prefixes "D" on both branches. Removing it changes the leading text the printer
			// receives.
			if (LT.length()>1) LT = PrinterStringUtils.appendSubstring(LT, 0, 1, new StringBuilder("D"));
			else LT = "D"+LT;
		}else LT = "D"+LT;

		// The order is fixed: LT, PLU, "*", Qtt, then the separator. The printer reads fields by
		// position.
		tmpString = LT;
		tmpString=tmpString+PLU;
		tmpString=tmpString+"*";
		tmpString=tmpString+Qtt;
		tmpString=tmpString+",";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * Same as cmd58v1b0 except that the quantity is followed by ";" and Price has no -99..99
	 * limit.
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
		// ";" here instead of "," is the only difference in the built text from cmd58v1b0.
		tmpString=tmpString+";";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * There is no Price. The text ends at "*" and Qtt travels as the trailing value. Example:
	 * ("A", "123", "2.5") builds "DA123*" and passes "2.5".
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
		// Qtt is passed in the slot that the other variants use for Price.
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Qtt, this,58,0);
	}

	/**
	 * Example: ("A", "123", "5", "2.5", "10.00") builds "A123\t5\t*2.5," and passes "10.00".
	 * Unlike v1, no "D" prefix is added.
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
			// In this layout SNo is limited to 1..60, unlike v3, which allows up to 999999999.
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
		// The empty prefix leaves LT as given. Only the cut branch can change it.
		if(this.getAutoCutInputParams()){
			if (LT.length()>1) LT = PrinterStringUtils.appendSubstring(LT, 0, 1, new StringBuilder(""));
			else LT = ""+LT;
		}else LT = ""+LT;

		tmpString = LT;
		tmpString=tmpString+PLU;
		// Tabs separate PLU and SNo, and the tab after SNo precedes "*". Dropping either tab
		// shifts every later field.
		tmpString=tmpString+"\t";
		tmpString=tmpString+SNo;
		tmpString=tmpString+"\t";
		tmpString=tmpString+"*";
		tmpString=tmpString+Qtt;
		tmpString=tmpString+",";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * Same as cmd58v2b0 except that the quantity ends with ";" and Price has no -99..99 limit.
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
		tmpString=tmpString+";";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * Tab layout with no Price. The text ends at "\t*" and Qtt is the trailing value. Example:
	 * ("A", "123", "5", "2.5") builds "A123\t5\t*" and passes "2.5".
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
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Qtt, this,58,0);
	}

	/**
	 * Sends SNo without a PLU. Example: ("A", "5", "2.5", "10.00") builds "A5*2.5," and passes
	 * "10.00".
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
			// Here SNo is allowed up to 999999999, the same bound the other layouts apply to PLU.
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
		tmpString=tmpString+",";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

	/**
	 * Same as cmd58v3b0 except that the quantity ends with ";" and Price has no -99..99 limit.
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
		tmpString=tmpString+";";
		return PrinterStringUtils.sendBgrCommand(new StringBuilder(tmpString), Price, this,58,0);
	}

}
