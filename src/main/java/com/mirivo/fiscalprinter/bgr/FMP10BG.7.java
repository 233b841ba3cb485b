package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Builds text payloads for command 49 on this printer model. Each public method validates its
 * arguments, assembles one payload string and passes it to PrinterStringUtils.sendFmpCommand
 * together with one extra code argument, command number 49 and 0.
 */
public class FMP10BG extends FPBase
{
    /**
     * Sale line with a single name. For opName "Bread", qty "2", price "1.50" the payload is
     * "Bread\t2\t1.50;". taxCd is not part of the payload; it goes to sendFmpCommand as the
     * separate code.
     */
    public FiscalResponse cmd49v11b1(String opName, String qty, String price, String taxCd)
            throws IOException
    {
        // Validation runs only when getChkInputParams() is true. With it off, every argument is
        // passed on as given, including null or empty values. Error numbers used throughout:
        // -10500 for null or empty, -10502 for too long, -10511 and -10512 for quantity above or
        // below range, -10506 for a value above 99999999, -10505 when notDbl rejects a code.
        if (getChkInputParams()) {
            if (opName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (opName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // The bound is inclusive, so a 30-character name passes.
            if (opName.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (qty == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (qty.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // qty must lie in 1..60 inclusive. toInt is called once for each bound.
            if (toInt(qty) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(qty) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Only an upper bound is checked. Exactly 99999999.0 passes, and there is no lower
            // limit on price here.
            if (toDouble(price) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (taxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (taxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // This check is applied to taxCd because taxCd is sent as the separate code, not
            // inside the payload text.
            if (notDbl(taxCd)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        String strOpName;
        // When checks are on, a name longer than 30 has already thrown, so the cut to 30
        // characters only takes effect when checks are off and auto-cut is on.
        if (getAutoCutInputParams()) {
            // With checks off and auto-cut on, a null opName throws NullPointerException here.
            if (opName.length() > 30) {
                strOpName = PrinterStringUtils.appendSubstring(opName, 0, 30,
                                                               new StringBuilder(""));
            } else {
                StringBuilder sb = new StringBuilder("");
                strOpName = sb.append(opName).toString();
            }
        } else {
            StringBuilder sb = new StringBuilder("");
            strOpName = sb.append(opName).toString();
        }
        // Field order is fixed: name, tab, quantity, tab, price, and ";" closes the payload.
        // Reordering these appends changes which field the printer reads each value from.
        strOpName = new StringBuilder(String.valueOf(strOpName)).append("\t").toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append(qty).toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append("\t").toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append(price).toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(strOpName)),
                                                 taxCd, this, 49, 0);
    }

    /**
     * Same checks and field order as cmd49v11b1. The only difference is that the payload starts
     * with "\n". For opName "Bread", qty "2", price "1.50" it is "\nBread\t2\t1.50;".
     */
    public FiscalResponse cmd49v11b2(String opName, String qty, String price, String taxCd)
            throws IOException
    {
        if (getChkInputParams()) {
            if (opName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (opName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (opName.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (qty == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (qty.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(qty) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(qty) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(price) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (taxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (taxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (notDbl(taxCd)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        String strOpName;
        // The leading "\n" must stay in every branch, including the truncating one, so the name
        // always sits after the newline.
        if (getAutoCutInputParams()) {
            if (opName.length() > 30) {
                strOpName = PrinterStringUtils.appendSubstring(opName, 0, 30,
                                                               new StringBuilder("\n"));
            } else {
                StringBuilder sb = new StringBuilder("\n");
                strOpName = sb.append(opName).toString();
            }
        } else {
            StringBuilder sb = new StringBuilder("\n");
            strOpName = sb.append(opName).toString();
        }
        strOpName = new StringBuilder(String.valueOf(strOpName)).append("\t").toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append(qty).toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append("\t").toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append(price).toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(strOpName)),
                                                 taxCd, this, 49, 0);
    }

    /**
     * Sale line with no name. For qty "2", price "1.50" the payload is "\t2\t1.50;". The leading
     * tab keeps quantity and price in the same field positions as when a name is present.
     */
    public FiscalResponse cmd49v11b3(String qty, String price, String taxCd)
            throws IOException
    {
        if (getChkInputParams()) {
            if (qty == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (qty.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(qty) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(qty) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(price) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (taxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (taxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (notDbl(taxCd)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        // Starting with "\t" stands in for the empty name field.
        String strOpName = "\t";
        strOpName = new StringBuilder(String.valueOf(strOpName)).append(qty).toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append("\t").toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append(price).toString();
        strOpName = new StringBuilder(String.valueOf(strOpName)).append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(strOpName)),
                                                 taxCd, this, 49, 0);
    }

    /**
     * Discount line with two texts. For reason "A", reason2 "B", disType "d", disValue "10", taxCd
     * "1" the payload is "A\nB\td10*1;". disCd is sent as the separate code.
     */
    public FiscalResponse cmd49v1b0(String reason, String reason2, String disType, String disValue, String taxCd, String disCd)
            throws IOException
    {
        if (getChkInputParams()) {
            if (reason == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reason.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reason.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (reason2 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reason2.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reason2.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (disType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // disType must be exactly one character. It is appended directly before disValue with
            // no separator, so a longer value would run into the number.
            if (disType.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (disValue == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disValue.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Same inclusive upper bound as the sale price. Exactly 99999999.0 passes, and no
            // lower bound is checked.
            if (toDouble(disValue) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (taxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (taxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Here taxCd is embedded in the payload after "*". It is range-checked as a number
            // with -10508, not passed through notDbl as in the sale commands.
            if (toDouble(taxCd) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (disCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // The notDbl check applies to the argument that goes out as the separate code, which
            // in this method is disCd.
            if (notDbl(disCd)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        String strReason;
        // As in the sale commands, cutting to 30 characters only matters when checks are off,
        // because longer texts already throw when they are on.
        if (getAutoCutInputParams()) {
            if (reason.length() > 30) {
                StringBuilder sb = new StringBuilder("");
                strReason = sb.append(reason.substring(0, 30)).toString();
            } else {
                StringBuilder sb = new StringBuilder("");
                strReason = sb.append(reason).toString();
            }
        } else {
            StringBuilder sb = new StringBuilder("");
            strReason = sb.append(reason).toString();
        }
        // A single "\n" separates the first and second text. The second text follows immediately.
        strReason = new StringBuilder(String.valueOf(strReason)).append("\n").toString();
        if (getAutoCutInputParams()) {
            if (reason2.length() > 30) {
                StringBuilder sb = new StringBuilder(String.valueOf(strReason));
                strReason = sb.append(reason2.substring(0, 30)).toString();
            } else {
                StringBuilder sb = new StringBuilder(String.valueOf(strReason));
                strReason = sb.append(reason2).toString();
            }
        } else {
            StringBuilder sb = new StringBuilder(String.valueOf(strReason));
            strReason = sb.append(reason2).toString();
        }
        // A tab ends the text part. What follows is disType, disValue, "*", taxCd and ";".
        strReason = new StringBuilder(String.valueOf(strReason)).append("\t").toString();
        // Auto-cut keeps only the first character of disType, matching the one-character rule.
        if (getAutoCutInputParams()) {
            if (disType.length() > 1) {
                StringBuilder sb = new StringBuilder(String.valueOf(strReason));
                strReason = sb.append(disType.substring(0, 1)).toString();
            } else {
                StringBuilder sb = new StringBuilder(String.valueOf(strReason));
                strReason = sb.append(disType).toString();
            }
        } else {
            StringBuilder sb = new StringBuilder(String.valueOf(strReason));
            strReason = sb.append(disType).toString();
        }
        // No separator between disType and disValue. "*" is the only delimiter before taxCd.
        strReason = new StringBuilder(String.valueOf(strReason)).append(disValue).toString();
        strReason = new StringBuilder(String.valueOf(strReason)).append("*").toString();
        strReason = new StringBuilder(String.valueOf(strReason)).append(taxCd).toString();
        strReason = new StringBuilder(String.valueOf(strReason)).append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(strReason)),
                                                 disCd, this, 49, 0);
    }

    /**
     * Discount line with one text and no newline. For reason "A", disType "d", disValue "10",
     * taxCd "1" the payload is "A\td10*1;". disOpt is sent as the separate code and is the
     * argument checked by notDbl.
     */
    public FiscalResponse cmd49v1b1(String reason, String disType, String disValue, String taxCd, String disOpt)
            throws IOException
    {
        if (getChkInputParams()) {
            if (reason == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reason.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reason.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (disType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disType.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (disValue == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disValue.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(disValue) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (taxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (taxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(taxCd) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (disOpt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disOpt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (notDbl(disOpt)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        String strReason;
        if (getAutoCutInputParams()) {
            if (reason.length() > 30) {
                StringBuilder sb = new StringBuilder("");
                strReason = PrinterStringUtils.appendSubstring(reason, 0, 30, sb);
            } else {
                StringBuilder sb = new StringBuilder("");
                strReason = sb.append(reason).toString();
            }
        } else {
            StringBuilder sb = new StringBuilder("");
            strReason = sb.append(reason).toString();
        }
        strReason = new StringBuilder(String.valueOf(strReason)).append("\t").toString();
        if (getAutoCutInputParams()) {
            if (disType.length() > 1) {
                StringBuilder sb = new StringBuilder(String.valueOf(strReason));
                strReason = sb.append(disType.substring(0, 1)).toString();
            } else {
                StringBuilder sb = new StringBuilder(String.valueOf(strReason));
                strReason = sb.append(disType).toString();
            }
        } else {
            StringBuilder sb = new StringBuilder(String.valueOf(strReason));
            strReason = sb.append(disType).toString();
        }
        strReason = new StringBuilder(String.valueOf(strReason)).append(disValue).toString();
        strReason = new StringBuilder(String.valueOf(strReason)).append("*").toString();
        strReason = new StringBuilder(String.valueOf(strReason)).append(taxCd).toString();
        strReason = new StringBuilder(String.valueOf(strReason)).append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(strReason)),
                                                 disOpt, this, 49, 0);
    }

    /**
     * Discount line with only the second text. The payload begins with "\n", giving the same
     * layout as cmd49v1b0 with an empty first text. For reason2 "B", disType "d", disValue "10",
     * taxCd "1" it is "\nB\td10*1;".
     */
    public FiscalResponse cmd49v1b2(String reason2, String disType, String disValue, String taxCd, String disCd)
            throws IOException
    {
        if (getChkInputParams()) {
            if (reason2 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reason2.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reason2.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (disType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disType.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (disValue == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disValue.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(disValue) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (taxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (taxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(taxCd) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (disCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (notDbl(disCd)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        String strReason;
        // Every branch starts its builder with "\n", so the text always follows the newline
        // whether or not it is cut.
        if (getAutoCutInputParams()) {
            if (reason2.length() > 30) {
                StringBuilder sb = new StringBuilder("\n");
                strReason = PrinterStringUtils.appendSubstring(reason2, 0, 30, sb);
            } else {
                StringBuilder sb = new StringBuilder("\n");
                strReason = sb.append(reason2).toString();
            }
        } else {
            StringBuilder sb = new StringBuilder("\n");
            strReason = sb.append(reason2).toString();
        }
        strReason = new StringBuilder(String.valueOf(strReason)).append("\t").toString();
        if (getAutoCutInputParams()) {
            if (disType.length() > 1) {
                StringBuilder sb = new StringBuilder(String.valueOf(strReason));
                strReason = sb.append(disType.substring(0, 1)).toString();
            } else {
                StringBuilder sb = new StringBuilder(String.valueOf(strReason));
                strReason = sb.append(disType).toString();
            }
        } else {
            StringBuilder sb = new StringBuilder(String.valueOf(strReason));
            strReason = sb.append(disType).toString();
        }
        strReason = new StringBuilder(String.valueOf(strReason)).append(disValue).toString();
        strReason = new StringBuilder(String.valueOf(strReason)).append("*").toString();
        strReason = new StringBuilder(String.valueOf(strReason)).append(taxCd).toString();
        strReason = new StringBuilder(String.valueOf(strReason)).append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(strReason)),
                                                 disCd, this, 49, 0);
    }

    /**
     * Discount line with no text. For disType "d", disValue "10", taxCd "1" the payload is
     * "\td10*1;". The leading tab stands in for the empty text field.
     */
    public FiscalResponse cmd49v1b3(String disType, String disValue, String taxCd, String disCd)
            throws IOException
    {
        if (getChkInputParams()) {
            if (disType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disType.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (disValue == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disValue.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(disValue) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (taxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (taxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(taxCd) > 99999999.0D) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            }
            if (disCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (disCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (notDbl(disCd)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        String strDis;
        // With checks on, a disType longer than 1 has already thrown. Here auto-cut keeps its
        // first character after the leading tab.
        if (getAutoCutInputParams()) {
            if (disType.length() > 1) {
                StringBuilder sb = new StringBuilder("\t");
                strDis = PrinterStringUtils.appendSubstring(disType, 0, 1, sb);
            } else {
                StringBuilder sb = new StringBuilder("\t");
                strDis = sb.append(disType).toString();
            }
        } else {
            StringBuilder sb = new StringBuilder("\t");
            strDis = sb.append(disType).toString();
        }
        // disValue follows disType with no separator, then "*", taxCd and the closing ";".
        strDis = new StringBuilder(String.valueOf(strDis)).append(disValue).toString();
        strDis = new StringBuilder(String.valueOf(strDis)).append("*").toString();
        strDis = new StringBuilder(String.valueOf(strDis)).append(taxCd).toString();
        strDis = new StringBuilder(String.valueOf(strDis)).append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(strDis)),
                                                 disCd, this, 49, 0);
    }
}
