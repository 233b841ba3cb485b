package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Builds the data string for printer command 49 in six layouts and passes it to
 * PrinterStringUtils.sendBgrCommand. The last argument of each method is never put into the string
 * and is passed to that call on its own.
 */
public class BGRDP55KL extends FPBase {

	/**
	 * Layout: par1 "\n" par2 "\t" par3 par4 "*", with par5 passed separately. For example
	 * "SOAP\nBAR\tA1.50*".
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
            // Only an upper bound is checked. 99999999 is accepted and 99999999.01 is rejected
            // with -10506.
            if (toDouble(par4) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (par5 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (par5.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Same bound as par4 but reported as -10508. This value is not part of cmdStr; it is
            // handed to sendBgrCommand as its own argument.
            if (toDouble(par5) > 9.9999999E7d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
        }
        // All six variants send operation 49 with cmdType 0. They differ only in how the fields
        // are laid out in cmdStr.
        int oper = 49;
        int cmdType = 0;
        String cmdStr = "";
        // Cutting only takes effect when checks are off. With checks on, a value over 30
        // characters has already thrown -10502. A 35-character par1 with checks off and auto-cut
        // on is sent as its first 30 characters.
        if (getAutoCutInputParams()) {
            if (par1.length() > 30) {
                cmdStr = cmdStr + par1.substring(0, 30);
            } else {
                cmdStr = cmdStr + par1;
            }
        } else {
            cmdStr = cmdStr + par1;
        }
        // The newline is the only thing between par1 and par2, so par1 is placed on a separate
        // line from par2.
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
        // No separator lies between par3 and par4. The one-character par3 and the amount sit side
        // by side, as in "\tA1.50*".
        cmdStr = cmdStr + par4;
        cmdStr = cmdStr + "*";
        // par5 goes to sendBgrCommand outside the built string.
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par5, this, oper, cmdType);
    }

    /**
     * Layout: par1 "\t" par2 par3 "*", with par4 passed separately. For example "SOAP\tA1.50*".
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
                // The result replaces cmdStr. It is still "" at this point, so nothing built
                // earlier is lost.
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
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par4, this, oper, cmdType);
    }

    /**
     * Same fields and limits as cmd49v2b1, but the string starts with "\n". For example
     * "\nSOAP\tA1.50*".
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
        // The leading newline must stay first. Every later step appends to it or builds on it.
        String cmdStr = "\n";
        if (getAutoCutInputParams()) {
            if (par1.length() > 30) {
                // The builder starts from cmdStr, the leading newline, rather than from "" as in
                // cmd49v2b1. Starting it empty would drop the newline from the result.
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
     * Layout: par1 "\n" par2 "\t" par3 "\t" par4 "*" par5 ",", with par6 passed separately. For
     * example "SOAP\nBAR\t5\t1.50*2,".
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
            // par3 must lie in 1..60 inclusive. 61 gives -10511 and 0 gives -10512. toInt is
            // called once per bound.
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
            // par6 must lie in -99..99 inclusive. 99.5 gives -10506 and -99.5 gives -10507. Both
            // ends are valid.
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
        // par3 and par4 are appended as given, even with auto-cut on. Only the checks above limit
        // them.
        cmdStr = cmdStr + par3;
        cmdStr = cmdStr + "\t";
        cmdStr = cmdStr + par4;
        cmdStr = cmdStr + "*";
        // Unlike cmd49v2b0, the second amount is part of the string here, between "*" and a
        // closing ",". The last argument is par6.
        cmdStr = cmdStr + par5;
        cmdStr = cmdStr + ",";
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par6, this, oper, cmdType);
    }

	/**
	 * Layout: par1 "\t" par2 "\t" par3 "*" par4 ",", with par5 passed separately. For example
	 * "SOAP\t5\t1.50*2,".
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
            // par2 must lie in 1..60 inclusive. Above 60 gives -10511 and below 1 gives -10512.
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
            // Range -99..99 inclusive, using the same codes as cmd49v3b0.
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
                // cmdStr is still "" here, so replacing it with the helper's result keeps nothing
                // from before.
                cmdStr = PrinterStringUtils.AppendSubstring(par1, 0, 30, new StringBuilder(""));
            } else {
                cmdStr = cmdStr + par1;
            }
        } else {
            cmdStr = cmdStr + par1;
        }
        cmdStr = cmdStr + "\t";
        // par2 is never cut. Only the 1..60 check limits it, and that check runs only when
        // getChkInputParams() is true.
        cmdStr = cmdStr + par2;
        cmdStr = cmdStr + "\t";
        cmdStr = cmdStr + par3;
        cmdStr = cmdStr + "*";
        cmdStr = cmdStr + par4;
        cmdStr = cmdStr + ",";
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par5, this, oper, cmdType);
    }

    /**
     * Same fields and limits as cmd49v3b1, but the string starts with "\n". For example
     * "\nSOAP\t5\t1.50*2,".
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
        // The leading newline must stay first. Every later step appends to it or builds on it.
        String cmdStr = "\n";
        if (getAutoCutInputParams()) {
            if (par1.length() > 30) {
                // Seeded with cmdStr so the leading newline is kept when par1 is cut to 30
                // characters.
                cmdStr = PrinterStringUtils.AppendSubstring(par1, 0, 30, new StringBuilder(cmdStr));
            } else {
                cmdStr = cmdStr + par1;
            }
        } else {
            cmdStr = cmdStr + par1;
        }
        cmdStr = cmdStr + "\t";
        // par2 is appended unchanged, as in cmd49v3b1.
        cmdStr = cmdStr + par2;
        cmdStr = cmdStr + "\t";
        cmdStr = cmdStr + par3;
        cmdStr = cmdStr + "*";
        cmdStr = cmdStr + par4;
        cmdStr = cmdStr + ",";
        return PrinterStringUtils.sendBgrCommand(new StringBuilder(cmdStr), par5, this, oper, cmdType);
    }

}
