package com.mirivo.fiscalprinter.bgr;

import app.common.io.PrinterStringUtils;

import com.mirivo.fiscalprinter.FPBase;
import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.FiscalResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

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
            if(((mSB[0]&2) > 0) || ((mSB[0]&1) > 0)) {
                isOldDevice = true;
            }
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
                if (deviceName.equals("FP-700KL")) modelType = 200010;
                if (deviceName.equals("SK1-31FKL")) modelType = 200011;
                if (deviceName.equals("SK1-21FKL")) modelType = 200012;
                if (deviceName.equals("FP550DV")) modelType = 200013;
                if (deviceName.equals("FP3530DV")) modelType = 200014;
                if (deviceName.equals("FP60DV")) modelType = 200015;
                if (deviceName.equals("FP300DV")) modelType = 200016;
                if (deviceName.equals("FP1000DV")) modelType = 200017;
                if (deviceName.equals("IBM4610DV")) modelType = 200018;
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
        // Locale.ROOT, so the decimal separator is always a point.
        double dQuantity = toDouble(strQ);
        strQ = String.format(Locale.ROOT, "%.2f", toDouble(strPrice) * dQuantity);
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(strTxtSell), strQ, this, 0x31, 0);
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

	/**
	 * Sends command 102 with three comma-separated parameters.
	 * 
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and a parameter is missing, out
	 *             of range, too long or too short.
	 */
	public FiscalResponse cmd102v0b0(String FIRST, String LAST, String EJNMB)
			throws IOException {

		// All checks run only when input checking is on; with it off, no value is rejected here.
		if (this.getChkInputParams()) {

			if (FIRST == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (FIRST.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// FIRST must lie in 1..16. The upper bound is tested first, so 17 reports -10511 and 0
			// reports -10512.
			if (toInt(FIRST) > 16) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(FIRST) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}

			if (LAST == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (LAST.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// LAST must be 4 to 8 characters long; its content is not checked for digits.
			if (LAST.length() > 8) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}

			if (LAST.length() < 4) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10503)");
			}

			if (EJNMB == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (EJNMB.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (EJNMB.length() > 24) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}

		String cmd = "";

		cmd = PrinterStringUtils.concatPair(cmd, FIRST);
		cmd += ",";

		// Auto-cut runs whether or not checking is on. With checking on, a LAST longer than 8
		// characters has already been rejected, so the cut only changes anything when checking is
		// off; "123456789" is then sent as "12345678".
		if (this.getAutoCutInputParams()) {
			if (LAST.length() > 8) {
				cmd = PrinterStringUtils.appendSubstring(LAST, 0, 8,
						new StringBuilder(cmd));
			} else {
				cmd += LAST;
			}
		} else {
			cmd += LAST;
		}

		cmd += ",";

		// EJNMB is cut to its first 24 characters under the same rule as LAST.
		if (this.getAutoCutInputParams()) {
			if (EJNMB.length() > 24) {
				cmd += EJNMB.substring(0, 24);
			} else {
				cmd += EJNMB;
			}
		} else {
			cmd += EJNMB;
		}

		// The answer text of command 102 is not read, so the returned response holds no fields.
		customCommand(102, cmd);

		FiscalResponse resp = new FiscalResponse(0);

		return resp;
	}

	/**
	 * Sends command 103 and returns the tax rates of the answer.
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd103v0b0() throws IOException {

		String cmd = "";

		cmd = customCommand(103, cmd);

		// The answer is split on commas and read by position, so the fields must come in this
		// order. An answer with fewer than 11 fields makes the array lookup throw
		// ArrayIndexOutOfBoundsException.
		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(11);

		resp.put("CanVd", parts[0]);
		resp.put("TaxA", parts[1]);
		resp.put("TaxB", parts[2]);
		resp.put("TaxC", parts[3]);
		resp.put("TaxD", parts[4]);
		resp.put("TaxE", parts[5]);
		resp.put("TaxF", parts[6]);
		resp.put("TaxG", parts[7]);
		resp.put("TaxH", parts[8]);
		resp.put("Inv", parts[9]);
		resp.put("InvNmb", parts[10]);

		return resp;
	}

	/**
	 * Sends command 105 without parameters.
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd105v0b0() throws IOException {

		String cmd = "";

		// The answer text is not read, so the returned response holds no fields.
		customCommand(105, cmd);

		FiscalResponse resp = new FiscalResponse(0);

		return resp;
	}

	/**
	 * Sends command 106 with a value from 0 to 100.
	 * 
	 * @param N
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the value is missing or out
	 *             of range.
	 */
	public FiscalResponse cmd106v0b0(String N) throws IOException {

		if (this.getChkInputParams()) {

			if (N == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (N.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// N must lie in 0..100 and forms the whole payload.
			if (toInt(N) > 100) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(N) < 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "";

		cmd += N;

		// As with command 102, the answer text is not read and the response is empty.
		customCommand(106, cmd);

		FiscalResponse resp = new FiscalResponse(0);

		return resp;
	}

	/**
	 * Sends command 107 with subcommand "I".
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd107v0b0() throws IOException {

		// Subcommand "I" takes no value, and its answer is read as four fields.
		String cmd = "I";

		cmd = customCommand(107, cmd);

		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(4);

		resp.put("ErrorCode", parts[0]);
		resp.put("Total", parts[1]);
		resp.put("Progr", parts[2]);
		resp.put("Len", parts[3]);

		return resp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "l".
	 * 
	 * @param pluNumber
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v10b0(String pluNumber) throws IOException {

		if (this.getChkInputParams()) {

			if (pluNumber == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (pluNumber.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// notInt is tested before toInt, so text that is not a whole number is reported as
			// -10510 before any range test.
			if (notInt(pluNumber)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			// The accepted range is 1..999999999, which fits in a Java int.
			if (toInt(pluNumber) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(pluNumber) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "l";

		// The subcommand letter stays in front of the number, and the result of
		// sendFmpCommandString is what gets split below.
		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				pluNumber, this, 107);

		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(9);

		// The "l" answer keeps the error code as a field of its own, unlike "R" and "F", giving
		// nine fields.
		resp.put("ErrorCode", parts[0]);
		resp.put("ANSWER_PLU", parts[1]);
		resp.put("TaxGr", parts[2]);
		resp.put("Group", parts[3]);
		resp.put("SPrice", parts[4]);
		resp.put("Total", parts[5]);
		resp.put("Sold", parts[6]);
		resp.put("Available", parts[7]);
		resp.put("ItemName", parts[8]);

		return resp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "n".
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd107v11b0() throws IOException {

		// The "n" answer uses the same nine-field layout as "l", "L", "N" and "f".
		String cmd = "n";

		cmd = customCommand(107, cmd);

		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(9);

		resp.put("ErrorCode", parts[0]);
		resp.put("ANSWER_PLU", parts[1]);
		resp.put("TaxGr", parts[2]);
		resp.put("Group", parts[3]);
		resp.put("SPrice", parts[4]);
		resp.put("Total", parts[5]);
		resp.put("Sold", parts[6]);
		resp.put("Available", parts[7]);
		resp.put("ItemName", parts[8]);

		return resp;
	}

	/**
	 * Sends command 107, subcommand "X", for the given PLU number.
	 * 
	 * @param N
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v12b0(String N) throws IOException {

		if (this.getChkInputParams()) {

			if (N == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (N.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(N)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(N) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(N) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "X";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				N, this, 107);

		String parts[] = split(cmd, new String[] { "," });

		// Only the error code and the PLU number are read from the answer; any further fields are
		// ignored.
		FiscalResponse resp = new FiscalResponse(2);

		resp.put("ErrorCode", parts[0]);
		resp.put("ANSWER_PLU", parts[1]);

		return resp;
	}

	/**
	 * Sends command 107, subcommand "x", for the given PLU number.
	 * 
	 * @param PLU
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v12b1(String PLU) throws IOException {

		if (this.getChkInputParams()) {

			if (PLU == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (PLU.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(PLU)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(PLU) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(PLU) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "x";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				PLU, this, 107);

		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(2);

		resp.put("ErrorCode", parts[0]);
		// As with "X", only the first two fields of the answer are read.
		resp.put("ANSWER_PLU", parts[1]);

		return resp;
	}

	/**
	 * Writes a PLU with command 107, subcommand "P".
	 * 
	 * @param LN
	 * @param PLU
	 * @param TaxGr
	 * @param Group
	 * @param Price
	 * @param Quantity
	 * @param ItemName
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and a parameter is missing, too
	 *             long, not a number or out of range.
	 */
	public FiscalResponse cmd107v1b0(String LN, String PLU, String TaxGr,
			String Group, String Price, String Quantity, String ItemName)
			throws IOException {

		if (this.getChkInputParams()) {

			if (LN == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (LN.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// LN must be exactly one character. With auto-cut on and checking off, only its first
			// character is sent.
			if (LN.length() > 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}

			if (PLU == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (PLU.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// PLU must lie in 1..999999999.
			if (toInt(PLU) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(PLU) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}

			if (TaxGr == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (TaxGr.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// TaxGr must lie in 1..99 and is sent as given.
			if (toInt(TaxGr) > 99) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(TaxGr) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}

			if (Group == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (Group.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// Group is compared as a decimal with an upper bound of 999999.99 and has no lower
			// bound here.
			if (toDouble(Group) > 999999.99) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");
			}

			if (Price.length() > 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}

			if (Quantity == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (Quantity.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// Quantity need only parse as a decimal number; no range is checked.
			if (notDbl(Quantity)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}

			if (ItemName == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (ItemName.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// ItemName may hold 1 to 36 characters. Longer names are cut to 36 when auto-cut is on
			// and checking is off.
			if (ItemName.length() > 36) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");
			}
		}

		// The payload is "P", LN and PLU with no separators, then comma-separated TaxGr, Group,
		// Price joined to Quantity, and ItemName. LN "A", PLU "5", TaxGr "1", Group "2", Price
		// "*", Quantity "3" and ItemName "Tea" give "PA5,1,2,*3,Tea".
		String cmd = "";

		if (this.getAutoCutInputParams()) {
			if (LN.length() > 1) {
				cmd += "P";
				cmd += LN.substring(0, 1);
			} else {
				cmd += "P";
				cmd += LN;
			}
		} else {
			cmd += "P";
			cmd += LN;
		}

		cmd += PLU;

		cmd += ",";

		cmd += TaxGr;

		cmd += ",";

		cmd += Group;

		cmd += ",";

		// Price is written straight before Quantity with no comma, so Price "*" and Quantity "3"
		// put "*3" in the payload. With auto-cut on, only the first character of Price is kept.
		if (this.getAutoCutInputParams()) {
			if (Price.length() > 1) {
				cmd += Price.substring(0, 1);
			} else {
				cmd += Price;
			}
		} else {
			cmd += Price;
		}

		cmd += Quantity;

		cmd += ",";

		if (this.getAutoCutInputParams()) {
			if (ItemName.length() > 36) {
				cmd += ItemName.substring(0, 36);
			} else {
				cmd += ItemName;
			}
		} else {
			cmd += ItemName;
		}

		cmd = customCommand(107, cmd);

		return PrinterStringUtils.createResponse(1, "ErrorCode", cmd);
	}

	/**
	 * Sends command 107, subcommand "A", with two comma-separated values.
	 * 
	 * @param cN
	 * @param N
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and a value is missing, not a
	 *             number or out of range.
	 */
	public FiscalResponse cmd107v2b0(String cN, String N) throws IOException {

		if (this.getChkInputParams()) {

			if (cN == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (cN.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			// cN must lie in 1..999999999, while N need only be a decimal number.
			if (toInt(cN) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(cN) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}

			if (N == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (N.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notDbl(N)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");
			}
		}

		// The payload is "A", cN and a comma, followed by N; cN "12" and N "3.5" give "A12,3.5".
		String cmd = "A";

		cmd += cN;
		cmd += ",";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				N, this, 107);

		return PrinterStringUtils.createResponse(1, "ErrorCode", cmd);
	}

	/**
	 * Sends command 107, subcommand "D", with the value "A".
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd107v4b0() throws IOException {

		String cmd = "D";

		// The fixed value "A" follows the subcommand letter, giving "DA".
		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				"A", this, 107);

		return PrinterStringUtils.createResponse(1, "ErrorCode", cmd);
	}

	/**
	 * Sends command 107, subcommand "D", with a numeric value.
	 * 
	 * @param S
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the value is missing or not
	 *             numeric.
	 */
	public FiscalResponse cmd107v4b1(String S) throws IOException {

		if (this.getChkInputParams()) {

			if (S == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (S.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(S)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
		}

		// S follows "D" directly with no comma, in the same place where cmd107v4b0 puts "A".
		String cmd = "D";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				S, this, 107);

		return PrinterStringUtils.createResponse(1, "ErrorCode", cmd);
	}

	/**
	 * Sends command 107, subcommand "D", with two comma-separated numeric
	 * values.
	 * 
	 * @param S
	 * @param TXT
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and a value is missing or not
	 *             numeric.
	 */
	public FiscalResponse cmd107v4b2(String S, String TXT) throws IOException {

		if (this.getChkInputParams()) {

			if (S == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (S.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(S)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (TXT == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (TXT.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(TXT)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}
		}

		// S and TXT are joined with a comma, so S "1" and TXT "2" give "D1,2". Both must be whole
		// numbers.
		String cmd = "D";

		cmd += S;
		cmd += ",";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				TXT, this, 107);

		return PrinterStringUtils.createResponse(1, "ErrorCode", cmd);
	}

	/**
	 * Reads PLU data with command 107, subcommand "R". The error code and the
	 * PLU number come in the first field of the answer.
	 * 
	 * @param NUMB
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v5b0(String NUMB) throws IOException {

		if (this.getChkInputParams()) {

			if (NUMB == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (NUMB.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(NUMB)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(NUMB) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(NUMB) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "R";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				NUMB, this, 107);

		String part[] = split(cmd, new String[] { "," });

		FiscalResponse fp = new FiscalResponse(9);

		// The first field joins a one-character error code and the PLU number with no comma
		// between them, so "0123" gives ErrorCode "0" and ANSWER_PLU "123". The rest of the answer
		// then has only eight fields, one fewer than the "L" answer.
		fp.put("ErrorCode", part[0].substring(0, 1));
		fp.put("ANSWER_PLU", part[0].substring(1));
		fp.put("TaxGr", part[1].substring(0));
		fp.put("Group", part[2].substring(0));
		fp.put("SPrice", part[3].substring(0));
		fp.put("Total", part[4].substring(0));
		fp.put("Sold", part[5].substring(0));
		fp.put("Available", part[6].substring(0));
		fp.put("ItemName", part[7].substring(0));

		return fp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "F". The error code and the
	 * PLU number come in the first field of the answer.
	 * 
	 * @param GRP
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v6b0(String GRP) throws IOException {

		if (this.getChkInputParams()) {

			if (GRP == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (GRP.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(GRP)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(GRP) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(GRP) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "F";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				GRP, this, 107);

		String part[] = split(cmd, new String[] { "," });

		FiscalResponse fp = new FiscalResponse(9);

		// Same layout as the "R" answer: the first character of the first field is the error code
		// and the remainder is the PLU number.
		fp.put("ErrorCode", part[0].substring(0, 1));
		fp.put("ANSWER_PLU", part[0].substring(1));
		fp.put("TaxGr", part[1].substring(0));
		fp.put("Group", part[2].substring(0));
		fp.put("SPrice", part[3].substring(0));
		fp.put("Total", part[4].substring(0));
		fp.put("Sold", part[5].substring(0));
		fp.put("Available", part[6].substring(0));
		fp.put("ItemName", part[7].substring(0));

		return fp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "L".
	 * 
	 * @param NUMB
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v7b0(String NUMB) throws IOException {

		if (this.getChkInputParams()) {

			if (NUMB == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (NUMB.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(NUMB)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(NUMB) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(NUMB) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "L";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				NUMB, this, 107);

		// Unlike "R" and "F", the error code here is a separate first field, so the PLU number is
		// in the second field.
		String part[] = split(cmd, new String[] { "," });

		FiscalResponse fp = new FiscalResponse(9);

		fp.put("ErrorCode", part[0]);
		fp.put("ANSWER_PLU", part[1]);
		fp.put("TaxGr", part[2]);
		fp.put("Group", part[3]);
		fp.put("SPrice", part[4]);
		fp.put("Total", part[5]);
		fp.put("Sold", part[6]);
		fp.put("Available", part[7]);
		fp.put("ItemName", part[8]);

		return fp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "N".
	 * 
	 * @throws IOException
	 */
	public FiscalResponse cmd107v8b0() throws IOException {

		String cmd = "N";

		// Subcommand "N" takes no value, and its answer is read as nine fields.
		cmd = customCommand(107, cmd);

		String parts[] = split(cmd, new String[] { "," });

		FiscalResponse resp = new FiscalResponse(9);

		resp.put("ErrorCode", parts[0]);
		resp.put("ANSWER_PLU", parts[1]);
		resp.put("TaxGr", parts[2]);
		resp.put("Group", parts[3]);
		resp.put("SPrice", parts[4]);
		resp.put("Total", parts[5]);
		resp.put("Sold", parts[6]);
		resp.put("Available", parts[7]);
		resp.put("ItemName", parts[8]);

		return resp;
	}

	/**
	 * Reads PLU data with command 107, subcommand "f".
	 * 
	 * @param NUMB
	 * @throws IOException
	 * @throws IllegalArgumentException
	 *             when input checking is on and the number is missing, not
	 *             numeric or out of range.
	 */
	public FiscalResponse cmd107v9b0(String NUMB) throws IOException {

		if (this.getChkInputParams()) {

			if (NUMB == null) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (NUMB.length() == 0) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			}

			if (notInt(NUMB)) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			}

			if (toInt(NUMB) > 999999999) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			}

			if (toInt(NUMB) < 1) {
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			}
		}

		String cmd = "f";

		cmd = PrinterStringUtils.sendFmpCommandString(new StringBuilder(cmd),
				NUMB, this, 107);

		// Read with the same nine-field layout as "L".
		String part[] = split(cmd, new String[] { "," });

		FiscalResponse fp = new FiscalResponse(9);

		fp.put("ErrorCode", part[0]);
		fp.put("ANSWER_PLU", part[1]);
		fp.put("TaxGr", part[2]);
		fp.put("Group", part[3]);
		fp.put("SPrice", part[4]);
		fp.put("Total", part[5]);
		fp.put("Sold", part[6]);
		fp.put("Available", part[7]);
		fp.put("ItemName", part[8]);

		return fp;
	}

  
  /**
   * Sends command 108 with the closure flag and report type, then maps ten comma-separated reply
   * fields. FM_ReportType gets no check here and goes straight to sendFmpCommandString as its
   * second argument.
   */
  public FiscalResponse cmd108v0b0(String FM_ReceiptsClosureFlag, String FM_ReportType)
    throws IOException
  {  
    // When input checking is off, none of the checks below run and every value goes out as given.
    if(getChkInputParams())
    {
    	if(FM_ReceiptsClosureFlag == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(FM_ReceiptsClosureFlag.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
    	// With checks on, "0" is the only accepted flag. Any other string fails with -10504.
    	String[] allowedValues = {"0"};
    	boolean found = false;
    	for (int i = 0; i < allowedValues.length; i++) {
    		if (allowedValues[i].equals(FM_ReceiptsClosureFlag)) {
    			found = true;
    			break;
    		}
    	}
    	if(!found) 	throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
    }
	
    String funCmd = PrinterStringUtils.concat("", FM_ReceiptsClosureFlag);
    // The reply must hold at least ten comma-separated fields. A shorter reply throws
    // ArrayIndexOutOfBoundsException at the first missing index.
    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(String.valueOf(funCmd)), FM_ReportType, this, 108), new String[]{","});

    // The constructor argument matches the ten fields put below.
    FiscalResponse response = new FiscalResponse(10);
    response.put("Closure", ResponseDataSplit[0]);
    response.put("FM_Total", ResponseDataSplit[1]);
    response.put("TotA", ResponseDataSplit[2]);
    response.put("TotB", ResponseDataSplit[3]);
    response.put("TotC", ResponseDataSplit[4]);
    response.put("TotD", ResponseDataSplit[5]);
    response.put("TotE", ResponseDataSplit[6]);
    response.put("TotF", ResponseDataSplit[7]);
    response.put("TotG", ResponseDataSplit[8]);
    response.put("TotH", ResponseDataSplit[9]);
    return response;
  }
  
  /**
   * Sends command 109 with the report type. It returns an empty response and never reads the reply
   * text.
   */
  public FiscalResponse cmd109v0b0(String FM_ReportType)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(FM_ReportType == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(FM_ReportType.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        // The two bounds together admit only 1. A value of 2 fails with -10511 and 0 fails with
        // -10512.
        if(toInt(FM_ReportType) > 1 )	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        if(toInt(FM_ReportType) < 1 )	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
    }
	
    customCommand(109, "" + FM_ReportType);
    return new FiscalResponse(0);
  }
  
  /**
   * Command 110 sends no data. The reply is split on commas into ten fields, so a shorter reply
   * throws ArrayIndexOutOfBoundsException.
   */
  public FiscalResponse cmd110v0b0()
    throws IOException
  {  
    String[] ResponseDataSplit = split(customCommand(110, ""), new String[]{","});

    FiscalResponse response = new FiscalResponse(10);
    response.put("Cash", ResponseDataSplit[0]);
    response.put("Credit", ResponseDataSplit[1]);
    response.put("Debit", ResponseDataSplit[2]);
    response.put("Cheque", ResponseDataSplit[3]);
    response.put("Pay1", ResponseDataSplit[4]);
    response.put("Pay2", ResponseDataSplit[5]);
    response.put("Pay3", ResponseDataSplit[6]);
    response.put("Pay4", ResponseDataSplit[7]);
    response.put("Closure", ResponseDataSplit[8]);
    response.put("Receipt", ResponseDataSplit[9]);
    return response;
  }
  
  /**
   * Sends command 111 with the port and the administrator password in the payload.
   * AdministratorPassWrite is passed to sendFmpCommandString as a separate argument, and the whole
   * reply comes back as the single field ErrorCode.
   */
  public FiscalResponse cmd111v0b0(String PrinterPort, String AdministratorPass, String AdministratorPassWrite)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(PrinterPort == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(PrinterPort.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
    	// With checks on, only single-character ports pass. The auto cut below can then shorten
    	// nothing and only matters when checks are off.
    	if(PrinterPort.length() > 1)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
    	
    	String[] allowedValues = {"S"};
    	boolean found = false;
    	for (int i = 0; i < allowedValues.length; i++) {
    		if (allowedValues[i].equals(PrinterPort)) {
    			found = true;
    			break;
    		}
    	}
    	if(!found) 	throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
        if(AdministratorPass == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(AdministratorPass.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(AdministratorPass))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        // AdministratorPass has a lower bound of 1 and no upper bound. AdministratorPassWrite
        // below has the reverse: an upper bound of 999999999 and no lower bound.
        if (toInt(AdministratorPass) < 1) 	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
        if(AdministratorPassWrite == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(AdministratorPassWrite.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(AdministratorPassWrite))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        if (toInt(AdministratorPassWrite) > 999999999) 	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
    }
    
    // Cut the port to its first character when auto cut is on
    if(getAutoCutInputParams()) {
    	// With checks off and auto cut on, a null port throws NullPointerException here.
    	if(PrinterPort.length() > 1 ){
    		PrinterPort = PrinterStringUtils.appendSubstring(PrinterPort, 0, 1, new StringBuilder(""));
    	}
    	else {
    		PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();
    	}
    }
    else PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();

    // No separator goes between port and password. Port "S" and password "5" build "S5,", and
    // AdministratorPassWrite is then handed over separately.
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterPort));

    stringBuilderFunCmd.append(AdministratorPass);
    stringBuilderFunCmd.append(",");	// separator

    return PrinterStringUtils.createSingleValueResponse(1, "ErrorCode",
        PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), AdministratorPassWrite, this, 111));
  }
  
  /**
   * Variant of command 111 that also carries NumberOfStandard and NumberOfEJ. The port and
   * password rules are the same as in cmd111v0b0.
   */
  public FiscalResponse cmd111v1b0(String PrinterPort, String AdministratorPass, String NumberOfStandard, String NumberOfEJ)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(PrinterPort == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(PrinterPort.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
    	if(PrinterPort.length() > 1)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
    	
    	String[] allowedValues = {"S"};
    	boolean found = false;
    	for (int i = 0; i < allowedValues.length; i++) {
    		if (allowedValues[i].equals(PrinterPort)) {
    			found = true;
    			break;
    		}
    	}
    	if(!found) 	throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
        if(AdministratorPass == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(AdministratorPass.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(AdministratorPass))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        if (toInt(AdministratorPass) < 1) 	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
        if(NumberOfStandard == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(NumberOfStandard.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(NumberOfStandard))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        // NumberOfStandard has only an upper bound. Zero passes.
        if (toInt(NumberOfStandard) > 999999999) 	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        if(NumberOfEJ == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(NumberOfEJ.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        // NumberOfEJ must lie in 1..99. Values above fail with -10511 and values below with
        // -10512.
        if (toInt(NumberOfEJ) > 99) 	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        if (toInt(NumberOfEJ) < 1) 	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
    }
    
    // Cut the port to its first character when auto cut is on
    if(getAutoCutInputParams()) {
    	// With checks off and auto cut on, a null port throws NullPointerException here.
    	if(PrinterPort.length() > 1 ){
    		PrinterPort = PrinterStringUtils.appendSubstring(PrinterPort, 0, 1, new StringBuilder(""));
    	}
    	else {
    		PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();
    	}
    }
    else PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();

    // Port "S", password "5" and NumberOfStandard "10" build "S5,10,". NumberOfEJ goes to
    // sendFmpCommandString as its own argument.
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterPort));

    stringBuilderFunCmd.append(AdministratorPass);
    stringBuilderFunCmd.append(",");	// separator

    stringBuilderFunCmd.append(NumberOfStandard);
    stringBuilderFunCmd.append(",");	// separator

    return PrinterStringUtils.createSingleValueResponse(1, "ErrorCode",
        PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), NumberOfEJ, this, 111));
  }
  
  /**
   * Sends command 111 with the port alone, with no password and no trailing separator.
   */
  public FiscalResponse cmd111v2b0(String PrinterPort)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(PrinterPort == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(PrinterPort.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
    	if(PrinterPort.length() > 1)throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
    	
    	String[] allowedValues = {"S"};
    	boolean found = false;
    	for (int i = 0; i < allowedValues.length; i++) {
    		if (allowedValues[i].equals(PrinterPort)) {
    			found = true;
    			break;
    		}
    	}
    	if(!found) 	throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
    }
    
    // Cut the port to its first character when auto cut is on
    if(getAutoCutInputParams()) {
    	// With checks off and auto cut on, a null port throws NullPointerException here.
    	if(PrinterPort.length() > 1 ){
    		PrinterPort = PrinterStringUtils.appendSubstring(PrinterPort, 0, 1, new StringBuilder(""));
    	}
    	else {
    		PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();
    	}
    }
    else PrinterPort = (new StringBuilder("")).append(PrinterPort).toString();

    return PrinterStringUtils.createSingleValueResponse(1, "ErrorCode", customCommand(111, PrinterPort));
  }
  
  /**
   * Reads command 112 data for one receipt number, which checks limit to 1..16.
   */
  public FiscalResponse cmd112v0b0(String FM_ReceiptNum)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(FM_ReceiptNum == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(FM_ReceiptNum.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(FM_ReceiptNum))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        if (toInt(FM_ReceiptNum) > 16) 	throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
        if (toInt(FM_ReceiptNum) < 1) 	throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
    }
	
    // The reply is split on both commas and semicolons, and the two separators count the same. All
    // eleven pieces are read by position, so a shorter reply throws
    // ArrayIndexOutOfBoundsException.
    String[] ResponseDataSplit = split(customCommand(112, "" + FM_ReceiptNum), new String[]{",",";"} );

    FiscalResponse response = new FiscalResponse(11);
    response.put("ReceiptsNumber", ResponseDataSplit[0]);
    response.put("RegisteredSalesNumber", ResponseDataSplit[1]);
    response.put("TotalAccumulatedSum", ResponseDataSplit[2]);
    response.put("DiscountsNumber", ResponseDataSplit[3]);
    response.put("TotalDiscounts", ResponseDataSplit[4]);
    response.put("SurchargeNumber", ResponseDataSplit[5]);
    response.put("TotalSurcharge", ResponseDataSplit[6]);
    response.put("VoidsNumber", ResponseDataSplit[7]);
    response.put("VoidsTotal", ResponseDataSplit[8]);
    response.put("OperatorName", ResponseDataSplit[9]);
    response.put("OperatorPassword", ResponseDataSplit[10]);
    return response;
  }
  
  /**
   * Command 113 sends no data and returns the whole reply as DocNum.
   */
  public FiscalResponse cmd113v0b0()
    throws IOException
  {  
    return PrinterStringUtils.createSingleValueResponse(1, "DocNum", customCommand(113, ""));
  }
  
  /**
   * Command 114, variant "0". The payload is ErrorCode plus a comma, and "0" is passed to
   * sendFmpCommandString separately. ErrorCode "3" sends "3," with "0" alongside.
   */
  public FiscalResponse cmd114v0b0(String ErrorCode)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(ErrorCode == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(ErrorCode.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(ErrorCode))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", ErrorCode)));
    stringBuilderFunCmd.append(",");	// separator

    // Thirteen reply fields are read by position, ending with DT. Fewer fields throw
    // ArrayIndexOutOfBoundsException.
    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), "0", this, 114), new String[]{","});

    FiscalResponse response = new FiscalResponse(13);
    response.put("ErrorCode", ResponseDataSplit[0]);
    response.put("DecRec", ResponseDataSplit[1]);
    response.put("DecimalsCount", ResponseDataSplit[2]);
    response.put("VATEnabled", ResponseDataSplit[3]);
    response.put("PercA", ResponseDataSplit[4]);
    response.put("PercB", ResponseDataSplit[5]);
    response.put("PercC", ResponseDataSplit[6]);
    response.put("PercD", ResponseDataSplit[7]);
    response.put("PercE", ResponseDataSplit[8]);
    response.put("PercF", ResponseDataSplit[9]);
    response.put("PercG", ResponseDataSplit[10]);
    response.put("PercH", ResponseDataSplit[11]);
    response.put("DT", ResponseDataSplit[12]);
    return response;
  }
  
  /**
   * Command 114, variant "1". The payload is DecRec plus a comma, and "1" is the separate
   * argument.
   */
  public FiscalResponse cmd114v1b0(String DecRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    // Eleven reply fields are read: ErrorCode, Closure, Receipts and the totals A to H.
    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), "1", this, 114), new String[]{","});

    FiscalResponse response = new FiscalResponse(11);
    response.put("ErrorCode", ResponseDataSplit[0]);
    response.put("Closure", ResponseDataSplit[1]);
    response.put("Receipts", ResponseDataSplit[2]);
    response.put("TotA", ResponseDataSplit[3]);
    response.put("TotB", ResponseDataSplit[4]);
    response.put("TotC", ResponseDataSplit[5]);
    response.put("TotD", ResponseDataSplit[6]);
    response.put("TotE", ResponseDataSplit[7]);
    response.put("TotF", ResponseDataSplit[8]);
    response.put("TotG", ResponseDataSplit[9]);
    response.put("TotH", ResponseDataSplit[10]);
    return response;
  }
  
  /**
   * Unlike cmd114v1b0, the variant "1" is written into the payload and ResetRec becomes the
   * separate argument. DecRec "5" and ResetRec "7" send "5,1," with "7" passed on its own.
   */
  public FiscalResponse cmd114v1b1(String DecRec, String ResetRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        // ResetRec and DecRec are only checked to be integers. No range applies.
        if(ResetRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(ResetRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(ResetRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    stringBuilderFunCmd.append("1");
    stringBuilderFunCmd.append(",");	// separator

    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), ResetRec, this, 114), new String[]{","});

    FiscalResponse response = new FiscalResponse(11);
    response.put("ErrorCode", ResponseDataSplit[0]);
    response.put("Closure", ResponseDataSplit[1]);
    response.put("Receipts", ResponseDataSplit[2]);
    response.put("TotA", ResponseDataSplit[3]);
    response.put("TotB", ResponseDataSplit[4]);
    response.put("TotC", ResponseDataSplit[5]);
    response.put("TotD", ResponseDataSplit[6]);
    response.put("TotE", ResponseDataSplit[7]);
    response.put("TotF", ResponseDataSplit[8]);
    response.put("TotG", ResponseDataSplit[9]);
    response.put("TotH", ResponseDataSplit[10]);
    return response;
  }
  
  /**
   * Command 114, variant "2". Same layout as cmd114v1b0, but the eight values after Receipts are
   * read as NetA to NetH.
   */
  public FiscalResponse cmd114v2b0(String DecRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), "2", this, 114), new String[]{","});

    FiscalResponse response = new FiscalResponse(11);
    response.put("ErrorCode", ResponseDataSplit[0]);
    response.put("Closure", ResponseDataSplit[1]);
    response.put("Receipts", ResponseDataSplit[2]);
    response.put("NetA", ResponseDataSplit[3]);
    response.put("NetB", ResponseDataSplit[4]);
    response.put("NetC", ResponseDataSplit[5]);
    response.put("NetD", ResponseDataSplit[6]);
    response.put("NetE", ResponseDataSplit[7]);
    response.put("NetF", ResponseDataSplit[8]);
    response.put("NetG", ResponseDataSplit[9]);
    response.put("NetH", ResponseDataSplit[10]);
    return response;
  }
  
  /**
   * Variant "2" with the variant in the payload and ResetRec as the separate argument. DecRec "5"
   * and ResetRec "7" send "5,2," with "7".
   */
  public FiscalResponse cmd114v2b1(String DecRec, String ResetRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        if(ResetRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(ResetRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(ResetRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    stringBuilderFunCmd.append("2");
    stringBuilderFunCmd.append(",");	// separator

    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), ResetRec, this, 114), new String[]{","});

    FiscalResponse response = new FiscalResponse(11);
    response.put("ErrorCode", ResponseDataSplit[0]);
    response.put("Closure", ResponseDataSplit[1]);
    response.put("Receipts", ResponseDataSplit[2]);
    response.put("NetA", ResponseDataSplit[3]);
    response.put("NetB", ResponseDataSplit[4]);
    response.put("NetC", ResponseDataSplit[5]);
    response.put("NetD", ResponseDataSplit[6]);
    response.put("NetE", ResponseDataSplit[7]);
    response.put("NetF", ResponseDataSplit[8]);
    response.put("NetG", ResponseDataSplit[9]);
    response.put("NetH", ResponseDataSplit[10]);
    return response;
  }
  
  /**
   * Command 114, variant "3". Same layout again, with the eight values read as TaxA to TaxH.
   */
  public FiscalResponse cmd114v3b0(String DecRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), "3", this, 114), new String[]{","});

    FiscalResponse response = new FiscalResponse(11);
    response.put("ErrorCode", ResponseDataSplit[0]);
    response.put("Closure", ResponseDataSplit[1]);
    response.put("Receipts", ResponseDataSplit[2]);
    response.put("TaxA", ResponseDataSplit[3]);
    response.put("TaxB", ResponseDataSplit[4]);
    response.put("TaxC", ResponseDataSplit[5]);
    response.put("TaxD", ResponseDataSplit[6]);
    response.put("TaxE", ResponseDataSplit[7]);
    response.put("TaxF", ResponseDataSplit[8]);
    response.put("TaxG", ResponseDataSplit[9]);
    response.put("TaxH", ResponseDataSplit[10]);
    return response;
  }
  
  /**
   * Variant "3" with the variant in the payload and ResetRec as the separate argument. DecRec "5"
   * and ResetRec "7" send "5,3," with "7".
   */
  public FiscalResponse cmd114v3b1(String DecRec, String ResetRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(DecRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(DecRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(DecRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
        if(ResetRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        if(ResetRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
        
        if(notInt(ResetRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", DecRec)));
    stringBuilderFunCmd.append(",");	// separator

    stringBuilderFunCmd.append("3");
    stringBuilderFunCmd.append(",");	// separator

    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), ResetRec, this, 114), new String[]{","});

    FiscalResponse response = new FiscalResponse(11);
    response.put("ErrorCode", ResponseDataSplit[0]);
    response.put("Closure", ResponseDataSplit[1]);
    response.put("Receipts", ResponseDataSplit[2]);
    response.put("TaxA", ResponseDataSplit[3]);
    response.put("TaxB", ResponseDataSplit[4]);
    response.put("TaxC", ResponseDataSplit[5]);
    response.put("TaxD", ResponseDataSplit[6]);
    response.put("TaxE", ResponseDataSplit[7]);
    response.put("TaxF", ResponseDataSplit[8]);
    response.put("TaxG", ResponseDataSplit[9]);
    response.put("TaxH", ResponseDataSplit[10]);
    return response;
  }
  
  /**
   * Command 114, variant "4". Unlike the other variants, ResetRec rather than DecRec fills the
   * payload. ResetRec "7" sends "7," with "4".
   */
  public FiscalResponse cmd114v4b0(String ResetRec)
    throws IOException
  {  
    if(getChkInputParams())
    {
    	if(ResetRec == null)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	if(ResetRec.length()==0)throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
    	
        if(notInt(ResetRec))throw new IllegalArgumentException("Wrong input data. Error number(-10510)");
    }
    
    StringBuilder stringBuilderFunCmd = new StringBuilder(String.valueOf(PrinterStringUtils.concat("", ResetRec)));
    stringBuilderFunCmd.append(",");	// separator

    // Only six reply fields are read here, DecRec and ResetRec among them. Fewer than six throw
    // ArrayIndexOutOfBoundsException.
    String[] ResponseDataSplit = split(PrinterStringUtils.sendFmpCommandString(new StringBuilder(stringBuilderFunCmd.toString()), "4", this, 114), new String[]{","});

    FiscalResponse response = new FiscalResponse(6);
    response.put("ErrorCode", ResponseDataSplit[0]);
    response.put("Closure", ResponseDataSplit[1]);
    response.put("DecRec", ResponseDataSplit[2]);
    response.put("ResetRec", ResponseDataSplit[3]);
    response.put("KLEN_NUM", ResponseDataSplit[4]);
    response.put("DT", ResponseDataSplit[5]);
    return response;
  }
    

	/**
	 * Both cmd114 versions send the same request and differ only in the "5" or "6" argument. This
	 * version reads eight reply fields, and cmd114v6b0 reads two.
	 */
	public FiscalResponse cmd114v5b0(String X) throws IOException {
		// These checks run only when getChkInputParams() is true. When it is false, X goes to
		// concatPair unchecked, even if it is null or empty.
		if (getChkInputParams()) {
			// The null test must stay ahead of the length test, or X.length() would throw
			// NullPointerException instead of the -10500 error.
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "";
		s = PrinterStringUtils.concatPair(s, X);
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), "5", this, 114);
		// The reply fields are read by fixed position. A reply with fewer than eight fields throws
		// ArrayIndexOutOfBoundsException, and any extra fields are ignored.
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(8);

		ret.put("ErrorCode", al[0]);
		ret.put("DecimalsCount", al[1]);
		ret.put("VATEnabled", al[2]);
		ret.put("PercA", al[3]);
		ret.put("PercB", al[4]);
		ret.put("PercC", al[5]);
		ret.put("PercD", al[6]);
		ret.put("DT", al[7]);
		return ret;
	}

	public FiscalResponse cmd114v6b0(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "";
		s = PrinterStringUtils.concatPair(s, X);
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), "6", this, 114);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		ret.put("ErrorCode", al[0]);
		ret.put("DT", al[1]);
		return ret;
	}

	public FiscalResponse cmd115v0b0(String X, String Y) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			// X must be an integer from 0 to 95 inclusive. Values above 95 give -10511 and values
			// below 0 give -10512. The range checks run only after the null and empty checks have
			// passed.
			if (toInt(X) > 95)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			if (toInt(X) < 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
			// Y is only checked for null or empty, not for being numeric, so any non-empty text
			// reaches the printer.
			if (Y == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Y.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
		}

		String s;
		s = "";
		s = PrinterStringUtils.concatPair(s, X);
		s += ",";
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(s), Y, this, 115, 0);
	}

	public FiscalResponse cmd115v1b0(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (toInt(X) > 95)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");
			if (toInt(X) < 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");
		}

		// Here the data is just "R", and X is passed as the second argument. The raw reply is
		// stored unsplit under the single key "RowData".
		String s;
		s = "R";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X, this, 115);
		return PrinterStringUtils.wrapResponse(1, "RowData", s);
	}

	public FiscalResponse cmd117v0b0(String X, String Y) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// The only accepted value is "0". Anything else gives -10504.
			String tmp[] = { "0" };

			boolean flg = false;
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].equals(X)) {
					flg = true;
					break;
				}
			}
			if (!flg)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
		}

		FiscalResponse ret;

		String s;
		s = "";
		s = PrinterStringUtils.concatPair(s, X);
		// Y is never validated, even when input checks are on, so null or empty Y reaches
		// sendFmpCommandString as given.
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), Y, this, 117);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(10);

		ret.put("Closure", al[0]);
		ret.put("FM_Total", al[1]);
		ret.put("TotA", al[2]);
		ret.put("TotB", al[3]);
		ret.put("TotC", al[4]);
		ret.put("TotD", al[5]);
		ret.put("TotE", al[6]);
		ret.put("TotF", al[7]);
		ret.put("TotG", al[8]);
		ret.put("TotH", al[9]);
		return ret;
	}

	public FiscalResponse cmd118v0b0(String X, String Y) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// The only accepted value is "0", the same rule as in cmd117v0b0.
			String tmp[] = { "0" };

			boolean flg = false;
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].equals(X)) {
					flg = true;
					break;
				}
			}
			if (!flg)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
		}

		FiscalResponse ret;

		String s;
		s = "";
		s = PrinterStringUtils.concatPair(s, X);
		// Y is never validated here either.
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), Y, this, 118);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(10);

		ret.put("Closure", al[0]);
		ret.put("FM_Total", al[1]);
		ret.put("TotA", al[2]);
		ret.put("TotB", al[3]);
		ret.put("TotC", al[4]);
		ret.put("TotD", al[5]);
		ret.put("TotE", al[6]);
		ret.put("TotF", al[7]);
		ret.put("TotG", al[8]);
		ret.put("TotH", al[9]);
		return ret;
	}

	/**
	 * This method takes no parameters and always sends "C," with "P" as the second argument.
	 */
	public FiscalResponse cmd119v0b0() throws IOException {
		String s;
		s = "C";
		s += ",";
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(s), "P", this, 119, 0);
	}

	public FiscalResponse cmd119v0b1(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "C";
		s += ",";
		// "C,R" here and "C,Z" in cmd119v0b2 are the only difference between the two requests.
		// Both return four fields, and only the name of the second field differs.
		s += "R";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(4);

		ret.put("F_RESULT", al[0]);
		ret.put("FDocs", al[1]);
		ret.put("DT", al[2]);
		ret.put("SK", al[3]);
		return ret;
	}

	public FiscalResponse cmd119v0b2(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "C";
		s += ",";
		s += "Z";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(4);

		ret.put("F_RESULT", al[0]);
		ret.put("Doc_Num", al[1]);
		ret.put("DT", al[2]);
		ret.put("SK", al[3]);
		return ret;
	}

	public FiscalResponse cmd119v1b0() throws IOException {
		FiscalResponse ret;

		String s;
		// This request is sent through customCommand, not PrinterStringUtils, so only the fixed
		// "I" goes out.
		s = this.customCommand(119, "I");
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(7);

		ret.put("F_RESULT", al[0]);
		ret.put("Tot_Size", al[1]);
		ret.put("Used_Size", al[2]);
		ret.put("C1", al[3]);
		ret.put("C2", al[4]);
		ret.put("D1", al[5]);
		ret.put("D2", al[6]);
		return ret;
	}

	public FiscalResponse cmd119v2b0(String X1, String X2) throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		// The data is "R," + X1 + ",". For example, X1 = "3" gives "R,3,", and X2 follows as the
		// second argument.
		s = "R";
		s += ",";
		s += X1;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X2, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		// The first field is cut by position. Character 0 becomes F_RESULT, character 1 is
		// dropped, and the rest is THE_TEXT. For example, "AbCDE" gives "A" and "CDE". A first
		// field shorter than two characters makes substring(2) throw
		// StringIndexOutOfBoundsException. Any text after the first comma in the reply is not
		// kept.
		ret.put("F_RESULT", al[0].substring(0, 1));
		ret.put("THE_TEXT", al[0].substring(2));
		return ret;
	}

	public FiscalResponse cmd119v2b1(String X1, String X2, String X3)
			throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X3 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X3.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X3))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "R";
		s += ",";
		// X1 and X2 are joined with no separator between them. For example, X1 = "3" and X2 = "7"
		// give "R,*37,".
		s += "*";
		s += X1;
		s += X2;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X3, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		// This uses the same positional cut as cmd119v2b0.
		ret.put("F_RESULT", al[0].substring(0, 1));
		ret.put("THE_TEXT", al[0].substring(2));
		return ret;
	}

	public FiscalResponse cmd119v2b2(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		FiscalResponse ret;

		String s;
		s = "R";
		s += ",";
		// The data is just "R,*". The only parameter is X, which is sent as the second argument.
		s += "*";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		ret.put("F_RESULT", al[0].substring(0, 1));
		ret.put("THE_TEXT", al[0].substring(2));
		return ret;
	}

	public FiscalResponse cmd119v2b3(String X1, String X2, String X3)
			throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// X1 must be exactly one of these single letters, or -10504 is thrown. X2 and X3 are
			// only required to be non-empty, not numeric.
			String tmp[] = { "A", "F", "N", "R", "S", "X" };

			boolean flg = false;
			for (int i = 0; i < tmp.length; i++) {
				if (tmp[i].equals(X1)) {
					flg = true;
					break;
				}
			}
			if (!flg)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X3 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X3.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
		}

		FiscalResponse ret;

		String s;
		s = "R";
		s += ",";
		// X1 and X2 are joined directly. For example, X1 = "A" and X2 = "10" give "R,A10,".
		s += X1;
		s += X2;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X3, this, 119);
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		ret.put("F_RESULT", al[0].substring(0, 1));
		ret.put("THE_TEXT", al[0].substring(2));
		return ret;
	}

	public FiscalResponse cmd119v3b0() throws IOException {
		FiscalResponse ret;

		String s;
		// This request is sent through customCommand with the fixed "N", and the reply is cut in
		// the same way as in cmd119v2b0.
		s = this.customCommand(119, "N");
		String al[] = split(s, new String[]{","});

		ret = new FiscalResponse(2);

		ret.put("F_RESULT", al[0].substring(0, 1));
		ret.put("THE_TEXT", al[0].substring(2));
		return ret;
	}

	public FiscalResponse cmd119v4b0(String X1, String X2) throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		String s;
		// The cmd119v4 versions all start with "P,". This one gives "P," + X1 + ",", for example
		// "P,3,".
		s = "P";
		s += ",";
		s += X1;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X2, this, 119);
		return PrinterStringUtils.wrapResponse(1, "PrintedCount", s);
	}

	public FiscalResponse cmd119v4b1(String X1, String X2) throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		String s;
		s = "P";
		s += ",";
		// "<" comes before X1. For example, X1 = "3" gives "P,<3,".
		s += "<";
		s += X1;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X2, this, 119);
		return PrinterStringUtils.wrapResponse(1, "PrintedCount", s);
	}

	public FiscalResponse cmd119v4b2(String X1, String X2, String X3)
			throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X3 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X3.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X3))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		String s;
		s = "P";
		s += ",";
		// "*" is followed by X1 and X2 with no separator. For example, X1 = "3" and X2 = "7" give
		// "P,*37,".
		s += "*";
		s += X1;
		s += X2;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X3, this, 119);
		return PrinterStringUtils.wrapResponse(1, "PrintedCount", s);
	}

	public FiscalResponse cmd119v4b3(String X1, String X2, String X3)
			throws IOException {
		if (getChkInputParams()) {
			if (X1 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X1.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X1))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X2 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X2.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X2))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
			if (X3 == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X3.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X3))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		String s;
		s = "P";
		s += ",";
		// "<" must come before "*", so X1 = "3" and X2 = "7" give "P,<*37,".
		s += "<";
		s += "*";
		s += X1;
		s += X2;
		s += ",";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X3, this, 119);
		return PrinterStringUtils.wrapResponse(1, "PrintedCount", s);
	}

	public FiscalResponse cmd119v4b4(String X) throws IOException {
		if (getChkInputParams()) {
			if (X == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (X.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (notInt(X))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");
		}

		String s;
		s = "P";
		s += ",";
		// The data is just "P,*", and X is sent as the second argument.
		s += "*";
		s = PrinterStringUtils.sendFmpCommandString(new StringBuilder(s), X, this, 119);
		return PrinterStringUtils.wrapResponse(1, "PrintedCount", s);
	}

	/**
	 * Builds "P,<*" and passes ActiveFR as the final argument. When checks are on, ActiveFR must
	 * be a non-empty integer string.
	 */
	public FiscalResponse cmd119v4b5(String ActiveFR) throws IOException
	{
		// Every check in this class is gated on getChkInputParams(); with it off, inputs go to the
		// printer unchecked.
		if(getChkInputParams())
		{	
			if(ActiveFR ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(ActiveFR.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(notInt(ActiveFR)){throw new IllegalArgumentException("Wrong input data. Error number(-10510)");}
		}
		StringBuilder cmd119v4b5 = new StringBuilder("P" + ",");
		cmd119v4b5 = cmd119v4b5.append("<");
		cmd119v4b5 = cmd119v4b5.append("*");
		return PrinterStringUtils.createResponse(1, "PrintedCount", PrinterStringUtils.sendFmpCommandString(cmd119v4b5 , ActiveFR,this, 119));
	}
	public FiscalResponse cmd119v4b6(String RcpType,String ActiveFR,String RcpNum) throws IOException
	{
		if(getChkInputParams())
		{	
			if(RcpType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// RcpType must equal one of these single letters exactly, case included; anything else
			// gives -10504.
			String strRcpType[] = {"A","F","N","R","S","X"};
			boolean recTypeOK = false;
			for(int i = 0; i < strRcpType.length;i++)
				if(strRcpType[i].equals(RcpType))
					{recTypeOK = true;break;}
			if (!recTypeOK){throw new IllegalArgumentException("Wrong input data. Error number(-10504)");}
			if(ActiveFR ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(ActiveFR.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
		}
		StringBuilder cmd119v4b6 = new StringBuilder("P" + ",");
		cmd119v4b6 = cmd119v4b6.append(RcpType);
		cmd119v4b6 = cmd119v4b6.append(",");
		cmd119v4b6 = cmd119v4b6.append(ActiveFR);
		cmd119v4b6 = cmd119v4b6.append(",");
		return PrinterStringUtils.createResponse(1, "PrintedCount", PrinterStringUtils.sendFmpCommandString(cmd119v4b6 , RcpNum,this, 119));
	}
	public FiscalResponse cmd119v4b7(String RcpType,String ActiveFR,String RcpNum) throws IOException
	{
		if(getChkInputParams())
		{	
			if(RcpType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			String strRcpType[] = {"A","F","N","R","S","X"};
			boolean recTypeOK = false;
			for(int i = 0; i < strRcpType.length;i++)
				if(strRcpType[i].equals(RcpType))
					{recTypeOK = true;break;}
			if (!recTypeOK){throw new IllegalArgumentException("Wrong input data. Error number(-10504)");}
			if(ActiveFR ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(ActiveFR.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
		}
		StringBuilder cmd119v4b7 = new StringBuilder("P" + ",");
		// The only difference from cmd119v4b6 is this "<" ahead of RcpType. For "F" and "3" the
		// builder holds "P,<F,3," before RcpNum.
		cmd119v4b7 = cmd119v4b7.append("<");
		cmd119v4b7 = cmd119v4b7.append(RcpType);
		cmd119v4b7 = cmd119v4b7.append(",");
		cmd119v4b7 = cmd119v4b7.append(ActiveFR);
		cmd119v4b7 = cmd119v4b7.append(",");
		return PrinterStringUtils.createResponse(1, "PrintedCount", PrinterStringUtils.sendFmpCommandString(cmd119v4b7 , RcpNum,this, 119));
	}
	/**
	 * pODate is forwarded without checks; the reply is dropped and an empty response returned.
	 */
	public FiscalResponse cmd120v0b0(String pODate) throws IOException
	{
		customCommand(120, "" +pODate);
		return(new FiscalResponse(0));
	}
	/**
	 * Commands 122 and 124 both return their whole reply under the single key "RotRec".
	 */
	public FiscalResponse cmd122v0b0() throws IOException
	{
		String valRes = customCommand(122, "");
		return(PrinterStringUtils.createResponse(1, "RotRec", valRes));
	}
	public FiscalResponse cmd123v0b0(String UseBagAdr) throws IOException
	{
		if(getChkInputParams())
		{	
			if(UseBagAdr ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(UseBagAdr.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(UseBagAdr.length() > 100){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
		}
		// Checks run before the cut. With both switches on, an input over 100 characters is
		// rejected with -10502, so the cut only takes effect when checks are off.
		if(getAutoCutInputParams())
		{
			if(UseBagAdr.length() >    100){UseBagAdr = PrinterStringUtils.appendSubstring(UseBagAdr, 0, 100, new StringBuilder(""));}
			else{UseBagAdr = "" + UseBagAdr;}
		}
		else{UseBagAdr = "" + UseBagAdr;}
		customCommand(123, UseBagAdr);
		return(new FiscalResponse(0));
	}
	public FiscalResponse cmd124v0b0() throws IOException
	{
		String valRes = customCommand(124, "");
		return(PrinterStringUtils.createResponse(1, "RotRec", valRes));
	}
	public FiscalResponse cmd36v0b0() throws IOException
	{
		String valRes = customCommand(36, "");
		// The reply must hold at least four comma-separated fields, or the indexing below throws
		// ArrayIndexOutOfBoundsException.
		String values[] = split(valRes, new String[]{","});
		FiscalResponse res = new FiscalResponse(4);
		res.put("Left"    , values[0]);
		res.put("RegDtTm" , values[1]);
		res.put("EndDate" , values[2]);
		res.put("EIK"     , values[3]);
		return(res);
	}
	public FiscalResponse cmd36v0b1() throws IOException
	{
		// Same reply layout as cmd36v0b0; the only difference is the "P" argument.
		String valRes = customCommand(36, "P");
		String values[] = split(valRes, new String[]{","});
		FiscalResponse res = new FiscalResponse(4);
		res.put("Left"    , values[0]);
		res.put("RegDtTm" , values[1]);
		res.put("EndDate" , values[2]);
		res.put("EIK"     , values[3]);
		return(res);
	}
	public FiscalResponse cmd38v0b0() throws IOException
	{
		String valRes = customCommand(38, "");
		// The reply must hold at least two comma-separated fields, or values[1] throws
		// ArrayIndexOutOfBoundsException.
		String values[] = split(valRes, new String[]{","});
		FiscalResponse res = new FiscalResponse(2);
		res.put("Allreceipt" , values[0]);
		res.put("ErrCode"    , values[1]);
		return(res);
	}
	public FiscalResponse cmd39v0b0() throws IOException
	{
		String valRes = customCommand(39, "");
		// The key has a trailing tab and a capital R, unlike "Allreceipt" in cmd38v0b0 and cmd48,
		// so lookups must use this exact string.
		return(PrinterStringUtils.createResponse(1, "AllReceipt\t", valRes));
	}
	public FiscalResponse cmd41v0b0(String PrtPr) throws IOException
	{
		if(getChkInputParams())
		{	
			// Only the upper bound of 8 characters is checked, so an empty PrtPr is accepted.
			if(PrtPr.length() > 8){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
		}
		if(getAutoCutInputParams())
		{
			if(PrtPr.length() >      8){PrtPr = PrinterStringUtils.appendSubstring(PrtPr, 0, 8, new StringBuilder(""));}
			else{PrtPr = "" + PrtPr;}
		}
		else{PrtPr = "" + PrtPr;}
		customCommand(41, PrtPr);
		return(new FiscalResponse(0));
	}
	public FiscalResponse cmd41v0b1() throws IOException
	{
		// Sends command 41 with an empty argument, where cmd41v0b0 passes PrtPr.
		customCommand(41, "");
		return(new FiscalResponse(0));
	}
	public FiscalResponse cmd42v0b0(String DevModel) throws IOException
	{
		if(getChkInputParams())
		{	
			if(DevModel ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(DevModel.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// DevModel must be 1 to 30 characters.
			if(DevModel.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
		}
		if(getAutoCutInputParams())
		{
			if(DevModel.length() >     30){DevModel = PrinterStringUtils.appendSubstring(DevModel, 0, 30, new StringBuilder(""));}
			else{DevModel = "" + DevModel;}
		}
		else{DevModel = "" + DevModel;}
		customCommand(42, DevModel);
		return(new FiscalResponse(0));
	}
	public FiscalResponse cmd43v0b0(String UseDspA,String UseLine) throws IOException
	{
		if(getChkInputParams())
		{	
			// Only UseDspA is checked; UseLine is passed through as the final argument.
			if(UseDspA ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(UseDspA.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
		}
		StringBuilder cmd43v0b0 = new StringBuilder(PrinterStringUtils.concatPair("",UseDspA));
		return(PrinterStringUtils.sendFmpCommand(cmd43v0b0 , UseLine,this, 43, 0));
	}
	public FiscalResponse cmd43v0b1(String UseLine) throws IOException
	{
		if(getChkInputParams())
		{	
			if(UseLine ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(UseLine.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
		}
		// Payload starts with "I" and UseLine is the final argument; the reply comes back under
		// "OUTP_STR".
		StringBuilder cmd43v0b1 = new StringBuilder("I");
		return(PrinterStringUtils.createResponse(1, "OUTP_STR", PrinterStringUtils.sendFmpCommandString(cmd43v0b1 , UseLine,this, 43)));
	}
	public FiscalResponse cmd44v0b0(String FrCount) throws IOException
	{
		if(getChkInputParams())
		{	
			if(FrCount ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(FrCount.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// FrCount must lie in 1..99 inclusive.
			if(toInt(FrCount) > 99){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if(toInt(FrCount) < 1){throw new IllegalArgumentException("Wrong input data. Error number(-10512)");}
		}
		customCommand(44, "" +FrCount);
		return(new FiscalResponse(0));
	}
	public FiscalResponse cmd48v0b0(String DocType,String RcpNum,String ActiveFR) throws IOException
	{
		if(getChkInputParams())
		{	
			if(DocType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(DocType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// DocType must be 1..16. RcpNum and ActiveFR below have only upper bounds, 99999999
			// and 99999.
			if(toInt(DocType) > 16){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if(toInt(DocType) < 1){throw new IllegalArgumentException("Wrong input data. Error number(-10512)");}
			if(RcpNum ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toInt(RcpNum) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if(ActiveFR ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(ActiveFR.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toInt(ActiveFR) > 99999){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
		}
		StringBuilder cmd48v0b0 = new StringBuilder(PrinterStringUtils.concatPair("", DocType));
		cmd48v0b0 = cmd48v0b0.append(",");
		cmd48v0b0 = cmd48v0b0.append(RcpNum);
		cmd48v0b0 = cmd48v0b0.append(",");
		// The builder ends with a comma and ActiveFR is passed as the separate final argument. For
		// DocType 1, RcpNum 25 and ActiveFR 2 the builder holds "1,25,".
		String valRes = PrinterStringUtils.sendFmpCommandString(cmd48v0b0 , ActiveFR,this, 48);
		// Both variants read the same two fields from the reply, so it must hold at least two
		// comma-separated values.
		String values[] = split(valRes, new String[]{","});
		FiscalResponse res = new FiscalResponse(2);
		res.put("Allreceipt"  , values[0]);
		res.put("FiscReceipt" , values[1]);
		return(res);
	}
	public FiscalResponse cmd48v0b1(String DocType,String RcpNum,String ActiveFR) throws IOException
	{
		if(getChkInputParams())
		{	
			if(DocType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(DocType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toInt(DocType) > 16){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if(toInt(DocType) < 1){throw new IllegalArgumentException("Wrong input data. Error number(-10512)");}
			if(RcpNum ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(RcpNum.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toInt(RcpNum) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if(ActiveFR ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(ActiveFR.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toInt(ActiveFR) > 99999){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
		}
		StringBuilder cmd48v0b1 = new StringBuilder(PrinterStringUtils.concatPair("", DocType));
		cmd48v0b1 = cmd48v0b1.append(",");
		cmd48v0b1 = cmd48v0b1.append(RcpNum);
		cmd48v0b1 = cmd48v0b1.append(",");
		cmd48v0b1 = cmd48v0b1.append(ActiveFR);
		// Unlike cmd48v0b0, ActiveFR is already in the builder here and the fixed ",I" is the
		// final argument. For DocType 1, RcpNum 25 and ActiveFR 2 the builder holds "1,25,2".
		String valRes = PrinterStringUtils.sendFmpCommandString(cmd48v0b1 , ",I",this, 48);
		String values[] = split(valRes, new String[]{","});
		FiscalResponse res = new FiscalResponse(2);
		res.put("Allreceipt"  , values[0]);
		res.put("FiscReceipt" , values[1]);
		return(res);
	}
	public FiscalResponse cmd49v0b0(String PrNL1,String PrNL2,String PrType,String PrName,String PrQty,String Price) throws IOException
	{
		if(getChkInputParams())
		{	
			if(PrNL1 ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL1.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL1.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(PrNL2 ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL2.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL2.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(PrType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrType.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(PrName ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrName.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// PrName, PrQty and Price are checked as numbers, not lengths. Price must lie in
			// -99..99 inclusive.
			if(toDouble(PrName) > 99999999.0){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(PrQty ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrQty.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toDouble(PrQty) > 99999999.0){throw new IllegalArgumentException("Wrong input data. Error number(-10508)");}
			if(Price ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(Price.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toDouble(Price) > 99.0){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(toDouble(Price) < -99.0){throw new IllegalArgumentException("Wrong input data. Error number(-10507)");}
		}
		StringBuilder cmd49v0b0 = new StringBuilder("");
		if(getAutoCutInputParams())
		{
			// PrNL1 is cut by reassignment, while PrNL2 and PrType are cut as they are appended.
			// Either way, with the cut on, at most 30, 30 and 1 characters reach the builder.
			if(PrNL1.length() >     30){PrNL1 = PrNL1.substring(0,30);}
		}
		cmd49v0b0 = cmd49v0b0.append(PrNL1);
		cmd49v0b0 = cmd49v0b0.append("\n");
		if(getAutoCutInputParams())
		{
			if(PrNL2.length() >     30){cmd49v0b0 = cmd49v0b0.append(PrNL2.substring(0,30));}
			else{cmd49v0b0 = cmd49v0b0.append(PrNL2);}
		}
		else{cmd49v0b0 = cmd49v0b0.append(PrNL2);}
		cmd49v0b0 = cmd49v0b0.append("\t");
		if(getAutoCutInputParams())
		{
			if(PrType.length() >      1){cmd49v0b0 = cmd49v0b0.append(PrType.substring(0,1));}
			else{cmd49v0b0 = cmd49v0b0.append(PrType);}
		}
		else{cmd49v0b0 = cmd49v0b0.append(PrType);}
		// PrType is joined straight to PrName with no separator. For "A", "B", "1", "2.50", "3"
		// the builder holds "A\nB\t12.50*3," and Price follows as the last argument.
		cmd49v0b0 = cmd49v0b0.append(PrName);
		cmd49v0b0 = cmd49v0b0.append("*");
		cmd49v0b0 = cmd49v0b0.append(PrQty);
		cmd49v0b0 = cmd49v0b0.append(",");
		return(PrinterStringUtils.sendFmpCommand(cmd49v0b0 , Price,this, 49, 0));
	}
	public FiscalResponse cmd49v0b1(String PrNL1,String PrNL2,String PrType,String PrName,String Price) throws IOException
	{
		if(getChkInputParams())
		{	
			if(PrNL1 ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL1.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL1.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(PrNL2 ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrNL2.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// In this variant PrNL2 is limited to one character, and PrType and PrName are checked
			// as numbers.
			if(PrNL2.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(PrType ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrType.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toDouble(PrType) > 99999999.0){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(PrName ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(PrName.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toDouble(PrName) > 99999999.0){throw new IllegalArgumentException("Wrong input data. Error number(-10508)");}
			if(Price ==  null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(Price.length() == 0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if(toDouble(Price) > 99.0){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(toDouble(Price) < -99.0){throw new IllegalArgumentException("Wrong input data. Error number(-10507)");}
		}
		if(getAutoCutInputParams())
		{
			if(PrNL1.length() >     30){PrNL1 = PrinterStringUtils.appendSubstring(PrNL1, 0, 30, new StringBuilder(""));}
			else{PrNL1 = "" + PrNL1;}
		}
		else{PrNL1 = "" + PrNL1;}
		PrNL1 = PrNL1 +"\t";
		if(getAutoCutInputParams())
		{
			if(PrNL2.length() >      1){PrNL2 = PrNL1 + PrNL2.substring(0,1);}
			else{PrNL2 = PrNL1 + PrNL2;}
		}
		else{PrNL2 = PrNL1 + PrNL2;}
		// PrNL2 is reused to hold the whole payload: PrNL1, a tab, one PrNL2 character, then
		// PrType, "*", PrName and ",". For "X", "B", "2.50", "3" that is "X\tB2.50*3,", with Price
		// sent after it.
		PrNL2 = PrNL2 +PrType;
		PrNL2 = PrNL2 +"*";
		PrNL2 = PrNL2 +PrName;
		PrNL2 = PrNL2 +",";
		return(PrinterStringUtils.sendFmpCommand(new StringBuilder(PrNL2) , Price,this, 49, 0));
	}

    /**
     * Sale line with text, tax group, price, quantity and percent. For text "Milk", tax group "B",
     * price "1.50" and quantity "2", the built part is "\nMilk\tB1.50*2,", and the percent follows
     * as its own argument.
     */
    public FiscalResponse cmd49v0b2(String text, String taxGroup, String price, String quantity, String percent) throws IOException {
        // With checking off, none of the checks below run and the arguments reach the builder as
        // given. The else-if chain stops at the first failure, so a number is parsed only after
        // its string is known to be non-null and non-empty.
        if (getChkInputParams()) {
            // In every method here, -10500 marks a null or empty argument and -10502 a string that
            // is too long.
            if (text == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (taxGroup == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (taxGroup.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (taxGroup.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (quantity == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (quantity.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(quantity) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        String cmd = "\n";
        // With checking on, text over 30 characters has already thrown. This cut to 30 characters
        // only changes the output when checking is off and auto-cut is on.
        cmd = getAutoCutInputParams()
            ? text.length() > 30 ? PrinterStringUtils.appendSubstring(text, 0, 30, new StringBuilder(String.valueOf(cmd))) : new StringBuilder(String.valueOf(cmd)).append(text).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        // The tax group is cut to its first character under the same rule. It is followed directly
        // by the price, with no separator between them.
        cmd = getAutoCutInputParams()
            ? taxGroup.length() > 1
            ? new StringBuilder(String.valueOf(cmd)).append(taxGroup.substring(0, 1)).toString()
            : new StringBuilder(String.valueOf(cmd)).append(taxGroup).toString()
            : new StringBuilder(String.valueOf(cmd)).append(taxGroup).toString();
        // Price and quantity are joined by "*", and the trailing "," comes right before the
        // percent field.
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("*").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(quantity).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        // The percent is not part of the built text. It is handed to sendFmpCommand as the final
        // field.
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * Same layout as cmd49v0b2 without the text, so the built part starts with a tab. Tax group
     * "B", price "1.50" and quantity "2" give "\tB1.50*2,".
     */
    public FiscalResponse cmd49v0b3(String taxGroup, String price, String quantity, String percent) throws IOException {
        if (getChkInputParams()) {
            if (taxGroup == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (taxGroup.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (taxGroup.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (quantity == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (quantity.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(quantity) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        String cmd = "\t";
        // Cutting the tax group to one character only takes effect when checking is off, because
        // checking already rejects longer values.
        cmd = getAutoCutInputParams()
            ? taxGroup.length() > 1 ? PrinterStringUtils.appendSubstring(taxGroup, 0, 1, new StringBuilder(String.valueOf(cmd))) : new StringBuilder(String.valueOf(cmd)).append(taxGroup).toString()
            : new StringBuilder(String.valueOf(cmd)).append(taxGroup).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("*").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(quantity).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * Two text lines and a department take the place of the tax group and quantity. There is no
     * leading newline; text1 and text2 are joined by "\n". For "Tea", "Green", department "3" and
     * price "2.00", the built part is "Tea\nGreen\t3\t2.00,".
     */
    public FiscalResponse cmd49v10b0(String text1, String text2, String department, String price, String percent) throws IOException {
        if (getChkInputParams()) {
            if (text1 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text1.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text1.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (text2 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text2.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text2.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (department == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (department.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toInt(department) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			} else if (toInt(department) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        // The cut to 30 characters only matters when checking is off, since checking already
        // rejects longer text.
        String cmd = getAutoCutInputParams()
            ? text1.length() > 30 ? new StringBuilder("").append(text1.substring(0, 30)).toString() : new StringBuilder("").append(text1).toString()
            : new StringBuilder("").append(text1).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\n").toString();
        cmd = getAutoCutInputParams()
            ? text2.length() > 30
            ? new StringBuilder(String.valueOf(cmd)).append(text2.substring(0, 30)).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text2).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text2).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        // The department string is sent exactly as given, not the parsed number, so "03" goes out
        // as "03".
        cmd = new StringBuilder(String.valueOf(cmd)).append(department).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * One text line with a department and no leading newline. For "Tea", department "3" and price
     * "2.00", the built part is "Tea\t3\t2.00,".
     */
    public FiscalResponse cmd49v10b1(String text, String department, String price, String percent) throws IOException {
        if (getChkInputParams()) {
            if (text == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (department == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (department.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toInt(department) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			} else if (toInt(department) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        String cmd = getAutoCutInputParams()
            ? text.length() > 30 ? PrinterStringUtils.appendSubstring(text, 0, 30, new StringBuilder("")) : new StringBuilder("").append(text).toString()
            : new StringBuilder("").append(text).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(department).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * Same fields as cmd49v10b1, but the built part begins with "\n". For "Tea", "3" and "2.00" it
     * is "\nTea\t3\t2.00,".
     */
    public FiscalResponse cmd49v10b2(String text, String department, String price, String percent) throws IOException {
        if (getChkInputParams()) {
            if (text == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (department == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (department.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toInt(department) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			} else if (toInt(department) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        String cmd = "\n";
        cmd = getAutoCutInputParams()
            ? text.length() > 30 ? PrinterStringUtils.appendSubstring(text, 0, 30, new StringBuilder(String.valueOf(cmd))) : new StringBuilder(String.valueOf(cmd)).append(text).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(department).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * Department and price only, with no text. For "3" and "2.00" the built part is "\t3\t2.00,".
     */
    public FiscalResponse cmd49v10b3(String department, String price, String percent) throws IOException {
        if (getChkInputParams()) {
            if (department == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (department.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toInt(department) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			} else if (toInt(department) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (percent == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (percent.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(percent) > 99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (toDouble(percent) < -99.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
			}
        }
        String cmd = "\t";
        cmd = new StringBuilder(String.valueOf(cmd)).append(department).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), percent, this, 49, 0);
    }

    /**
     * Same text and department layout as cmd49v10b0, but the last field is a discount value
     * instead of a percent.
     */
    public FiscalResponse cmd49v11b0(String text1, String text2, String department, String price, String discountValue) throws IOException {
        if (getChkInputParams()) {
            if (text1 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text1.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text1.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (text2 == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text2.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (text2.length() > 30) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			} else if (department == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (department.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toInt(department) > 60) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			} else if (toInt(department) < 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			} else if (price == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (price.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (toDouble(price) > 99999999.0d) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			} else if (discountValue == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (discountValue.length() == 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			} else if (notDbl(discountValue)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
        }
        String cmd = getAutoCutInputParams()
            ? text1.length() > 30 ? new StringBuilder("").append(text1.substring(0, 30)).toString() : new StringBuilder("").append(text1).toString()
            : new StringBuilder("").append(text1).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\n").toString();
        cmd = getAutoCutInputParams()
            ? text2.length() > 30
            ? new StringBuilder(String.valueOf(cmd)).append(text2.substring(0, 30)).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text2).toString()
            : new StringBuilder(String.valueOf(cmd)).append(text2).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(department).toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append("\t").toString();
        cmd = new StringBuilder(String.valueOf(cmd)).append(price).toString();
        // Here ";" ends the built part, where the percent variants use ",". Changing it changes
        // which field the printer receives.
        cmd = new StringBuilder(String.valueOf(cmd)).append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(String.valueOf(cmd)), discountValue, this, 49, 0);
    }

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

	public FiscalResponse cmd49v3b3(String opCode, String opPswd, String area, String diff) throws IOException {
	  		
	  // Checks run only when getChkInputParams() is true; otherwise the values reach the payload
	  // as given. Each field is tested for null before its length, and for length before it is
	  // parsed, so no check reads a null or parses an empty string.
	  if(getChkInputParams()){
	   if( opCode == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opCode.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // opCode must be an integer from 1 to 60. A value above gives -10511 and a value below
	   // gives -10512.
	   if( toInt(opCode)> 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	   if( toInt(opCode) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	   if( opPswd == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opPswd.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // The password is limited only from above, to 99999999.
	   if( toDouble(opPswd)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( area == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( area.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(area)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	   if( diff == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( diff.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // diff must lie between -99 and 99. A value above gives -10506 and a value below gives
	   // -10507.
	   if( toDouble(diff)> 99) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( toDouble(diff)< -99) throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
	  }
	  
	  String sendData = "";
	  // The leading tab puts opCode after an empty first field.
	  sendData += "\t" ;
	  sendData += opCode;
	  sendData += "\t" ;
	  sendData += opPswd;
	  // The '*' separates the password from the area. This layout closes with a comma, while the
	  // others in this class close with ';' or end at '*'.
	  sendData += "*" ;
	  sendData += area;
	  sendData += "," ;
	  // diff is not part of sendData; it goes to sendFmpCommand as its own argument. Example:
	  // opCode "1", opPswd "0000" and area "5" give "\t1\t0000*5,".
	  return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), diff, this, 49, 0);
	 }
	
public FiscalResponse cmd49v4b0(String text1, String text2, String opCode, String opPswd, String area, String diff) throws IOException {
	  		
	  if(getChkInputParams()){
	   if( text1 == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( text1.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( text1.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	   if( text2 == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( text2.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( text2.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	   if( opCode == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opCode.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toInt(opCode)> 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	   if( toInt(opCode) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	   if( opPswd == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opPswd.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(opPswd)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( area == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( area.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(area)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	   if( diff == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( diff.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // Here diff only has to parse as a number (-10505). No range applies, unlike in cmd49v3b3.
	   if( notDbl(diff) ) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	  }
	  
	  String sendData = "";
	  // Cutting to 30 characters changes something only when checks are off, because with checks
	  // on a longer text1 has already been rejected.
	  if(getAutoCutInputParams()){
		  if(text1.length() > 30 ) text1 = text1.substring(0,30);
	  }
	  sendData += text1 ;
	  // The newline separates the two text lines. The tab after text2 starts the operator fields.
	  sendData += "\n" ;
	  if(getAutoCutInputParams()){
		  if(text2.length() > 30 ) sendData += text2.substring(0,30);
		  else sendData += text2;
	  }
	  else sendData += text2;
	  sendData += "\t" ;
	  sendData += opCode;
	  sendData += "\t" ;
	  sendData += opPswd;
	  sendData += "*" ;
	  sendData += area ;
	  sendData += ";" ;
	  // Example: text1 "A", text2 "B", opCode "1", opPswd "0" and area "2" give "A\nB\t1\t0*2;",
	  // with diff passed separately.
	  return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), diff, this, 49, 0);
	 }
	
	public FiscalResponse cmd49v4b1(String opCode, String opPswd, String uic, String str1, String area) throws IOException {
	  		
	  if(getChkInputParams()){
	   if( opCode == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opCode.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // In this method opCode is checked as text of at most 30 characters and opPswd as an
	   // integer from 1 to 60. The parameter roles therefore differ from the other methods in this
	   // class.
	   if( opCode.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	   if( opPswd == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opPswd.length()== 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toInt(opPswd)> 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	   if( toInt(opPswd) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	   if( uic == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( uic.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(uic)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( str1 == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( str1.length()== 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(str1)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	   if( area == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( area.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   // area only has to parse as a number (-10505). It is sent as the separate argument, not
	   // inside sendData.
	   if( notDbl(area) ) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	  }
	  String sendData = "";
	  if(getAutoCutInputParams()){
		  if(opCode.length() > 30 ) sendData = PrinterStringUtils.appendSubstring(opCode, 0, 30, new StringBuilder(sendData));
		  else sendData += opCode;
	  }
	  else sendData += opCode;
	  sendData += "\t" ;
	  sendData += opPswd;
	  sendData += "\t" ;
	  sendData += uic;
	  sendData += "*" ;
	  sendData += str1;
	  sendData += ";" ;
	  // Example: opCode "X", opPswd "1", uic "2" and str1 "3" give "X\t1\t2*3;".
	  return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), area, this, 49, 0);
	 }
	
	public FiscalResponse cmd49v4b2(String text, String opCode, String opPswd, String uic, String area) throws IOException {
	  		
	  if(getChkInputParams()){
	   if( text == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( text.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( text.length() > 30) throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
	   if( opCode == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opCode.length()== 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toInt(opCode)> 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	   if( toInt(opCode) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	   if( opPswd == null) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opPswd.length()== 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(opPswd)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( uic == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( uic.length() == 0) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(uic)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	   if( area == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( area.length()== 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( notDbl(area) ) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	  }
	  String sendData = "";
	  // This payload starts with a newline, placed before text.
	  sendData += "\n" ;
	  if(getAutoCutInputParams()){
		  if(text.length() > 30 ) sendData = PrinterStringUtils.appendSubstring(text, 0, 30, new StringBuilder(sendData));
		  else sendData += text;
	  }
	  else sendData += text;
	  sendData += "\t" ;
	  sendData += opCode;
	  sendData += "\t" ;
	  sendData += opPswd;
	  sendData += "*" ;
	  sendData += uic ;
	  sendData += ";" ;
	  // Example: text "A", opCode "1", opPswd "0" and uic "2" give "\nA\t1\t0*2;".
	  return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), area, this, 49, 0);
	 }

	public FiscalResponse cmd49v4b3(String opCode, String opPswd, String uic, String area) throws IOException {
	  		
	  if(getChkInputParams()){
	   if( opCode == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opCode.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toInt(opCode)> 60) throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
	   if( toInt(opCode) < 1) throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
	   if( opPswd == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( opPswd.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(opPswd)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
	   if( uic == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( uic.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( toDouble(uic)> 99999999) throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
	   if( area == null ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( area.length() == 0 ) throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
	   if( notDbl(area) ) throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
	  }
	  String sendData = "";
	  // As in cmd49v3b3, the leading tab puts opCode after an empty first field. This layout
	  // closes with ';' instead of a comma.
	  sendData += "\t" ;
	  sendData += opCode;
	  sendData += "\t" ;
	  sendData += opPswd;
	  sendData += "*" ;
	  sendData += uic;
	  sendData += ";" ;
	  return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), area, this, 49, 0);
	 }
	
	/**
	 * Same text and operator layout as cmd49v4b0, but nothing follows '*'. itemCode must be
	 * non-empty and at most 99999999.
	 */
	public FiscalResponse cmd49v5b0(String text1, String text2, String opCode, String opPswd, String itemCode)
			throws IOException {

		if (getChkInputParams()) {
			if (text1 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (text1.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (text1.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (text2 == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (text2.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (text2.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (opCode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (opCode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(opCode) > 60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(opCode) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (opPswd == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (opPswd.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(opPswd) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (itemCode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (itemCode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(itemCode) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
		}

		String sendData = "";
		if (getAutoCutInputParams()) {
			if (text1.length() > 30) {
				sendData += text1.substring(0, 30);
			} else {
				sendData += text1;
			}
		} else {
			sendData += text1;
		}
		sendData += "\n";
		if (getAutoCutInputParams()) {
			if (text2.length() > 30) {
				sendData += text2.substring(0, 30);
			} else {
				sendData += text2;
			}
		} else {
			sendData += text2;
		}
		sendData += "\t";
		sendData += opCode;
		sendData += "\t";
		sendData += opPswd;
		// The payload ends at '*'. itemCode travels only as the separate argument to
		// sendFmpCommand.
		sendData += "*";

		// Example: text1 "A", text2 "B", opCode "1" and opPswd "0" give "A\nB\t1\t0*".
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), itemCode, this, 49, 0);
	}
	
	/**
	 * Single-line variant of cmd49v5b0: one text field, then the operator fields, ending at '*'.
	 */
	public FiscalResponse cmd49v5b1(String text, String opCode, String opPswd, String itemCode)
			throws IOException {

		if (getChkInputParams()) {
			if (text == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (text.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (text.length() > 30)
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			if (opCode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (opCode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toInt(opCode) > 60)
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			if (toInt(opCode) < 1)
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			if (opPswd == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (opPswd.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(opPswd) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
			if (itemCode == null)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (itemCode.length() == 0)
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			if (toDouble(itemCode) > 99999999)
				throw new IllegalArgumentException("Wrong input data. Error number(-10508)");
		}

		String sendData = "";
		if (getAutoCutInputParams()) {
			if (text.length() > 30) {
				sendData = PrinterStringUtils.appendSubstring(text, 0, 30, new StringBuilder(sendData));
			} else {
				sendData += text;
			}
		} else {
			sendData += text;
		}
		sendData += "\t";
		sendData += opCode;
		sendData += "\t";
		sendData += opPswd;
		// Example: text "A", opCode "1" and opPswd "0" give "A\t1\t0*", with itemCode passed
		// separately.
		sendData += "*";

		return PrinterStringUtils.sendFmpCommand(new StringBuilder(sendData), itemCode, this, 49, 0);
	}

	/**
	 * Builds a sale line for command 49. With name "Milk", quantity "2" and price "1.50", params
	 * is "\nMilk\t2\t1.50*". The tax group is not appended; it goes to sendFmpCommand as its own
	 * argument.
	 */
	public FiscalResponse cmd49v5b2(String itemName, String quantity, String singlePrice,String taxGroup) throws IOException {
		FiscalResponse fr=null;	
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){			
			if(itemName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(itemName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (itemName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(quantity==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(quantity.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (toInt(quantity) > 60){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if (toInt(quantity) < 1){throw new IllegalArgumentException("Wrong input data. Error number(-10512)");}
			if(singlePrice==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singlePrice.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (toDouble(singlePrice) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
            if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (toDouble(taxGroup) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10508)");}
		}	
		// Cutting to 30 characters only changes anything when input checking is off, because the
		// checks above already reject names over 30. The leading newline is kept on every branch,
		// so the name always follows it.
		if(getAutoCutInputParams()){
            if (itemName.length()>30){
             params=new StringBuilder(PrinterStringUtils.appendSubstring(itemName, 0, 30, new StringBuilder("\n")));
             } else {
            params=new StringBuilder("\n").append(itemName);
            }
        } else {
            params=new StringBuilder("\n").append(itemName);
        }
        params.append("\t");
        params.append(quantity);
        params.append("\t");
        params.append(singlePrice);
		params.append("*");		
		// Every method here sends command 49 with 0 as the last argument. Only the params layout
		// and the separately passed value differ.
		fr=PrinterStringUtils.sendFmpCommand(params, taxGroup, this, 49, 0);
		return fr;

	}		

    /**
     * Sends "\t<code>\t<quantity>*" with the discount amount passed separately; code "5" and
     * quantity "3" give "\t5\t3*". When checked, the code must lie between 1 and 60.
     */
    public FiscalResponse cmd49v5b3(String codeOfProduct, String quantity, String discountAmount) throws IOException {
		FiscalResponse fr=null;
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){
			if(codeOfProduct==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(codeOfProduct.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// Both range checks parse the same string, so the value must be numeric, not just
			// non-empty.
			if (toInt(codeOfProduct) > 60){throw new IllegalArgumentException("Wrong input data. Error number(-10511)");}
			if (toInt(codeOfProduct) < 1){throw new IllegalArgumentException("Wrong input data. Error number(-10512)");}
			if(quantity==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(quantity.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(quantity) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
            if(discountAmount==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(discountAmount.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(discountAmount) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10508)");}
		}			
        params=new StringBuilder("\t");
        params.append(codeOfProduct);
        params.append("\t");
        params.append(quantity);
		params.append("*");
		fr=PrinterStringUtils.sendFmpCommand(params, discountAmount, this, 49, 0);
		return fr;

	}	
		
	/**
	 * Builds "department\nsubdepartment\ttaxGroup"; "Food", "Bread" and "A" give "Food\nBread\tA".
	 * The price goes separately.
	 */
	public FiscalResponse cmd49v6b0(String departmentName, String subDepartmentName, String taxGroup, String singlePrice) throws IOException {
		FiscalResponse fr=null;	
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){		
			if(departmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(departmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (departmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(subDepartmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(subDepartmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (subDepartmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			// The tax group is a single character. Longer input gives -10502 when checked, or is
			// cut to its first character when only auto-cut is on.
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
            if(singlePrice==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singlePrice.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(singlePrice) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
		}		
		if(getAutoCutInputParams()){
            if (departmentName.length()>30){
                params.append(departmentName.substring(0, 30));
            } else {
                params.append(departmentName);
            }
        } else {
            params.append(departmentName);
        }
        // The newline between the two names is always written, even when a name is cut.
        params.append("\n");
        if(getAutoCutInputParams()){
            if (subDepartmentName.length()>30){
            params.append(subDepartmentName.substring(0,30));
            } else {
                params.append(subDepartmentName);
            }
         }    else {
        params.append(subDepartmentName);
         }

        params.append("\t");
        if(getAutoCutInputParams()){
            if (taxGroup.length()>1){
                params.append(taxGroup.substring(0, 1));
            } else {
                params.append(taxGroup);
            }
         }     else {
               params.append(taxGroup);
            }
		fr=PrinterStringUtils.sendFmpCommand(params, singlePrice, this, 49, 0);
		return fr;

	}		

	/**
	 * Same layout as cmd49v6b0 without a subdepartment: "Food" and "A" give "Food\tA".
	 */
	public FiscalResponse cmd49v6b1(String departmentName, String taxGroup, String singlePrice) throws IOException {
		FiscalResponse fr=null;
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){		
			if(departmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(departmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (departmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
            if(singlePrice==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singlePrice.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(singlePrice) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
		}		
		if(getAutoCutInputParams()){
            if (departmentName.length()>30){
                params=new StringBuilder(PrinterStringUtils.appendSubstring(departmentName, 0, 30, new StringBuilder("")));
            } else {
                params=new StringBuilder(departmentName);
            }
         } else {
                params=new StringBuilder(departmentName);
            }
        params.append("\t");
        if (getAutoCutInputParams()){
            if (taxGroup.length()>1){
                params.append(taxGroup.substring(0, 1));
            } else {
                params.append(taxGroup);
            }
         } else {
                params.append(taxGroup);
           }
		fr=PrinterStringUtils.sendFmpCommand(params, singlePrice, this, 49, 0);
		return fr;

	}		

	/**
	 * Like cmd49v6b1, but the department name comes after a leading newline: "\nFood\tA".
	 */
	public FiscalResponse cmd49v6b2(String departmentName, String taxGroup, String singlePrice) throws IOException {
		FiscalResponse fr=null;	
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){		
			if(departmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(departmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (departmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
            if(singlePrice==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singlePrice.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(singlePrice) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
		}		
		if(getAutoCutInputParams()){
            if (departmentName.length()>30){
                params=new StringBuilder(PrinterStringUtils.appendSubstring(departmentName, 0, 30, new StringBuilder("\n")));

                     } else {
                           params=new StringBuilder("\n").append(departmentName);
                    }
        } else {
                    params=new StringBuilder("\n").append(departmentName);
                }


        params.append("\t");
        if (getAutoCutInputParams()){
            if (taxGroup.length()>1){
                params.append(taxGroup.substring(0, 1));
            } else {
                params.append(taxGroup);
            }
         } else {
                params.append(taxGroup);
            }
		fr=PrinterStringUtils.sendFmpCommand(params, singlePrice, this, 49, 0);
		return fr;

	}		

	/**
	 * Sends only "\t" plus a one-character tax group; the price is passed separately.
	 */
	public FiscalResponse cmd49v6b3(String taxGroup, String singlePrice) throws IOException {
		FiscalResponse fr=null;
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){		
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
            if(singlePrice==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singlePrice.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(singlePrice) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
		}
		params.append("\t");
        if (getAutoCutInputParams()){
            if (taxGroup.length()>1){
                // The tab already in params is the prefix, so the one-character tax group is
                // appended after it and the result is copied into a new builder; "\t" is always
                // first.
                params=new StringBuilder(PrinterStringUtils.appendSubstring(taxGroup, 0, 1, params));
            } else {
                params.append(taxGroup);
            }
         } else {
               params.append(taxGroup);
            }
		fr=PrinterStringUtils.sendFmpCommand(params, singlePrice, this, 49, 0);
		return fr;

	}			
	
	/**
	 * Service charge must lie between -99 and 99 when checked; above gives -10506, below gives
	 * -10507.
	 */
	public FiscalResponse cmd49v7b0(String departmentName, String subDepartmentName, String taxGroup, String quantity, String singleServiceCharge ) throws IOException {
		FiscalResponse fr=null;	
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){			
			if(departmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(departmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (departmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(subDepartmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(subDepartmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (subDepartmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(quantity==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(quantity.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (toDouble(quantity) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(singleServiceCharge==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(singleServiceCharge.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(singleServiceCharge) > 99){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if (toDouble(singleServiceCharge) < -99){throw new IllegalArgumentException("Wrong input data. Error number(-10507)");}
		}		
		if(getAutoCutInputParams()){
            if (departmentName.length()>30){
                params=new StringBuilder(departmentName.substring(0, 30));
            } else {
                params=new StringBuilder(departmentName);
            }
         } else {
                params=new StringBuilder(departmentName);
            }
        params.append("\n");
        if (getAutoCutInputParams()){
            if (subDepartmentName.length()>30){
                params.append(subDepartmentName.substring(0, 30));
            } else {
                params.append(subDepartmentName);
            }
        } else {
                params.append(subDepartmentName);
            }
        params.append("\t");
        if(getAutoCutInputParams()){
            if (taxGroup.length()>1){
                params.append(taxGroup.substring(0, 1));
            } else {
                params.append(taxGroup);
            }
        } else {
                params.append(taxGroup);
            }
        // Quantity goes straight after the tax group with no separator, then a comma; with
        // department "Bar", subdepartment "Tap", group "B" and quantity "2", params becomes
        // "Bar\nTap\tB2,". The service charge is passed on its own to sendFmpCommand.
        params.append(quantity);
        params.append(",");
		fr=PrinterStringUtils.sendFmpCommand(params, singleServiceCharge, this, 49, 0);
		return fr;

	}		

	/**
	 * The discount has the same -99 to 99 bounds as the service charge in cmd49v7b0. The amount
	 * itself is only bounded above.
	 */
	public FiscalResponse cmd49v7b1(String departmentName, String taxGroup, String serviceChargeAmount, String discount) throws IOException {
		FiscalResponse fr=null;
		StringBuilder params=new StringBuilder("");
		if(getChkInputParams()){		
			if(departmentName==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(departmentName.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (departmentName.length() > 30){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(taxGroup==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(taxGroup.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (taxGroup.length() > 1){throw new IllegalArgumentException("Wrong input data. Error number(-10502)");}
			if(serviceChargeAmount==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(serviceChargeAmount.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}
			if (toDouble(serviceChargeAmount) > 99999999){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if(discount==null){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}	
            if(discount.length()==0){throw new IllegalArgumentException("Wrong input data. Error number(-10500)");}			
			if (toDouble(discount) > 99){throw new IllegalArgumentException("Wrong input data. Error number(-10506)");}
			if (toDouble(discount) < -99){throw new IllegalArgumentException("Wrong input data. Error number(-10507)");}
		}		
		if(getAutoCutInputParams()){
            if (departmentName.length()>30){
                params=new StringBuilder(PrinterStringUtils.appendSubstring(departmentName, 0, 30, new StringBuilder("")));
            } else {
                params=new StringBuilder("");
                params.append(departmentName);
            }
        } else {
                params=new StringBuilder("");
                params.append(departmentName);
            }
        params.append("\t");
        if (getAutoCutInputParams()){
            if (taxGroup.length()>1){
                params.append(taxGroup.substring(0, 1));
            } else {
                params.append(taxGroup);
            }
        } else {
                params.append(taxGroup);
            }
        // The amount goes straight after the tax group with no separator, then a comma: "Bar",
        // "B", "15" gives "Bar\tB15,", and the discount is passed on its own.
        params.append(serviceChargeAmount);
        params.append(",");
		fr=PrinterStringUtils.sendFmpCommand(params, discount, this, 49, 0);
		return fr;

	}		

    /**
     * Команда 49 - текст след "\n", данъчна група, цена и стойност след ","
     *
     * @param Article          Текст - до 30 знака
     * @param TaxCd            Данъчна група - 1 знак
     * @param Price            Цена - до 99999999
     * @param DiscAddP         Стойност след "," - от -99 до 99
     * @return                 отговор на принтера
     * @throws java.io.IOException    IOException
     */
    public FiscalResponse cmd49v7b2(String Article, String TaxCd, String Price, String DiscAddP) throws IOException {

        // Checks run only when getChkInputParams() is true. With them off, every argument reaches
        // the assembly below as given, including null or over-long values. A null or empty value
        // reports -10500, a value that is too long -10502, one above the limit -10506 and one
        // below it -10507.
        if (getChkInputParams()) {
            if (Article == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Article.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Article.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (TaxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (TaxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (TaxCd.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            // Only the upper limit is checked for the price. The comparison is strict, so a price
            // equal to 99999999 still passes.
            if (toDouble(Price) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (DiscAddP == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (DiscAddP.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            // Both bounds are inclusive, so -99 and 99 are accepted. Each bound uses its own error
            // code.
            if (toDouble(DiscAddP) > 99){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (toDouble(DiscAddP) < -99){
                throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
            }
        }

        // The text is prefixed with a line break here, unlike cmd49v8b1, which starts straight
        // with the text.
        String sParam = "\n";
        if (getAutoCutInputParams()) {
            // With checks on, texts over 30 characters are already rejected. This cut to the first
            // 30 characters therefore takes effect only when checks are off and auto-cut is on.
            if (Article.length() > 30) {
                sParam = PrinterStringUtils.appendSubstring(Article, 0, 30, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(Article).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(Article).toString();
        }
        // A tab separates the text from the tax group.
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        // As with the text, cutting the tax group to one character matters only when checks are
        // off.
        if (getAutoCutInputParams()) {
            if (TaxCd.length() > 1) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(TaxCd.substring(0, 1)).toString();
            } else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(TaxCd).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(TaxCd).toString();
        }
        // The price follows the tax group with no separator. Both the check and the auto-cut keep
        // the group to one character, so the price always starts at a fixed position after the
        // tab.
        builder = new StringBuilder(sParam);
        sParam = builder.append(Price).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(",").toString();
        // Example: Article "Milk", TaxCd "B" and Price "1.50" produce "\nMilk\tB1.50,". DiscAddP
        // "10" is passed separately as the value after the comma.
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), DiscAddP, this, 49, 0);
    }


    /**
     * Команда 49 - данъчна група след "\t", цена и стойност след ","
     *
     * @param TaxCd       Данъчна група - 1 знак
     * @param Price       Цена - до 99999999
     * @param DiscAddP    Стойност след "," - от -99 до 99
     * @return            отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v7b3(String TaxCd, String Price, String DiscAddP) throws IOException {

        // Same checks and error codes as cmd49v7b2, without the text.
        if (getChkInputParams()) {
            if (TaxCd == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (TaxCd.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (TaxCd.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(Price) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (DiscAddP == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (DiscAddP.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(DiscAddP) > 99){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (toDouble(DiscAddP) < -99){
                throw new IllegalArgumentException("Wrong input data. Error number(-10507)");
            }
        }

        // The layout starts with the tab itself because no text precedes the tax group. Example:
        // TaxCd "A" and Price "2.00" give "\tA2.00,".
        String sParam = "\t";
        if (getAutoCutInputParams()) {
            if (TaxCd.length() > 1) {
                sParam = PrinterStringUtils.appendSubstring(TaxCd, 0, 1, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(TaxCd).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(TaxCd).toString();
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append(Price).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(",").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), DiscAddP, this, 49, 0);
    }

    /**
     * Команда 49 - два текста, разделени с "\n", данъчна група, цена и стойност след ";"
     *
     * @param Txt         Първи текст - до 30 знака
     * @param Txt1        Втори текст - до 30 знака
     * @param Z           Данъчна група - 1 знак
     * @param PayAmount   Цена - до 99999999
     * @param Operator    Стойност след ";" - число
     * @return            отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v8b0(String Txt, String Txt1, String Z, String PayAmount, String Operator) throws IOException{

        // Operator is checked with notDbl rather than against a range, and a failure reports
        // -10505. When checks are on, neither text may be empty or longer than 30 characters.
        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Txt1 == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt1.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt1.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (PayAmount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (PayAmount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(PayAmount) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (Operator == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Operator.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (notDbl(Operator)){
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }

        // All three branches leave sParam empty. The only effect of the auto-cut path is that Txt
        // itself is shortened to its first 30 characters before it is appended.
        String sParam = "";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 30) {
                sParam = "";
                Txt = Txt.substring(0, 30);
            }  else {
                sParam = "";
            }
        } else {
            sParam = "";
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append(Txt).toString();
        builder = new StringBuilder(sParam);
        // The line break separates the two texts. The second text is cut independently of the
        // first.
        sParam = builder.append("\n").toString();
        if (getAutoCutInputParams()) {
            if (Txt1.length() > 30) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Txt1.substring(0, 30)).toString();
            }  else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Txt1).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(Txt1).toString();
        }
        builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        // The tax group is appended directly after the tab, and the amount follows it with no
        // separator.
        if (getAutoCutInputParams()) {
            if (Z.length() > 1) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z.substring(0, 1)).toString();
            }  else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(Z).toString();
        }
        builder = new StringBuilder(sParam);
        sParam = builder.append(PayAmount).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(";").toString();
        // Example: "Line1", "Line2", "B" and "5.00" give "Line1\nLine2\tB5.00;", with Operator
        // passed as the value after the semicolon. This layout ends in ";" rather than the "," of
        // the cmd49v7 variants.
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), Operator, this, 49, 0);
    }


    /**
     * Команда 49 - текст, данъчна група, цена и стойност след ";"
     *
     * @param Txt         Текст - до 30 знака
     * @param Z           Данъчна група - 1 знак
     * @param Price       Цена - до 99999999
     * @param Operator    Стойност след ";" - число
     * @return            отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v8b1(String Txt, String Z, String Price, String Operator) throws IOException{

        // Same checks and error codes as cmd49v8b0, with a single text.
        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(Price) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (Operator == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Operator.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (notDbl(Operator)){
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }

        // Unlike cmd49v8b2, no line break comes before the text. Example: "Bread", "A", "0.80"
        // give "Bread\tA0.80;".
        String sParam = "";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 30) {
                sParam = PrinterStringUtils.appendSubstring(Txt, 0, 30, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(Txt).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(Txt).toString();
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        // The cut tax group is followed directly by the price, as in the other variants.
        if (getAutoCutInputParams()) {
            if (Z.length() > 1) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z.substring(0, 1)).toString();
            }  else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(Z).toString();
        }
        builder = new StringBuilder(sParam);
        sParam = builder.append(Price).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), Operator, this, 49, 0);
    }


    /**
     * Команда 49 - текст след "\n", данъчна група, цена и стойност след ";"
     *
     * @param Txt         Текст - до 30 знака
     * @param Z           Данъчна група - 1 знак
     * @param Price       Цена - до 99999999
     * @param Operator    Стойност след ";" - число
     * @return            отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v8b2(String Txt, String Z, String Price, String Operator) throws IOException{

        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Price == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Price.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(Price) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (Operator == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Operator.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (notDbl(Operator)){
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }

        // Same layout as cmd49v8b1, but prefixed with a line break. Example: "Bread", "A", "0.80"
        // give "\nBread\tA0.80;".
        String sParam = "\n";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 30) {
                sParam = PrinterStringUtils.appendSubstring(Txt, 0, 30, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(Txt).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(Txt).toString();
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        if (getAutoCutInputParams()) {
            if (Z.length() > 1) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z.substring(0, 1)).toString();
            }  else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(Z).toString();
        }
        builder = new StringBuilder(sParam);
        sParam = builder.append(Price).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), Operator, this, 49, 0);
    }

    /**
     * Команда 49 - данъчна група след "\t", цена и стойност след ";"
     *
     * @param Txt         Данъчна група - 1 знак
     * @param Z           Цена - до 99999999
     * @param Operator    Стойност след ";" - число
     * @return            отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v8b3(String Txt, String Z, String Operator) throws IOException{

        // Despite the names, Txt holds the one-character tax group and Z holds the price, as the
        // checks and the assembly show.
        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(Z) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }

            if (Operator == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Operator.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (notDbl(Operator)){
                throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
            }
        }

        // As in cmd49v7b3, the string begins with the tab because no text comes before the tax
        // group.
        String sParam = "\t";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 1) {
                sParam = PrinterStringUtils.appendSubstring(Txt, 0, 1, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(Txt).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(Txt).toString();
        }
        StringBuilder builder = new StringBuilder(sParam);
        // Example: Txt "B" and Z "3.20" give "\tB3.20;", with Operator passed after the semicolon.
        sParam = builder.append(Z).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(";").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), Operator, this, 49, 0);
    }

    /**
     * Команда 49 - два текста, разделени с "\n", число от 1 до 60 и цена
     *
     * @param Txt          Първи текст - до 30 знака
     * @param Z            Втори текст - до 30 знака
     * @param TypeOfPay    Цяло число от 1 до 60
     * @param PayAmount    Цена - до 99999999
     * @return             отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v9b0(String Txt, String Z, String TypeOfPay, String PayAmount) throws IOException{

        // Both texts follow the same null, empty and 30-character rules as in cmd49v8b0.
        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (TypeOfPay == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (TypeOfPay.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            // TypeOfPay must be a whole number from 1 to 60 inclusive. A value above 60 reports
            // -10511 and one below 1 reports -10512.
            if (toInt(TypeOfPay) > 60){
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }

            if (toInt(TypeOfPay) < 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }

            if (PayAmount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (PayAmount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            // As elsewhere, the amount has only an upper limit.
            if (toDouble(PayAmount) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
        }

        // As in cmd49v8b0, sParam stays empty in every branch, and auto-cut only shortens Txt.
        String sParam = "";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 30) {
                sParam = "";
                Txt = Txt.substring(0, 30);
            }  else {
                sParam = "";
            }
        } else {
            sParam = "";
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append(Txt).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append("\n").toString();
        if (getAutoCutInputParams()) {
            if (Z.length() > 30) {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z.substring(0, 30)).toString();
            }  else {
                builder = new StringBuilder(sParam);
                sParam = builder.append(Z).toString();
            }
        } else {
            builder = new StringBuilder(sParam);
            sParam = builder.append(Z).toString();
        }
        // TypeOfPay is placed between two tabs, so the amount handed to sendFmpCommand follows a
        // tab rather than a comma or semicolon. Example: "Line1", "Line2", "1" give
        // "Line1\nLine2\t1\t".
        builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(TypeOfPay).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), PayAmount, this, 49, 0);
    }


    /**
     * Команда 49 - текст, число от 1 до 60 и цена
     *
     * @param Txt       Текст - до 30 знака
     * @param Z         Цяло число от 1 до 60
     * @param PayAmount Цена - до 99999999
     * @return          отговор на принтера
     * @throws java.io.IOException     IOException
     */
    public FiscalResponse cmd49v9b1(String Txt, String Z, String PayAmount) throws IOException{

        // Here Z is the whole number from 1 to 60, not a second text. Its range checks use the
        // same codes as TypeOfPay in cmd49v9b0.
        if (getChkInputParams()) {
            if (Txt == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Txt.length() > 30){
                throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
            }

            if (Z == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (Z.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toInt(Z) > 60){
                throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
            }

            if (toInt(Z) < 1){
                throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
            }

            if (PayAmount == null) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (PayAmount.length() == 0) {
                throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
            }

            if (toDouble(PayAmount) > 99999999){
                throw new IllegalArgumentException("Wrong input data. Error number(-10506)");
            }
        }

        // Only the text can be cut by auto-cut. The number in Z is appended as given.
        String sParam = "";
        if (getAutoCutInputParams()) {
            if (Txt.length() > 30) {
                sParam = PrinterStringUtils.appendSubstring(Txt, 0, 30, new StringBuilder(sParam));
            }  else {
                StringBuilder builder = new StringBuilder(sParam);
                sParam = builder.append(Txt).toString();
            }
        } else {
            StringBuilder builder = new StringBuilder(sParam);
            sParam = builder.append(Txt).toString();
        }
        StringBuilder builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append(Z).toString();
        builder = new StringBuilder(sParam);
        sParam = builder.append("\t").toString();
        // Example: Txt "Cash" and Z "1" give "Cash\t1\t", with PayAmount passed separately as the
        // final value.
        return PrinterStringUtils.sendFmpCommand(new StringBuilder(sParam), PayAmount, this, 49, 0);
    }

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
	return PrinterStringUtils.sendFmpCommand(paramStr, aArt, this, 58, 0);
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
	
	return PrinterStringUtils.sendFmpCommand(paramStr, aArt, this, 58, 0);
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
	
	return PrinterStringUtils.sendFmpCommand(paramStr, aArt, this, 58, 0);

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
	
	return PrinterStringUtils.sendFmpCommand(paramStr, aArt, this, 58, 0);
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
	
	return PrinterStringUtils.sendFmpCommand(paramStr, aArt, this, 58, 0);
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
	
	return PrinterStringUtils.sendFmpCommand(paramStr, aArt, this, 58, 0);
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
	
	return PrinterStringUtils.sendFmpCommand(paramStr, aArt, this, 58, 0);

    }
    
    

	/**
	 * Fiscal Printer (FMP-10BG). Command 58 with a flag, two integer values
	 * and two decimal values.
	 * 
	 * @param Logical1
	 *            Optional flag. Maximum number of symbols is 1; longer values
	 *            are cut when auto cut is on.
	 * @param OpNum
	 *            Value range: 1-999999999
	 * @param OpPas
	 *            Value range: 1-60
	 * @param TillNmb
	 *            Decimal value
	 * @param Invoice
	 *            Decimal value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd58v2b1(String Logical1, String OpNum,
			String OpPas, String TillNmb, String Invoice) throws IOException {
		// These checks run only while input checking is on. With it off, the values go to the
		// printer exactly as given. The order matters for each value: null, then empty, then
		// format, then range. That way toInt only ever sees text that notInt has accepted.
		if (getChkInputParams()) {
			// Logical1 must be non-null here and in the cut step below. Its length is read before
			// any null test, and the flag is not part of the null/empty checks.
			if (Logical1.length() > 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (OpNum == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OpNum.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OpNum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			// -10512 marks a value below the minimum and -10511 a value above the maximum. The
			// accepted range is 1 to 999999999 inclusive.
			if (toInt(OpNum) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(OpNum) > 999999999)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (OpPas == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OpPas.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OpPas))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(OpPas) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(OpPas) > 60)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (TillNmb == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (TillNmb.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(TillNmb))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

			if (Invoice == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Invoice.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Invoice))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

		}
		// With auto cut on, a flag longer than one symbol is handed to appendSubstring with the
		// range 0 to 1. Shorter flags pass as they are. When input checking is also on, a longer
		// flag has already thrown -10502, so the cut only takes effect with checking off.
		if (getAutoCutInputParams()) {
			if (Logical1.length() > 1)
				Logical1 = PrinterStringUtils.appendSubstring(Logical1, 0, 1,
						new StringBuilder("")).toString();
			else
				Logical1 = new StringBuilder("").append(Logical1).toString();

		} else {
			Logical1 = new StringBuilder("").append(Logical1).toString();

		}
		// Builds the data ahead of the last value: flag, OpNum, tab, OpPas, tab, "*", TillNmb,
		// ";". For example, flag "", OpNum "12", OpPas "3" and TillNmb "7.5" give "12\t3\t*7.5;".
		// Invoice is passed separately to sendFmpCommand.
		String param = Logical1;
		param = new StringBuilder(String.valueOf(param)).append(OpNum)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("\t")
				.toString();
		param = new StringBuilder(String.valueOf(param)).append(OpPas)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("\t")
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("*").toString();
		param = new StringBuilder(String.valueOf(param)).append(TillNmb)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append(";").toString();
		// The last value is not appended to param; sendFmpCommand receives it as its own argument,
		// together with command 58.
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(String
				.valueOf(param)), Invoice, this, 58, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Command 58 with a flag, two integer values
	 * and one decimal value.
	 * 
	 * @param Logical1
	 *            Optional flag. Maximum number of symbols is 1; longer values
	 *            are cut when auto cut is on.
	 * @param OpNum
	 *            Value range: 1-999999999
	 * @param OpPas
	 *            Value range: 1-60
	 * @param Invoice
	 *            Decimal value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd58v2b2(String Logical1, String OpNum,
			String OpPas, String Invoice) throws IOException {
		if (getChkInputParams()) {
			if (Logical1.length() > 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (OpNum == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OpNum.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OpNum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(OpNum) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(OpNum) > 999999999)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (OpPas == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OpPas.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OpPas))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(OpPas) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(OpPas) > 60)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (Invoice == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Invoice.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Invoice))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

		}
		if (getAutoCutInputParams()) {
			if (Logical1.length() > 1)
				Logical1 = PrinterStringUtils.appendSubstring(Logical1, 0, 1,
						new StringBuilder("")).toString();
			else
				Logical1 = new StringBuilder("").append(Logical1).toString();

		} else {
			Logical1 = new StringBuilder("").append(Logical1).toString();

		}
		// The same layout as cmd58v2b1 without the till part. For example, "" + "12" + "\t" + "3"
		// + "\t" + "*" gives "12\t3\t*".
		String param = Logical1;
		param = new StringBuilder(String.valueOf(param)).append(OpNum)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("\t")
				.toString();
		param = new StringBuilder(String.valueOf(param)).append(OpPas)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("\t")
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("*").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(String
				.valueOf(param)), Invoice, this, 58, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Command 58 with a flag, an integer value and
	 * two decimal values joined by a comma.
	 * 
	 * @param Optional
	 *            Optional flag. Maximum number of symbols is 1; longer values
	 *            are cut when auto cut is on.
	 * @param Name
	 *            Value range: 1-999999999
	 * @param TaxGrp
	 *            Decimal value
	 * @param Price
	 *            Value range: -99.0 - 99.0
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd58v3b0(String Optional, String Name,
			String TaxGrp, String Price) throws IOException {
		if (getChkInputParams()) {
			if (Optional.length() > 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (Name == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Name.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(Name))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(Name) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(Name) > 999999999)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (TaxGrp == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (TaxGrp.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(TaxGrp))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

			if (Price == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Price.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Price))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

			// -10507 marks a Price below -99.0 and -10506 one above 99.0. Both bounds are
			// inclusive, so -99.0 and 99.0 pass.
			if (toDouble(Price) < -99.0D)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10507)");

			if (toDouble(Price) > 99.0D)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10506)");

		}
		if (getAutoCutInputParams()) {
			if (Optional.length() > 1)
				Optional = PrinterStringUtils.appendSubstring(Optional, 0, 1,
						new StringBuilder("")).toString();
			else
				Optional = new StringBuilder("").append(Optional).toString();

		} else {
			Optional = new StringBuilder("").append(Optional).toString();

		}
		// A comma closes the data here, where cmd58v3b1 uses ";". For example, Name "5" and TaxGrp
		// "2.5" give "5*2.5,". Price follows through sendFmpCommand.
		String param = Optional;
		param = new StringBuilder(String.valueOf(param)).append(Name)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("*").toString();
		param = new StringBuilder(String.valueOf(param)).append(TaxGrp)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append(",").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(param),
				Price, this, 58, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Command 58 with a flag, an integer value and
	 * two decimal values joined by a semicolon.
	 * 
	 * @param Optional
	 *            Optional flag. Maximum number of symbols is 1; longer values
	 *            are cut when auto cut is on.
	 * @param Name
	 *            Value range: 1-999999999
	 * @param Qty
	 *            Decimal value
	 * @param Price
	 *            Decimal value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd58v3b1(String Optional, String Name, String Qty,
			String Price) throws IOException {
		if (getChkInputParams()) {
			if (Optional.length() > 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (Name == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Name.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(Name))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(Name) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(Name) > 999999999)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (Qty == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Qty.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Qty))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

			if (Price == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Price.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Price))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

		}
		if (getAutoCutInputParams()) {
			if (Optional.length() > 1)
				Optional = PrinterStringUtils.appendSubstring(Optional, 0, 1,
						new StringBuilder("")).toString();
			else
				Optional = new StringBuilder("").append(Optional).toString();

		} else {
			Optional = new StringBuilder("").append(Optional).toString();

		}
		// For example, Name "5" and Qty "2" give "5*2;". Price follows through sendFmpCommand.
		String param = Optional;
		param = new StringBuilder(String.valueOf(param)).append(Name)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("*").toString();
		param = new StringBuilder(String.valueOf(param)).append(Qty)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append(";").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(param),
				Price, this, 58, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Command 58 with a flag, an integer value and
	 * a decimal value.
	 * 
	 * @param Optional
	 *            Optional flag. Maximum number of symbols is 1; longer values
	 *            are cut when auto cut is on.
	 * @param Name
	 *            Value range: 1-999999999
	 * @param Price
	 *            Decimal value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd58v3b2(String Optional, String Name, String Price)
			throws IOException {
		if (getChkInputParams()) {
			if (Optional.length() > 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (Name == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Name.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(Name))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (toInt(Name) < 1)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10512)");

			if (toInt(Name) > 999999999)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10511)");

			if (Price == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Price.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notDbl(Price))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

		}
		if (getAutoCutInputParams()) {
			if (Optional.length() > 1)
				Optional = PrinterStringUtils.appendSubstring(Optional, 0, 1,
						new StringBuilder("")).toString();
			else
				Optional = new StringBuilder("").append(Optional).toString();

		} else {
			Optional = new StringBuilder("").append(Optional).toString();

		}
		// For example, Name "5" gives "5*". Price follows through sendFmpCommand.
		String param = Optional;
		param = new StringBuilder(String.valueOf(param)).append(Name)
				.toString();
		param = new StringBuilder(String.valueOf(param)).append("*").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(param),
				Price, this, 58, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 60 without data.
	 * 
	 * @return Empty fiscal response
	 * @throws IOException
	 */
	public FiscalResponse cmd60v0b0() throws IOException {
		// The answer of command 60 is dropped; only a new FiscalResponse(0) is returned.
		customCommand(60, "");
		return new FiscalResponse(0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 61 with two values separated
	 * by a space.
	 * 
	 * @param Type_NF
	 *            Maximum number of symbols is 8; longer values are cut when
	 *            auto cut is on.
	 * @param Amount
	 *            Maximum number of symbols is 8; longer values are cut when
	 *            auto cut is on.
	 * @return Empty fiscal response
	 * @throws IOException
	 */
	public FiscalResponse cmd61v0b0(String Type_NF, String Amount)
			throws IOException {
		if (getChkInputParams()) {

			if (Type_NF == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Type_NF.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// -10502 marks text over 8 symbols. This check is on length only, with no number
			// format test for either value.
			if (Type_NF.length() > 8)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

			if (Amount == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Amount.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (Amount.length() > 8)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10502)");

		}
		// With checking on, a value over 8 symbols has already thrown, so substring(0, 8) only
		// cuts when checking is off. For example, "ABCDEFGHIJ" becomes "ABCDEFGH". With auto cut
		// on and checking off, a null value fails at length().
		if (getAutoCutInputParams()) {
			if (Type_NF.length() > 8)
				Type_NF = new StringBuilder("").append(Type_NF.substring(0, 8))
						.toString();
			else
				Type_NF = new StringBuilder("").append(Type_NF).toString();

		} else {
			Type_NF = new StringBuilder("").append(Type_NF).toString();

		}
		// One space separates the two values, for example "AB" and "10" give "AB 10". Neither
		// value is tested for spaces inside.
		String param = Type_NF;
		param = new StringBuilder(String.valueOf(param)).append(" ").toString();
		if (getAutoCutInputParams()) {
			if (Amount.length() > 8)
				param = new StringBuilder(String.valueOf(param)).append(Amount
						.substring(0, 8)).toString();
			else
				param = new StringBuilder(String.valueOf(param)).append(Amount)
						.toString();

		} else {
			param = new StringBuilder(String.valueOf(param)).append(Amount)
					.toString();

		}
		// The printer's answer is dropped; only a new FiscalResponse(0) is returned.
		customCommand(61, param);
		return new FiscalResponse(0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 62 and returns its answer.
	 * 
	 * @return Fiscal response with field FP_ANSWER
	 * @throws IOException
	 */
	public FiscalResponse cmd62v0b0() throws IOException {
		// The whole answer is stored under the single key FP_ANSWER, with no splitting.
		return PrinterStringUtils.createResponse(1, "FP_ANSWER", customCommand(
				62, ""));
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 62 and reads the date and time
	 * from the answer.
	 * 
	 * @return Fiscal response with fields DD, MM, YY, HH, MMM and SS
	 * @throws IOException
	 */
	public FiscalResponse cmd62v0b1() throws IOException {
		String[] cmdRes = split(customCommand(62, ""),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(6);
		// Reads fixed offsets of the first comma field, which must hold at least 17 characters or
		// substring throws. Six two-digit groups sit at 0, 3, 6, 9, 12 and 15, with one separator
		// character skipped between each pair. For example, offsets 12-14 give the group after HH,
		// stored under MMM.
		response.put("DD", cmdRes[0].substring(0, 2));
		response.put("MM", cmdRes[0].substring(3, 5));
		response.put("YY", cmdRes[0].substring(6, 8));
		response.put("HH", cmdRes[0].substring(9, 11));
		response.put("MMM", cmdRes[0].substring(12, 14));
		response.put("SS", cmdRes[0].substring(15, 17));
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 64 and reads the counters of
	 * the fiscal device.
	 * 
	 * @return Fiscal response with fields ErrCode, LastFiscNum, TotA, TotB,
	 *         TotC, TotD, TotE, TotF, TaxG, TaxH and ClosureDate
	 * @throws IOException
	 */
	public FiscalResponse cmd64v0b0() throws IOException {
		// The answer must split into at least 10 comma fields, because indexes 0-9 are read
		// without a count check.
		String[] cmdRes = split(customCommand(64, ""),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(11);
		// The first field holds two values with no separator: its first character is ErrCode and
		// the rest is LastFiscNum. For example, a first field "X123" gives ErrCode "X" and
		// LastFiscNum "123". An empty first field makes substring(0, 1) throw.
		response.put("ErrCode", cmdRes[0].substring(0, 1));
		response.put("LastFiscNum", cmdRes[0].substring(1));
		// substring(0) keeps the whole field, so these entries are the raw split values.
		response.put("TotA", cmdRes[1].substring(0));
		response.put("TotB", cmdRes[2].substring(0));
		response.put("TotC", cmdRes[3].substring(0));
		response.put("TotD", cmdRes[4].substring(0));
		response.put("TotE", cmdRes[5].substring(0));
		response.put("TotF", cmdRes[6].substring(0));
		response.put("TaxG", cmdRes[7].substring(0));
		response.put("TaxH", cmdRes[8].substring(0));
		response.put("ClosureDate", cmdRes[9].substring(0));
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 65 and reads the totals.
	 * 
	 * @param Flags
	 *            Value range: 0
	 * @return Fiscal response with fields TotA, TotB, TotC, TotD, TotE, TotF,
	 *         TaxG and TaxH
	 * @throws IOException
	 */
	public FiscalResponse cmd65v0b0(String Flags) throws IOException {
		if (getChkInputParams()) {

			if (Flags == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Flags.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// "0" is the only accepted value. The loop bound 1 must stay equal to Possible.length
			// if values are added. -10504 marks a value not in the list.
			String[] Possible = { "0" };

			boolean Founded = false;
			for (int i = 0; i < 1; i++) {
				if (Possible[i].equals(Flags)) {
					Founded = true;
					break;
				}
			}

			if (!Founded)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");

		}
		// With checking off, Flags is appended as given. StringBuilder.append turns a null String
		// into the text "null".
		String param = "";
		param = new StringBuilder(String.valueOf(param)).append(Flags)
				.toString();
		// The answer must split into at least 8 comma fields, because indexes 0-7 are read without
		// a count check.
		String[] cmdRes = split(customCommand(65, param),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(8);
		response.put("TotA", cmdRes[0]);
		response.put("TotB", cmdRes[1]);
		response.put("TotC", cmdRes[2]);
		response.put("TotD", cmdRes[3]);
		response.put("TotE", cmdRes[4]);
		response.put("TotF", cmdRes[5]);
		response.put("TaxG", cmdRes[6]);
		response.put("TaxH", cmdRes[7]);
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 66 with two integer values
	 * separated by a comma.
	 * 
	 * @param PassNum
	 *            Integer value
	 * @param NewFiscNum
	 *            Integer value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd66v0b0(String PassNum, String NewFiscNum)
			throws IOException {
		if (getChkInputParams()) {

			if (PassNum == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (PassNum.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(PassNum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (NewFiscNum == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (NewFiscNum.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(NewFiscNum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

		}
		// Sends "PassNum," as data, and NewFiscNum goes to sendFmpCommand as the last value. For
		// example, "1" and "25" start from "1,".
		String param = PrinterStringUtils.concat("", PassNum);
		param = new StringBuilder(String.valueOf(param)).append(",").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(param),
				NewFiscNum, this, 66, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 66 without data and reads the
	 * block numbers from the answer.
	 * 
	 * @return Fiscal response with fields START_NUM, END_NUM and CURRENT
	 * @throws IOException
	 */
	public FiscalResponse cmd66v0b1() throws IOException {
		// The same command number as cmd66v0b0 but with no data. The answer must hold at least 3
		// comma fields.
		String[] cmdRes = split(customCommand(66, ""),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(3);
		response.put("START_NUM", cmdRes[0]);
		response.put("END_NUM", cmdRes[1]);
		response.put("CURRENT", cmdRes[2]);
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 68 and returns its answer.
	 * 
	 * @return Fiscal response with field Logical
	 * @throws IOException
	 */
	public FiscalResponse cmd68v0b0() throws IOException {
		// The whole answer of command 68 is stored under the single key Logical.
		return PrinterStringUtils.createResponse(1, "Logical", customCommand(68,
				""));
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 69 and reads the totals.
	 * 
	 * @param Flags
	 *            Value range: 0
	 * @param PassNum
	 *            Second value sent with the command
	 * @return Fiscal response with fields Closure, FM_Total, TotA, TotB, TotC,
	 *         TotD, TotE, TotF, TotG and TotH
	 * @throws IOException
	 */
	public FiscalResponse cmd69v0b0(String Flags, String PassNum)
			throws IOException {
		if (getChkInputParams()) {

			if (Flags == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (Flags.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			// The same single-value list as cmd65v0b0. The loop bound 1 must match
			// Possible.length.
			String[] Possible = { "0" };

			boolean Founded = false;
			for (int i = 0; i < 1; i++) {
				if (Possible[i].equals(Flags)) {
					Founded = true;
					break;
				}
			}

			if (!Founded)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10504)");

		}
		// PassNum is not checked in either mode. It goes to sendFmpCommandString as the last value
		// after Flags.
		String param = PrinterStringUtils.concat("", Flags);
		String cmdRes_str = PrinterStringUtils.sendFmpCommandString(
				new StringBuilder(String.valueOf(param)), PassNum, this, 69);

		// The answer must split into at least 10 comma fields. This list ends with TotG and TotH,
		// where cmd65v0b0 uses TaxG and TaxH.
		String[] cmdRes = split(cmdRes_str, new String[] { "," });
		FiscalResponse response = new FiscalResponse(10);
		response.put("Closure", cmdRes[0]);
		response.put("FM_Total", cmdRes[1]);
		response.put("TotA", cmdRes[2]);
		response.put("TotB", cmdRes[3]);
		response.put("TotC", cmdRes[4]);
		response.put("TotD", cmdRes[5]);
		response.put("TotE", cmdRes[6]);
		response.put("TotF", cmdRes[7]);
		response.put("TotG", cmdRes[8]);
		response.put("TotH", cmdRes[9]);
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 70 with a sum and reads the
	 * cash amounts from the answer.
	 * 
	 * @param Sum
	 *            Decimal value
	 * @return Fiscal response with fields ExitCode, CashSum, ServIn and
	 *         ServOut
	 * @throws IOException
	 */
	public FiscalResponse cmd70v0b0(String Sum) throws IOException {
		// Only the decimal format of Sum is checked; there is no separate null or empty test,
		// unlike the other commands.
		if (getChkInputParams()) {
			if (notDbl(Sum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10505)");

		}
		String param = "";
		param = new StringBuilder(String.valueOf(param)).append(Sum)
				.toString();
		// The answer must hold at least 4 comma fields.
		String[] cmdRes = split(customCommand(70, param),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(4);
		response.put("ExitCode", cmdRes[0]);
		response.put("CashSum", cmdRes[1]);
		response.put("ServIn", cmdRes[2]);
		response.put("ServOut", cmdRes[3]);
		return response;
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 71 without data.
	 * 
	 * @return Empty fiscal response
	 * @throws IOException
	 */
	public FiscalResponse cmd71v0b0() throws IOException {
		// The answer of command 71 is dropped; only a new FiscalResponse(0) is returned.
		customCommand(71, "");
		return new FiscalResponse(0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 73 with two integer values
	 * separated by a comma.
	 * 
	 * @param OPERNum
	 *            Integer value
	 * @param OPERPass
	 *            Integer value
	 * @return Fiscal response of the printer
	 * @throws IOException
	 */
	public FiscalResponse cmd73v0b0(String OPERNum, String OPERPass)
			throws IOException {
		if (getChkInputParams()) {

			if (OPERNum == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OPERNum.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OPERNum))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

			if (OPERPass == null)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");
			if (OPERPass.length() == 0)
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10500)");

			if (notInt(OPERPass))
				throw new IllegalArgumentException(
						"Wrong input data. Error number(-10510)");

		}
		// Sends "OPERNum," as data, and OPERPass goes to sendFmpCommand as the last value. For
		// example, "1" and "0000" start from "1,".
		String param = PrinterStringUtils.concat("", OPERNum);
		param = new StringBuilder(String.valueOf(param)).append(",").toString();
		return PrinterStringUtils.sendFmpCommand(new StringBuilder(param),
				OPERPass, this, 73, 0);
	}

	/**
	 * Fiscal Printer (FMP-10BG). Sends command 76 with "T" and reads the state
	 * of the fiscal document.
	 * 
	 * @return Fiscal response with fields FT_Opened, Sales_Num, Amount and
	 *         Tender
	 * @throws IOException
	 */
	public FiscalResponse cmd76v0b0() throws IOException {
		// The data is always the fixed text "T". The answer must hold at least 4 comma fields.
		String[] cmdRes = split(customCommand(76, "T"),
				new String[] { "," });
		FiscalResponse response = new FiscalResponse(4);
		response.put("FT_Opened", cmdRes[0]);
		response.put("Sales_Num", cmdRes[1]);
		response.put("Amount", cmdRes[2]);
		response.put("Tender", cmdRes[3]);
		return response;
	}

	/**
	 * Sends command 79 with the argument "identifier,code". For example, "ABC,12" gives the text
	 * ABC,12, and each part is at most 6 characters. An empty or null part is rejected with -10500
	 * only while input checks are on.
	 */
	public FiscalResponse cmd79v0b0(String in_IncomeAccIdentifier, String in_IncomeAccCode) throws IOException {
		StringBuilder sb;
		if (getChkInputParams()) {
			if (in_IncomeAccIdentifier == null) {
				// Error numbers used in this class: -10500 means null or empty, -10502 means too
				// long, -10504 means not in the allowed set, -10505 means not a number, -10511
				// means above the maximum and -10512 means below the minimum.
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_IncomeAccIdentifier.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_IncomeAccIdentifier.length() > 6) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			if (in_IncomeAccCode == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_IncomeAccCode.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_IncomeAccCode.length() > 6) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
		}
		// The truncation branches only change anything when getChkInputParams() is false, because
		// a checked value longer than the limit has already been rejected above. The same holds
		// for every auto-cut block in this class.
		if (getAutoCutInputParams()) {
			if (in_IncomeAccIdentifier.length() > 6) {
				sb = new StringBuilder("");
				in_IncomeAccIdentifier = in_IncomeAccIdentifier.substring(0, 6);
			} else {
				sb = new StringBuilder("");
			}
		} else {
			sb = new StringBuilder("");
		}
		String command = sb.append(in_IncomeAccIdentifier).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		if (getAutoCutInputParams()) {
			if (in_IncomeAccCode.length() > 6) {
				command = new StringBuilder(String.valueOf(command)).append(in_IncomeAccCode.substring(0, 6)).toString();
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_IncomeAccCode).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_IncomeAccCode).toString();
		}
		customCommand(79, command);
		return new FiscalResponse(0);
	}

	/**
	 * The argument is sent as it is, with no checks and no truncation. Because
	 * StringBuilder.append(String) is used, a null value is sent as the text "null".
	 */
	public FiscalResponse cmd80v0b0(String in_INT_ACC_MR) throws IOException {
		String command = "";
		command = new StringBuilder(String.valueOf(command)).append(in_INT_ACC_MR).toString();
		customCommand(80, command);
		return new FiscalResponse(0);
	}

	/**
	 * Builds 12 comma-separated fields in this order: type, account class, account number, serial
	 * number, then rates A to H. The reply is parsed into the same 12 output keys as cmd83v0b1.
	 */
	public FiscalResponse cmd83v0b0(String in_INT_TYPE, String in_INT_ACC_CLASS, String in_ACCOUNT_NUM, String in_SERIAL_NUMBER, String in_RATEA, String in_RATEB, String in_RATEC, String in_RATED, String in_RATEE, String in_RATEF, String in_RATEG, String in_RATEH) throws IOException {
		String command = "";
		if (getChkInputParams()) {
			if (in_INT_TYPE == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_TYPE.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// With checks on, the type must parse to a value from 0 to 3. A value below the range
			// gives -10512 and a value above it gives -10511.
			if (toInt(in_INT_TYPE) < 0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10512)");
			}
			if (toInt(in_INT_TYPE) > 3) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10511)");
			}
			if (in_INT_ACC_CLASS == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_ACC_CLASS.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// The only account class accepted is the exact string "0". Any other value gives
			// -10504.
			String[] strArray = {"0"};
			boolean stringFound = false;
			for (int i = 0; i < strArray.length; ++i) {
				if (strArray[i].equals(in_INT_ACC_CLASS)) {
					stringFound = true;
					break;
				}
			}
			if (!stringFound) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

			if (in_ACCOUNT_NUM == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_ACCOUNT_NUM.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_ACCOUNT_NUM.length() > 6) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			if (in_SERIAL_NUMBER == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_SERIAL_NUMBER.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_SERIAL_NUMBER.length() > 8) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			if (in_RATEA == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEA.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			// Every rate, A to H, must be non-empty and pass notDbl. A failure gives -10505.
			if (notDbl(in_RATEA)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEB == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEB.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEB)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEC == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEC.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEC)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATED == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATED.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATED)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEE == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEE.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEE)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEF == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEF.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEF)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEG == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEG.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEG)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
			if (in_RATEH == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_RATEH.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (notDbl(in_RATEH)) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10505)");
			}
		}
		command = PrinterStringUtils.concatPair(command, in_INT_TYPE);
		// From here on, the class field and the truncated account and serial fields are joined
		// with single commas. The rates are passed through without truncation.
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_INT_ACC_CLASS).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		if (getAutoCutInputParams()) {
			if (in_ACCOUNT_NUM.length() > 6) {
				command = new StringBuilder(String.valueOf(command)).append(in_ACCOUNT_NUM.substring(0, 6)).toString();
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_ACCOUNT_NUM).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_ACCOUNT_NUM).toString();
		}
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		if (getAutoCutInputParams()) {
			if (in_SERIAL_NUMBER.length() > 8) {
				command = new StringBuilder(String.valueOf(command)).append(in_SERIAL_NUMBER.substring(0, 8)).toString();
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_SERIAL_NUMBER).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_SERIAL_NUMBER).toString();
		}
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEA).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEB).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEC).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATED).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEE).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEF).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		command = new StringBuilder(String.valueOf(command)).append(in_RATEG).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		// The last rate is handed over together with command number 83. The string returned here
		// is the reply that gets parsed below.
		command = PrinterStringUtils.sendFmpCommandString(new StringBuilder(String.valueOf(command)), in_RATEH, this, 83);
		// The reply must hold at least 12 comma-separated fields, or the reads of firstSplit[0] to
		// firstSplit[11] throw ArrayIndexOutOfBoundsException; the same holds in cmd83v0b1.
		String[] firstSplit = split(command, new String[] { "," });
		// The size argument matches the number of entries put into the response. This pattern is
		// also used by the other methods that build a FiscalResponse.
		FiscalResponse fr = new FiscalResponse(12);
		fr.put("OUTPUT_Multiplier", firstSplit[0]);
		fr.put("OUTPUT_Decimals", firstSplit[1]);
		fr.put("OUTPUT_Currency", firstSplit[2]);
		fr.put("OUTPUT_EnabledT", firstSplit[3]);
		fr.put("OUTPUT_TaxA", firstSplit[4]);
		fr.put("OUTPUT_TaxB", firstSplit[5]);
		fr.put("OUTPUT_TaxC", firstSplit[6]);
		fr.put("OUTPUT_TaxD", firstSplit[7]);
		fr.put("OUTPUT_TaxE", firstSplit[8]);
		fr.put("OUTPUT_TaxF", firstSplit[9]);
		fr.put("OUTPUT_TaxG", firstSplit[10]);
		fr.put("OUTPUT_TaxH", firstSplit[11]);
		return fr;
	}

	/**
	 * An empty argument reads back the 12 values that cmd83v0b0 would return, without sending any
	 * settings.
	 */
	public FiscalResponse cmd83v0b1() throws IOException {
		String command = "";
		command = customCommand(83, command);
		String[] firstSplit = split(command, new String[] { "," });
		FiscalResponse fr = new FiscalResponse(12);
		fr.put("OUTPUT_Multiplier", firstSplit[0]);
		fr.put("OUTPUT_Decimals", firstSplit[1]);
		fr.put("OUTPUT_Currency", firstSplit[2]);
		fr.put("OUTPUT_EnabledT", firstSplit[3]);
		fr.put("OUTPUT_TaxA", firstSplit[4]);
		fr.put("OUTPUT_TaxB", firstSplit[5]);
		fr.put("OUTPUT_TaxC", firstSplit[6]);
		fr.put("OUTPUT_TaxD", firstSplit[7]);
		fr.put("OUTPUT_TaxE", firstSplit[8]);
		fr.put("OUTPUT_TaxF", firstSplit[9]);
		fr.put("OUTPUT_TaxG", firstSplit[10]);
		fr.put("OUTPUT_TaxH", firstSplit[11]);
		return fr;
	}

	/**
	 * The memory id must be exactly one of "1", "2", "3" or "4". The message may be 1 to 32
	 * characters. They are sent as "id,message".
	 */
	public FiscalResponse cmd84v0b0(String in_INT_MEM_ID, String in_INT_LOGO_MSG) throws IOException {
		StringBuilder sb;
		if (getChkInputParams()) {
			if (in_INT_MEM_ID == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_MEM_ID.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_MEM_ID.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			String[] strArray = {"1", "2", "3", "4"};
			boolean stringFound = false;
			for (int i = 0; i < strArray.length; ++i) {
				if (strArray[i].equals(in_INT_MEM_ID)) {
					stringFound = true;
					break;
				}
			}
			if (!stringFound) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

			if (in_INT_LOGO_MSG == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_LOGO_MSG.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_LOGO_MSG.length() > 32) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
		}
		String command;
		if (getAutoCutInputParams()) {
			if (in_INT_MEM_ID.length() > 1) {
				command = PrinterStringUtils.appendSubstring(in_INT_MEM_ID, 0, 1, new StringBuilder(""));
			} else {
				sb = new StringBuilder("");
				command = sb.append(in_INT_MEM_ID).toString();
			}
		} else {
			sb = new StringBuilder("");
			command = sb.append(in_INT_MEM_ID).toString();
		}
		// This comma is the only difference from cmd84v0b1, which puts ';' here, so the two
		// methods must be changed together.
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		if (getAutoCutInputParams()) {
			if (in_INT_LOGO_MSG.length() > 32) {
				command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG.substring(0, 32)).toString();
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG).toString();
		}
		customCommand(84, command);
		return new FiscalResponse(0);
	}

	// Same as cmd84v0b0, but the fields are separated by ';'
	public FiscalResponse cmd84v0b1(String in_INT_MEM_ID, String in_INT_LOGO_MSG) throws IOException {
		StringBuilder sb;
		if (getChkInputParams()) {
			if (in_INT_MEM_ID == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_MEM_ID.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_MEM_ID.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			String[] strArray = {"1", "2", "3", "4"};
			boolean stringFound = false;
			for (int i = 0; i < strArray.length; ++i) {
				if (strArray[i].equals(in_INT_MEM_ID)) {
					stringFound = true;
					break;
				}
			}
			if (!stringFound) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

			if (in_INT_LOGO_MSG == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_LOGO_MSG.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_LOGO_MSG.length() > 32) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
		}
		String command;
		if (getAutoCutInputParams()) {
			if (in_INT_MEM_ID.length() > 1) {
				command = PrinterStringUtils.appendSubstring(in_INT_MEM_ID, 0, 1, new StringBuilder(""));
			} else {
				sb = new StringBuilder("");
				command = sb.append(in_INT_MEM_ID).toString();
			}
		} else {
			sb = new StringBuilder("");
			command = sb.append(in_INT_MEM_ID).toString();
		}
		command = new StringBuilder(String.valueOf(command)).append(";").toString();
		if (getAutoCutInputParams()) {
			if (in_INT_LOGO_MSG.length() > 32) {
				command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG.substring(0, 32)).toString();
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_INT_LOGO_MSG).toString();
		}
		customCommand(84, command);
		return new FiscalResponse(0);
	}

	/**
	 * The status code must be "I", "J" or "K". The tag may be 1 to 24 characters. They are sent as
	 * "code,tag".
	 */
	public FiscalResponse cmd85v0b0(String in_INT_STATUS_CODE, String in_QUERY_TAG) throws IOException {
		StringBuilder sb;
		if (getChkInputParams()) {
			if (in_INT_STATUS_CODE == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_STATUS_CODE.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_STATUS_CODE.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			String[] strArray = {"I", "J", "K"};
			boolean stringFound = false;
			for (int i = 0; i < strArray.length; ++i) {
				if (strArray[i].equals(in_INT_STATUS_CODE)) {
					stringFound = true;
					break;
				}
			}
			if (!stringFound) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

			if (in_QUERY_TAG == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_QUERY_TAG.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_QUERY_TAG.length() > 24) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
		}
		if (getAutoCutInputParams()) {
			if (in_INT_STATUS_CODE.length() > 1) {
				sb = new StringBuilder("");
				in_INT_STATUS_CODE = in_INT_STATUS_CODE.substring(0, 1);
			} else {
				sb = new StringBuilder("");
			}
		} else {
			sb = new StringBuilder("");
		}
		String command = sb.append(in_INT_STATUS_CODE).toString();
		command = new StringBuilder(String.valueOf(command)).append(",").toString();
		if (getAutoCutInputParams()) {
			if (in_QUERY_TAG.length() > 24) {
				command = PrinterStringUtils.appendSubstring(in_QUERY_TAG, 0, 24, new StringBuilder(String.valueOf(command)));
			} else {
				command = new StringBuilder(String.valueOf(command)).append(in_QUERY_TAG).toString();
			}
		} else {
			command = new StringBuilder(String.valueOf(command)).append(in_QUERY_TAG).toString();
		}
		command = customCommand(85, command);
		String[] firstSplit = split(command, new String[] { "," });
		FiscalResponse fr = new FiscalResponse(1);
		// Only the first character of the first reply field is kept. An empty first field throws
		// StringIndexOutOfBoundsException.
		fr.put("FP_RESULT", firstSplit[0].substring(0, 1));
		return fr;
	}

	/**
	 * This method sends only the status code, with no tag. The reply is passed to createResponse
	 * without being split.
	 */
	public FiscalResponse cmd85v0b1(String in_INT_STATUS_CODE) throws IOException {
		StringBuilder sb;
		if (getChkInputParams()) {
			if (in_INT_STATUS_CODE == null) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_STATUS_CODE.length()==0) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10500)");
			}
			if (in_INT_STATUS_CODE.length() > 1) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10502)");
			}
			String[] strArray = {"I", "J", "K"};
			boolean stringFound = false;
			for (int i = 0; i < strArray.length; ++i) {
				if (strArray[i].equals(in_INT_STATUS_CODE)) {
					stringFound = true;
					break;
				}
			}
			if (!stringFound) {
				throw new IllegalArgumentException("Wrong input data. Error number(-10504)");
			}

		}
		String command;
		if (getAutoCutInputParams()) {
			if (in_INT_STATUS_CODE.length() > 1) {
				command = PrinterStringUtils.appendSubstring(in_INT_STATUS_CODE, 0, 1, new StringBuilder(""));
			} else {
				sb = new StringBuilder("");
				command = sb.append(in_INT_STATUS_CODE).toString();
			}
		} else {
			sb = new StringBuilder("");
			command = sb.append(in_INT_STATUS_CODE).toString();
		}
		command = customCommand(85, command);
		return PrinterStringUtils.createResponse(1, "OUTPUT_NAME", command);
	}

	public FiscalResponse cmd86v0b0() throws IOException {
		// The argument is always "T", and the reply is passed on unsplit under LFMR_DT. cmd86v0b1
		// sends the same request but breaks the reply into its parts.
		return PrinterStringUtils.createResponse(1, "LFMR_DT", customCommand(86, "T"));
	}

	// The date in the response is laid out as DD-MM-YYYY HH:MM:SS
	public FiscalResponse cmd86v0b1() throws IOException {
		String command = "T";
		command = customCommand(86, command);
		String[] firstSplit = split(command, new String[] { "," });
		FiscalResponse fr = new FiscalResponse(6);
		// Each substring skips one separator: day 0–2, month 3–5, year 6–10, hour 11–13, minute
		// 14–16, second 17–19. The first reply field must be at least 19 characters long, or
		// substring throws StringIndexOutOfBoundsException.
		fr.put("DD", firstSplit[0].substring(0, 2));
		fr.put("MM", firstSplit[0].substring(3, 5));
		fr.put("YYYY", firstSplit[0].substring(6, 10));
		fr.put("HH", firstSplit[0].substring(11, 13));
		// The key for minutes is MMM so that it is kept apart from MM, the month.
		fr.put("MMM", firstSplit[0].substring(14, 16));
		fr.put("SS", firstSplit[0].substring(17, 19));
		return fr;
	}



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
        return new FiscalResponse(0);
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
        return new FiscalResponse(0);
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
        return new FiscalResponse(0);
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
        return new FiscalResponse(0);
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
