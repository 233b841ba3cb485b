/*
 * Shared claim, release and reset-command code for the local smart card reader/writer service.
 * claim checks the configured bus and address against the current connection, hands responseQueue
 * to the shared reader thread, then lets validateDevice attach the properties to an SPP_R215
 * printer object. release drops the reader thread link and clears the queue. While the device is
 * claimed, subclasses queue requests on the shared CommonService.inputQueue and read the replies
 * from responseQueue; the two reset methods queue fixed commands the same way.
 */
package com.fenvilia.services.localsmartcardrw;

import com.fenvilia.printer.SPP_R215;
import com.fenvilia.services.CommonService;
import com.fenvilia.services.PrintJob;
import com.fenvilia.util.LogService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jpos.JposConst;
import jpos.JposException;

public abstract class LocalSmartCardRWBaseService extends CommonService {
    public static final String TAG = "LocalSmartCardRWBaseService";

    /** Responses of the reader, filled by the reader thread while this device is claimed */
    public final LinkedBlockingQueue<byte[]> responseQueue = new LinkedBlockingQueue<>();

    @Override
    public void release() throws JposException {
        // Release is allowed only while claimed; otherwise JPOS_E_ILLEGAL is thrown and no state
        // changes.
        if (!this.getClaimed()) {
            String errString = "The application does not have exclusive access to the device.";
            throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
        }
        setDeviceEnabled(false);
        getProperties().setClaimed(false);
        CommonService.readerRunnable.setLocalSmartCardRWService(null, null);
        // Clearing after unregistering drops replies still queued, so the first poll after a later
        // claim does not read an answer to a request sent under this claim.
        responseQueue.clear();
        getProperties().setPowerState(JposConst.JPOS_PS_OFF_OFFLINE);
    }

    /**
     * Claims the device and registers its response queue with the reader thread.
     * @param timeout   claim timeout
     * @throws JposException
     */
    @Override
    public void claim(int timeout) throws JposException {
        LogService.i(TAG, "claim("+timeout+")");

        if(getClaimed()) {
            String errString = "This device is already claimed";
            throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
        }

        // Stored in the inherited field; claim itself never waits on it.
        this.timeout = timeout;

        String deviceBus  = (String) getJposEntry().getPropertyValue("deviceBus");
        String dvcAddress = (String) getJposEntry().getPropertyValue("address");

        // For USB only the bus has to match; any other bus must also match the configured address.
        // Example: bus "USB" with a differing address still passes, while bus "BT" with a
        // differing address fails. A missing thread pool executor also rejects the claim.
        if (!deviceBus.equals(getDeviceBus())
                || ( !deviceBus.equals("USB") && !dvcAddress.equals(getAddress()) )
                || getThreadPoolExecutor() == null
            ) {
            String errString = "This device cannot be claimed for exclusive access.";
            throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
        }

        // The queue is registered before validation, so a failed validation must undo it, as the
        // next lines do; the device then stays unclaimed.
        CommonService.readerRunnable.setLocalSmartCardRWService(this, responseQueue);

        if (!validateDevice()) {
            CommonService.readerRunnable.setLocalSmartCardRWService(null, null);

            String errString = "This device cannot be claimed for exclusive access.";
            throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
        }

        // Set values
        this.getProperties().setClaimed(true);

        // Claimed and power state are set only after every check has passed.
        this.getProperties().setPowerState(JposConst.JPOS_PS_ONLINE);
    }

    /*
     * check if the Claim was successful
     *
     * @see com.fenvilia.services.CommonService#validateDevice()
     */
    @Override
    public boolean validateDevice() {
        boolean isValidated = false;

        LogService.d(TAG, "productName: " + getProductName()
                + ", printer: " + getPrinter());

        // Passes only when the product name is exactly "LocalSmartCardRW" and the printer object
        // is an SPP_R215; on success it also adds these properties to that printer, so it does
        // more than check.
        if(getProductName().equals("LocalSmartCardRW") &&
                getPrinter() instanceof SPP_R215) {
            SPP_R215 localSmartCardRWs = (SPP_R215) getPrinter();
            localSmartCardRWs.addLocalSmartCardRW((LocalSmartCardRWProperties) getProperties());

            isValidated = true;
        }
        return isValidated;
    }



    /**
     * Rejected with JPOS_E_ILLEGAL for every level.
     */
    @Override
    public void checkHealth(int level) throws JposException {
        String errString = "The device is not enabled.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    @Override
    public void directIO(int command, int[] data, Object object) throws JposException {
        String errString = "The device is not enabled.";
        throw new JposException(JposConst.JPOS_E_ILLEGAL, errString);
    }

    public BlockingQueue<byte[]> getResponseQueue() {
        return responseQueue;
    }

    public String getResponseString(int responseCode) {

        String responseString = null;

        return responseString;
    }

    private String getCardStatusString(int responseCode) {

        String responseString = null;

        return responseString;
    }

    public void resetRemainedCardDataStart() {

        // An interrupt while queuing is logged and kept on the thread, so the command is not sent
        // and the caller's next wait ends at once.
        try {
            // card data reset start: [0x1F, 0x54, 0x03, 0x03, 0x03, 0x00]
            CommonService.inputQueue.put(new PrintJob(-1, new byte[]{
                    (byte) 0x1F, (byte) 0x54, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x00}));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    /**
     * Same command as the start one except for the last byte; getKiccCardInfo sends it after the
     * start command whatever reply arrived. An interrupt is handled as in the start method.
     */
    public void resetRemainedCardDataEnd() {

        try {
            // card data reset end: [0x1F, 0x54, 0x03, 0x03, 0x03, 0xFF]
            CommonService.inputQueue.put(new PrintJob(-1, new byte[]{
                    (byte) 0x1F, (byte) 0x54, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0xFF}));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }
}
