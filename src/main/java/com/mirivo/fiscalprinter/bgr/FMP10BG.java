package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Driver for DP and FMP/FP series fiscal devices.
 * Attention! This class inherits base class FPBase !
 */
public class FMP10BG extends FPBase {
    public int countryCode;
    public String defaultOpCode;
    public String defaultOpPass;
    public String defaultTillNumber;
    public int deviceDealerCode;
    public String deviceName;
    public int deviceType;
    public boolean isOldDevice;
    public int modelType;
    public int oBuildNumber;
    public int oMajorVersion;
    public String serialNumber;


    /**
     * Opens the device on the given streams and detects its model.
     * @param in input stream
     * @param out output stream
     * @throws IOException
     */
    public FMP10BG(InputStream in, OutputStream out) throws IOException {
        // Input checks are off and auto-cut is on by default. On IOException the streams are
        // closed before rethrowing, so a failed detection doesn't leave the port open.
        super(in, out, 1251);
        try {
            INIT(false, true);
        } catch (IOException e) {
            close();
            throw e;
        }
    }


    /**
     * Fills the public device fields from two 0x5A queries. If either query fails with bit 1 or
     * bit 0 of status byte 0 set, the device counts as old and keeps only the name-based model
     * guess.
     */
    private FiscalResponse detectDevice() throws IOException {
        isOldDevice = false;
        FiscalResponse mCMDResponse = new FiscalResponse(8);
        String tmpDeviceInfo;
        try {
            tmpDeviceInfo = customCommand(0x5A, "1");
        } catch (FiscalPrinterException e) {
            byte[] bufStatus = e.getStatusBytes();
            // Only these two status bits mark an old device; any other printer error is rethrown
            // unchanged.
            if(((bufStatus[0]&2) > 0) || ((bufStatus[0]&1) > 0)) {
                isOldDevice = true;
                tmpDeviceInfo = "";
            } else {
                throw e;
            }
        } catch (IOException e) {
            close();
            throw e;
        }
        // Splits on both comma and space. Expected order: name, firmware revision, date, time,
        // checksum, Sw, serial.
        String[] arrDeviceInfo = split(tmpDeviceInfo, new String[]{",", " "});
        try {
            mCMDResponse.put("DeviceName", arrDeviceInfo[0]);
            mCMDResponse.put("FwRev", arrDeviceInfo[1]);
            mCMDResponse.put("FwDate", arrDeviceInfo[2]);
            mCMDResponse.put("FwTime", arrDeviceInfo[3]);
            mCMDResponse.put("Chk", arrDeviceInfo[4]);
            mCMDResponse.put("Sw", arrDeviceInfo[5]);
            mCMDResponse.put("Serial", arrDeviceInfo[6]);
        } catch (ArrayIndexOutOfBoundsException e) {
            // Fewer fields than expected; keep what was read.
        }
        
        // Every numeric field starts at -1, so anything detection can't fill stays -1.
        modelType = -1;
        deviceType = -1;
        countryCode = -1;
        deviceName = mCMDResponse.get("DeviceName");
        deviceDealerCode = -1;
        oMajorVersion = -1;
        oBuildNumber = -1;
        serialNumber = mCMDResponse.get("Serial");

        // Provisional guess from the first reply. The DP test runs second, so a name containing
        // both "FMP" and "DP" ends as 100002.
        if(deviceName.contains("FMP")) {
            modelType = 200001;
            deviceType = 2;
        }
        if(deviceName.contains("DP")) {
            modelType = 100002;
            deviceType = 2;
        }

        String tmpDataInfo = "";
        try {
            // Second query. The same status bits mark the device as old here too, even if the
            // first query succeeded.
            tmpDataInfo = customCommand(0x5A, "#");
        } catch (FiscalPrinterException e) {
            byte[] bufStatus = e.getStatusBytes();
            if(((bufStatus[0]&2) > 0) || ((bufStatus[0]&1) > 0)) {
                isOldDevice = true;
            } else {
                throw e;
            }
        } catch (IOException e) {
            close();
            throw e;
        }
        // Old devices keep the provisional modelType and deviceType 2 from the name test.
        if(isOldDevice) {
            return mCMDResponse;
        }

        // Expects at least 8 comma fields. Index 6 is skipped and the serial is index 7. Fewer
        // fields throw ArrayIndexOutOfBoundsException, which isn't caught here.
        String[] arrDataInfo = split(tmpDataInfo, new String[]{","});
        deviceType = toInt(arrDataInfo[0]);
        countryCode = toInt(arrDataInfo[1]);
        deviceName = arrDataInfo[2];
        deviceDealerCode = toInt(arrDataInfo[3]);
        oMajorVersion = toInt(arrDataInfo[4]);
        oBuildNumber = toInt(arrDataInfo[5]);
        serialNumber = arrDataInfo[7];

        // Discards the provisional guess. modelType stays -1 for deviceType 0, for a country code
        // other than 25 or 26, or for a name not listed below.
        modelType = -1;
        if(deviceType == 0) return mCMDResponse;
        if(deviceType == 1) {
            if(countryCode == 25 || countryCode == 26) {
                // Names must match exactly, including case and spaces.
                if (deviceName.equals("DP-05 KL")) modelType = 100001;
                if (deviceName.equals("DP-15 KL")) modelType = 100002;
                if (deviceName.equals("DP-25 KL")) modelType = 100003;
                if (deviceName.equals("DP-35 KL")) modelType = 100004;
                if (deviceName.equals("DP-45 KL")) modelType = 100005;
                if (deviceName.equals("DP-50 KL")) modelType = 100006;
                if (deviceName.equals("DP-55 KL")) modelType = 100007;
                if (deviceName.equals("MP-55 KL")) modelType = 100008;
                if (deviceName.equals("DP-500 Plus KL")) modelType = 100009;
            } else return mCMDResponse;
        }
        if(deviceType == 2) {
            if(countryCode == 25 || countryCode == 26) {
                if (deviceName.equals("FMP10KL")) modelType = 200001;
                if (deviceName.equals("FMP350KL")) modelType = 200002;
                if (deviceName.equals("FP60KL")) modelType = 200003;
                if (deviceName.equals("FP550KL")) modelType = 200004;
                if (deviceName.equals("FP550KL-RE")) modelType = 200005;
                if (deviceName.equals("FP1000KL")) modelType = 200006;
                if (deviceName.equals("FP3550KL")) modelType = 200007;
                if (deviceName.equals("FP3550KL-RE")) modelType = 200008;
                if (deviceName.equals("FP2000KL")) modelType = 200009;
                if (deviceName.equals("FP-700KL")) modelType = 2000010;
                if (deviceName.equals("SK1-31FKL")) modelType = 2000011;
                if (deviceName.equals("SK1-21FKL")) modelType = 2000012;
                if (deviceName.equals("FP550DV")) modelType = 2000013;
                if (deviceName.equals("FP3530DV")) modelType = 2000014;
                if (deviceName.equals("FP60DV")) modelType = 2000015;
                if (deviceName.equals("FP300DV")) modelType = 2000016;
                if (deviceName.equals("FP1000DV")) modelType = 2000017;
                if (deviceName.equals("IBM4610DV")) modelType = 2000018;
            } else return mCMDResponse;
        }
        return mCMDResponse;
    }




    /**
     * Uses the defaults set by setModelRestrictions. Those are assigned only for model 200001 and
     * models 100001–100009.
     */
    private FiscalResponse openFiscalCheck() throws IOException {
        String strCmd = "";
        strCmd += defaultOpCode;
        strCmd += ",";
        strCmd += defaultOpPass;
        strCmd += ",";
        // Opens the check with 0x30, passing the till number separately. The reply's first two
        // fields are all-receipt and fiscal-receipt counters.
        String strResponse = PrinterStringUtils.sendFmpCommandString(new StringBuilder(strCmd), defaultTillNumber, this, 0x30);
        String[] arrResponse = split(strResponse, new String[]{","});
        FiscalResponse mCMDResponse = new FiscalResponse(2);
        mCMDResponse.put("Allreceipt", arrResponse[0]);
        mCMDResponse.put("FiscReceipt", arrResponse[1]);
        return mCMDResponse;
    }

    private FiscalResponse openFiscalCheck(String strOpCode, String strOpPass, String strTillNmb) throws IOException {
        // These checks run only when chkInputParams is on, and the constructor turns it off.
        // Rules: operator code 1–16, password at most 99999999, till number at most 99999.
        if(this.getChkInputParams()) {
            if(strOpCode == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strOpCode.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(toInt(strOpCode) > 16) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            if(toInt(strOpCode) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");

            if(strOpPass == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strOpPass.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(toInt(strOpPass) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");

            if(strTillNmb == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strTillNmb.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(toInt(strTillNmb) > 99999) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        }
        String strCmd = "";
        strCmd  = PrinterStringUtils.concatPair(strCmd, strOpCode);
        strCmd += ",";
        strCmd += strOpPass;
        strCmd += ",";
        String strResponse = PrinterStringUtils.sendFmpCommandString(new StringBuilder(strCmd), strTillNmb, this, 0x30);
        String[] arrResponse = split(strResponse, new String[]{","});
        FiscalResponse mCMDResponse = new FiscalResponse(2);
        mCMDResponse.put("Allreceipt", arrResponse[0]);
        mCMDResponse.put("FiscReceipt", arrResponse[1]);
        return mCMDResponse;
    }

    /**
     * Builds the sale line "price x quantity text\tcode". Example: price "2.50", quantity "3",
     * text "Milk", code "A" gives "2.50 x 3 Milk\tA", with a total of 7.50.
     */
    private FiscalResponse sellThis(String strTxt, String strRcd, String strQ, String strPrice) throws IOException {
        if(this.getChkInputParams()) {
            if(strTxt == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strTxt.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strTxt.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

            if(strRcd == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strRcd.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strRcd.length() > 1) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");

            if(strQ == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strQ.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(toDouble(strQ) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");

            if(strPrice == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strPrice.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(toDouble(strPrice) > 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
        }

        String strTxtSell = "";
        strTxtSell += strPrice;
        strTxtSell += " x ";
        strTxtSell += strQ;
        strTxtSell += " ";


        // With auto-cut on, text longer than 30 characters is cut to its first 30. Without
        // auto-cut it is sent as given.
        if(getAutoCutInputParams()) {
            if(strTxt.length() > 30) {
                strTxtSell = PrinterStringUtils.appendSubstring(strTxt, 0, 30, new StringBuilder(strTxtSell));
            } else {
                strTxtSell = strTxtSell + strTxt;
            }
        } else {
            strTxtSell = strTxtSell + strTxt;
        }

        strTxtSell = strTxtSell + "\t";

        // With auto-cut on, only the first character of the code is sent.
        if(getAutoCutInputParams()) {
            if(strRcd.length() > 1) {
                strTxtSell = strTxtSell + strRcd.substring(0, 1);
            } else {
                strTxtSell = strTxtSell + strRcd;
            }
        } else {
            strTxtSell = strTxtSell + strRcd;
        }

        // strQ is reused to hold the line total (price × quantity), not the quantity. "%.2f" uses
        // the default locale, so the decimal separator follows it.
        double dQuantity = toDouble(strQ);
        strQ = String.format("%.2f", toDouble(strPrice) * dQuantity);
        FiscalResponse mCMDResponse = PrinterStringUtils.sendFmpCommand(new StringBuilder(strTxtSell), strQ, this, 0x31, 0);
        return mCMDResponse;
    }

    /**
     * Only model 200001 and models 100001–100009 get defaults. Every other model returns before
     * defaultTillNumber is set, so all three stay as they were.
     */
    private void setModelRestrictions() {
        switch (this.modelType) {
            case 200001: {
                defaultOpCode = "1";
                defaultOpPass = "0000";
                break;
            }
            case 100001:
            case 100002:
            case 100003:
            case 100004:
            case 100005:
            case 100006:
            case 100007:
            case 100008:
            case 100009: {
                defaultOpCode = "1";
                defaultOpPass = "1";
                break;
            }
            default: {
                return;
            }
        }
        defaultTillNumber = "1";
    }

    private FiscalResponse totalInCash() throws IOException {
        // Sends 0x35 with only a tab as data.
        String strResponse = customCommand(0x35, "\t");
        String arrResponse[] = split(strResponse, new String[]{","});
        FiscalResponse mCMDResponse = new FiscalResponse(2);
        // The first reply field packs a one-character code followed by the amount. For example,
        // "X12.50" splits into "X" and "12.50".
        mCMDResponse.put("PaidCode", arrResponse[0].substring(0, 1));
        mCMDResponse.put("Amount_Out", arrResponse[0].substring(1));
        return mCMDResponse;
    }
    
    
    
    /**
     * Throws on the first set status bit it finds, so the order of checks decides which message is
     * reported when several bits are set.
     */
    @Override
    public void CHECK_STATUS()
			throws com.mirivo.fiscalprinter.FiscalPrinterException {
        // For deviceType 0, only the invalid-command and syntax-error bits of byte 0 are checked.
        if(getDeviceType() == 0) {
            if(((this.mSB[0]&2) > 0)) throw new FiscalPrinterException("Code of incoming command is invalid", this.mSB);
            if(((this.mSB[0]&1) > 0)) throw new FiscalPrinterException("Incoming data has syntax error.", this.mSB);
        } else {
            switch (this.modelType) {
                case 200001: {
                    // Cover open (0x40) is reported before the general-error bit 0x20, even though
                    // both can be set together.
                    if (((this.mSB[0] & 0x40) > 0)) throw new FiscalPrinterException("Printer cover is opened", this.mSB);
                    if (((this.mSB[0] & 0x20) > 0))
                        throw new FiscalPrinterException("General error OR of all errors marked with ‘#’", this.mSB);
                    if (((this.mSB[0] & 0x10) > 0)) throw new FiscalPrinterException("Failure in printing mechanism", this.mSB);
                    if (((this.mSB[0] & 0x4) > 0)) throw new FiscalPrinterException("The clock needs setting", this.mSB);
                    if (((this.mSB[0] & 0x2) > 0))
                        throw new FiscalPrinterException("Code of incoming command is invalid", this.mSB);
                    if (((this.mSB[0] & 0x1) > 0))
                        throw new FiscalPrinterException("Incoming data has syntax error.", this.mSB);
                    if (((this.mSB[1] & 0x40) > 0))
                        throw new FiscalPrinterException("The internal tax terminal does not respond", this.mSB);
                    if (((this.mSB[1] & 0x10) > 0)) throw new FiscalPrinterException("RAM failure after switch ON", this.mSB);
                    if (((this.mSB[1] & 0x4) > 0)) throw new FiscalPrinterException("Operational memory was cleared", this.mSB);
                    if (((this.mSB[1] & 0x2) > 0))
                        throw new FiscalPrinterException("If command cannot be performed in the current fiscal mode", this.mSB);
                    if (((this.mSB[1] & 0x1) > 0))
                        throw new FiscalPrinterException("If during command some of the fields for the sums overflow", this.mSB);
                    if (((this.mSB[2] & 0x4) > 0)) throw new FiscalPrinterException("End of KLEN", this.mSB);
                    if (((this.mSB[2] & 0x1) > 0)) throw new FiscalPrinterException("No paper", this.mSB);
                    if (((this.mSB[4] & 0x20) > 0))
                        throw new FiscalPrinterException("OR of all mistakes marked by ‘*’ from bytes 4 and 5", this.mSB);
                    if (((this.mSB[4] & 0x10) > 0)) throw new FiscalPrinterException("Fiscal memory is fully engaged", this.mSB);
                    if (((this.mSB[4] & 0x1) > 0))
                        throw new FiscalPrinterException("There is an error during entry in the fiscal memory", this.mSB);
                    if (((this.mSB[5] & 0x20) > 0))
                        throw new FiscalPrinterException("Error during reading from the fiscal memory", this.mSB);
                    if (((this.mSB[5] & 0x4) > 0))
                        throw new FiscalPrinterException("The last record in the fiscal memory is not successful", this.mSB);
                    if (((this.mSB[5] & 0x1) > 0))
                        throw new FiscalPrinterException("The fiscal memory is in the “readonly” mode", this.mSB);
                    break;
                }
                case 100001:
                case 100002:
                case 100003:
                case 100004:
                case 100005:
                case 100006:
                case 100007:
                case 100008:
                case 100009: {
                    // DP models check fewer bits than model 200001. Byte 5 is not examined at all.
                    if(((this.mSB[0]&0x20) > 0)) throw new FiscalPrinterException("General error OR of all errors marked with ‘#’", this.mSB);
                    if(((this.mSB[0]&2) > 0)) throw new FiscalPrinterException("Code of incoming command is invalid", this.mSB);
                    if(((this.mSB[0]&1) > 0)) throw new FiscalPrinterException("Incoming data has syntax error", this.mSB);
                    if(((this.mSB[1]&0x40) > 0)) throw new FiscalPrinterException("The internal tax terminal does not respond", this.mSB);
                    if(((this.mSB[1]&2) > 0)) throw new FiscalPrinterException("If command cannot be performed in the current fiscal mode", this.mSB);
                    if(((this.mSB[1]&1) > 0)) throw new FiscalPrinterException("If during command some of the fields for the sums overflow.", this.mSB);
                    if(((this.mSB[2]&4) > 0)) throw new FiscalPrinterException("End of KLEN (less than 1 MB of KLEN free)", this.mSB);
                    if(((this.mSB[2]&1) > 0)) throw new FiscalPrinterException("No paper.", this.mSB);
                    if(((this.mSB[4]&0x20) > 0)) throw new FiscalPrinterException("OR of all mistakes marked by ‘*’ from bytes 4 and 5", this.mSB);
                    if(((this.mSB[4]&0x10) > 0)) throw new FiscalPrinterException("Fiscal memory is full.", this.mSB);
                    break;
                }
                // Models not listed here get no status check.
                default:
                    break;
            }
        }
		
	}

    @Override
    public void INIT(boolean checkInputParams, boolean autoCutInputParams) throws IOException {
        // Both flags are set before detection. setModelRestrictions needs the modelType that
        // detectDevice produces.
        this.setAutoCutInputParams(autoCutInputParams);
        this.setChkInputParams(checkInputParams);
        setLanguageIndex(0);
        detectDevice();
        // modelType is -1 when detection fails, which skips the defaults.
        if(modelType > 0) setModelRestrictions();
    }

    /**
     * Reads the check state with 0x4C "T". The reply fields are: open flag, sales count, amount,
     * tender. Returns true if a nulled check was handled or if 0x39 succeeded. Returns false when
     * no check is open.
     */
    public boolean checkAndResolve() throws IOException {
        boolean bolResolved = false;
        String strResponse = customCommand(0x4C, "T");
        String[] arrResponse = split(strResponse, new String[]{","});
        FiscalResponse mCMDResponse = new FiscalResponse(4);
        mCMDResponse.put("FT_Opened", arrResponse[0]);
        mCMDResponse.put("Sales_Num", arrResponse[1]);
        mCMDResponse.put("Amount", arrResponse[2]);
        mCMDResponse.put("Tender", arrResponse[3]);
        // If a fiscal check is open, read the status bits for models that report them
        boolean bolCheckOpen = false;
        boolean bolChkNulled = false;
        boolean bolGetLastFDRec = false;
        if(toInt(mCMDResponse.get("FT_Opened")) == 1) {
            bolCheckOpen = true;
            // Status bits 2.3 and 2.5 are read for DP models and for every model not in the inner
            // list, including 200001 and -1.
            switch (modelType) {
                case 100001:
                case 100002:
                case 100003:
                case 100004:
                case 100005:
                case 100006:
                case 100007:
                case 100008:
                case 100009:
                    if(getStatusBitBol(2, 3)) bolChkNulled = true;
                    if(getStatusBitBol(2, 5)) bolGetLastFDRec = true;
                    break;
                default: {
                    switch (modelType) {
                        case 200002:
                        case 200003:
                        case 200004:
                        case 200005:
                        case 200006:
                        case 200007:
                        case 200008:
                        case 200009:
                        case 200010:
                        case 200011:
                        case 200012:
                        case 200013:
                        case 200014:
                        case 200015:
                        case 200016:
                        case 200017:
                        case 200018:
                            break;
                        default: {
                            if(getStatusBitBol(2, 3)) bolChkNulled = true;
                            if(getStatusBitBol(2, 5)) bolGetLastFDRec = true;
                            break;
                        }
                    }
                }
            }
        }
        if(bolCheckOpen) {
            if(bolChkNulled) { // Status bit 2.3: try command 60, else pay in cash and close the check
                bolResolved = true;
                try {
                    // If command 60 fails with a printer error, the check is paid in cash and
                    // closed instead. bolResolved is already true before either path runs.
                    cmd60v0b0();
                } catch (FiscalPrinterException e) {
                    totalInCash();
                    closeFiscalCheck();
                }
            }
            // Runs after the nulled-check branch when both bits are set.
            if(bolGetLastFDRec) { // Status bit 2.5: resolved only if command 39 succeeds
                try {
                    cmd39v0b0();
                    bolResolved = true;
                } catch (FiscalPrinterException e) {
                    // Nothing
                }
            }
        }
        return bolResolved;
    }

    /**
     * Closes the receipt with 0x38 and empty data. The reply starts with the all-receipt and
     * fiscal-receipt counters.
     */
    public FiscalResponse closeFiscalCheck() throws IOException {
        String strCmd = "";
        String strResponse = customCommand(0x38, strCmd);
        String[] arrResponse = split(strResponse, new String[]{","});
        FiscalResponse mCMDResponse = new FiscalResponse(2);
        mCMDResponse.put("Allreceipt", arrResponse[0]);
        mCMDResponse.put("FiscReceipt", arrResponse[1]);
        return mCMDResponse;
    }

    /**
     * Sends 0x65 with the operator code, password and till number. When input checks are on:
     * operator code 1–16, and password and till number each 4–8 characters. The returned response
     * is always empty.
     */
    public FiscalResponse cmd101v0b0(String strOpCode, String strOpPass, String strTillNmb) throws IOException {
        if(this.getChkInputParams()) {
            if(strOpCode == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strOpCode.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(toInt(strOpCode) > 16) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            if(toInt(strOpCode) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");

            if(strOpPass == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strOpPass.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strOpPass.length() > 8) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if(strOpPass.length() < 4) throw new IllegalArgumentException("Wrong input data. Error number(-10503)");

            if(strTillNmb == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strTillNmb.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            if(strTillNmb.length() > 8) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            if(strTillNmb.length() < 4) throw new IllegalArgumentException("Wrong input data. Error number(-10503)");
        }
        String strCmd = "";
        strCmd = PrinterStringUtils.concatPair(strCmd, strOpCode);
        strCmd += ",";
        // With auto-cut on, the password is cut to its first 8 characters. The till number below
        // is cut the same way.
        if(getAutoCutInputParams()) {
            if(strOpPass.length() > 8) {
                strCmd += strOpPass.substring(0, 8);
            } else {
                strCmd += strOpPass;
            }
        } else {
            strCmd += strOpPass;
        }
        strCmd += ",";
        if(getAutoCutInputParams()) {
            if(strTillNmb.length() > 8) {
                strCmd += strTillNmb.substring(0, 8);
            } else {
                strCmd += strTillNmb;
            }
        } else {
            strCmd += strTillNmb;
        }
        customCommand(0x65, strCmd);
        return new FiscalResponse(0);
    }
}
