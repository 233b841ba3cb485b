/*
 * Stand-in for the printer vendor's JavaPOS SDK (com.fenvilia.services.CommonService, not on any
 * registry): the base of the SDK's service objects. It looks the device up in the JavaPOS
 * configuration, keeps the UnifiedPOS state, and owns the one printer link that the printer and the
 * devices built into it share: claiming the printer connects the link (ConnectivityManager), a writer
 * thread sends the queued print jobs, and a reader thread hands what the printer sends to the card
 * reader service that is claimed, if any.
 */
package com.fenvilia.services;

import com.fenvilia.config.editor.BXLConfigLoader;
import com.fenvilia.connectivity.ConnectivityManager;
import com.fenvilia.printer.SPP_R215;
import com.fenvilia.services.localsmartcardrw.LocalSmartCardRWBaseService;
import com.fenvilia.services.localsmartcardrw.LocalSmartCardRWProperties;
import com.fenvilia.services.posprinter.POSPrinterProperties;
import com.fenvilia.util.LogService;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jpos.JavaPOSContext;
import jpos.JposConst;
import jpos.JposException;
import jpos.config.JposEntry;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;
import jpos.loader.JposServiceInstance;
import jpos.services.BaseService;
import jpos.services.EventCallbacks;

public abstract class CommonService implements BaseService, JposServiceInstance {
    public static final String TAG = "CommonService";

    /** Bytes for the printer, written to the link in order by the writer thread. */
    public static final BlockingQueue<PrintJob> inputQueue = new LinkedBlockingQueue<>();
    /** Chunks the printer sent, as the link read them. */
    public static final BlockingQueue<byte[]> readQueue = new LinkedBlockingQueue<>();
    public static final BlockingQueue<JposEvent> eventQueue = new LinkedBlockingQueue<>();
    public static final ReaderRunnable readerRunnable = new ReaderRunnable();

    private static ThreadPoolExecutor threadPoolExecutor;
    private static Future<?> writer;
    private static CommonService linkOwner;
    private static String linkBus;
    private static String linkAddress;
    private static Object linkPrinter;
    private static int lastWrittenJob;

    public int timeout;

    private int state = JposConst.JPOS_S_CLOSED;
    private boolean freezeEvents;
    private String logicalName;
    private JposEntry jposEntry;
    private EventCallbacks callbacks;
    private CommonProperties properties;

    /** Hands each chunk the printer sends to the claimed card reader service. */
    public static class ReaderRunnable implements Runnable {
        private LocalSmartCardRWBaseService localSmartCardRWService;
        private BlockingQueue<byte[]> localSmartCardRWQueue;

        public synchronized void setLocalSmartCardRWService(LocalSmartCardRWBaseService service, BlockingQueue<byte[]> queue) {
            localSmartCardRWService = service;
            localSmartCardRWQueue = queue;
        }

        /** Called when a service closes, so its queue gets no more chunks. */
        public synchronized void forget(CommonService service) {
            if (localSmartCardRWService == service) {
                setLocalSmartCardRWService(null, null);
            }
        }

        @Override
        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    byte[] chunk = readQueue.take();
                    synchronized (this) {
                        if (localSmartCardRWQueue != null) {
                            localSmartCardRWQueue.put(chunk);
                        } else {
                            LogService.d(TAG, "[" + chunk.length + "] bytes from the printer, no reader claimed");
                        }
                    }
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Queued last when the link closes: the writer stops once everything before it is sent. */
    private static final PrintJob STOP = new PrintJob(-2, new byte[0]);

    /** Sends the queued jobs to the printer link. */
    static class WriterRunnable implements Runnable {
        @Override
        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    PrintJob job = inputQueue.take();
                    if (job == STOP) {
                        return;
                    }
                    ConnectivityManager.getInstance().write(job.data);
                    jobWritten(job.id);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static synchronized void jobWritten(int id) {
        if (id >= 0) {
            lastWrittenJob = id;
        }
        CommonService.class.notifyAll();
    }

    /** Waits until the writer thread has sent the job with the given id (ids rise). */
    protected static synchronized void waitWritten(int id) throws InterruptedException {
        while (lastWrittenJob < id && threadPoolExecutor != null) {
            CommonService.class.wait(100);
        }
    }

    // --- lookups used by the service objects

    public JposEntry getJposEntry() {
        return jposEntry;
    }

    public String getProductName() {
        return (String) jposEntry.getPropertyValue(BXLConfigLoader.PROP_PRODUCT_NAME);
    }

    /** The bus the printer link is connected by, or null without a link. */
    public String getDeviceBus() {
        return linkBus;
    }

    /** The address the printer link is connected to, or null without a link. */
    public String getAddress() {
        return linkAddress;
    }

    /** The threads of the printer link; null while no printer is connected. */
    public ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    /** The model of the connected printer: an SPP_R215 object, or the product name of other models. */
    public Object getPrinter() {
        return linkPrinter;
    }

    public CommonProperties getProperties() {
        return properties;
    }

    public boolean validateDevice() {
        return true;
    }

    public void setPowerState(int powerState, boolean notify) {
        LogService.v(TAG, "setPowerState(" + powerState + ")");
        properties.setPowerState(powerState);
        if (notify && callbacks != null) {
            callbacks.fireStatusUpdateEvent(new StatusUpdateEvent(callbacks.getEventSource(), powerState));
        }
    }

    // --- the printer link

    /** Connects the printer link to the bus and address of this device's entry. */
    protected void connectLink(int timeout) throws JposException {
        String bus = (String) jposEntry.getPropertyValue(BXLConfigLoader.PROP_DEVICE_BUS);
        String address = (String) jposEntry.getPropertyValue(BXLConfigLoader.PROP_ADDRESS);
        inputQueue.clear();
        readQueue.clear();
        try {
            ConnectivityManager.getInstance().connect(this, readQueue, eventQueue, bus, address, false, timeout, logicalName);
        } catch (Exception e) {
            LogService.e(TAG, "connect", e);
            throw new JposException(JposConst.JPOS_E_NOHARDWARE, "Cannot connect to " + bus + " " + address, e);
        }
        if (ConnectivityManager.getInstance().getConnectionType() == ConnectivityManager.ConnectionType.NONE) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "Unknown device bus " + bus);
        }
        synchronized (CommonService.class) {
            linkOwner = this;
            linkBus = bus;
            linkAddress = address;
            linkPrinter = SPP_R215.PRODUCT_NAME.equals(getProductName()) ? new SPP_R215() : getProductName();
            lastWrittenJob = 0;
            threadPoolExecutor = new ThreadPoolExecutor(2, 2, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
            writer = threadPoolExecutor.submit(new WriterRunnable());
            threadPoolExecutor.execute(readerRunnable);
        }
    }

    /** Lets the queued jobs go out, then closes the link if this service opened it. */
    protected void disconnectLink() {
        ThreadPoolExecutor executor;
        synchronized (CommonService.class) {
            if (linkOwner != this) {
                return;
            }
            executor = threadPoolExecutor;
        }
        inputQueue.add(STOP);
        try {
            writer.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            LogService.e(TAG, "the queued output was not all sent", e);
        }
        executor.shutdownNow();
        ConnectivityManager.getInstance().disconnect();
        synchronized (CommonService.class) {
            threadPoolExecutor = null;
            linkOwner = null;
            linkBus = null;
            linkAddress = null;
            linkPrinter = null;
            CommonService.class.notifyAll();
        }
    }

    // --- UnifiedPOS base service

    @Override
    public void open(String logicalName, EventCallbacks callbacks) throws JposException {
        if (state != JposConst.JPOS_S_CLOSED) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The device is already open");
        }
        BXLConfigLoader loader = new BXLConfigLoader(JavaPOSContext.getInstance().getContext());
        try {
            loader.openFile();
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "No JavaPOS configuration", e);
        }
        JposEntry entry = loader.getEntry(logicalName);
        if (entry == null) {
            throw new JposException(JposConst.JPOS_E_NOEXIST, "No entry for " + logicalName);
        }
        String category = (String) entry.getPropertyValue(BXLConfigLoader.PROP_DEVICE_CATEGORY);
        if ("LocalSmartCardRW".equals(category)) {
            properties = new LocalSmartCardRWProperties();
        } else if ("POSPrinter".equals(category)) {
            properties = new POSPrinterProperties();
        } else {
            properties = new CommonProperties();
        }
        this.logicalName = logicalName;
        this.jposEntry = entry;
        this.callbacks = callbacks;
        state = JposConst.JPOS_S_IDLE;
    }

    @Override
    public void close() throws JposException {
        checkOpen();
        if (getClaimed()) {
            release();
        }
        readerRunnable.forget(this);
        state = JposConst.JPOS_S_CLOSED;
    }

    @Override
    public void claim(int timeout) throws JposException {
        checkOpen();
        if (getClaimed()) {
            return;
        }
        this.timeout = timeout;
        connectLink(timeout);
        properties.setClaimed(true);
        properties.setPowerState(JposConst.JPOS_PS_ONLINE);
    }

    @Override
    public void release() throws JposException {
        if (!getClaimed()) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, "The device is not claimed");
        }
        setDeviceEnabled(false);
        disconnectLink();
        properties.setClaimed(false);
        properties.setPowerState(JposConst.JPOS_PS_OFF_OFFLINE);
    }

    @Override
    public void checkHealth(int level) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified method is not supported by the UnifiedPOS Service.");
    }

    @Override
    public void directIO(int command, int[] data, Object object) throws JposException {
        throw new JposException(JposConst.JPOS_E_ILLEGAL, "The specified method is not supported by the UnifiedPOS Service.");
    }

    @Override
    public boolean getClaimed() throws JposException {
        checkOpen();
        return properties.getClaimed();
    }

    @Override
    public boolean getDeviceEnabled() throws JposException {
        checkOpen();
        return properties.getDeviceEnabled();
    }

    @Override
    public void setDeviceEnabled(boolean enabled) throws JposException {
        if (!getClaimed()) {
            throw new JposException(JposConst.JPOS_E_NOTCLAIMED, "The device is not claimed");
        }
        properties.setDeviceEnabled(enabled);
    }

    @Override
    public String getCheckHealthText() throws JposException {
        checkOpen();
        return "";
    }

    @Override
    public String getDeviceServiceDescription() throws JposException {
        return "Service object for " + getPhysicalDeviceName();
    }

    @Override
    public int getDeviceServiceVersion() throws JposException {
        return 1014000;
    }

    @Override
    public boolean getFreezeEvents() throws JposException {
        return freezeEvents;
    }

    @Override
    public void setFreezeEvents(boolean freezeEvents) throws JposException {
        this.freezeEvents = freezeEvents;
    }

    @Override
    public String getPhysicalDeviceDescription() throws JposException {
        return getPhysicalDeviceName();
    }

    @Override
    public String getPhysicalDeviceName() throws JposException {
        checkOpen();
        return getProductName();
    }

    @Override
    public int getState() throws JposException {
        return state;
    }

    @Override
    public void deleteInstance() throws JposException {
    }

    protected void checkOpen() throws JposException {
        if (state == JposConst.JPOS_S_CLOSED) {
            throw new JposException(JposConst.JPOS_E_CLOSED, "The device is closed");
        }
    }
}
