package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Builds the text for printer command 49 in six layouts. Names ending in v0 use ',' after the
 * credit amount and keep the tax value within -99..99. Names ending in v1 use ';' and require only
 * that the tax value parse as a number. The b-suffix sets the layout: b0 is reference, LF,
 * article, TAB; b1 is reference, TAB; b2 is LF, reference, TAB.
 */
public class BGRDP55KL extends FPBase {
	
	/**
	 * Example: ("Ref", "Art", "A", "10.00", "2.00", "5") builds "Ref\nArt\tA10.00*2.00," and
	 * passes "5" separately as the tax value.
	 */
	public FiscalResponse cmd49v0b0(String szReference, String szArticle, String typsign, String DebitAmount, String CreditAmount, String taxkom) throws IOException {
		String szlof = "";
		// All checks run only when this flag is set. Each null test comes before the length test
		// on the same argument, so length() is never called on null here. The first failing check
		// decides the error number.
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
			// 9.9999999E07 is 99,999,999. That value passes and 100,000,000 fails. There is no
			// lower bound, so negative amounts pass.
			if (toDouble(DebitAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (CreditAmount == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (CreditAmount.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			// The credit limit matches the debit limit but reports -10508 instead of -10506.
			if (toDouble(CreditAmount)>9.9999999E07) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			if (taxkom == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (taxkom.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            // Both ends are inclusive: 99 and -99 pass, while 99.5 fails with -10506 and -99.5
            // fails with -10507.
            if (toDouble(taxkom)>99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (toDouble(taxkom)<-99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			
			}
		
		// Text[LF]
		if (getAutoCutInputParams()) {
		// If input checks are on, a reference over 30 characters has already been rejected. This
		// cut therefore changes the text only when checks are off and auto-cut is on.
		if (szReference.length()>30) {
			szlof = "";
			szlof += szReference.substring(0,30);
		}
		else szlof = szReference;
		}
		else szlof = szReference;
		// The LF ends the reference line so that the article follows on the next line.
		szlof += "\n";
		// Text[TAB]
		if (getAutoCutInputParams()) {
		// Same rule as the reference: the article is cut to 30 characters only when checks are off
		// and auto-cut is on.
		if (szArticle.length()>30) {
			szlof += szArticle.substring(0,30);
		}
		else szlof += szArticle;
		}
		else szlof += szArticle;
		// The TAB divides the text from the sign and the amounts.
		szlof += "\t";

		// Type sign, DebitAmount[*]CreditAmount[,]tax value
		
		if (getAutoCutInputParams()) {
		// The sign is limited to a single character. With checks on, a longer sign has already
		// been rejected.
		if (typsign.length()>1) {
			
			szlof += typsign.substring(0,1);
		}
		else szlof += typsign;
		}
		else szlof += typsign;
		
		// The amounts are appended exactly as given, with no formatting or rounding. The '*'
		// between them is the only divider.
		szlof += DebitAmount;
		szlof += "*";
		szlof += CreditAmount;
		// The tax value is not appended here. It goes to sendBgrCommand as its own argument, along
		// with command number 49.
		szlof += ",";

		return  PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(szlof)), taxkom, this, 49, 0);
	}
	
	/**
	 * Same as cmd49v0b0 but with no article argument: the reference is followed directly by a TAB.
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
			
			// The cut goes through PrinterStringUtils on an empty builder, so the reference starts
			// the string.
			szlof = PrinterStringUtils.appendSubstring(szReference, 0, 30, new StringBuilder(""));}
		else szlof = szReference; }
		else szlof = szReference;
		// There is no LF in this layout, so the sign and amounts stay on the reference line.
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
	 * Same as cmd49v0b1, but the output begins with an LF ahead of the reference.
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
			// The LF is placed in the builder before the reference is added, so it stays in front
			// after the cut.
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
	 * Same layout as cmd49v0b0, but the tax value only has to be numeric, and ';' follows the
	 * credit amount.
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
	        // Unlike the v0 methods, there is no range limit on the tax value; only text that does
	        // not parse is rejected.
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
		// The ';' separator is what sets these v1 methods apart from the v0 methods, which use
		// ','.
		szlof += ";";
		
		return  PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(szlof)), taxkom, this, 49, 0);
	}
	/**
	 * Same as cmd49v0b1, but it checks only that the tax value is numeric and ends the amounts
	 * with ';'.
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
		szlof += ";";

		return  PrinterStringUtils.sendBgrCommand(new StringBuilder(String.valueOf(szlof)), taxkom, this, 49, 0);
	}
	
	/**
	 * Same as cmd49v0b2, but it checks only that the tax value is numeric and ends the amounts
	 * with ';'.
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
			// The LF goes into the builder first so it stays ahead of the cut reference.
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

}
