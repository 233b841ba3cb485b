package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Class for FMP-10BG Fiscal Printer Device.
 */
public class FMP10BG extends FPBase {

    /**
     * 49Ver2 with parameters.
     *
     * @throws IOException Can not communicate with the fiscal device.
     */
    public FiscalResponse cmd49v2b0(String NameTax,
                                    String TaxValue,
                                    String OperAndOption,
                                    String Price,
                                    String Quantity) throws IOException {
        // Builds command 49 as NameTax, newline, TaxValue, tab, a one-character OperAndOption,
        // Price and '*'. For example "Milk", "Line", "B", "1.20" gives "Milk\nLine\tB1.20*".
        // Quantity is passed to sendFmpCommand as a separate argument.
        StringBuilder cmd;
        // Checks run only when input checking is on, and the first failing check decides the
        // error. -10500 means null or empty, -10502 means too long, -10506 means Price is over
        // 99999999 and -10508 means Quantity is over 99999999.
        if (getChkInputParams()) {
            if (NameTax == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (NameTax.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (NameTax.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (TaxValue == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (TaxValue.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (TaxValue.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (OperAndOption == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (OperAndOption.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (OperAndOption.length() > 1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            // Only an upper bound is checked, so zero and negative prices pass.
            if (toDouble(Price) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (Quantity == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (Quantity.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(Quantity) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
        }
        // With checks on, over-length values have already thrown, so the cuts below only change
        // anything when checks are off. If checks are off and auto-cut is on, a null NameTax
        // throws NullPointerException from length().
        if (getAutoCutInputParams()) {
            if (NameTax.length() > 30) {
                cmd = new StringBuilder("");
                NameTax = NameTax.substring(0, 30);
            } else {
                cmd = new StringBuilder("");
            }
        } else
            cmd = new StringBuilder("");
        // With both checks and auto-cut off, StringBuilder appends a null as the text "null".
        cmd.append(NameTax);
        cmd.append("\n");
        if (getAutoCutInputParams()) {
            if (TaxValue.length() > 30) {
                cmd.append(TaxValue.substring(0, 30));
            } else {
                cmd.append(TaxValue);
            }
        } else
            cmd.append(TaxValue);
        cmd.append("\t");
        if (getAutoCutInputParams()) {
            // OperAndOption must stay one character. Price follows it with no separator, so a
            // longer value would run into the price text.
            if (OperAndOption.length() > 1) {
                cmd.append(OperAndOption.substring(0, 1));
            } else {
                cmd.append(OperAndOption);
            }
        } else
            cmd.append(OperAndOption);
        cmd.append(Price);
        cmd.append("*");
        // cmd ends at '*'. Quantity is not appended here and is handed over with command number
        // 49.
        return PrinterStringUtils.sendFmpCommand(cmd, Quantity, this, 49, 0);
    }

    /**
     * 49Ver2 with parameters.
     *
     * @throws IOException Can not communicate with the fiscal device.
     */
    public FiscalResponse cmd49v2b1(String NameTax,
                                    String OperAndOption,
                                    String Price,
                                    String Quantity) throws IOException {
        // Same as cmd49v2b0 without the TaxValue line: NameTax, tab, option, Price and '*'. For
        // example "Bread", "B", "2.00" gives "Bread\tB2.00*". Quantity goes to sendFmpCommand
        // separately.
        StringBuilder cmd;
        if (getChkInputParams()) {
            if (NameTax == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (NameTax.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (NameTax.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (OperAndOption == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (OperAndOption.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (OperAndOption.length() > 1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(Price) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (Quantity == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (Quantity.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(Quantity) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
        }
        // With checks on, the cutting branch is unreachable because names over 30 characters have
        // already thrown. With checks off, a null NameTax throws NullPointerException from
        // length().
        if (getAutoCutInputParams()) {
            if (NameTax.length() > 30) {
                cmd = new StringBuilder(PrinterStringUtils.appendSubstring(NameTax, 0, 30, new StringBuilder("")));
            } else {
                cmd = new StringBuilder("");
                cmd.append(NameTax);
            }
        } else {
            cmd = new StringBuilder("");
            cmd.append(NameTax);
        }
        cmd.append("\t");
        if (getAutoCutInputParams()) {
            if (OperAndOption.length() > 1) {
                cmd.append(OperAndOption.substring(0, 1));
            } else {
                cmd.append(OperAndOption);
            }
        } else
            cmd.append(OperAndOption);
        cmd.append(Price);
        cmd.append("*");
        return PrinterStringUtils.sendFmpCommand(cmd, Quantity, this, 49, 0);
    }

    /**
     * 49Ver2 with parameters.
     *
     * @throws IOException Can not communicate with the fiscal device.
     */
    public FiscalResponse cmd49v2b2(String NameTax,
                                    String OperAndOption,
                                    String Price,
                                    String Quantity) throws IOException {
        // Same layout as cmd49v2b1 but with a leading newline, so the first line is empty. For
        // example "Bread", "B", "2.00" gives "\nBread\tB2.00*".
        StringBuilder cmd;
        if (getChkInputParams()) {
            if (NameTax == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (NameTax.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (NameTax.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (OperAndOption == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (OperAndOption.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (OperAndOption.length() > 1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(Price) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (Quantity == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (Quantity.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(Quantity) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
        }
        if (getAutoCutInputParams()) {
            if (NameTax.length() > 30) {
                // The cutting branch also starts from "\n", so every path keeps the same empty
                // first line.
                cmd = new StringBuilder(PrinterStringUtils.appendSubstring(NameTax, 0, 30, new StringBuilder("\n")));
            } else {
                cmd = new StringBuilder("\n");
                cmd.append(NameTax);
            }
        } else {
            cmd = new StringBuilder("\n");
            cmd.append(NameTax);
        }
        cmd.append("\t");
        if (getAutoCutInputParams()) {
            if (OperAndOption.length() > 1) {
                cmd.append(OperAndOption.substring(0, 1));
            } else {
                cmd.append(OperAndOption);
            }
        } else
            cmd.append(OperAndOption);
        cmd.append(Price);
        cmd.append("*");
        return PrinterStringUtils.sendFmpCommand(cmd, Quantity, this, 49, 0);
    }

    /**
     * 49Ver2 with parameters.
     *
     * @throws IOException Can not communicate with the fiscal device.
     */
    public FiscalResponse cmd49v2b3(String OperAndOption,
                                    String Price,
                                    String Quantity) throws IOException {
        // No name at all: tab, one-character option, Price and '*'. For example "B", "2.00" gives
        // "\tB2.00*". Quantity is sent separately.
        StringBuilder cmd;
        if (getChkInputParams()) {
            if (OperAndOption == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (OperAndOption.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (OperAndOption.length() > 1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (Price == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (Price.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(Price) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (Quantity == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (Quantity.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(Quantity) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
        }
        if (getAutoCutInputParams()) {
            if (OperAndOption.length() > 1) {
                // The builder starts with the tab here too, so the option always follows it.
                cmd = new StringBuilder(PrinterStringUtils.appendSubstring(OperAndOption, 0, 1, new StringBuilder("\t")));
            } else {
                cmd = new StringBuilder("\t");
                cmd.append(OperAndOption);
            }
        } else {
            cmd = new StringBuilder("\t");
            cmd.append(OperAndOption);
        }
        cmd.append(Price);
        cmd.append("*");
        return PrinterStringUtils.sendFmpCommand(cmd, Quantity, this, 49, 0);
    }

    /**
     * 49Ver3 with parameters.
     *
     * @throws IOException Can not communicate with the fiscal device.
     */
    public FiscalResponse cmd49v3b0(String NameStorno,
                                    String ManagerNumber,
                                    String MessageKey,
                                    String ReceiptNumber,
                                    String FMKey,
                                    String PayBackStorno) throws IOException {
        // Builds command 49 as NameStorno, newline, ManagerNumber, tab, MessageKey, tab,
        // ReceiptNumber, '*', FMKey and ','. For example "Void", "7", "3", "125", "40" gives
        // "Void\n7\t3\t125*40,". PayBackStorno is passed to sendFmpCommand separately.
        StringBuilder cmd;
        if (getChkInputParams()) {
            if (NameStorno == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (NameStorno.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (NameStorno.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (ManagerNumber == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (ManagerNumber.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (ManagerNumber.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (MessageKey == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (MessageKey.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            // MessageKey must be an integer from 1 to 60. -10511 means above 60 and -10512 means
            // below 1. Its length is never checked or cut.
            if (toInt(MessageKey) > 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            if (toInt(MessageKey) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            if (ReceiptNumber == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (ReceiptNumber.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            // ReceiptNumber and FMKey have only upper bounds, and they reuse -10506 and -10508.
            if (toDouble(ReceiptNumber) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (FMKey == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (FMKey.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(FMKey) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            if (PayBackStorno == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (PayBackStorno.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            // PayBackStorno must lie from -99 to 99. Its upper bound reuses -10506, and -10507
            // means below -99.
            if (toDouble(PayBackStorno) > 99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (toDouble(PayBackStorno) < -99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
        }
        // Only NameStorno and ManagerNumber are cut to 30 characters. With checks on, over-length
        // values have already thrown.
        if (getAutoCutInputParams()) {
            if (NameStorno.length() > 30) {
                cmd = new StringBuilder("");
                NameStorno = NameStorno.substring(0, 30);
            } else {
                cmd = new StringBuilder("");
            }
        } else
            cmd = new StringBuilder("");
        cmd.append(NameStorno);
        cmd.append("\n");
        if (getAutoCutInputParams()) {
            if (ManagerNumber.length() > 30) {
                cmd.append(ManagerNumber.substring(0, 30));
            } else {
                cmd.append(ManagerNumber);
            }
        } else
            cmd.append(ManagerNumber);
        cmd.append("\t");
        // MessageKey, ReceiptNumber and FMKey are appended as given, even with auto-cut on. The
        // tab, '*' and ',' separators mark where each field ends.
        cmd.append(MessageKey);
        cmd.append("\t");
        cmd.append(ReceiptNumber);
        cmd.append("*");
        cmd.append(FMKey);
        cmd.append(",");
        // cmd ends at ','. PayBackStorno is not appended here and is handed over with command
        // number 49.
        return PrinterStringUtils.sendFmpCommand(cmd, PayBackStorno, this, 49, 0);
    }

    /**
     * 49Ver3 with parameters.
     *
     * @throws IOException Can not communicate with the fiscal device.
     */
    public FiscalResponse cmd49v3b1(String ManagerNumber,
                                    String MessageKey,
                                    String ReceiptNumber,
                                    String FMKey,
                                    String PayBackStorno) throws IOException {
        // Same as cmd49v3b0 without the NameStorno line. For example "7", "3", "125", "40" gives
        // "7\t3\t125*40,", and PayBackStorno is sent separately.
        StringBuilder cmd;
        if (getChkInputParams()) {
            if (ManagerNumber == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (ManagerNumber.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (ManagerNumber.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (MessageKey == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (MessageKey.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toInt(MessageKey) > 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            if (toInt(MessageKey) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            if (ReceiptNumber == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (ReceiptNumber.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(ReceiptNumber) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (FMKey == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (FMKey.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(FMKey) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            if (PayBackStorno == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (PayBackStorno.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(PayBackStorno) > 99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (toDouble(PayBackStorno) < -99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
        }
        // With checks off, a null ManagerNumber throws NullPointerException here when auto-cut is
        // on.
        if (getAutoCutInputParams()) {
            if (ManagerNumber.length() > 30) {
                cmd = new StringBuilder(PrinterStringUtils.appendSubstring(ManagerNumber, 0, 30, new StringBuilder("")));
            } else {
                cmd = new StringBuilder("");
                cmd.append(ManagerNumber);
            }
        } else {
            cmd = new StringBuilder("");
            cmd.append(ManagerNumber);
        }
        cmd.append("\t");
        cmd.append(MessageKey);
        cmd.append("\t");
        cmd.append(ReceiptNumber);
        cmd.append("*");
        cmd.append(FMKey);
        cmd.append(",");
        return PrinterStringUtils.sendFmpCommand(cmd, PayBackStorno, this, 49, 0);
    }

    /**
     * 49Ver3 with parameters.
     *
     * @throws IOException Can not communicate with the fiscal device.
     */
    public FiscalResponse cmd49v3b2(String ManagerNumber,
                                    String MessageKey,
                                    String ReceiptNumber,
                                    String FMKey,
                                    String PayBackStorno) throws IOException {
        // Same layout as cmd49v3b1 with a leading newline, so the first line is empty. For example
        // "7", "3", "125", "40" gives "\n7\t3\t125*40,".
        StringBuilder cmd;
        if (getChkInputParams()) {
            if (ManagerNumber == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (ManagerNumber.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (ManagerNumber.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if (MessageKey == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (MessageKey.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toInt(MessageKey) > 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            if (toInt(MessageKey) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            if (ReceiptNumber == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (ReceiptNumber.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(ReceiptNumber) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (FMKey == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (FMKey.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(FMKey) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
            if (PayBackStorno == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (PayBackStorno.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if (toDouble(PayBackStorno) > 99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            if (toDouble(PayBackStorno) < -99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
        }
        if (getAutoCutInputParams()) {
            if (ManagerNumber.length() > 30) {
                // The cutting branch also starts from "\n", so the empty first line is kept on
                // every path.
                cmd = new StringBuilder(PrinterStringUtils.appendSubstring(ManagerNumber, 0, 30, new StringBuilder("\n")));
            } else {
                cmd = new StringBuilder("\n");
                cmd.append(ManagerNumber);
            }
        } else {
            cmd = new StringBuilder("\n");
            cmd.append(ManagerNumber);
        }
        cmd.append("\t");
        cmd.append(MessageKey);
        cmd.append("\t");
        cmd.append(ReceiptNumber);
        cmd.append("*");
        cmd.append(FMKey);
        cmd.append(",");
        return PrinterStringUtils.sendFmpCommand(cmd, PayBackStorno, this, 49, 0);
    }
}
