package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Methods build the parameter text for numbered printer commands. Checks run only when
 * getChkInputParams() is true, and over-long text is cut only when getAutoCutInputParams() is
 * true. Error codes used here: -10500 means null or empty, -10502 too long, -10503 too short,
 * -10504 not in the allowed list, -10505 failed notDbl, -10506 amount too large, -10511 above the
 * maximum and -10512 below the minimum.
 */
public class FMP10BG extends FPBase {

    /**
     * Command 49 with a text line, a number and an amount.
     * 
     * The text line is sent after a line feed and is cut to 30 characters when
     * auto cut is on.
     * 
     * @param opcode
     *            text line, 1-30 characters
     * 
     * @param passwd
     *            number from 1 to 60
     * 
     * @param first_print_local_ReceiptNum
     *            amount, up to 99999999
     * 
     * @throws IOException
     * 
     * @return printer response
     */
    public FiscalResponse cmd49v9b2(String opcode, String passwd, String first_print_local_ReceiptNum) throws IOException {
        // When getChkInputParams() is false, every check in this block is skipped, but the code
        // below still assumes non-null values. A null opcode then throws NullPointerException at
        // the auto cut length test. Without auto cut, StringBuilder.append writes the four
        // characters "null".
        if (getChkInputParams()) {
            if (opcode == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (opcode.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (opcode.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (passwd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (passwd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // The allowed range is 1 to 60 inclusive. toInt is called again for the lower bound.
            if (toInt(passwd) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(passwd) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (first_print_local_ReceiptNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (first_print_local_ReceiptNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Only an upper bound is checked, and 99999999 itself passes. Zero and negative
            // amounts are not rejected by this method.
            if (toDouble(first_print_local_ReceiptNum) > 99999999.0d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
        }

        String lsInputData;
        StringBuilder lsb;
        if (getAutoCutInputParams()) {
            // With checks on, an opcode over 30 characters is already rejected above, so this cut
            // only takes effect when checks are off and auto cut is on. Example: a 35-character
            // opcode becomes a line feed followed by its first 30 characters.
            if (opcode.length() > 30) {
                lsb = new StringBuilder("\n");
                lsInputData = PrinterStringUtils.appendSubstring(opcode, 0, 30, lsb);
            } else {
                lsb = new StringBuilder("\n");
                lsInputData = lsb.append(opcode).toString();
            }
        } else {
            lsb = new StringBuilder("\n");
            lsInputData = lsb.append(opcode).toString();
        }

        // concatenate
        lsInputData += "\t";
        // passwd is neither trimmed nor cut. Example: opcode "ABC" and passwd "5" give
        // "\nABC\t5\t". The amount is handed to sendFmpCommand separately.
        lsInputData += passwd;
        lsInputData += "\t";

        return PrinterStringUtils.sendFmpCommand(new StringBuilder(lsInputData), first_print_local_ReceiptNum, this, 49, 0);
    }// end of 49v9b2

    /**
     * Command 49 with a number and an amount only.
     * 
     * @param passwd
     *            number from 1 to 60
     * 
     * @param first_print_local_ReceiptNum
     *            amount, up to 99999999
     * 
     * @throws IOException
     * 
     * @return printer response
     */
    public FiscalResponse cmd49v9b3(String passwd, String first_print_local_ReceiptNum) throws IOException {
        if (getChkInputParams()) {
            if (passwd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (passwd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(passwd) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (toInt(passwd) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (first_print_local_ReceiptNum == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (first_print_local_ReceiptNum.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toDouble(first_print_local_ReceiptNum) > 99999999.0d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
        }

        // concatenate
        String ls = "\t";

        // This is the same layout as cmd49v9b2 but without the text line and its line feed, so
        // passwd "5" gives "\t5\t".
        ls = ls + passwd;

        ls = ls + "\t";

        return PrinterStringUtils.sendFmpCommand(new StringBuilder(ls), first_print_local_ReceiptNum, this, 49, 0);
    }// end of 49v9b3

    /**
     * Command 50: sends two values of up to 6 characters each, separated by a
     * comma.
     * 
     * @param passwd
     *            first value, 1-6 characters
     * 
     * @param readType
     *            second value, 1-6 characters
     * 
     * @throws IOException
     * 
     * @return response with F_RESULT, AA to HH and DDMMYY
     */
    public FiscalResponse cmd50v0b0(String passwd, String readType) throws IOException {
        if (getChkInputParams()) {
            if (passwd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (passwd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (passwd.length() > 6) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (readType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (readType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (readType.length() > 6) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }
        // concatenate
        StringBuilder lsb;
        if (getAutoCutInputParams()) {
            // With checks on, a value over 6 characters is rejected above, so this cut only
            // applies when checks are off.
            if (passwd.length() > 6) {
                lsb = new StringBuilder("");
                passwd = passwd.substring(0, 6);
            } else {
                lsb = new StringBuilder("");
            }
        } else {
            lsb = new StringBuilder("");
        }
        // Example: passwd "123" gives "123,". readType is not appended here; it is handed to
        // sendFmpCommandString as its own argument.
        String ls = lsb.append(passwd).toString();
        ls = ls + ",";
        if (getAutoCutInputParams()) {
            // readType is cut after the builder is created, but the cut value is still the one
            // handed to sendFmpCommandString.
            if (readType.length() > 6) {
                lsb = new StringBuilder(ls);
                readType = readType.substring(0, 6);
            } else {
                lsb = new StringBuilder(ls);
            }
        } else {
            lsb = new StringBuilder(ls);
        }

        String st = PrinterStringUtils.sendFmpCommandString(lsb, readType, this, 50);
        // Indexes 0 to 8 are read, so the reply must split into at least nine fields, or
        // ArrayIndexOutOfBoundsException is thrown. The first field must also be non-empty,
        // because its first character is taken as F_RESULT.
        String[] ary = split(st, new String[] { "," });
        FiscalResponse response = new FiscalResponse(10);
        // Example: a first field "P12" gives F_RESULT "P" and AA "12".
        response.put("F_RESULT", ary[0].substring(0, 1));
        response.put("AA", ary[0].substring(1));
        response.put("BB", ary[1].substring(0));
        response.put("CC", ary[2].substring(0));
        response.put("DD", ary[3].substring(0));
        response.put("EE", ary[4].substring(0));
        response.put("FF", ary[5].substring(0));
        response.put("GG", ary[6].substring(0));
        response.put("HH", ary[7].substring(0));
        response.put("DDMMYY", ary[8].substring(0));
        return response;
    }// end of 50v0b0

    /**
     * Command 51: reads the subtotal and the amounts of tax groups A to H.
     * 
     * @param passwd
     *            first flag, at most 1
     * 
     * @param readType
     *            second flag, at most 1
     * 
     * @throws IOException
     * 
     * @return response with SubTotal and TaxA to TaxH
     */
    public FiscalResponse cmd51v0b0(String passwd, String readType) throws IOException {
        if (getChkInputParams()) {
            if (passwd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (passwd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Only the upper bound is checked, so 0 and negative values pass.
            if (toInt(passwd) > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (readType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (readType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(readType) > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
        }
        // concatenate
        String ls = PrinterStringUtils.concatPair("", passwd);
        StringBuilder lsb = new StringBuilder(ls);

        String st = PrinterStringUtils.sendFmpCommandString(lsb, readType, this, 51);
        // The reply must split into at least nine fields, read in order as SubTotal and then TaxA
        // to TaxH. Fewer fields throw ArrayIndexOutOfBoundsException.
        String[] ary = split(st, new String[] { "," });
        FiscalResponse response = new FiscalResponse(9);
        response.put("SubTotal", ary[0]);
        response.put("TaxA", ary[1]);
        response.put("TaxB", ary[2]);
        response.put("TaxC", ary[3]);
        response.put("TaxD", ary[4]);
        response.put("TaxE", ary[5]);
        response.put("TaxF", ary[6]);
        response.put("TaxG", ary[7]);
        response.put("TaxH", ary[8]);
        return response;
    }// end of 51v0b0

    /**
     * Command 51 with a third parameter, separated by a comma.
     * 
     * @param passwd
     *            first flag, at most 1
     * 
     * @param totalType
     *            second flag, at most 1
     * 
     * @param read_type
     *            third value
     * 
     * @throws IOException
     * 
     * @return response with SubTotal and TaxA to TaxH
     */
    public FiscalResponse cmd51v0b1(String passwd, String totalType, String read_type) throws IOException {
        if (getChkInputParams()) {
            if (passwd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (passwd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(passwd) > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (totalType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (totalType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(totalType) > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (read_type == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // read_type is only required to be non-empty. It has no length or value limit here.
            if (read_type.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

        }
        // concatenate
        String ls = PrinterStringUtils.concatPair("", passwd);
        // totalType is added right after the result of concatPair with no separator of its own.
        // The comma after it comes before read_type.
        ls = ls + totalType;
        StringBuilder lsb = new StringBuilder(ls);
        lsb.append(",");

        String st = PrinterStringUtils.sendFmpCommandString(lsb, read_type, this, 51);
        String[] ary = split(st, new String[] { "," });
        FiscalResponse response = new FiscalResponse(9);
        response.put("SubTotal", ary[0]);
        response.put("TaxA", ary[1]);
        response.put("TaxB", ary[2]);
        response.put("TaxC", ary[3]);
        response.put("TaxD", ary[4]);
        response.put("TaxE", ary[5]);
        response.put("TaxF", ary[6]);
        response.put("TaxG", ary[7]);
        response.put("TaxH", ary[8]);
        return response;
    }// end of 51v0b1

    /**
     * Command 51 with a third parameter, separated by a semicolon.
     * 
     * @param passwd
     *            first flag, at most 1
     * 
     * @param totalType
     *            second flag, at most 1
     * 
     * @param read_type
     *            third value
     * 
     * @throws IOException
     * 
     * @return response with SubTotal and TaxA to TaxH
     */
    public FiscalResponse cmd51v0b2(String passwd, String totalType, String read_type) throws IOException {
        if (getChkInputParams()) {
            if (passwd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (passwd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(passwd) > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (totalType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (totalType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (toInt(totalType) > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
            if (read_type == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (read_type.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
        }
        // concatenate
        String ls = PrinterStringUtils.concatPair("", passwd);
        ls = ls + totalType;
        StringBuilder lsb = new StringBuilder(ls);
        // The only difference from cmd51v0b1 is the semicolon before read_type. The reply is still
        // split on commas.
        lsb.append(";");

        String st = PrinterStringUtils.sendFmpCommandString(lsb, read_type, this, 51);
        String[] ary = split(st, new String[] { "," });
        FiscalResponse response = new FiscalResponse(9);
        response.put("SubTotal", ary[0]);
        response.put("TaxA", ary[1]);
        response.put("TaxB", ary[2]);
        response.put("TaxC", ary[3]);
        response.put("TaxD", ary[4]);
        response.put("TaxE", ary[5]);
        response.put("TaxF", ary[6]);
        response.put("TaxG", ary[7]);
        response.put("TaxH", ary[8]);
        return response;
    }// end of 51v0b2

    /**
     * Command 53 with two text lines, a payment code and an amount.
     * 
     * @param inputMessageLine1
     *            first text line, up to 36 characters
     * 
     * @param inputMessageLine2
     *            second text line, up to 36 characters
     * 
     * @param paymentID
     *            one of P, N, C, D, I, J, K
     * 
     * @param paidAmount
     *            amount, up to 999999999
     * 
     * @throws IOException
     * 
     * @return response with PaidCode and Amount_Out
     */
    public FiscalResponse cmd53v0b0(String inputMessageLine1, String inputMessageLine2, String paymentID, String paidAmount)
            throws IOException {
        if (getChkInputParams()) {
            // The two text lines have no null or empty check. An empty line passes, but a null
            // line throws NullPointerException here because length() is called on it.
            if (inputMessageLine1.length() > 36) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (inputMessageLine2.length() > 36) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (paymentID == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (paymentID.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            boolean found = false;
            // The match is exact and case-sensitive, so "p" is rejected. The loop bound 7 equals
            // the array length, so a new code must be added to both the array and the bound.
            String arstr[] = { "P", "N", "C", "D", "I", "J", "K" };
            for (int ii = 0; ii < 7; ii++) {
                if (arstr[ii].equals(paymentID)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }
            if (paidAmount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (paidAmount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // The limit is 999999999 inclusive, one digit more than the amount limit of command
            // 49.
            if (toDouble(paidAmount) > 999999999.0d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
            if (notDbl(paidAmount)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        // concatenate
        StringBuilder lsb;
        if (getAutoCutInputParams()) {
            if (inputMessageLine1.length() > 36) {
                lsb = new StringBuilder("");
                inputMessageLine1 = inputMessageLine1.substring(0, 36);
            } else {
                lsb = new StringBuilder("");
            }
        } else {
            lsb = new StringBuilder("");
        }
        String ls = lsb.append(inputMessageLine1).toString();
        ls = ls + "\n";

        if (getAutoCutInputParams()) {
            if (inputMessageLine2.length() > 36) {
                lsb = new StringBuilder(ls);
                lsb.append(inputMessageLine2.substring(0, 36));
            } else {
                lsb = new StringBuilder(ls);
                lsb.append(inputMessageLine2);
            }
        } else {
            lsb = new StringBuilder(ls);
            lsb.append(inputMessageLine2);
        }

        // Example: lines "Hello" and "World" with code "P" give "Hello\nWorld\tP+". The amount is
        // passed separately to sendFmpCommandString.
        lsb.append("\t").append(paymentID);

        lsb.append("+");

        String st = PrinterStringUtils.sendFmpCommandString(lsb, paidAmount, this, 53);
        // Only the first field is used. Its first character is PaidCode and the rest is
        // Amount_Out, so "P1500" gives "P" and "1500". An empty first field throws
        // StringIndexOutOfBoundsException.
        String[] ary = split(st, new String[] { "," });
        FiscalResponse response = new FiscalResponse(2);
        response.put("PaidCode", ary[0].substring(0, 1));
        response.put("Amount_Out", ary[0].substring(1));
        return response;
    }// end of 53v0b0

    /**
     * Command 53 with a payment code and an amount only.
     * 
     * @param paidCode
     *            one of P, N, C, D, I, J, K
     * 
     * @param paidAmount
     *            amount, up to 999999999
     * 
     * @throws IOException
     * 
     * @return response with PaidCode and Amount_Out
     */
    public FiscalResponse cmd53v0b1(String paidCode, String paidAmount) throws IOException {
        if (getChkInputParams()) {
            if (paidCode == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (paidCode.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            boolean found = false;
            // This is the same code list as in cmd53v0b0; keep the two in step.
            String arstr[] = { "P", "N", "C", "D", "I", "J", "K" };
            for (int ii = 0; ii < 7; ii++) {
                if (arstr[ii].equals(paidCode)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }

            if (paidAmount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (paidAmount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(paidAmount) > 999999999.0d) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (notDbl(paidAmount)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }
        // concatenate
        StringBuilder lsb = new StringBuilder("\t");
        lsb.append(paidCode);
        lsb.append("+");
        String st = PrinterStringUtils.sendFmpCommandString(lsb, paidAmount, this, 53);
        String[] ary = split(st, new String[] { "," });
        FiscalResponse response = new FiscalResponse(2);
        response.put("PaidCode", ary[0].substring(0, 1));
        response.put("Amount_Out", ary[0].substring(1));
        return response;
    }// end of 53v0b1

    /**
     * Command 54 with one text parameter of up to 30 characters.
     * 
     * @param modePrint
     *            text, 1-30 characters
     * 
     * @throws IOException
     * 
     * @return empty response
     */
    public FiscalResponse cmd54v0b0(String modePrint) throws IOException {
        if (getChkInputParams()) {
            if (modePrint == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (modePrint.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (modePrint.length() > 30) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }

        String lsInputData;
        StringBuilder lsb;
        if (getAutoCutInputParams()) {
            if (modePrint.length() > 30) {
                lsb = new StringBuilder("");
                lsInputData = PrinterStringUtils.appendSubstring(modePrint, 0, 30, lsb);
            } else {
                lsb = new StringBuilder("");
                lsInputData = lsb.append(modePrint).toString();
            }
        } else {
            lsb = new StringBuilder("");
            lsInputData = lsb.append(modePrint).toString();
        }

        // The printer reply is discarded, and callers always get an empty FiscalResponse.
        customCommand(54, lsInputData);

        return new FiscalResponse(0);
    }// end of 54v0b0

    /**
     * Command 56 without parameters.
     * 
     * @throws IOException
     * 
     * @return response with Allreceipt and FiscReceipt
     */
    public FiscalResponse cmd56v0b0() throws IOException {

        String st = customCommand(56, "");
        // The reply must split into at least two fields, or ArrayIndexOutOfBoundsException is
        // thrown.
        String[] ary = split(st, new String[] { "," });
        FiscalResponse response = new FiscalResponse(2);
        response.put("Allreceipt", ary[0]);
        response.put("FiscReceipt", ary[1]);
        return response;
    }// end of 56v0b0

    /**
     * Command 57 with a bulstat and further client data.
     * 
     * The bulstat and the next five values are separated by tabs, followed by
     * a line feed and the last value.
     * 
     * @param bulstat
     *            bulstat, 9-14 characters
     * 
     * @throws IOException
     * 
     * @return printer response
     */
    public FiscalResponse cmd57v0b0(String bulstat, String ownBulstat, String accountable, String contragentName,
            String contragentAddress, String taxNumber, String passwd) throws IOException {
        if (getChkInputParams()) {
            if (bulstat == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (bulstat.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Only the bulstat has a length range, 9 to 14 inclusive. The other client values need
            // only be non-empty and are sent uncut.
            if (bulstat.length() > 14) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (bulstat.length() < 9) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10503)");
            }
            if (ownBulstat == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (ownBulstat.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (accountable == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (accountable.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (contragentName == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (contragentName.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (contragentAddress == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (contragentAddress.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (taxNumber == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (taxNumber.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (passwd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (passwd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
        }
        String lsInputData;
        StringBuilder lsb;
        if (getAutoCutInputParams()) {
            if (bulstat.length() > 14) {
                lsb = new StringBuilder("");
                lsInputData = PrinterStringUtils.appendSubstring(bulstat, 0, 14, lsb);
            } else {
                lsb = new StringBuilder("");
                lsInputData = lsb.append(bulstat).toString();
            }
        } else {
            lsb = new StringBuilder("");
            lsInputData = lsb.append(bulstat).toString();
        }
        lsInputData += "\t";
        lsInputData += ownBulstat;
        lsInputData += "\t";
        lsInputData += accountable;
        lsInputData += "\t";
        lsInputData += contragentName;
        lsInputData += "\t";
        lsInputData += contragentAddress;
        lsInputData += "\t";
        lsInputData += taxNumber;
        // Example: values "123456789", "O", "A", "N", "D" and "T" give
        // "123456789\tO\tA\tN\tD\tT\n". passwd goes to sendFmpCommand separately.
        lsInputData += "\n";
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(lsInputData), passwd, this, 57, 0);
    }// end of 57v0b0

    /**
     * Command 57 with the bulstat only.
     * 
     * @param bulstat
     *            bulstat, 9-14 characters
     * 
     * @throws IOException
     * 
     * @return empty response
     */
    public FiscalResponse cmd57v0b1(String bulstat) throws IOException {
        if (getChkInputParams()) {
            if (bulstat == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (bulstat.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (bulstat.length() > 14) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
            if (bulstat.length() < 9) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10503)");
            }
        }
        String lsInputData;
        StringBuilder lsb;
        if (getAutoCutInputParams()) {
            if (bulstat.length() > 14) {
                lsb = new StringBuilder("");
                lsInputData = PrinterStringUtils.appendSubstring(bulstat, 0, 14, lsb);
            } else {
                lsb = new StringBuilder("");
                lsInputData = lsb.append(bulstat).toString();
            }
        } else {
            lsb = new StringBuilder("");
            lsInputData = lsb.append(bulstat).toString();
        }
        // The printer reply is discarded, and callers always get an empty FiscalResponse.
        customCommand(57, lsInputData);

        return new FiscalResponse(0);
    }// end of 57v0b1

}// end of FMP10BG class
