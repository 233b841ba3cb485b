package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/**
 * Fiscal command wrappers with their input checks, and the status bit
 * description lookup.
 */
public class BGRDP55KL extends FPBase {

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x55}
     *
     * @param reportType one symbol: N, C, D or I
     * @param password up to 24 characters
     * @throws java.io.IOException
     * @return response holding FP_RESULT
     */
    public FiscalResponse cmd85v0b0(String reportType, String password) throws IOException {
        StringBuilder command = new StringBuilder("");
        // Error numbers used by these checks: -10500 is missing or empty, -10502 is longer than
        // allowed, -10504 is not one of the listed values, -10510 is not an integer, -10511 is
        // above the maximum and -10512 is below the minimum.
        if (getChkInputParams()) {

            if (reportType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reportType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // Length is checked before the list lookup, so an over-long value reports -10502
            // rather than -10504.
            if (reportType.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            // String.equals makes the match case-sensitive, so "n" is rejected with -10504.
            String[] rt = new String[]{"N", "C", "D", "I"};
            boolean validated = false;
            for (int i = 0; i < rt.length; i++) {
                if (rt[i].equals(reportType)) {
                    validated = true;
                    break;
                }
            }
            if (!validated) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }

            if (password == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (password.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (password.length() > 24) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }
        // With input checks on, an over-long type has already been rejected above. This cut only
        // changes anything while checks are off, and it keeps just the first character.
        if (getAutoCutInputParams()) {
            if (reportType.length() > 1) {
                command.append(reportType.substring(0, 1));
            } else {
                command.append(reportType);
            }
        } else {
            command.append(reportType);
        }
        // The type and the password are sent as comma-separated fields. Type "N" with password
        // "abc" is sent as "N,abc".
        command.append(",");
        String params;
        if (getAutoCutInputParams()) {
            if (password.length() > 24) {
                params = PrinterStringUtils.getValidatedString(password, 0, 24, new StringBuilder(command.toString()));
            } else {
                params = command.append(password).toString();
            }
        } else {
            params = command.append(password).toString();
        }
        // Only the first comma-separated field of the reply is used.
        String[] resp_cmd85v0b0 = split(customCommand(0x55, params), new String[]{","});
        FiscalResponse response = new FiscalResponse(1);
        // Only the first character of the first comma-separated field is kept, so a field "P7"
        // gives FP_RESULT "P". An empty first field throws StringIndexOutOfBoundsException.
        response.put("FP_RESULT", resp_cmd85v0b0[0].substring(0, 1));
        return response;
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x55}
     *
     * @param reportType one symbol: N, C, D or I
     * @throws java.io.IOException
     * @return response holding OUTPUT_NAME
     */
    public FiscalResponse cmd85v0b1(String reportType) throws IOException {
        if (getChkInputParams()) {

            if (reportType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reportType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (reportType.length() > 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            String[] rt = new String[]{"N", "C", "D", "I"};
            boolean validated = false;
            for (int i = 0; i < rt.length; i++) {
                if (rt[i].equals(reportType)) {
                    validated = true;
                    break;
                }
            }
            if (!validated) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
            }

        }
        String params;
        if (getAutoCutInputParams()) {
            if (reportType.length() > 1) {
                params = PrinterStringUtils.getValidatedString(reportType, 0, 1, new StringBuilder(""));
            } else {
                params = new StringBuilder("").append(reportType).toString();
            }
        } else {
            params = new StringBuilder("").append(reportType).toString();
        }
        // The parameter is the report type alone, with no password field.
        return PrinterStringUtils.createResponse(1, "OUTPUT_NAME", customCommand(0x55, params));
    }

    /**
     * Read Last Fiscal Memory Record Date
     *
     * @throws java.io.IOException
     * @return response holding LFMR_DT
     */
    public FiscalResponse cmd86v0b0() throws IOException {
        // Sends 0x56 with parameter "T" and returns the raw reply under LFMR_DT. cmd86v0b1 sends
        // the same request and splits the date.
        return PrinterStringUtils.createResponse(1, "LFMR_DT", customCommand(0x56, "T"));
    }

    /**
     * Read Last Fiscal Memory Record Date, split into its date and time parts
     *
     * @throws java.io.IOException
     * @return response holding DD, MM, YYYY, HH, MMM and SS
     */
    public FiscalResponse cmd86v0b1() throws IOException {
        String[] response = split(customCommand(0x56, "T"), new String[]{","});
        FiscalResponse fiscalResponse = new FiscalResponse(6);
        // The date field is read by fixed positions, so it must hold at least 19 characters with
        // one-character separators at indexes 2, 5, 10, 13 and 16. A shorter field throws
        // StringIndexOutOfBoundsException, and the separator characters are never checked. Indexes
        // 0-1 become DD, 3-4 MM, 6-9 YYYY, 11-12 HH, 14-15 MMM and 17-18 SS.
        fiscalResponse.put("DD", response[0].substring(0, 2));
        fiscalResponse.put("MM", response[0].substring(3, 5));
        fiscalResponse.put("YYYY", response[0].substring(6, 10));
        fiscalResponse.put("HH", response[0].substring(11, 13));
        // MMM holds the minutes, kept apart from the month key MM.
        fiscalResponse.put("MMM", response[0].substring(14, 16));
        fiscalResponse.put("SS", response[0].substring(17, 19));
        return fiscalResponse;
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x57}
     *
     * @param startYear number from 1 to 60
     * @param startMonth
     * @param startDay up to 28 characters
     * @param endDay up to 34 characters, sent on a new line
     * @throws java.io.IOException
     * @return empty response
     */
    public FiscalResponse cmd87v0b0(String startYear, String startMonth, String startDay, String endDay) throws IOException {
        StringBuilder command = new StringBuilder("");
        if (getChkInputParams()) {

            if (startYear == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startYear.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            // notInt runs before toInt, so the range checks below only see values that passed the
            // integer test.
            if (notInt(startYear)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
            }
            if (toInt(startYear) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (toInt(startYear) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }

            // startMonth only has to be non-empty. No length or range limit is applied to it.
            if (startMonth == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startMonth.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (startDay == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startDay.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startDay.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (endDay == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endDay.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endDay.length() > 34) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

        }
        command.append(PrinterStringUtils.concatPair("", startYear));
        command.append(",");
        command.append(startMonth);
        command.append(",");

        // With checks on, a startDay over 28 characters has already thrown, so this cut only
        // applies while checks are off.
        if (getAutoCutInputParams()) {
            if (startDay.length() > 28) {
                command.append(startDay.substring(0, 28));
            } else {
                command.append(startDay);
            }
        } else {
            command.append(startDay);
        }
        // endDay goes on its own line after startDay. The full layout is the startYear part, a
        // comma, startMonth, a comma, startDay, a newline and endDay.
        command.append("\n");
        if (getAutoCutInputParams()) {
            if (endDay.length() > 34) {
                command.append(endDay.substring(0, 34));
            } else {
                command.append(endDay);
            }
        } else {
            command.append(endDay);
        }
        customCommand(0x57, command.toString());
        return new FiscalResponse(0);
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x57}
     *
     * @param startYear number from 1 to 60
     * @param startMonth
     * @param endYear up to 28 characters
     * @throws java.io.IOException
     * @return empty response
     */
    public FiscalResponse cmd87v0b1(String startYear, String startMonth, String endYear) throws IOException {
        StringBuilder command = new StringBuilder("");
        if (getChkInputParams()) {

            if (startYear == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startYear.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (notInt(startYear)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
            }
            if (toInt(startYear) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }
            if (toInt(startYear) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }

            if (startMonth == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startMonth.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (endYear == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endYear.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endYear.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

        }
        // The layout is the startYear part, startMonth and endYear joined by commas, with no
        // second line.
        command.append(PrinterStringUtils.concatPair("", startYear));
        command.append(",");
        command.append(startMonth);
        command.append(",");

        // With checks on, an endYear over 28 characters has already thrown, so this cut only
        // applies while checks are off.
        if (getAutoCutInputParams()) {
            if (endYear.length() > 28) {
                command.append(endYear.substring(0, 28));
            } else {
                command.append(endYear);
            }
        } else {
            command.append(endYear);
        }
        customCommand(0x57, command.toString());
        return new FiscalResponse(0);
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x58}
     *
     * @param taxRateType number from 1 to 60
     * @throws java.io.IOException
     * @return response holding the exit code, tax group, sums and lines
     */
    public FiscalResponse cmd88v0b0(String taxRateType) throws IOException {
        {
            if (getChkInputParams()) {

                if (taxRateType == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (taxRateType.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }

                // The value must fall within 1 to 60. Only null and empty values are rejected
                // before the range test.
                if (toInt(taxRateType) < 1) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
                }
                if (toInt(taxRateType) > 60) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
                }

            }
        }
        // The parameter is the tax rate type as given, with nothing added.
        String[] response = split(customCommand(0x58, "" + taxRateType), new String[]{",", "#10"});
        // Fields are mapped by position. The reply must split into at least seven pieces, or an
        // ArrayIndexOutOfBoundsException is thrown. Any pieces after the seventh are dropped.
        FiscalResponse fiscalResponse = new FiscalResponse(8);
        // The first field carries two values. Its first character is ExitCode and the rest is
        // TaxGr, so a field "X3" gives ExitCode "X" and TaxGr "3". An empty first field throws
        // StringIndexOutOfBoundsException.
        fiscalResponse.put("ExitCode", response[0].substring(0, 1));
        fiscalResponse.put("TaxGr", response[0].substring(1));
        fiscalResponse.put("RecSales", response[1].substring(0));
        fiscalResponse.put("RecSum", response[2].substring(0));
        fiscalResponse.put("TotSales", response[3].substring(0));
        fiscalResponse.put("TotSum", response[4].substring(0));
        fiscalResponse.put("Line1", response[5].substring(0));
        fiscalResponse.put("Line2", response[6].substring(0));
        return fiscalResponse;
    }

    /**
     * Read Software Info
     *
     * @throws java.io.IOException
     * @return response holding printer name, firmware, serial and fiscal memory data
     */
    public FiscalResponse cmd90v0b0() throws IOException {
        // The reply is cut at both commas and spaces, and the eight keys take the first eight
        // pieces in order. A value that holds a space or a comma moves every later key along by
        // one. Fewer than eight pieces throws ArrayIndexOutOfBoundsException.
        String[] resp_cmd90v0b0 = split(customCommand(0x5A, "1"), new String[]{",", " "});
        FiscalResponse response = new FiscalResponse(8);
        response.put("PrinterName", resp_cmd90v0b0[0]);
        response.put("FwRev", resp_cmd90v0b0[1]);
        response.put("FwDate", resp_cmd90v0b0[2]);
        response.put("FwTime", resp_cmd90v0b0[3]);
        response.put("Chk", resp_cmd90v0b0[4]);
        response.put("Sw", resp_cmd90v0b0[5]);
        response.put("Serial", resp_cmd90v0b0[6]);
        response.put("FM", resp_cmd90v0b0[7]);
        return response;
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x5C}
     *
     * @param dScreen "1" or "2"
     * @throws java.io.IOException
     * @return empty response
     */
    public FiscalResponse cmd92v0b0(String dScreen) throws IOException {
        {
            if (getChkInputParams()) {

                if (dScreen == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (dScreen.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                // Only the exact strings "1" and "2" are accepted. " 1" or "01" fail with -10504.
                String[] ds = new String[]{"1", "2"};
                boolean validated = false;
                for (int i = 0; i < ds.length; i++) {
                    if (ds[i].equals(dScreen)) {
                        validated = true;
                        break;
                    }
                }
                if (!validated) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                }

            }
        }
        customCommand(0x5C, "" + dScreen);
        return new FiscalResponse(0);
    }

    /**
     * Validates params and calls {@code customCommand()} that send command
     * {@code 0x5E}
     *
     * @param startDay_intervalType up to 6 characters
     * @param endDay_startNumber up to 6 characters
     * @throws java.io.IOException
     * @return empty response
     */
    public FiscalResponse cmd94v0b0(String startDay_intervalType, String endDay_startNumber) throws IOException {
        StringBuilder command = new StringBuilder("");
        if (getChkInputParams()) {

            if (startDay_intervalType == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startDay_intervalType.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (startDay_intervalType.length() > 6) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (endDay_startNumber == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endDay_startNumber.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }
            if (endDay_startNumber.length() > 6) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

        }
        // With checks on, values over 6 characters have already thrown, so both cuts here only
        // apply while checks are off.
        if (getAutoCutInputParams()) {
            if (startDay_intervalType.length() > 6) {
                command.append(startDay_intervalType.substring(0, 6));
            } else {
                command.append(startDay_intervalType);
            }
        } else {
            command.append(startDay_intervalType);
        }
        // The two values are joined by one comma. For example, "1" and "2" are sent as "1,2".
        command.append(",");
        if (getAutoCutInputParams()) {
            if (endDay_startNumber.length() > 6) {
                command.append(endDay_startNumber.substring(0, 6));
            } else {
                command.append(endDay_startNumber);
            }
        } else {
            command.append(endDay_startNumber);
        }

        customCommand(0x5E, command.toString());
        return new FiscalResponse(0);
    }

    /**
     * Validates params and sends command {@code 0x5F} with both numbers
     *
     * @param taxNumber integer value
     * @param companyName integer value
     * @throws java.io.IOException
     * @return response of the command
     */
    public FiscalResponse cmd95v0b0(String taxNumber, String companyName) throws IOException {
        {
            if (getChkInputParams()) {

                if (taxNumber == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (taxNumber.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                // Both values must pass the integer test, but no range is checked for either.
                if (notInt(taxNumber)) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
                }

                if (companyName == null) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (companyName.length() == 0) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
                }
                if (notInt(companyName)) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
                }
            }
        }
        StringBuilder command = new StringBuilder("");
        // taxNumber is followed by a comma here. companyName is passed to sendBgrCommand
        // separately, together with command code 0x5F.
        command.append(PrinterStringUtils.concatPair("", taxNumber));
        command.append(",");
        return PrinterStringUtils.sendBgrCommand(command, companyName, this, 0x5F, 0);
    }

    /**
     * Reads the values TaxA to TaxH
     *
     * @throws java.io.IOException
     * @return response holding TaxA to TaxH
     */
    public FiscalResponse cmd97v0b0() throws IOException {
        // Sent with empty parameters. The reply must hold at least eight comma-separated fields,
        // mapped in order to TaxA through TaxH, or ArrayIndexOutOfBoundsException is thrown.
        String[] response = split(customCommand(0x61, ""), new String[]{","});
        FiscalResponse fiscalResponse = new FiscalResponse(8);
        fiscalResponse.put("TaxA", response[0]);
        fiscalResponse.put("TaxB", response[1]);
        fiscalResponse.put("TaxC", response[2]);
        fiscalResponse.put("TaxD", response[3]);
        fiscalResponse.put("TaxE", response[4]);
        fiscalResponse.put("TaxF", response[5]);
        fiscalResponse.put("TaxG", response[6]);
        fiscalResponse.put("TaxH", response[7]);
        return fiscalResponse;
    }

    /**
     * Reads the EIK text and name
     *
     */
    public FiscalResponse cmd99v0b0() throws IOException {
        // The reply needs at least two comma-separated fields. The first becomes EIK_Text and the
        // second EIK_Name.
        String[] resp_cmd99v0b0 = split(customCommand(0x63, ""), new String[]{","});
        FiscalResponse response = new FiscalResponse(2);
        response.put("EIK_Text", resp_cmd99v0b0[0]);
        response.put("EIK_Name", resp_cmd99v0b0[1]);
        return response;
    }
    /**
     * @return always null
     */
    @Override
    public FiscalResponse detectDevice() {
        // Callers must handle a null result, since this class performs no detection.
        return null;
    }

    /**
     * Returns the English text for one status bit, with byte numbers 0 to 5 and bit numbers 0 to
     * 7. Any other byte or bit number gives an empty string, never null, so callers can test the
     * result with isEmpty().
     */
    public String getStatusBitEnStr(int errorByteNumber, int errorBitNumber) {
        String errorEnStr = "";
        switch (errorByteNumber) {
            case 0:

                // Bit 5 of byte 0 is set together with the error bits that carry the ‘#’ mark.
                switch (errorBitNumber) {
                    case 0:
                        return "Incoming data has syntax error";
                    case 1:
                        return "Code of incoming command is invalid";
                    case 2:
                        return "Reserved – always 0";
                    case 3:
                        return "Not connected a customer display";
                    case 4:
                        return "Reserved – always 0";
                    case 5:
                        return "General error - OR of all errors marked with ‘#’";
                    case 6:
                        return "Reserved – always 0";
                    case 7:
                        return "Reserved – always 1";
                    default:
                        break;
                }

                break;
            case 1:
                switch (errorBitNumber) {
                    case 0:
                        return "If during command some of the fields for the sums overflow.";
                    case 1:
                        return "If command cannot be performed in the current fiscal mode";
                    case 2:
                        return "Reserved – always 0";
                    case 3:
                        return "Reserved – always 0";
                    case 4:
                        return "Reserved – always 0";
                    case 5:
                        return "Reserved – always 0";
                    case 6:
                        return "The internal tax terminal does not respond";
                    case 7:
                        return "Reserved – always 0";
                    default:
                        break;
                }
                break;
            case 2:
                switch (errorBitNumber) {
                    case 0:
                        return "No paper";
                    case 1:
                        return "Reserved – always 0";
                    case 2:
                        return "End of KLEN (less than 1 MB of KLEN free)";
                    case 3:
                        return "A fiscal receipt is opened";
                    case 4:
                        return "Coming end of KLEN (10MB free)";
                    case 5:
                        return "A non-fiscal receipt is opened";
                    case 6:
                        return "Not used";
                    case 7:
                        return "Reserved – always 1";
                    default:
                        break;
                }
                break;
            case 3:
                switch (errorBitNumber) {
                    case 0:
                        return "Reserved – always 0";
                    case 1:
                        return "Reserved – always 0";
                    case 2:
                        return "Reserved – always 0";
                    case 3:
                        return "Reserved – always 0";
                    case 4:
                        return "Reserved – always 0";
                    case 5:
                        return "Reserved – always 0";
                    case 6:
                        return "Reserved – always 0";
                    case 7:
                        return "Reserved – always 1";
                    default:
                        break;
                }
                break;
            case 4:
                switch (errorBitNumber) {
                    case 0:
                        return "Reserved – always 0";
                    case 1:
                        return "EIK - Unified Identification Code is set";
                    case 2:
                        return "The serial number and fiscal memory number are set";
                    case 3:
                        return "There is space for not more than 50 entries in the FM.";
                    case 4:
                        return "Fiscal memory is full.";
                    case 5:
                        // Bit 5 of byte 4 is set together with the bits marked ‘*’ in bytes 4 and
                        // 5.
                        return "OR of all mistakes marked by ‘*’ from bytes 4 and 5";
                    case 6:
                        return "Not used";
                    case 7:
                        return "Reserved – always 1";
                    default:
                        break;
                }
                break;
            case 5:
                switch (errorBitNumber) {
                    case 0:
                        return "Reserved – always 0";
                    case 1:
                        return "The fiscal memory is formatted";
                    case 2:
                        return "Reserved – always 0";
                    case 3:
                        return "The cash register is in a fiscal mode";
                    case 4:
                        return "Tax rates have been entered at least once";
                    case 5:
                        return "Reserved – always 0";
                    case 6:
                        return "Not used";
                    case 7:
                        return "Reserved – always 1";
                    default:
                        break;
                }
                break;

            default:
                break;
        }

        // This is reached only for byte or bit numbers outside the table. errorEnStr is never
        // changed, so the result here is always "".
        return errorEnStr;
    }

}
