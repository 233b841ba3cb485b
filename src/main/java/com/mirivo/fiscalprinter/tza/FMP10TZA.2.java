package com.mirivo.fiscalprinter.tza;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Builds the 107, 109, 110 and 111 command frames and splits the comma-separated replies into
 * named FiscalResponse fields. Input checks run only when getChkInputParams() is true, and
 * truncation only when getAutoCutInputParams() is true, so with both off every argument goes to
 * the printer as given.
 */
@SuppressWarnings("SpellCheckingInspection")
public class FMP10TZA extends FPBase {


    /**
     * Sends 107 with a "P" prefix and returns ErrorCode and FreeItemsNumber. With chipOvf "A",
     * pluNum "12", group "3", price "1.50", latin "X", plu "7" and pluLabel "Tea", the frame is
     * "PA12,3,1.50,X7,Tea".
     */
    public FiscalResponse cmd107v1b0(String chipOvf, String pluNum, String group, String price,
                                     String latin, String plu, String pluLabel) throws IOException {
        // This variable holds the outgoing frame first and is then overwritten with the printer's
        // reply.
        String error = "";
        if (getChkInputParams()) {
            // The null test must come before the length test, because length() on null throws
            // NullPointerException instead of the numbered error.
            if (chipOvf == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }

            // chipOvf must be exactly one of these letters. Any other single character is rejected
            // with -10504.
            String[] a_chipOvf = new String[]{
                    "A",
                    "B",
                    "C",
                    "D",
                    "E",
            };
            boolean b_chipOvf = false;
            for (String aChipOvf : a_chipOvf) {
                if (aChipOvf.equals(chipOvf)) {
                    b_chipOvf = true;
                    break;
                }
            }
            if (!b_chipOvf) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10504") + ")");
            }

            if (pluNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toInt(pluNum) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }

            if (group == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (group.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toInt(group) > 99) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(group) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }

            if (price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toDouble(price) > 999999.99) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10506") + ")");
            }

            if (latin.length() > 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }

            if (plu == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (plu.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notDbl(plu) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10505") + ")");
            }

            if (pluLabel == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluLabel.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluLabel.length() > 36 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }
        }
        // With checking on, a chipOvf longer than one character has already been rejected. This
        // cut therefore only takes effect when checking is off, and chipOvf must still be
        // non-null.
        if (getAutoCutInputParams()) {
            if (chipOvf.length() > 1) {
                chipOvf = chipOvf.substring(0, 1);
            }
        }
        // chipOvf and pluNum are joined with no separator, so the printer reads the letter and the
        // number as one field.
        error += "P" + chipOvf;
        error += pluNum;
        error += ",";
        error += group;
        error += ",";
        error += price;
        error += ",";

        // latin is cut to one character when auto-cut is on. It is then joined to plu with no
        // comma between them.
        if (getAutoCutInputParams()) {
            if (latin.length() > 1) {
                error += latin.substring(0, 1);
            } else {
                error += latin;
            }
        } else {
            error += latin;
        }

        error += plu;
        error += ",";

        // The cut to 36 characters matches the limit enforced by the check above.
        if (getAutoCutInputParams()) {
            if (pluLabel.length() > 36) {
                error += pluLabel.substring(0, 36);
            } else {
                error += pluLabel;
            }
        } else {
            error += pluLabel;
        }


        error = customCommand(107, error);

        // The reply must contain at least two comma-separated fields, or indexing [1] throws
        // ArrayIndexOutOfBoundsException.
        String[] splited = split(error, new String[]{","});
        FiscalResponse fr = new FiscalResponse(2);
        fr.put("ErrorCode", splited[0]);
        fr.put("FreeItemsNumber", splited[1]);
        return fr;
    }

    /**
     * Sends 107 with an "A" prefix. newGroup is followed by a comma, and name is handed to
     * sendTzaCommandString as a separate argument after that prefix.
     */
    public FiscalResponse cmd107v2b0(String newGroup, String name) throws IOException {

        // name must parse as a number (notDbl), even though its label suggests text.
        if (getChkInputParams()) {
            if (newGroup == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (newGroup.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toInt(newGroup) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(newGroup) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }

            if (name == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (name.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notDbl(name) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10505") + ")");
            }
        }
        String str107 = "A";
        str107 += newGroup + ",";

        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder(str107), name, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

    /**
     * Sends 107 with a "C" prefix. pluName is checked as an integer from 1 to 999999999, and price
     * must be numeric and no more than 999999.99.
     */
    public FiscalResponse cmd107v3b0(String pluName, String price) throws IOException {

        if (getChkInputParams()) {
            if (pluName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toInt(pluName) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluName) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }

            if (price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notDbl(price)) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10505") + ")");
            } else if (toDouble(price) > 999999.99) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10506") + ")");
            }
        }

        String str107 = "C";
        str107 += pluName + ",";

        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder(str107), price, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

    /**
     * Sends 107 with the fixed "D" prefix and "A" argument. Nothing here depends on caller input.
     */
    public FiscalResponse cmd107v4b0() throws IOException {
        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder("D"), "A", this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

    /**
     * Same "D" prefix as cmd107v4b0, but the second part comes from the caller and must be an
     * integer.
     */
    public FiscalResponse cmd107v4b1(String status) throws IOException {
        if (getChkInputParams()) {
            if (status == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (status.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(status) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            }
        }

        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder("D"), status, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

    /**
     * Builds "D" + tableNumber + "," and passes priceLevel as the remaining argument. Both values
     * must be integers, and no range is enforced on either.
     */
    public FiscalResponse cmd107v4b2(String tableNumber, String priceLevel) throws IOException {


        if (getChkInputParams()) {
            if (tableNumber == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (tableNumber.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(tableNumber) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            }


            if (priceLevel == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (priceLevel.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(priceLevel) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            }
        }

        String str107 = "D";
        str107 += tableNumber + ",";

        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder(str107), priceLevel, this, 107);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }

    /**
     * Sends 107 with an "R" prefix and parses eight comma-separated reply fields.
     */
    public FiscalResponse cmd107v5b0(String pluNum) throws IOException {
        if (getChkInputParams()) {
            if (pluNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(pluNum) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(pluNum) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }
        String l_ANSWERPLU = PrinterStringUtils.sendTzaCommandString(new StringBuilder("R"), pluNum, this, 107);

        String[] splited = split(l_ANSWERPLU, new String[]{","});
        FiscalResponse fr = new FiscalResponse(9);
        // The first reply field packs a one-character error code followed by the PLU number. It
        // must be at least 10 characters long, or substring(1, 10) throws
        // StringIndexOutOfBoundsException. For example, "0000000012" gives ErrorCode "0" and
        // ANSWER_PLU "000000012".
        fr.put("ErrorCode", splited[0].substring(0, 1));
        fr.put("ANSWER_PLU", splited[0].substring(1, 10));
        // substring(0) returns the whole field, so these entries are stored unchanged.
        fr.put("TaxGr", splited[1].substring(0));
        fr.put("Group", splited[2].substring(0));
        fr.put("SPrice", splited[3].substring(0));
        fr.put("Total", splited[4].substring(0));
        fr.put("Sold", splited[5].substring(0));
        fr.put("Available", splited[6].substring(0));
        fr.put("ItemName", splited[7].substring(0));
        return fr;
    }

    /**
     * Same as cmd107v5b0 but with an "F" prefix. Here ANSWER_PLU takes everything after the first
     * character of field 0, so there is no fixed width to meet.
     */
    public FiscalResponse cmd107v6b0(String pluNum) throws IOException {
        if (getChkInputParams()) {
            if (pluNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(pluNum) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(pluNum) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }
        String l_ANSWERPLU = PrinterStringUtils.sendTzaCommandString(new StringBuilder("F"), pluNum, this, 107);

        String[] splited = split(l_ANSWERPLU, new String[]{","});
        FiscalResponse fr = new FiscalResponse(9);
        fr.put("ErrorCode", splited[0].substring(0, 1));
        fr.put("ANSWER_PLU", splited[0].substring(1));
        fr.put("TaxGr", splited[1].substring(0));
        fr.put("Group", splited[2].substring(0));
        fr.put("SPrice", splited[3].substring(0));
        fr.put("Total", splited[4].substring(0));
        fr.put("Sold", splited[5].substring(0));
        fr.put("Available", splited[6].substring(0));
        fr.put("ItemName", splited[7].substring(0));
        return fr;
    }

    /**
     * Uses an "L" prefix. Unlike "R" and "F", this reply carries ErrorCode and ANSWER_PLU as
     * separate fields, so nine fields are expected.
     */
    public FiscalResponse cmd107v7b0(String pluNum) throws IOException {
        if (getChkInputParams()) {
            if (pluNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(pluNum) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(pluNum) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }
        String l_ANSWERPLU = PrinterStringUtils.sendTzaCommandString(new StringBuilder("L"), pluNum, this, 107);

        // A reply with fewer than nine fields throws ArrayIndexOutOfBoundsException on one of the
        // lookups below.
        String[] splited = split(l_ANSWERPLU, new String[]{","});
        FiscalResponse fr = new FiscalResponse(9);
        fr.put("ErrorCode"	, splited[0]);
        fr.put("ANSWER_PLU"	, splited[1]);
        fr.put("TaxGr"		, splited[2]);
        fr.put("Group"		, splited[3]);
        fr.put("SPrice"		, splited[4]);
        fr.put("Total"		, splited[5]);
        fr.put("Sold"		, splited[6]);
        fr.put("Available"	, splited[7]);
        fr.put("ItemName"	, splited[8]);
        return fr;
    }

    /**
     * Sends "N" with no arguments and expects the same nine-field layout as the "L" request.
     */
    public FiscalResponse cmd107v8b0() throws IOException {
        String l_ANSWERPLU = customCommand(107, "N");

        String[] splited = split(l_ANSWERPLU, new String[]{","});
        FiscalResponse fr = new FiscalResponse(9);
        fr.put("ErrorCode"	, splited[0]);
        fr.put("ANSWER_PLU"	, splited[1]);
        fr.put("TaxGr", splited[2]);
        fr.put("Group", splited[3]);
        fr.put("SPrice", splited[4]);
        fr.put("Total", splited[5]);
        fr.put("Sold", splited[6]);
        fr.put("Available", splited[7]);
        fr.put("ItemName", splited[8]);
        return fr;
    }

    /**
     * Same nine-field reply as "L", but with an "f" prefix. The lowercase letter is a different
     * subcommand from "F".
     */
    public FiscalResponse cmd107v9b0(String pluNum) throws IOException {
        if (getChkInputParams()) {
            if (pluNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (pluNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(pluNum) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(pluNum) > 999999999) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(pluNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }
        String l_ANSWERPLU = PrinterStringUtils.sendTzaCommandString(new StringBuilder("f"), pluNum, this, 107);

        String[] splited = split(l_ANSWERPLU, new String[]{","});
        FiscalResponse fr = new FiscalResponse(9);
        fr.put("ErrorCode"	, splited[0]);
        fr.put("ANSWER_PLU"	, splited[1]);
        fr.put("TaxGr", splited[2]);
        fr.put("Group", splited[3]);
        fr.put("SPrice", splited[4]);
        fr.put("Total", splited[5]);
        fr.put("Sold", splited[6]);
        fr.put("Available", splited[7]);
        fr.put("ItemName", splited[8]);
        return fr;
    }

    /**
     * Runs command 109 and returns an empty response. The printer's reply is not parsed.
     */
    public FiscalResponse cmd109vb0(String typeReport) throws IOException {

        boolean chkInputParams = getChkInputParams();
        String error = "";
        if (chkInputParams) {
            if (typeReport == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (typeReport.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (toInt(typeReport) > 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10511") + ")");
            } else if (toInt(typeReport) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }

        // error is always empty at this point, so only typeReport is sent.
        customCommand(109, error + typeReport);
        return new FiscalResponse(0);
    }

    /**
     * Sends 110 with an empty argument and maps ten comma-separated totals in fixed order. A
     * shorter reply throws ArrayIndexOutOfBoundsException.
     */
    public FiscalResponse cmd110vb0() throws IOException {

        String str = "";

        String l_dailyTotal = customCommand(110, str);

        String[] splited = split(l_dailyTotal, new String[]{","});
        FiscalResponse fr = new FiscalResponse(10);
        fr.put("Cash", splited[0]);
        fr.put("Credit", splited[1]);
        fr.put("Debit", splited[2]);
        fr.put("Cheque", splited[3]);
        fr.put("Pay_I", splited[4]);
        fr.put("Pay_J", splited[5]);
        fr.put("Pay_K", splited[6]);
        fr.put("Pay_L", splited[7]);
        fr.put("Closure", splited[8]);
        fr.put("Receipt", splited[9]);
        return fr;
    }

    /**
     * Sends 111 as chipOvf + "," + groupNum + "," + label. For example, "S", "2" and "15" give
     * "S,2,15". Only "S" is accepted for chipOvf.
     */
    public FiscalResponse cmd111vb0(String chipOvf, String groupNum, String label) throws IOException {
        if (getChkInputParams()) {
            if (chipOvf == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }

            String[] a_chipOvf = new String[]{
                    "S",
            };
            boolean b_chipOvf = false;
            for (String aChipOvf : a_chipOvf) {
                if (aChipOvf.equals(chipOvf)) {
                    b_chipOvf = true;
                    break;
                }
            }
            if (!b_chipOvf) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10504") + ")");
            }

            if (groupNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (groupNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(groupNum) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(groupNum) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }

            if (label == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (label.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(label) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (label.length() > 28 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }
        }
        String error = "";

        // When checking is on, a chipOvf longer than one character is already rejected. This
        // branch only changes anything when checking is off.
        if (getAutoCutInputParams()) {
            if (chipOvf.length() > 1) {
                chipOvf = chipOvf.substring(0, 1);
            }
        }
        error += chipOvf + ",";

        error += groupNum + ",";

        // The cut to 28 characters matches the length check above.
        if (getAutoCutInputParams()) {
            if (label.length() > 28) {
                error += label.substring(0, 28);
            } else {
                error += label;
            }
        } else {
            error += label;
        }

        return PrinterStringUtils.createResponse(1, "ErrorCode", customCommand(111, error));
    }

    /**
     * Builds chipOvf + "," and sends occpPos as the remaining argument of 111. Only "S" is
     * accepted for chipOvf.
     */
    public FiscalResponse cmd111vb1(String chipOvf, String occpPos) throws IOException {
        if (getChkInputParams()) {
            if (chipOvf == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (chipOvf.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10502") + ")");
            }

            String[] a_chipOvf = new String[]{
                    "S",
            };
            boolean b_chipOvf = false;
            for (String aChipOvf : a_chipOvf) {
                if (aChipOvf.equals(chipOvf)) {
                    b_chipOvf = true;
                    break;
                }
            }
            if (!b_chipOvf) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10504") + ")");
            }

            if (occpPos == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (occpPos.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10500") + ")");
            } else if (notInt(occpPos) ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10510") + ")");
            } else if (toInt(occpPos) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            } else if (toInt(occpPos) < 1 ) {
                throw new IllegalArgumentException("Wrong input data. Error number(" + ("-10512") + ")");
            }
        }

        String error = "";
        // The frame starts from chipOvf, cut to its first character only when auto-cut is on. The
        // comma is added below in every case.
        if (getAutoCutInputParams()) {
            if (chipOvf.length() > 1) {
                error = PrinterStringUtils.appendSubstring(chipOvf, 0, 1, new StringBuilder(""));
            } else {
                error = new StringBuilder("").append(chipOvf).toString();
            }
        } else {
            error = new StringBuilder("").append(chipOvf).toString();
        }
        error += ",";

        String err = PrinterStringUtils.sendTzaCommandString(new StringBuilder(error), occpPos, this, 111);

        return PrinterStringUtils.createResponse(1, "ErrorCode", err);
    }


}
