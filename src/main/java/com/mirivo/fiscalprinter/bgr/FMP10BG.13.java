package com.mirivo.fiscalprinter.bgr;

import core.app.text.util.CommandHelper;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Each method builds the parameter text for command 58 in one layout and sends it through
 * CommandHelper.sendFmpCommand with 58 and 0. The methods differ only in the fields they take, the
 * checks they run and the separators they append.
 */
public class FMP10BG extends FPBase {

    /**
     * The layout is "D" + aLtax + aUiprLev + tab + aUiQtty + tab + "*" + aUiDiscPerc + ",". For
     * example, aLtax "A", aUiprLev "123", aUiQtty "2" and aUiDiscPerc "10" give "DA123\t2\t*10,".
     * aArt is not part of this text; it is passed to sendFmpCommand separately.
     */
    public FiscalResponse cmd58v0b0(String aLtax, String aUiprLev,
				    String aUiQtty, String aUiDiscPerc,
				    String aArt) throws IOException {
	
	// All checks run only when getChkInputParams() is true. When it is false, every argument
	// reaches the command text unchanged, including null or empty ones.
	if (getChkInputParams()) {
	    // aLtax has no null check, so a null aLtax throws NullPointerException here rather than
	    // giving -10500. An empty aLtax passes and leaves "D" directly before aUiprLev.
	    if ( (aLtax.length() > 1) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	    }
	    if ( aUiprLev == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiprLev.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    // Each field is checked in the order null, empty, numeric, range, so toInt is only reached
	    // for a string that notInt accepted.
	    if ( notInt(aUiprLev) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    // aUiprLev must lie in 1..999999999 inclusive, and each bound gives its own error number.
	    if ( toInt(aUiprLev) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiprLev) > 999999999 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aUiQtty == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiQtty.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notInt(aUiQtty) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    // aUiQtty must lie in 1..60 inclusive.
	    if ( toInt(aUiQtty) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiQtty) > 60 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aUiDiscPerc == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiDiscPerc.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    // aUiDiscPerc only has to parse as a number, and no range is enforced on it.
	    if ( notDbl(aUiDiscPerc) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	    if ( aArt == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aArt.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aArt) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	    // aArt must lie in -99.00..99.00. The comparisons are strict, so both end values are
	    // accepted.
	    if ( toDouble(aArt) < -99.00 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
	    }
	    if ( toDouble(aArt) > 99.00 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	    }
	}
	
	StringBuilder paramStr = new StringBuilder();
	// With checks on, an aLtax longer than one character is already rejected above. This cut to
	// the first character therefore only takes effect when checks are off and auto-cut is on.
	if (getAutoCutInputParams()) {
	    if ((aLtax.length() > 1)) {
		paramStr.append("D").append(aLtax.substring(0, 1));
	    } else {
		paramStr.append("D").append(aLtax);
	    }
	} else {
	    // Without auto-cut, aLtax is appended whole, whatever its length.
	    paramStr.append("D").append(aLtax);
	}
	
	paramStr.append(aUiprLev);
	paramStr.append("\t");
	paramStr.append(aUiQtty);
	paramStr.append("\t");
	paramStr.append("*");
	paramStr.append(aUiDiscPerc);
	// The trailing comma is the only difference between this text and the text from cmd58v0b1,
	// which ends with a semicolon.
	paramStr.append(",");
	
	// The checks above throw IllegalArgumentException before anything is sent. Any IOException
	// from sending goes to the caller.
	return CommandHelper.sendFmpCommand(paramStr, aArt, this, 58, 0);
    }
    
    /**
     * This uses the same layout and checks as cmd58v0b0, except that the text ends with ";"
     * instead of ",". aArt is only checked to be numeric here, with no -99..99 bound.
     */
    public FiscalResponse cmd58v0b1(String aLtax, String aUiprLev,
				    String aUiQtty, String aUiDiscPerc,
				    String aArt) throws IOException {
	if (getChkInputParams()) {
	    if ( (aLtax.length() > 1) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	    }
	    if ( aUiprLev == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiprLev.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notInt(aUiprLev) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    if ( toInt(aUiprLev) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiprLev) > 999999999 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aUiQtty == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiQtty.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notInt(aUiQtty) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    if ( toInt(aUiQtty) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiQtty) > 60 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aUiDiscPerc == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiDiscPerc.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aUiDiscPerc) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	    if ( aArt == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aArt.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aArt) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	}
	
	StringBuilder paramStr = new StringBuilder();
	if (getAutoCutInputParams()) {
	    if ((aLtax.length() > 1)) {
		paramStr.append("D").append(aLtax.substring(0, 1));
	    } else {
		paramStr.append("D").append(aLtax);
	    }
	} else {
	    paramStr.append("D").append(aLtax);
	}
	
	paramStr.append(aUiprLev);
	paramStr.append("\t");
	paramStr.append(aUiQtty);
	paramStr.append("\t");
	paramStr.append("*");
	paramStr.append(aUiDiscPerc);
	paramStr.append(";");
	
	return CommandHelper.sendFmpCommand(paramStr, aArt, this, 58, 0);
    }
    
    /**
     * The layout is as in cmd58v0b0 but stops after "*", with no discount field and no closing
     * separator. For aLtax "A", aUiprLev "123" and aUiQtty "2", the text is "DA123\t2\t*". aArt is
     * only checked to be numeric.
     */
    public FiscalResponse cmd58v0b2(String aLtax, String aUiprLev,
				    String aUiQtty, String aArt) throws IOException{
	if (getChkInputParams()) {
	    if ( (aLtax.length() > 1) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	    }
	    if ( aUiprLev == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiprLev.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notInt(aUiprLev) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    if ( toInt(aUiprLev) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiprLev) > 999999999 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aUiQtty == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiQtty.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notInt(aUiQtty) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    if ( toInt(aUiQtty) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiQtty) > 60 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aArt == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aArt.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aArt) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	}
	
	StringBuilder paramStr = new StringBuilder();
	if (getAutoCutInputParams()) {
	    if ((aLtax.length() > 1)) {
		paramStr.append("D").append(aLtax.substring(0, 1));
	    } else {
		paramStr.append("D").append(aLtax);
	    }
	} else {
	    paramStr.append("D").append(aLtax);
	}
	
	paramStr.append(aUiprLev);
	paramStr.append("\t");
	paramStr.append(aUiQtty);
	paramStr.append("\t");
	paramStr.append("*");
	
	return CommandHelper.sendFmpCommand(paramStr, aArt, this, 58, 0);

    }
    
    /**
     * This layout has no quantity field: "D" + aLtax + aUiprLev + "*" + aUiDiscPerc + ",". For
     * aLtax "A", aUiprLev "123" and aUiDiscPerc "10", the text is "DA123*10,". aArt is bounded to
     * -99.00..99.00 as in cmd58v0b0.
     */
    public FiscalResponse cmd58v1b0(String aLtax, String aUiprLev, 
				    String aUiDiscPerc, String aArt) throws IOException {
	if (getChkInputParams()) {
	    if ( (aLtax.length() > 1) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	    }
	    if ( aUiprLev == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiprLev.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notInt(aUiprLev) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    if ( toInt(aUiprLev) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiprLev) > 999999999 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aUiDiscPerc == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiDiscPerc.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aUiDiscPerc) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	    if ( aArt == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aArt.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aArt) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	    if ( toDouble(aArt) < -99.00 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
	    }
	    if ( toDouble(aArt) > 99.00 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	    }
	}
	
	StringBuilder paramStr = new StringBuilder();
	if (getAutoCutInputParams()) {
	    if ((aLtax.length() > 1)) {
		paramStr.append("D").append(aLtax.substring(0, 1));
	    } else {
		paramStr.append("D").append(aLtax);
	    }
	} else {
	    paramStr.append("D").append(aLtax);
	}
	
	paramStr.append(aUiprLev);
	paramStr.append("*");
	paramStr.append(aUiDiscPerc);
	paramStr.append(",");
	
	return CommandHelper.sendFmpCommand(paramStr, aArt, this, 58, 0);
    }
    
    /**
     * This is the same as cmd58v1b0, but the text ends with ";" and aArt only has to be numeric,
     * with no range.
     */
    public FiscalResponse cmd58v1b1(String aLtax, String aUiprLev, 
				    String aUiDiscPerc, String aArt) throws IOException {
	if (getChkInputParams()) {
	    if ( (aLtax.length() > 1) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	    }
	    if ( aUiprLev == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiprLev.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notInt(aUiprLev) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    if ( toInt(aUiprLev) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiprLev) > 999999999 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aUiDiscPerc == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiDiscPerc.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aUiDiscPerc) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	    if ( aArt == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aArt.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aArt) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	}
	
	StringBuilder paramStr = new StringBuilder();
	if (getAutoCutInputParams()) {
	    if ((aLtax.length() > 1)) {
		paramStr.append("D").append(aLtax.substring(0, 1));
	    } else {
		paramStr.append("D").append(aLtax);
	    }
	} else {
	    paramStr.append("D").append(aLtax);
	}
	
	paramStr.append(aUiprLev);
	paramStr.append("*");
	paramStr.append(aUiDiscPerc);
	paramStr.append(";");
	
	return CommandHelper.sendFmpCommand(paramStr, aArt, this, 58, 0);
    }
    
    /**
     * This is the shortest layout: "D" + aLtax + aUiprLev + "*", for example "DA123*". Only aLtax,
     * aUiprLev and aArt are checked.
     */
    public FiscalResponse cmd58v1b2(String aLtax, String aUiprLev, 
				    String aArt) throws IOException {
	
	if (getChkInputParams()) {
	    if ( (aLtax.length() > 1) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	    }
	    if ( aUiprLev == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiprLev.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notInt(aUiprLev) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    if ( toInt(aUiprLev) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiprLev) > 999999999 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aArt == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aArt.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aArt) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	}
	
	StringBuilder paramStr = new StringBuilder();
	if (getAutoCutInputParams()) {
	    if ((aLtax.length() > 1)) {
		paramStr.append("D").append(aLtax.substring(0, 1));
	    } else {
		paramStr.append("D").append(aLtax);
	    }
	} else {
	    paramStr.append("D").append(aLtax);
	}
	
	paramStr.append(aUiprLev);
	paramStr.append("*");
	
	return CommandHelper.sendFmpCommand(paramStr, aArt, this, 58, 0);
    }
    
    /**
     * This takes the same fields and runs the same checks as cmd58v0b0, but the text has no
     * leading "D". For aLtax "A", aUiprLev "123", aUiQtty "2" and aUiDiscPerc "10", the text is
     * "A123\t2\t*10,".
     */
    public FiscalResponse cmd58v2b0(String aLtax, String aUiprLev,
				    String aUiQtty, String aUiDiscPerc,
				    String aArt) throws IOException{
	if (getChkInputParams()) {
	    if ( (aLtax.length() > 1) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	    }
	    if ( aUiprLev == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiprLev.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notInt(aUiprLev) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    if ( toInt(aUiprLev) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiprLev) > 999999999 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aUiQtty == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiQtty.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notInt(aUiQtty) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
	    }
	    if ( toInt(aUiQtty) < 1 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	    }
	    if ( toInt(aUiQtty) > 60 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	    }
	    if ( aUiDiscPerc == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aUiDiscPerc.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aUiDiscPerc) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	    if ( aArt == null ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( (aArt.length() == 0) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	    }
	    if ( notDbl(aArt) ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	    }
	    if ( toDouble(aArt) < -99.00 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
	    }
	    if ( toDouble(aArt) > 99.00 ) {
		throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	    }
	}
	
	StringBuilder paramStr = new StringBuilder();
	if (getAutoCutInputParams()) {
	    if ((aLtax.length() > 1)) {
		// Appending "" adds nothing, so the text starts with aLtax itself. An empty aLtax makes it
		// start with aUiprLev.
		paramStr.append("").append(aLtax.substring(0, 1));
	    } else {
		paramStr.append("").append(aLtax);
	    }
	} else {
	    paramStr.append("").append(aLtax);
	}
	
	paramStr.append(aUiprLev);
	paramStr.append("\t");
	paramStr.append(aUiQtty);
	paramStr.append("\t");
	paramStr.append("*");
	paramStr.append(aUiDiscPerc);
	paramStr.append(",");
	
	return CommandHelper.sendFmpCommand(paramStr, aArt, this, 58, 0);

    }
    
    
}
