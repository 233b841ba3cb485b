/*
 * Implements the UnifiedPOS 1.8 LocalSmartCardRW service for one reader; most interface methods
 * throw JPOS_E_ILLEGAL. The working path is getCardInfo, which requires interface mode 1 and calls
 * getKiccCardInfo. That method queues a fixed request on the shared inputQueue and parses the byte
 * chunks that the reader thread puts on responseQueue with a step state machine. When the data
 * bytes are complete, setKiccCardInfo splits them into card number and due date and stores both in
 * the properties; a reset start/end handshake then ends the read. The getters return what that
 * last read stored.
 */
package com.fenvilia.services.localsmartcardrw;

import com.fenvilia.services.CommonService;
import com.fenvilia.services.PrintJob;
import com.fenvilia.util.BXLUtility;
import com.fenvilia.util.LogService;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

import jpos.JposConst;
import jpos.JposException;

/**
 * UnifiedPOS Service Object for the local smart card reader/writer.
 *
 */
public class LocalSmartCardRWService18 extends LocalSmartCardRWBaseService implements jpos.services.LocalSmartCardRWService18 {
    public static final String TAG = "LocalSmartCardRWService18";


    /**
     * Parser states, in frame order; getKiccCardInfo keeps the current one as an int ordinal and
     * compares with ordinal() instead of holding the enum.
     */
    public enum KICC_STEP {
        STEP_STX,
        STEP_LEN,
        STEP_CNT,
        STEP_CMD,
        STEP_GOC,
        STEP_FNC,
        STEP_DAT,
        STEP_ETX,
        STEP_RST,
        STEP_END,
        STEP_ERR,
    }

    public void setPowerControl(boolean powerControl) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    /**
     * Like every unsupported member in this class, it throws JPOS_E_ILLEGAL and changes no state.
     */
    @Override
    public int getOutputID() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void clearOutput() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void endInsertion() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void endRemoval() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getCapPowerReporting() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public boolean getCapStatisticsReporting() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public boolean getCapUpdateStatistics() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public boolean getCapCardErrorDetection() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getCapInterfaceMode() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getCapIsoEmvMode() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getCapSCPresentSensor() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getCapSCSlots() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getCapTransmissionProtocol() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getDataCount() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public boolean getDataEventEnabled() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getPowerNotify() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void setPowerNotify(int newPowerNotify) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getPowerState() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void resetStatistics(String statisticsBuffer) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void retrieveStatistics(String[] statisticsBuffer) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void updateStatistics(String statisticsBuffer) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void beginInsertion(int timeout) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void beginRemoval(int timeout) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    /**
     * Drops reply chunks the reader thread queued that no parse has consumed yet; no claim check
     * is made.
     */
    @Override
    public void clearInput() {
        this.getResponseQueue().clear();
    }

    @Override
    public void readData(int type, int[] phCard, String[] pbEnteredData) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void writeData(int type, int count, String data) throws JposException {
        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getTransmissionProtocol() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getSCPresentSensor() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getSCSlot() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public boolean getTransactionInProgress() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void setSCSlot(int newSCSlot) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    /**
     * Stored without a range check; any value other than 1 makes a later getCardInfo throw.
     */
    @Override
    public void setInterfaceMode(int interfaceMode) {
        ((LocalSmartCardRWProperties)getProperties()).setInterfaceMode(interfaceMode);
    }

    @Override
    public int getInterfaceMode() {
        return ((LocalSmartCardRWProperties)getProperties()).getInterfaceMode();
    }

    @Override
    public void setIsoEmvMode(int interfaceMode) throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public int getIsoEmvMode() throws JposException {        String errString = "The specified method is not supported by the UnifiedPOS Service.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    /**
     * Returns the array held in the properties: null before any read, and cleared to null when
     * each getCardInfo starts.
     */
    @Override
    public byte[] getCardNumber() {
        return ((LocalSmartCardRWProperties)getProperties()).getCardNumber();
    }

    @Override
    public byte[] getCardDueDate() {
        return ((LocalSmartCardRWProperties)getProperties()).getCardDueDate();
    }

    /*
     * timeout is in seconds; 10 seconds are used if it is not positive.
     * Only interface mode 1 (KICC) is supported.
     */
    @Override
    public void getCardInfo(int timeout) throws JposException {
        int interfaceMode = ((LocalSmartCardRWProperties)getProperties()).getInterfaceMode();

        if (timeout <= 0) {
            timeout = 10;
        }

        if (interfaceMode != 1) {
            String errString = "The specified method is not supported by the UnifiedPOS Service.";
            throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
        }

        // A false result covers timeouts, error bytes and a failed reset reply. In the last two
        // cases card data may already have been stored, so the getters can return values even
        // though this throws.
        if(!getKiccCardInfo(timeout)) {
            String errString = "The response of SCR/W is invalid";
            throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
        }
    }

    /*
     * Sends the card info request to the KICC reader and parses its response
     * until the card data was read and reset, or the timeout (in seconds) elapsed.
     */
    private boolean getKiccCardInfo(final int timeout) {
        // nStep, kiccLenFieldCount, checkLen and kiccDataIndex live outside the poll loop, so a
        // frame split over several queued chunks is parsed on from where the previous chunk
        // stopped.
        int nStep = 0;
        byte[] byCardData = null;
        int nLength = 0;
        int nCount = 0;

        long startTime;

        byte[] kiccCmd = null;

        // High byte of the two-byte length field, kept until the low byte arrives.
        int checkLen = 0;
        int checkCh;

        ((LocalSmartCardRWProperties)getProperties()).setCardNumber(null);
        ((LocalSmartCardRWProperties)getProperties()).setCardDueDate(null);

        // The previous card values are cleared above before sending, so a failure before the data
        // bytes arrive leaves both getters returning null.
        try {

            // A fixed request frame, queued on the shared inputQueue like the reset commands; the
            // reply is read from responseQueue.
            kiccCmd = new byte[]{
                    (byte) 0x1F,
                    (byte) 0x54,

                    (byte) 0x00,
                    (byte) 0x0A,

                    (byte) 0x00,
                    (byte) 0x02,

                    (byte) 0x00,
                    (byte) 0x06,

                    (byte) 0xFF,
                    (byte) 0xFB,

                    (byte) 0x11,
                    (byte) 0x21,

                    (byte) 0x03,
                    (byte) 0x13,

                    (byte) 0x93,
            };

            CommonService.inputQueue.put(new PrintJob(-1, kiccCmd));
            // The clock starts after the put, so time spent blocked queueing the request does not
            // count toward the timeout.
            startTime = System.currentTimeMillis();

            int kiccDataIndex = 0;
            int kiccLenFieldCount = 0;
            boolean isWaiting;
            byte[] byCommand = null;
            do {
                // Each poll waits at most 2 s and returns null on timeout; the loop below then
                // runs no iterations and only the timeout check runs. With timeout 10, the check
                // fails on the first pass after 10000 ms, so a silent reader returns false after
                // roughly 10 to 12 s.
                byCommand = responseQueue.poll(2000, TimeUnit.MILLISECONDS);
                if(byCommand != null) {
                    LogService.d(TAG, "[" + byCommand.length + "] byRsp received");
                }

                for (nCount = 0; byCommand != null && nCount < byCommand.length; nCount++) {
                    // While waiting for 0x02, a 0x15 byte fails the read at once, a 0x06 byte
                    // drops the rest of this chunk, and any other byte is skipped.
                    if (nStep == KICC_STEP.STEP_STX.ordinal()) {
                        if (byCommand[nCount] == 0x02) {    // start with "0x02" (STX)
                            nStep = KICC_STEP.STEP_LEN.ordinal();
                        } else if (byCommand[nCount] == 0x15) {
                            nStep = KICC_STEP.STEP_ERR.ordinal();
                            LogService.e(TAG, "---> [KICC] Invalid card data!!");
                            return false;
                        } else if (byCommand[nCount] == 0x06) {
                            break;
                        }
                        continue;
                    } else if (nStep == KICC_STEP.STEP_LEN.ordinal()) {
                        // The length field is two bytes, high byte first; the first pass only
                        // saves it and the second builds the value.
                        if(kiccLenFieldCount == 0) {
                            kiccLenFieldCount++;
                            // Java bytes are signed, so adding 0x100 maps -128..-1 to 128..255;
                            // for example (byte) 0xC8 is -56 and becomes 200.
                            if (byCommand[nCount] < 0) {
                                checkCh = byCommand[nCount] + 0x0100;
                            } else {
                                checkCh = byCommand[nCount];
                            }
                            checkLen = checkCh;

                            continue;
                        } else {    
                            kiccLenFieldCount = 0;
                        }

                        if (byCommand[nCount] < 0) {
                            checkCh = byCommand[nCount] + 0x0100;
                        } else {
                            checkCh = byCommand[nCount];
                        }

                        // Example: length bytes 0x00, 0x20 give 32, so 26 card data bytes follow
                        // the four header bytes. A length of 6 or less is rejected, since no data
                        // byte would remain.
                        int frameLength = checkLen << 8 | checkCh;
                        if (frameLength <= 0x06) {
                            LogService.e(TAG, "---> [KICC] Invalid card data!!");
                            return false;
                        }

                        byCardData = new byte[frameLength - 6];
                        nLength = frameLength - 0x06;    // card data length without the 6 framing bytes
                        nStep = KICC_STEP.STEP_CNT.ordinal();
                        continue;
                    } else if (nStep == KICC_STEP.STEP_CNT.ordinal()) {
                        nStep = KICC_STEP.STEP_CMD.ordinal();
                        continue;
                    } else if (nStep == KICC_STEP.STEP_CMD.ordinal()) {
                        nStep = KICC_STEP.STEP_GOC.ordinal();
                        continue;
                    } else if (nStep == KICC_STEP.STEP_GOC.ordinal()) {
                        nStep = KICC_STEP.STEP_FNC.ordinal();
                        continue;
                    } else if (nStep == KICC_STEP.STEP_FNC.ordinal()) {
                        nStep = KICC_STEP.STEP_DAT.ordinal();
                        continue;
                    } else if (nStep == KICC_STEP.STEP_DAT.ordinal()) {
                        // Bytes are copied until nLength have been collected; setKiccCardInfo
                        // stores nothing for fewer than 5, so a frame length from 7 to 10 passes
                        // here but leaves the card values null.
                        byCardData[kiccDataIndex++] = byCommand[nCount];
                        if (kiccDataIndex == nLength) {
                            setKiccCardInfo(byCardData);

                            nStep = KICC_STEP.STEP_ETX.ordinal();

                            continue;
                        }
                    } else if (nStep == KICC_STEP.STEP_ETX.ordinal()) {
                        // Bytes after the data are skipped until 0x03; the break leaves the rest
                        // of this chunk unparsed.
                        if (byCommand[nCount] == 0x03) {

                            nStep = KICC_STEP.STEP_RST.ordinal();
                            break;
                        }
                    }
                }

                // The handshake sends the reset start, waits up to 3 s for exactly the two-byte
                // reply, and always sends the reset end. Any other chunk, including one queued
                // earlier, or no reply at all, fails the read even though card data was already
                // stored.
                if(nStep == KICC_STEP.STEP_RST.ordinal()) {
                    resetRemainedCardDataStart();

                    byCommand = responseQueue.poll(3000, TimeUnit.MILLISECONDS);

                    // the reader answers "OK"
                    if(byCommand != null && byCommand.length == 2 && byCommand[0] == (byte) 0x4F && byCommand[1] == (byte) 0x4B) {
                        resetRemainedCardDataEnd();
                        nStep = KICC_STEP.STEP_END.ordinal();
                    } else {
                        resetRemainedCardDataEnd();
                        return false;
                    }
                }

                if (nStep == KICC_STEP.STEP_END.ordinal()) {
                    isWaiting = false;
                } else {
                    long endTime = System.currentTimeMillis();
                    long difference = endTime - startTime;

                    // Elapsed milliseconds are compared with the timeout in seconds times 1000.
                    if (difference > timeout * 1000) {
                        return false;
                    } else {
                        isWaiting  = true;
                    }
                }
            } while(isWaiting);

        } catch (InterruptedException | NullPointerException e) {
            // Both exceptions end the read with false; the interrupt flag is set again so the
            // caller can still see it.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Data layout: one response code byte, four separator bytes, up to 20 card number bytes ending
     * at '=', then up to 4 due date bytes. Example with 26 bytes: code at 0, separator at 1-4, a
     * 16-byte number at 5-20, '=' at 21, due date at 22-25. Fewer than 5 bytes returns false and
     * stores nothing.
     */
    private boolean setKiccCardInfo(byte[] byCardData) {
        if(byCardData == null || byCardData.length < 5) {
            return false;
        }

        try {
            int index = 0;

            byte[] seperator = new byte[4];
            ByteBuffer bufNumber = ByteBuffer.allocate(20);     // max 20 bytes
            ByteBuffer bufExpDate = ByteBuffer.allocate(4);

            byte responseCode = byCardData[index++];
            for(int i = 0; i < 4; i++) {
                seperator[i] = byCardData[index++];
            }

            // The '=' is consumed but not stored. If none appears within 20 bytes, the number is
            // 20 bytes long and the due date starts with the next byte.
            for(int i = 0; i < 20 && index < byCardData.length; i++) {
                if(byCardData[index] == (byte) 0x3D) {  // "="
                    index++;
                    break;
                }
                bufNumber.put(byCardData[index++]);
            }

            // Takes up to 4 bytes, fewer if the data ends first; both values are copied to their
            // filled length using the buffer positions.
            for(int i = 0; i < 4 && index < byCardData.length; i++) {
                bufExpDate.put(byCardData[index++]);
            }

            ((LocalSmartCardRWProperties)getProperties()).setCardNumber(BXLUtility.copyOfRange(bufNumber.array(), 0, bufNumber.position()));
            ((LocalSmartCardRWProperties)getProperties()).setCardDueDate(BXLUtility.copyOfRange(bufExpDate.array(), 0, bufExpDate.position()));

            // Only the response code, separator and lengths are logged, not the card number or due
            // date themselves.
            LogService.i(TAG, "ResponseCode : " + String.format("0x%02X", responseCode));
            LogService.i(TAG, "CardSeperator : " + BXLUtility.toHexString(seperator));
            LogService.i(TAG, "CardNumber : [" + getCardNumber().length + " bytes]");
            LogService.i(TAG, "CardDueDate : [" + getCardDueDate().length + " bytes]");

            return true;

        } catch (NullPointerException e) {
            e.printStackTrace();
            return true;
        }
    }
}
