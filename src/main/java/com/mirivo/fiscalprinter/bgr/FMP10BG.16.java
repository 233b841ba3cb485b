package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;

/*
 * Command builders for fiscal commands 87 through 99, the getters for
 * device information, and the status-bit description lookup.
 *
 * Members declared elsewhere in this class and used here:
 *   boolean getChkInputParams()
 *   boolean getAutoCutInputParams()
 *   boolean notInt(String value)
 *   int toInt(String value)
 *   String customCommand(int command, String data) throws IOException
 *   String[] split(String text, String[] separators)
 */
public class FMP10BG extends FPBase {
    /**
     * These fields are public and nothing here assigns them. The getters below return whatever
     * they hold, and the two String fields stay null until set.
     */
    public int countryCode;
    public int deviceDealerCode;
    public String deviceName;
    public int deviceType;
    public int modelType;
    public int oBuildNumber;
    public int oMajorVersion;
    public String serialNumber;

    /**
     * Sends command 87 with the tax group, RecSales and two text lines of at most 28 and 34
     * characters. Line1 and Line2 are dereferenced even when checks are off, so null throws
     * NullPointerException.
     */
    public FiscalResponse cmd87v0b0(String TaxGr, String RecSales, String Line1, String Line2) throws IOException{
        // Checks run in this order and the first failure decides the code. -10500 is null or
        // empty, -10502 too long, -10510 not an integer, -10512 below 1 and -10511 above 60. toInt
        // is reached only after notInt has passed.
        if (getChkInputParams()) {
            if (TaxGr == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGr.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (notInt(TaxGr)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
            } else if (toInt(TaxGr) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            } else if (toInt(TaxGr) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            } else if (RecSales == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (RecSales.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (Line1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (Line1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (Line1.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (Line2 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (Line2.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (Line2.length() > 34) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }
        String inputData ="";
        inputData = PrinterStringUtils.concat(inputData, TaxGr);
        inputData += "," + RecSales + ",";
        // When checks are on, a Line1 over 28 characters has already been rejected. The cut
        // therefore only changes anything with checks off and auto-cut on. Then a 30-character
        // line keeps its first 28.
        if (getAutoCutInputParams()) {
            if (Line1.length() > 28) {
                inputData += Line1.substring(0,28);
            } else {
                inputData += Line1;
            }
        } else {
            inputData += Line1;
        }
        // A newline, not a comma, separates the two text lines inside the data. Example:
        // "...,RecSales,Line1\nLine2".
        inputData += "\n";
        if (getAutoCutInputParams()) {
            if (Line2.length() > 34) {
                inputData += Line2.substring(0,34);
            } else {
                inputData += Line2;
            }
        } else {
            inputData += Line2;
        }
        // The reply is not read, and the returned response carries no values.
        customCommand(87, inputData);
        FiscalResponse response = new FiscalResponse(0);
        return response;
    }

    /**
     * Same as cmd87v0b0 but with a single text line. No newline is added after it.
     */
    public FiscalResponse cmd87v0b1(String TaxGr, String RecSales, String Line1) throws IOException{
        if (getChkInputParams()) {
            if (TaxGr == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGr.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (notInt(TaxGr)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
            } else if (toInt(TaxGr) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            } else if (toInt(TaxGr) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            } else if (RecSales == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (RecSales.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (Line1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (Line1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (Line1.length() > 28) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }
        String inputData ="";
        inputData = PrinterStringUtils.concat(inputData, TaxGr);
        inputData += "," + RecSales + ",";
        if (getAutoCutInputParams()) {
            if (Line1.length() > 28) {
                inputData += Line1.substring(0,28);
            } else {
                inputData += Line1;
            }
        } else {
            inputData += Line1;
        }
        customCommand(87, inputData);
        FiscalResponse response = new FiscalResponse(0);
        return response;
    }

    /**
     * Sends command 88 with TaxGr as given and maps the reply to seven named values. Range checks
     * apply only when input checking is on.
     */
    public FiscalResponse cmd88v0b0(String TaxGr) throws IOException{
        if (getChkInputParams()) {
            if (TaxGr == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (TaxGr.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (toInt(TaxGr) < 1) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            } else if (toInt(TaxGr) > 60) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }
        }
        String inputData ="";
        inputData = inputData + TaxGr;
        String responseStr = customCommand(88, inputData);
        // The reply is split on commas and on "#10". At least seven fields must come back, or the
        // indexing below throws ArrayIndexOutOfBoundsException.
        String[] arrayStr = split(responseStr, new String[]{",","#10"});
        FiscalResponse response = new FiscalResponse(8);
        // The first field holds a one-character exit code followed directly by the tax group. For
        // example, "X12" gives ExitCode "X" and TaxGr "12". An empty first field throws
        // StringIndexOutOfBoundsException.
        response.put("ExitCode", arrayStr[0].substring(0,1));
        response.put("TaxGr", arrayStr[0].substring(1));
        response.put("RecSales", arrayStr[1].substring(0));
        response.put("RecSum", arrayStr[2].substring(0));
        response.put("TotSales", arrayStr[3].substring(0));
        response.put("TotSum", arrayStr[4].substring(0));
        response.put("Line1", arrayStr[5].substring(0));
        response.put("Line2", arrayStr[6].substring(0));
        return response;
    }

    /**
     * Sends command 90 with the fixed data "1" and returns eight fields of device information.
     */
    public FiscalResponse cmd90v0b0() throws IOException{
        String responseStr = customCommand(90, "1");
        // Spaces split the reply as well as commas, so a field with a space in it shifts every
        // later key. At least eight pieces are needed, or the indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] arrayStr = split(responseStr, new String[]{",", " "});
        FiscalResponse response = new FiscalResponse(8);
        response.put("PrinterName", arrayStr[0]);
        response.put("FwRev", arrayStr[1]);
        response.put("FwDate", arrayStr[2]);
        response.put("FwTime", arrayStr[3]);
        response.put("Chk", arrayStr[4]);
        response.put("Sw", arrayStr[5]);
        response.put("Serial", arrayStr[6]);
        response.put("FM", arrayStr[7]);
        return response;
    }

    /**
     * PrtSt must equal "1" or "2" exactly. Matching is by string equality, so "01" or " 1" fails
     * with -10504.
     */
    public FiscalResponse cmd92v0b0(String PrtSt) throws IOException{
        if (getChkInputParams()) {
            if (PrtSt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (PrtSt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else {
                String[] rangeStr = {"1", "2"};
                boolean found = false;
                for (int i = 0; i < 2; i ++) {
                    if (rangeStr[i].equals(PrtSt)) {
                        found = true;
                        break;
                    }
                }
                if (! found) {
                    throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
                }
            }
        }
        String inputData ="";
        inputData = inputData + PrtSt;
        customCommand(92, inputData);
        FiscalResponse response = new FiscalResponse(0);
        return response;
    }

    /**
     * Sends command 94 with GrpAdr and GrpNm joined by a comma. Each is limited to 6 characters,
     * and -10502 is thrown when either is longer.
     */
    public FiscalResponse cmd94v0b0(String GrpAdr, String GrpNm) throws IOException{
        if (getChkInputParams()) {
            if (GrpAdr == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (GrpAdr.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (GrpAdr.length() > 6) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            } else if (GrpNm == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (GrpNm.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (GrpNm.length() > 6) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }
        }
        String inputData ="";
        if (getAutoCutInputParams()) {
            if (GrpAdr.length() > 6) {
                // Only the local parameter is reassigned; the caller's string is unchanged.
                GrpAdr = GrpAdr.substring(0,6);
                inputData += GrpAdr;
            } else {
                inputData += GrpAdr;
            }
        } else {
            inputData += GrpAdr;
        }
        inputData += ",";
        if (getAutoCutInputParams()) {
            if (GrpNm.length() > 6) {
                inputData += GrpNm.substring(0,6);
            } else {
                inputData += GrpNm;
            }
        } else {
            inputData += GrpNm;
        }
        customCommand(94, inputData);
        FiscalResponse response = new FiscalResponse(0);
        return response;
    }

    /**
     * Both values must parse as integers when checks are on; no range is enforced here. The
     * trailing AccGrAdr and the send of command 95 are left to PrinterStringUtils.appendAndSend.
     */
    public FiscalResponse cmd95v0b0(String DepNm, String AccGrAdr) throws IOException{
        if (getChkInputParams()) {
            if (DepNm == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (DepNm.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (notInt(DepNm)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
            } else if (AccGrAdr == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (AccGrAdr.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            } else if (notInt(AccGrAdr)) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
            }
        }
        String inputData ="";
        inputData = PrinterStringUtils.concat(inputData, DepNm);
        inputData += ",";
        return PrinterStringUtils.appendAndSend(new StringBuilder(inputData), AccGrAdr, this, 95, 0);
    }

    /**
     * Expects eight comma-separated values mapped in order to TaxA through TaxH. Fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    public FiscalResponse cmd97v0b0() throws IOException{
        String responseStr = customCommand(97, "");
        String[] arrayStr = split(responseStr, new String[]{","});
        FiscalResponse response = new FiscalResponse(8);
        response.put("TaxA", arrayStr[0]);
        response.put("TaxB", arrayStr[1]);
        response.put("TaxC", arrayStr[2]);
        response.put("TaxD", arrayStr[3]);
        response.put("TaxE", arrayStr[4]);
        response.put("TaxF", arrayStr[5]);
        response.put("TaxG", arrayStr[6]);
        response.put("TaxH", arrayStr[7]);
        return response;
    }

    /**
     * Expects at least two comma-separated values. The first is stored as EIK_Text, the second as
     * EIK_Name.
     */
    public FiscalResponse cmd99v0b0() throws IOException{
        String responseStr = customCommand(99, "");
        String[] arrayStr = split(responseStr, new String[]{","});
        FiscalResponse response = new FiscalResponse(2);
        response.put("EIK_Text", arrayStr[0]);
        response.put("EIK_Name", arrayStr[1]);
        return response;
    }

    public int getCountryCode() {
        return countryCode;
    }

    public int getDealerCode() {
        return deviceDealerCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getModelType() {
        return modelType;
    }

    public int getOBuildNumber() {
        return oBuildNumber;
    }

    public int getOMajorVersion() {
        return oMajorVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }


    /**
     * Returns the English text for one status bit. byteNumber covers 0 to 5 and bitNumber 0 to 7;
     * any other pair returns an empty string, never null.
     */
    public String getStatusBitEnStr(int byteNumber, int bitNumber){
        String answer = "";
        switch(byteNumber){
            case 0:
                switch(bitNumber){
                    case 0:
                        answer = "Incoming data has syntax error.";
                        break;
                    case 1:
                        answer = "Code of incoming command is invalid.";
                        break;
                    case 2:
                        answer = "The clock needs setting.";
                        break;
                    case 3:
                        answer = "Not used.";
                        break;
                    case 4:
                        answer = "Failure in printing mechanism.";
                        break;
                    case 5:
                        // The '#' mark belongs to the status bit list this text refers to. Nothing
                        // in this method uses it.
                        answer = "General error OR of all errors marked with \u2018#\u2019.";
                        break;
                    case 6:
                        answer = "Printer cover is opened.";
                        break;
                    case 7:
                        answer = "Reserved.";
                        break;
                }
                break;
            case 1:
                switch(bitNumber){
                    case 0:
                        answer = "If during command some of the fields for the sums overflow";
                        break;
                    case 1:
                        answer = "If command cannot be performed in the current fiscal mode";
                        break;
                    case 2:
                        answer = "Operational memory was cleared";
                        break;
                    case 3:
                        answer = "Low battery (the clock is in reset state)";
                        break;
                    case 4:
                        answer = "RAM failure after switch ON";
                        break;
                    case 5:
                        answer = "It is opened an official receipt with 90 degree rotated text";
                        break;
                    case 6:
                        answer = "The internal tax terminal does not respond";
                        break;
                    case 7:
                        answer = "Reserved";
                        break;
                }
                break;
            case 2:
                switch(bitNumber){
                    case 0:
                        answer = "No paper";
                        break;
                    case 1:
                        answer = "Not enough paper";
                        break;
                    case 2:
                        answer = "End of KLEN";
                        break;
                    case 3:
                        answer = "A fiscal receipt is opened";
                        break;
                    case 4:
                        answer = "Coming end of KLEN (10MB free)";
                        break;
                    case 5:
                        answer = "A non fiscal receipt is opened";
                        break;
                    case 6:
                        answer = "Not used";
                        break;
                    case 7:
                        answer = "Reserved";
                        break;
                }
                break;
            // Bits 0 to 6 of byte 3 report the states of SW1 to SW7.
            case 3:
                switch(bitNumber){
                    case 0:
                        answer = "SW1 state";
                        break;
                    case 1:
                        answer = "SW2 state";
                        break;
                    case 2:
                        answer = "SW3 state";
                        break;
                    case 3:
                        answer = "SW4 state";
                        break;
                    case 4:
                        answer = "SW5 state";
                        break;
                    case 5:
                        answer = "SW6 state";
                        break;
                    case 6:
                        answer = "SW7 state";
                        break;
                    case 7:
                        answer = "Reserved";
                        break;
                }
                break;
            case 4:
                switch(bitNumber){
                    case 0:
                        answer = "There is an error during entry in the fiscal memory";
                        break;
                    case 1:
                        answer = "EIK (Unified Identification Code) is set";
                        break;
                    case 2:
                        answer = "An individual number and number of the printer\'s fiscal memory are set.";
                        break;
                    case 3:
                        answer = "If there is space for not more than 50 entries in the FM";
                        break;
                    case 4:
                        answer = "Fiscal memory is fully engaged";
                        break;
                    case 5:
                        // This bit combines the marked bits of bytes 4 and 5. The '*' marks do not
                        // appear in the strings here.
                        answer = "OR of all mistakes marked by \u2018*\u2019 from bytes 4 and 5";
                        break;
                    case 6:
                        answer = "Not used";
                        break;
                    case 7:
                        answer = "Reserved";
                        break;
                }
                break;
            case 5:
                switch(bitNumber){
                    case 0:
                        answer = "The fiscal memory is in the \u201creadonly\u201d mode";
                        break;
                    case 1:
                        answer = "The fiscal memory is formatted";
                        break;
                    case 2:
                        answer = "The last record in the fiscal memory is not successful";
                        break;
                    case 3:
                        answer = "The printer is in a fiscal mode";
                        break;
                    case 4:
                        answer = "Tax rates have been entered at least once";
                        break;
                    case 5:
                        answer = "Error during reading from the fiscal memory";
                        break;
                    case 6:
                        answer = "Not used";
                        break;
                    case 7:
                        answer = "Reserved";
                        break;
                }
                break;
        }
        return answer;
    }

}
