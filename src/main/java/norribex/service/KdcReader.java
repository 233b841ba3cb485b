/*
 * KdcReader drives a reader device over one replaceable ReaderConnection, turns received bytes
 * into data records or command replies, and hands records to listeners on short-lived threads.
 * onData sends each chunk to parseBytes for framed wedge data and '@'/'!' replies, or, once
 * deviceInfo marks a POS model, to parseCommandBytes, whose CRC-checked messages parsePosResponse
 * decodes. sendCommand and writeCommand enter COMMAND_STATE and block on cmdCond until the parser
 * signals or a timeout passes, leaving the outcome in commandStatus and lastResponse.
 * onStateChanged starts a ConfigThread that runs configureDevice, while connectTo blocks on
 * connCond until configuration ends.
 */
package norribex.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import app.common.io.data.util.DocumentInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pelvatia.kdc.sdk.KDCData;
import pelvatia.kdc.sdk.KDCDevice;
import pelvatia.kdc.sdk.KDCDeviceInfo;
import pelvatia.kdc.sdk.KPOSData;
import pelvatia.kdc.sdk.KPOSEMVApplication;
import pelvatia.kdc.sdk.KPOSEMVTagList;
import pelvatia.kdc.sdk.KPOSICCashAccount;
import pelvatia.kdc.sdk.KPOSICCashCard;

/**
 * Receives bytes, connection events and raw byte callbacks through the interfaces it implements,
 * and passes itself as those callbacks when it builds a connection in setConnectionMode. Most
 * state is public and shared across threads: the receiving thread runs the parsers, callers block
 * in the command methods, and ConfigThread runs configureDevice.
 */
public class KdcReader implements ConnectionCallback, DataListener, ByteCallback, ReaderConfig {

    /**
     * Outcome of the latest command. Entering COMMAND_STATE resets it to COMMAND_INIT. The parsers
     * set SUCCESSFUL or FAILED when a reply ends, and writeCommand sets FAILED when the write
     * fails or the wait times out.
     */
    public enum CommandStatus {
        COMMAND_INIT,
        COMMAND_SUCCESSFUL,
        COMMAND_FAILED,
    }

    /**
     * IDLE_STATE looks for a frame start byte, WEDGE_STATE collects a data frame in parseBytes,
     * and COMMAND_STATE collects a reply while a command waits. The parsers return to IDLE_STATE
     * when a frame or reply is finished.
     */
    public enum ReaderState {
        IDLE_STATE,
        WEDGE_STATE,
        COMMAND_STATE,
    }

    /**
     * Describes the frame parseBytes is collecting. The start byte sets compact (0xaa) or rfidList
     * (0x07), and frameLength is filled from buffer bytes 1 to 3 once four bytes are held; it
     * stays 0 until then, which keeps the completion checks from firing early.
     */
    public class ParseState {
        public boolean inFrame;
        public boolean compact;
        public boolean rfidList;
        public int frameLength;

        public ParseState() {
            this.inFrame = false;
            this.compact = false;
            this.rfidList = false;
            this.frameLength = 0;
        }
    }

    /**
     * cmdCond wakes a thread waiting for a command reply; the parsers signal it when a reply ends.
     * connCond wakes connectTo once configuration succeeds, on a disconnect with notify, or from
     * signalAllConditions. Each condition must be signalled or awaited while its own lock is held.
     */
    public final ReentrantLock connLock = new ReentrantLock();
    public final Condition connCond = connLock.newCondition();
    public final ReentrantLock cmdLock = new ReentrantLock();
    public final Condition cmdCond = cmdLock.newCondition();
    public final ReentrantLock eventLock = new ReentrantLock();
    public final Condition eventCond = eventLock.newCondition();

    /**
     * onStateChanged appends one entry to each of these three vectors and removes them from the
     * front together, so the same index in all three belongs to the same event.
     */
    public Vector<ReaderConnection> connectionQueue = new Vector<>();
    public Vector<KDCDevice> deviceQueue = new Vector<>();
    public Vector<Integer> eventQueue = new Vector<>();

    /**
     * Single receive buffer shared by parseBytes, parseCommandBytes and the command paths; count
     * is the number of bytes held and index 0 is always the first byte of the current frame or
     * message. The command and wake-up paths clear it before they start.
     */
    public final RxBuffer rxBuffer = new RxBuffer(4195328);
    /**
     * Guards lastResponse, which the parser writes on the receiving thread and sendCommand reads
     * and clears on the calling thread.
     */
    public final Object responseLock = new Object();
    /**
     * A finished frame is kept here and dispatched only when the next byte arrives, so the latest
     * parsed record waits in this field until then.
     */
    public KDCData lastData;
    /**
     * While true, a stray 0x21 byte in IDLE_STATE is dispatched as an empty BARCODE record.
     * WedgeDataThread sets it back to false when it delivers a record.
     */
    public boolean reportInvalid;
    /**
     * Bytes of the last command reply. parseBytes stores them without the terminator byte;
     * parseCommandBytes stores the whole message including header and CRC.
     */
    public byte[] lastResponse;
    public KDCDeviceInfo deviceInfo;
    public ParseState parseState = new ParseState();
    /**
     * While true, a 0x40 byte at the start of a POS message is taken as a confirmation and
     * dropped, and the flag is cleared.
     */
    public boolean awaitingConfirm;
    /**
     * Total length of the POS message being collected, header and CRC included, read from bytes 2
     * and 3. It is 0 between messages; writeCommand also sets it to 0 before writing.
     */
    public int expectedLength;

    public ArrayList<KDCDevice<BluetoothDevice>> bondedDevices = new ArrayList<>();
    /**
     * Weak so the reader does not hold a Context alive. While it is empty, setConnectionMode fails
     * for BLUETOOTH_SMART and USB_HOST and releaseConnection cannot unbind serviceConnection.
     */
    public WeakReference<Context> contextRef = new WeakReference<>(null);

    /**
     * Read and written through the synchronized accessors, which share the instance monitor with
     * the synchronized blocks in the connect, disconnect and reconnect paths.
     */
    public KDCDevice<?> currentDevice;
    /**
     * Starts at NONE, so the first setConnectionMode call with any other mode builds a connection
     * instead of returning early.
     */
    public ConnectionType connectionMode = ConnectionType.NONE;
    public ReaderState state = ReaderState.IDLE_STATE;
    public CommandStatus commandStatus = CommandStatus.COMMAND_INIT;

    /**
     * Each field holds the last thread started for that kind of record, so dispatchData and
     * parsePosResponse can interrupt it before starting the next one.
     */
    public WedgeDataThread wedgeThread;
    public BarcodeDataThread barcodeThread;
    public GpsDataThread gpsThread;
    public KeyDataThread keyThread;
    public PosResultThread posThread;
    public DataNotifyThread dataThread;

    /**
     * dispatchData routes by record type, not by listener name: BARCODE goes to wedgeListener, MSR
     * to barcodeListener, NFC and UHF_LIST to gpsListener, GPS to keyListener, and anything else,
     * or a type whose listener is null, to dataListener.
     */
    public EventListener eventListener;
    public KdcDataConsumer wedgeListener;
    public KdcDataCallback barcodeListener;
    public KdcDataReceiver gpsListener;
    public KeyListener keyListener;
    public DataCallbackListener dataListener;
    public PosDataListener posListener;

    public boolean autoReconnect;
    public boolean legacyMode;

    /**
     * Set by disconnect and dispose, cleared by the connect paths, reconnect and abortWait.
     * Volatile because the bonded-device loop in the constructor reads it while other threads may
     * set it.
     */
    public volatile boolean cancelled;

    public ServiceConnection serviceConnection;
    public ReaderConnection connection;
    /**
     * ACTIVATED is added whenever setConnectionMode builds a connection; wakeupReader,
     * writeCommand and configureDevice all refuse to talk to the device without it. The AUTO_
     * flags are added by both constructors.
     */
    public FlagSet features;

    /**
     * Chooses the delimiter, line ending and optional fields that formatOutput puts into each
     * record string.
     */
    public Settings settings = new Settings();

    /**
     * The configuration thread started by the latest connection event. Newer events, abortWait and
     * releaseConnection interrupt it, and ConfigThread reads its interrupt flag after
     * configureDevice returns.
     */
    public ConfigThread configThread;

    /**
     * Read by DeviceDispatcher; nothing here sets it.
     */
    public DeviceCallback2 bleHandler;

    /**
     * Bound to the main looper. dispose removes its pending messages and then sets the field to
     * null.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Constructor(only used internally)
     */
    public KdcReader() {
        features = new FlagSet();
        features.add(FlagSet.Flag.AUTO_CONNECTION_MODE);
        features.add(FlagSet.Flag.AUTO_USB_RECONNECTION);
        setCurrentDevice(new KDCDevice());
    }

    /**
     * setConnectionMode builds a classic Bluetooth connection here and adds ACTIVATED, so the
     * reader can connect without further setup. posListener starts null and parsePosResponse
     * delivers nothing until it is set.
     */
    public KdcReader(DataCallbackListener dataListener, KdcDataConsumer wedgeListener, KeyListener keyListener, KdcDataCallback barcodeListener, KdcDataReceiver gpsListener, EventListener eventListener, boolean legacyMode) {
        features = new FlagSet();
        features.add(FlagSet.Flag.AUTO_CONNECTION_MODE);
        features.add(FlagSet.Flag.AUTO_USB_RECONNECTION);
        autoReconnect = true;
        this.legacyMode = legacyMode;
        setCurrentDevice(new KDCDevice());
        setConnectionMode(ConnectionType.BLUETOOTH_CLASSIC);

        this.dataListener = dataListener;
        this.keyListener = keyListener;
        this.wedgeListener = wedgeListener;
        this.barcodeListener = barcodeListener;
        this.gpsListener = gpsListener;
        this.posListener = null;
        this.eventListener = eventListener;

        // With autoReconnect set, only an existing connection is reset. Otherwise every bonded
        // device whose name starts with "KDC" is tried in turn, and the loop stops at the first
        // one that connects.
        if (autoReconnect) {
            // reset the current connection
            if (connection != null)
                connection.reset();
        } else {
            ArrayList<BluetoothDevice> bluetoothDevices = new ArrayList<>();
            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                for (BluetoothDevice device : adapter.getBondedDevices())
                    if (device != null && device.getName() != null && device.getName().startsWith("KDC"))
                        bluetoothDevices.add(device);
            }

            boolean connected = false;
            try {
                for (BluetoothDevice device : bluetoothDevices) {
                    // getType needs API 18 (JELLY_BEAN_MR2). An LE or dual-mode device gets the
                    // subtype "SMART", which selectModeForDevice turns into a BLE connection; all
                    // others get "CLASSIC".
                    boolean useBle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (device.getType() == BluetoothDevice.DEVICE_TYPE_LE || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL);
                    KDCDevice<BluetoothDevice> kdcDevice = new KDCDevice<>("BLUETOOTH", useBle ? "SMART" : "CLASSIC", device);
                    kdcDevice.deviceName = device.getName();
                    kdcDevice.kdcName = device.getName();
                    setCurrentDevice(kdcDevice);
                    // connectTo blocks on connCond until configuration ends or a waiter is woken,
                    // so each device in the list is tried only after the previous attempt has
                    // finished.
                    if (connectTo(getCurrentDevice())) {
                        connected = true;
                        break;
                    }

                    // A dispose, disconnect or thread interrupt during the scan stops the loop
                    // before the next device is tried.
                    if (cancelled || Thread.currentThread().isInterrupted())
                        break;
                }
            } catch (Exception ex) {
                // An exception ends the scan; the code below still falls back to reconnect when
                // nothing has connected.
                ex.printStackTrace();
            }

            // Without a connected device the reader is left with an empty KDCDevice and a reset
            // connection.
            if (!connected)
                reconnect();
        }
    }

    /**
     * Connect to a device which the BluetoothDevice object is already created
     * @param device
     * @return success or not
     */
    public boolean connectDevice(BluetoothDevice device) {
        // reset disconnects first, sleeping 500 or 1000 ms and waking connectTo waiters, so a
        // previous connection is stopped before the new device is set.
        reset();
        if (device == null)
            return false;

        // Same SMART/CLASSIC choice as in the constructor; requires API 18 for getType.
        boolean useBle = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && (device.getType() == BluetoothDevice.DEVICE_TYPE_LE || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL);
        boolean connected;
        // The work runs on the instance monitor so it cannot interleave with connectTo, disconnect
        // or reconnect. cancelled is cleared because reset has just set it.
        synchronized (KdcReader.this) {
            cancelled = false;
            KDCDevice<BluetoothDevice> kdcDevice = new KDCDevice<>("BLUETOOTH", useBle ? "SMART" : "CLASSIC", device);
            kdcDevice.deviceName = device.getName();
            kdcDevice.kdcName = device.getName();
            setCurrentDevice(kdcDevice);
            // May replace connection, which is why connection is read again on the next line
            // instead of before this call.
            selectModeForDevice(kdcDevice);
            // Returns what connect reports without waiting for configuration, unlike connectTo,
            // which also waits on connCond.
            connected = connection != null && connection.connect(getCurrentDevice());
        }

        return connected;
    }

    /**
     * Resets the connection state and notifies waiting threads
     */
    public void reset() {
        disconnect(false, true);
    }

    /**
     * Set command Status
     * @param newStatus
     *
     */
    public final void setCommandStatus(CommandStatus newStatus) {
        // Only writes on a change; the status is a plain field, so another thread may read an
        // older value.
        if (newStatus != commandStatus)
            commandStatus = newStatus;
    }

    /**
     * Resetting to COMMAND_INIT on entry into COMMAND_STATE keeps a SUCCESSFUL left from an
     * earlier reply from being read as the answer to the next command. Setting the same state
     * again does nothing, so the reset only happens after the parser has moved the state
     * elsewhere.
     */
    public final void setState(ReaderState state) {
        if (state != this.state) {
            this.state = state;
            if (state == ReaderState.COMMAND_STATE)
                setCommandStatus(CommandStatus.COMMAND_INIT);
        }
    }

    /**
     * force stops the connection even when it reports itself disconnected. cancelled stays true
     * afterwards; a later connect path clears it.
     */
    public final void disconnect(boolean force, boolean notify) {
        long waitTime;
        synchronized (KdcReader.this) {
            cancelled = true;
            // 500 ms when nothing was stopped, 1000 ms after a stop. The sleep runs outside the
            // monitor so other synchronized paths are not blocked during it.
            waitTime = 500;
            if (connection != null) {
                if (force || connection.isConnected()) {
                    waitTime = 1000;
                    connection.stop(true);
                    connection.setDeviceInfo(null);
                }
            }
        }

        try {
            Thread.sleep(waitTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        // deviceInfo is cleared only after the wait, so onData keeps routing by the old model
        // until then.
        deviceInfo = null;

        // Wakes connectTo, which then rereads connection and reports whether it is still
        // connected.
        if (notify) {
            connLock.lock();
            try {
                connCond.signalAll();
            } finally {
                connLock.unlock();
            }
        }
    }

    @Override
    public void onData(byte[] data, int length) {
        if (isPosDevice())
            parseCommandBytes(data, length);
        else
            parseBytes(data, length);
    }

    /**
     * False while deviceInfo is null, so symbology lookups and type ranges use the standard table
     * until the device has been configured.
     */
    public boolean usesAlternateTable() {
        return deviceInfo != null && deviceInfo.model.alternateTable;
    }

    /**
     * The symbology of a barcode type from the table in use. The tables are shorter than the type
     * ranges the frames allow, so a type past the end of the table gives UNDEFINED.
     */
    public BarcodeSymbology symbologyOf(int type) {
        // With the standard table, type 5 gives BARCODE_SYMBOLOGY_MAP[5]; a type at or past the
        // table length gives UNDEFINED instead of an index error.
        BarcodeSymbology[] table = usesAlternateTable() ? KDCData.BARCODE_SYMBOLOGY_LIST : KDCData.BARCODE_SYMBOLOGY_MAP;
        return type < table.length ? table[type] : BarcodeSymbology.UNDEFINED;
    }

    /**
     * Decode the receiving device data, data type, and related data
     *
     * @param data Received data
     * @param length Received data length
     */
    public final void parseBytes(byte[] data, int length) {
        int i = 0;
        while (length > i) {
            byte d = data[i];
            rxBuffer.append(d);

            if (Log2.isLogEnabled(LogCategory.KDC_READER_READ))
                Log.d("KDCReader", String.format("Received: [" + state + "]" + "[%d][%d:0x%x]", rxBuffer.count, d, d));

            switch (state) {
                case IDLE_STATE:    // When device waits for an incoming signal
                    // 0xaa opens a compact frame with a two-byte length field, 0x03 a standard
                    // frame with a one-byte field, and 0x07 a UHF tag list.
                    if (d == (byte) 0xaa || d == 0x03 || d == 0x07) {
                        setState(ReaderState.WEDGE_STATE);
                        parseState.inFrame = true;
                        if (d == (byte) 0xaa) {
                            parseState.compact = true;
                            parseState.rfidList = false;
                        }
                        else if (d == 0x03) {
                            parseState.compact = false;
                            parseState.rfidList = false;
                        }
                        else if (d == 0x07) {
                            parseState.compact = false;
                            parseState.rfidList = true;
                        }
                        parseState.frameLength = 0;
                    } else {
                        // Any other byte in IDLE_STATE is discarded, so stray bytes between frames
                        // never reach the buffer.
                        rxBuffer.clear();
                        if (reportInvalid && d == 0x21) {  // !
                            KDCData wedgeData = new KDCData();
                            wedgeData.dataType = DeviceCategory.BARCODE;
                            dispatchData(wedgeData);
                            Log.w("KDCReader", "===== Invalid input =====");
                        }
                    }
                    break;

                // Parse KDC incoming frame
                case WEDGE_STATE:   // resolve received data
                    if (parseState.inFrame) {
                        // Big-endian length: bytes 00 00 1A give frameLength 26. The frame then
                        // ends at buffer index 26.
                        if (rxBuffer.count == 4) {
                            parseState.frameLength = ((rxBuffer.buffer[1] & 0xff) << 16) | ((rxBuffer.buffer[2] & 0xff) << 8) | (rxBuffer.buffer[3] & 0xff);
                        }

                        // Until count reaches four, frameLength is still 0 from the frame start,
                        // so neither branch fires.
                        if (parseState.frameLength > 0 && rxBuffer.count == parseState.frameLength + 1) {
                            // it's data packet
                            KDCData wedgeData = new KDCData();
                            String strKeyEvent = null;
                            int nLengthFieldSize = -1;

                            // A UHF list frame has no type byte, so the type lookup below is
                            // skipped for it.
                            if (parseState.rfidList) {
                                wedgeData.dataType = DeviceCategory.UHF_LIST;
                                wedgeData.nfcTag = TagType.RFID;
                            }
                            else {
                                // The type byte follows the length field: index 6 when the field
                                // has two bytes (alternate table or compact frame), index 5 when
                                // it has one.
                                int dataIndex = (usesAlternateTable() || parseState.compact) ? 6 : 5;
                                int dataType = rxBuffer.buffer[dataIndex] & 0xFF;
                                // Types up to 61 (alternate table) or up to 29 are barcodes. NFC types
                                // 0x70 to 0x7D map to NFC_TAG_TYPES[0] through [13].
                                boolean usingBarcodeList = usesAlternateTable() ? dataType <= 61 : dataType <= 29;
                                // Type 10 with the standard table is at most 29, so it is a
                                // barcode whose symbology is BARCODE_SYMBOLOGY_MAP[10].
                                if (usingBarcodeList) {
                                    // It's a barcode
                                    wedgeData.dataType = DeviceCategory.BARCODE;
                                    wedgeData.barcodeSymbology = symbologyOf(dataType);
                                } else if (dataType < 0x70 | dataType > 0x7D) {
                                    // It's non NFC
                                    if (dataType == 0x7E) {
                                        // It's a MSR
                                        wedgeData.dataType = DeviceCategory.MSR;
                                    } else if (dataType == 0xFE) {
                                        wedgeData.dataType = DeviceCategory.MSR;
                                        wedgeData.isEncrypted = true;
                                    } else if (usesAlternateTable() ? dataType == 0x3E : dataType == 0x1E) {
                                        wedgeData.dataType = DeviceCategory.GPS;
                                    } else if (dataType == 0x3F) {
                                        wedgeData.dataType = DeviceCategory.KEY_EVENT;
                                    } else {
                                        wedgeData.dataType = DeviceCategory.UNKNOWN;
                                        // Only models with extendedFrames can turn an otherwise
                                        // unknown type into a barcode. Bytes 1 to 3 are read again
                                        // as statusOffset, and the two status bytes are taken at
                                        // statusOffset - 2; a value of 30 reads bytes 28 and 29,
                                        // just before the last frame byte at 30.
                                        if (deviceInfo != null && deviceInfo.model.extendedFrames) {
                                            int statusOffset = DocumentInfo.toInt(rxBuffer.read(1, 3));
                                            int barcodeStatusIndex = statusOffset - 3 + 1;
                                            byte[] barcodeStatus = rxBuffer.read(barcodeStatusIndex, 2);

                                            if (barcodeStatus != null && barcodeStatus.length == 2) {
                                                // check signature
                                                boolean hasAppData = barcodeStatus[0] == (byte) 0xff;
                                                if (hasAppData) {
                                                    wedgeData.dataType = DeviceCategory.BARCODE;
                                                    // The low six bits of the type pick the table entry
                                                    // and the top two bits go to appStep; type 0x85
                                                    // gives entry 5 and appStep = 2.
                                                    wedgeData.barcodeSymbology = symbologyOf(dataType & 0x3F);
                                                    wedgeData.appStep = ((dataType & 0xC0) >> 6);
                                                    // Bit 7 of the second status byte selects
                                                    // NONCOMPLIANT and the low seven bits go to
                                                    // appQuantity; 0x83 gives NONCOMPLIANT and 3.
                                                    wedgeData.appDataType = ((barcodeStatus[1] & 0x80) != 0x00) ? ComplianceLevel.NONCOMPLIANT : ComplianceLevel.COMPLIANT;
                                                    wedgeData.appQuantity = barcodeStatus[1] & 0x7f;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // It's an NFC
                                    wedgeData.dataType = DeviceCategory.NFC;
                                    // Types 0x70 to 0x7D give indexes 0 to 13; 0x72 gives
                                    // NFC_TAG_TYPES[2].
                                    wedgeData.nfcTag = KDCData.NFC_TAG_TYPES[dataType - 0x70];
                                }
                            }

                            // An exception from any step below marks the record UNKNOWN, but it is
                            // still stored in lastData and dispatched when the next byte arrives.
                            try {
                                int payloadLength;
                                if (wedgeData.dataType == DeviceCategory.UHF_LIST) {
                                    // For a UHF list, the payload is everything after the
                                    // four-byte header up to the end of the frame.
                                    payloadLength = parseState.frameLength - 3;
                                }
                                else if (deviceInfo.model.alternateTable || parseState.compact) {
                                    // Two-byte length field at bytes 4 and 5, so the type byte
                                    // follows at 6.
                                    byte[] datalength = rxBuffer.read(4, 2);
                                    payloadLength = DocumentInfo.toInt(datalength);
                                    nLengthFieldSize = datalength.length;
                                } else {
                                    // One-byte length field at byte 4; the stored value is one
                                    // less than the payload length used below.
                                    byte[] datalength = rxBuffer.read(4, 1);
                                    payloadLength = DocumentInfo.toInt(datalength) + 1;
                                    nLengthFieldSize = datalength.length;
                                }

                                if (wedgeData.dataType == DeviceCategory.UHF_LIST) {
                                    // set payload length
                                    wedgeData.dataLength = payloadLength;
                                    // get uhf list payload
                                    wedgeData.rawData = rxBuffer.read(4, payloadLength);
                                    wedgeData.parseUhfData();
                                } else {
                                    // get decoded data
                                    int offset = 4 + nLengthFieldSize + 1;
                                    // Removes the length field, the type byte and the four-byte
                                    // timestamp. A two-byte field with payloadLength 20 gives 20 -
                                    // 2 - 1 - 4 = 13 data bytes at offsets 7 to 19, then the
                                    // timestamp at 20 to 23.
                                    int dataLength = (payloadLength - nLengthFieldSize - 1) - 4;

                                    // set payload length
                                    wedgeData.dataLength = dataLength;
                                    // don't include ApplicationDataType(2byte) in payload length
                                    if (wedgeData.appDataType != ComplianceLevel.UNKNOWN) {
                                        dataLength -= 2;
                                        wedgeData.dataLength = dataLength;
                                    }
                                    // get decoded data
                                    wedgeData.rawData = rxBuffer.read(offset, dataLength);
                                    // The String uses the platform default charset.
                                    if (wedgeData.rawData != null)
                                        wedgeData.data = new String(wedgeData.rawData);
                                    offset += dataLength;

                                    // get timestamp
                                    byte[] timeStamp = rxBuffer.read(offset, 4);
                                    wedgeData.timestamp = DocumentInfo.toLong(timeStamp);

                                    wedgeData.decryptMsrData(false, null);

                                    // Only compact frames go through the NFC decoding step, and it
                                    // receives deviceInfo.
                                    if (parseState.compact)
                                        wedgeData.decodeNfcData(deviceInfo);

                                    wedgeData.parseGpsData();

                                    if (wedgeData.dataType == DeviceCategory.KEY_EVENT && wedgeData.rawData != null)
                                        strKeyEvent = new String(wedgeData.rawData);
                                    // Left null for every record that is not a key event.
                                    wedgeData.keyEvent = strKeyEvent;
                                }
                                // Builds data.record from settings; an exception here also lands
                                // in the catch and marks the record UNKNOWN.
                                formatOutput(wedgeData);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                wedgeData.dataType = DeviceCategory.UNKNOWN;
                            }

                            // pass to the listener.
                            lastData = wedgeData;
                        } else if (parseState.frameLength > 0 && rxBuffer.count > (parseState.frameLength + 1)) {
                            if (Log2.isLogEnabled(LogCategory.KDC_READER_READ)) {
                                if (rxBuffer.count > (parseState.frameLength + 2)) {
                                    Log.w("KDCReader", "===== drop extra data: " + (rxBuffer.count - (parseState.frameLength + 2)));
                                }
                            }

                            // The trailing byte is dropped with the frame. Clearing before
                            // dispatch lets the next frame start in a clean buffer while the
                            // listener thread runs.
                            rxBuffer.clear();

                            // dispatchData only starts a thread, so the receiving thread returns
                            // at once instead of running listener code.
                            dispatchData(lastData);
                            setState(ReaderState.IDLE_STATE);
                        }
                    }
                    break;

                // Bytes accumulate in rxBuffer until a 0x21 or 0x40 is the last byte of the chunk
                // passed in. Such a byte in the middle of a chunk is kept as reply data.
                case COMMAND_STATE:
                    // the last received byte terminates a command response: '@' success, '!' failure
                    if ((d == 0x21 || d == 0x40) && length == i + 1) {
                        // A buffer that starts with a frame start byte and holds at least
                        // frameLength + 2 bytes is a complete data frame that came in during the
                        // command. With frameLength 10 and count 13 it is discarded; continue
                        // skips i++, so the terminator is appended again to the empty buffer and
                        // handled as a reply.
                        if (rxBuffer.count > 4) {
                            byte header = rxBuffer.buffer[0];
                            if (header == (byte) 0xaa || header == 0x03 || header == 0x07) {
                                int frameLength = ((rxBuffer.buffer[1] & 0xff) << 16) | ((rxBuffer.buffer[2] & 0xff) << 8) | (rxBuffer.buffer[3] & 0xff);
                                if (frameLength + 2 <= rxBuffer.count) {
                                    Log.w("KDCReader", "discard " + rxBuffer.count + " " + frameLength);
                                    rxBuffer.clear();
                                    // process the terminating byte again on the emptied buffer
                                    continue;
                                }
                            }
                        }

                        // Leaving COMMAND_STATE before signalling lets sendCommand tell a reply
                        // from a timeout by the state it finds.
                        setState(ReaderState.IDLE_STATE);
                        setCommandStatus(d == 0x40 ? CommandStatus.COMMAND_SUCCESSFUL : CommandStatus.COMMAND_FAILED);
                        synchronized (responseLock) {
                            byte[] response = null;
                            // The terminator is left out of the reply; when it is the only byte
                            // held, the reply is null.
                            if (rxBuffer.count > 1)
                                response = rxBuffer.read(0, rxBuffer.count - 1);
                            lastResponse = response;
                        }
                        rxBuffer.clear();
                        // The signal has to be sent while cmdLock is held; the waiting writer
                        // holds that lock until its await releases it, so the signal cannot come
                        // before the wait starts.
                        cmdLock.lock();
                        try {
                            cmdCond.signalAll();
                        } finally {
                            cmdLock.unlock();
                        }
                    }
                    break;
            }
            i++;
        }
    }

    /**
     * Parse RxBuffer byte data.
     * @param rxBufferPtr length of data
     */
    public final void parseCommandBytes(byte[] rxBuffer, int rxBufferPtr) {
        if (Log2.isLogEnabled(LogCategory.KDC_READER_READ)) {
            for (int i = 0; i < rxBufferPtr; i++) {
                Log.d("KDCReader", "Received: " + String.format("[%d][%d:%x]", i, rxBuffer[i], rxBuffer[i]));
            }
            Log.d("KDCReader", String.format("[State: " + state + "]" + "[Length: %d]", rxBufferPtr));
        }

        // Number of bytes copied in one step of the default case.
        int num;

        for (int index = 0; rxBufferPtr > index; ) {
            switch (this.rxBuffer.count) {
                case 0:
                    // Case 0 expects the start byte 0x02; a confirmation byte or any other byte is
                    // consumed without starting a message.
                    if (awaitingConfirm && rxBuffer[index] == 0x40) {
                        Log2.log(LogCategory.KDC_READER, "KDCReader", "Connection confirmed");
                        awaitingConfirm = false;
                        this.rxBuffer.clear();
                    } else if (rxBuffer[index] == 0x02) {
                        this.rxBuffer.append(rxBuffer[index]);
                    } else {
                        Log2.log(LogCategory.KDC_READER, "KDCReader", String.format(Locale.US, "Invalid Data Received(0) [%d:0x%x]", rxBuffer[index], rxBuffer[index]));
                        this.rxBuffer.clear();
                    }
                    index++;
                    break;

                case 1:
                    // The second byte must be 0x53 or 0x45; anything else drops the partial
                    // message and the parser waits for 0x02 again.
                    if (rxBuffer[index] == 0x53 || rxBuffer[index] == 0x45)
                        this.rxBuffer.append(rxBuffer[index]);
                    else {
                        Log.w("KDCReader", String.format(Locale.US, "Invalid Data Received(1) [%d:0x%x]", rxBuffer[index],
                                rxBuffer[index]));
                        this.rxBuffer.clear();
                    }
                    index++;
                    break;

                case 2:
                    this.rxBuffer.append(rxBuffer[index]);
                    index++;
                    break;

                case 3:
                    this.rxBuffer.append(rxBuffer[index]);
                    // Read only after the fourth byte has been appended, so both length bytes are
                    // present.
                    byte[] lengthBytes = { this.rxBuffer.buffer[2], this.rxBuffer.buffer[3] };
                    // expectedLength is compared with rxBuffer.count, so it counts the whole
                    // message, including the four header bytes and the two CRC bytes.
                    expectedLength = DocumentInfo.toInt(lengthBytes);

                    index++;
                    break;

                default:
                    // Copies whichever is smaller, the bytes left in this chunk or the bytes still
                    // missing. With expectedLength 12, count 4 and 20 bytes left, 8 are copied and
                    // the other 12 wait for the next message.
                    num = Math.min(rxBufferPtr - index, expectedLength - this.rxBuffer.count);
                    Log2.log(LogCategory.KDC_READER, "KDCReader", "Index: " + index + " lenOfMessage: " + expectedLength + " rxBuffer.count(): " + this.rxBuffer.count + " num: " + num);

                    // A length that is not larger than count gives num of zero or less, so one
                    // input byte is skipped instead of copied.
                    if (num > 0) {
                        RxBuffer buffer = this.rxBuffer;
                        // Copies straight into the field's backing array and raises count,
                        // bypassing append for the bulk of the body.
                        System.arraycopy(rxBuffer, index, buffer.buffer, buffer.count, num);
                        buffer.count += num;
                        index += num;
                    }
                    else {
                        index++;
                    }

                    // check and detect completion of Rx message
                    if (this.rxBuffer.count == expectedLength) {

                        // first check the CRC of the message
                        short crcOfBuffer = 0x0000;
                        for (int i = 0; i < this.rxBuffer.count - 2; i++) {
                            crcOfBuffer = (short) ((crcOfBuffer << 8) ^ CrcTable.table[(crcOfBuffer >> 8 ^ this.rxBuffer.buffer[i]) & 0xff]);
                        }
                        byte[] crcOfBufferArray = { (byte) ((crcOfBuffer >> 8) & 0xff), (byte) (crcOfBuffer & 0xff) };
                        boolean crcOk = crcOfBufferArray[0] == this.rxBuffer.buffer[this.rxBuffer.count - 2] && crcOfBufferArray[1] == this.rxBuffer.buffer[this.rxBuffer.count - 1];

                        // notify if CRC matched
                        if (crcOk) {
                            // this code is to process POS data

                            if (this.state == ReaderState.COMMAND_STATE && this.rxBuffer.buffer[1] == 0x53) {
                                // special case for POS command confirmation message
                                setState(ReaderState.IDLE_STATE);
                                setCommandStatus(CommandStatus.COMMAND_SUCCESSFUL);
                                synchronized (responseLock) {
                                    lastResponse = this.rxBuffer.read(0, expectedLength);
                                }
                                this.rxBuffer.clear();
                                expectedLength = 0;
                                cmdLock.lock();
                                try {
                                    cmdCond.signalAll();
                                } finally {
                                    cmdLock.unlock();
                                }
                            } else if (this.state == ReaderState.COMMAND_STATE) {
                                // POS message / status received after sending a command
                                byte[] strResponse = this.rxBuffer.read(0, this.rxBuffer.count);
                                this.rxBuffer.clear();
                                expectedLength = 0;

                                KPOSData kdcData = new KPOSData(strResponse, strResponse.length);
                                parsePosResponse(kdcData);
                            } else if (this.state != ReaderState.IDLE_STATE) {
                                // invalid state
                                this.rxBuffer.clear();
                                expectedLength = 0;
                                Log.w("KDCReader", "This received data cannot be processed in [" + this.state + "].");
                            } else if (this.state == ReaderState.IDLE_STATE && this.rxBuffer.buffer[1] != 0x53) {
                                // POS message / status received
                                byte[] strResponse = this.rxBuffer.read(0, this.rxBuffer.count);
                                this.rxBuffer.clear();
                                expectedLength = 0;

                                KPOSData kdcData = new KPOSData(strResponse, strResponse.length);
                                parsePosResponse(kdcData);
                            } else if(this.state == ReaderState.IDLE_STATE && this.rxBuffer.buffer[1] == 0x53) {
                                // invalid response message
                                this.rxBuffer.clear();
                                expectedLength = 0;
                                Log.w("KDCReader", "Response message is not acceptable in the idle state.");
                            }
                        }
                        else {
                            // A CRC mismatch drops the message without any report.
                            this.rxBuffer.clear();
                            expectedLength = 0;
                        }
                    }
                    else if (this.rxBuffer.count > expectedLength) {
                        Log.e("KDCReader", "_rxBufferPtr can't be larger than lengthOfMessage. reset.");
                        this.rxBuffer.clear();
                        expectedLength = 0;
                    }
                    break;
            }
        }
    }

    /**
     * Change the KDCReader state to COMMAND state from IDLE state
     * Wake up the reader and send command to it
     * If it gets response message, success=true, otherwise false.
     * @param cmd Command
     * @param expectResponse if true, wakes up the reader before sending the command.
     */
    public final CommandResult sendCommand(Command cmd, boolean expectResponse) {
        long timeout = isPosDevice() ? 10000 : 3000;
        if (cmd.timeout != 0)
            timeout = cmd.timeout;

        // With expectResponse the reader is woken first and the command is written only if that
        // worked. A failed wake-up still enters COMMAND_STATE below, which resets the status to
        // COMMAND_INIT, so the result comes back incomplete with a null payload.
        boolean send = !expectResponse || wakeupReader();
        boolean success;

        // if failed to wakeup
        if (!send)
            Log.w("KDCReader", "========== Wakeup kdc failed ============");

        synchronized (responseLock) {
            // Clears any reply left from an earlier command so it cannot be returned for this one.
            lastResponse = null;
        }

        setState( ReaderState.COMMAND_STATE);
        if (send) {
            try {
                // Blocks until the parser signals or the timeout passes; write errors are only
                // logged and leave the status for the check below.
                writeCommand(cmd.toBytes(), timeout, false);
            } catch (IOException | RemoteException e1) {
                e1.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        CommandResult response = new CommandResult(cmd);

        // Read without a lock after writeCommand has returned; the parser set it before
        // signalling.
        success = commandStatus == CommandStatus.COMMAND_SUCCESSFUL;
        response.complete = success;
        synchronized (responseLock) {
            // Taking the reply and clearing it in one locked step keeps a late reply from being
            // handed to the next command.
            response.payload = lastResponse;
            lastResponse = null;
        }

        // on timeout
        if (state == ReaderState.COMMAND_STATE) {
            // Any partial reply is dropped so the next exchange starts with an empty buffer.
            rxBuffer.clear();
            setState( ReaderState.IDLE_STATE);
        }

        return response;
    }

    public boolean isPosDevice() {
        return deviceInfo != null && deviceInfo.model.posDevice;
    }


    // Wake up reader
    /**
     * “W” is continuously sent for 3 seconds or until it gets response message before 3 seconds.
     * RETURN:  sending “W” successfully or not
     * @return true if success
     */
    private boolean wakeupReader() {
        long startTime, endTime;
        boolean awake = false;  // true : reader already active.
        int wakeRetryCount = 3000 / 500;

        // A missing connection or a feature that is not ACTIVATED counts as not awake. A
        // connection that is not available counts as awake without anything being sent (the
        // readiness check is taken to be isAvailable, the nearest the interface has).
        if (connection == null || !features.contains(FlagSet.Flag.ACTIVATED))
            return false;

        if (!connection.isAvailable())
            return true;

        // The buffer is emptied and COMMAND_STATE entered so the replies to "W" end up in the
        // reply path of parseBytes.
        rxBuffer.clear();
        setState( ReaderState.COMMAND_STATE);

        cmdLock.lock();
        try {
            byte cmdBuf[];
            // sending NULL bytes to wake up the reader
            if (connection != null && connection.isConnected()) {
                cmdBuf = new byte[5];
                Arrays.fill(cmdBuf, (byte) 0);
                connection.write(cmdBuf);
                cmdCond.await(500, TimeUnit.MILLISECONDS);
            }

            // attempts to wake up the reader
            int len = 0;
            do {
                if (connection != null && connection.isConnected()) {
                    Log2.log(LogCategory.KDC_READER, "KDCReader", "WakeupKDC");
                    if (connection.write("W".getBytes())) {
                        // len counts the "W" writes that succeeded, since each of them may draw
                        // its own reply.
                        len++;
                    }
                    startTime = System.currentTimeMillis();
                    boolean ret = cmdCond.await(500, TimeUnit.MILLISECONDS);
                    endTime = System.currentTimeMillis();
                    Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "cmdCond ret:" + ret + " " + (endTime - startTime) + "ms");
                }

                // Each extra "W" may still be answered, so up to len - 1 more replies are waited
                // for. Re-entering COMMAND_STATE resets the status to COMMAND_INIT, and a status
                // still at COMMAND_INIT after a wait means no further reply came. With 3 writes
                // before the first success, up to 2 more replies are drained.
                if (commandStatus == CommandStatus.COMMAND_SUCCESSFUL) {
                    // Read all responses
                    while (len > 1 && connection.isConnected()) {
                        len--;
                        setState( ReaderState.COMMAND_STATE);
                        startTime = System.currentTimeMillis();
                        boolean ret = cmdCond.await(500, TimeUnit.MILLISECONDS);
                        endTime = System.currentTimeMillis();
                        Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "cmdCond ret:" + ret + " " + (endTime - startTime) + "ms");
                        if (commandStatus == CommandStatus.COMMAND_INIT)
                            break;
                    }
                    awake = true;
                } else if (commandStatus == CommandStatus.COMMAND_FAILED) {
                    // The parser moved the state to IDLE_STATE on the failure terminator;
                    // re-entering COMMAND_STATE resets the status to COMMAND_INIT for the next try
                    // and keeps the next reply in the reply path.
                    setState( ReaderState.COMMAND_STATE);
                }
                wakeRetryCount--;
            } while (connection != null && connection.isConnected() && wakeRetryCount > 0 && !awake);

        } catch (IOException | RemoteException | NullPointerException e) {
            e.printStackTrace();
            awake = false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            awake = false;
        } finally {
            cmdLock.unlock();
        }
        // Always ends in IDLE_STATE, so sendCommand's own setState(COMMAND_STATE) afterwards
        // resets the status to COMMAND_INIT.
        setState( ReaderState.IDLE_STATE);
        return awake;
    }

    /**
     * Writes a command to the reader and waits for its response.
     * @param command command bytes
     * @param timeout wait time in milliseconds, -1 waits without a limit
     * @param directWrite selects the two-argument write of the connection
     */
    public final void writeCommand(byte[] command, long timeout, boolean directWrite) throws IOException, RemoteException, InterruptedException {
        ReaderConnection conn = this.connection;
        if (conn == null || command == null || !conn.isConnected())
            return;

        // POS models keep whatever part of a message rxBuffer already holds.
        if (!isPosDevice())
            rxBuffer.clear();

        if (Log2.isLogEnabled(LogCategory.KDC_READER_WRITE)) {
            for (int i = 0; i < command.length; i++) {
                Log.d("KDCReader", String.format(Locale.US, "WriteCommandToDevice : [%d][%d:%x]", i, command[i], command[i]));
            }
        }

        // Without ACTIVATED nothing is written and the status is set to failed.
        if (!features.contains(FlagSet.Flag.ACTIVATED)) {
            setCommandStatus(CommandStatus.COMMAND_FAILED);
            return;
        }

        boolean success = false;
        cmdLock.lock();
        try {
            // The state change and the write happen while cmdLock is held, so a fast reply cannot
            // signal before the await below starts, because the parser needs the same lock to
            // signal.
            setState(ReaderState.COMMAND_STATE);
            expectedLength = 0;
            boolean written = directWrite ? connection.write(command, false) : connection.write(command);
            if (written) {
                // -1 waits without a limit; any signal, including one from signalAllConditions,
                // ends the wait and counts as success here.
                if (timeout == -1L) {
                    cmdCond.await();
                    success = true;
                } else {
                    long startTime = System.currentTimeMillis();
                    success = cmdCond.await(timeout, TimeUnit.MILLISECONDS);
                    Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "cmdCond ret:" + success + " " + (System.currentTimeMillis() - startTime) + "ms");
                }
            }
        } finally {
            // On a timeout or failed write the status becomes COMMAND_FAILED. When the wait ended
            // through a signal, the status is left as the parser set it, or COMMAND_INIT after a
            // wake-up from signalAllConditions.
            if (!success)
                setCommandStatus(CommandStatus.COMMAND_FAILED);
            cmdLock.unlock();
        }

        if (commandStatus == CommandStatus.COMMAND_FAILED)
            Log.w("KDCReader", "========== Command failed ============");
    }

    /**
     * Output order is name, type, data, GPS, timestamp, quantity, then the line ending. Name and
     * type are each followed by the delimiter, and the later fields are each preceded by it. With
     * outputType, TAB and CRnLF, a barcode gives barcodeSymbology + "\t" + data + "\r\n".
     */
    public final void formatOutput(KDCData data) {
        StringBuilder sb = new StringBuilder();

        // set delimiter
        String delimiter = "";
        // A null separator leaves the delimiter empty, so fields are run together.
        if (settings.separator != null) {
            switch (settings.separator) {
                case TAB:
                    delimiter = "\t";
                    break;
                case SPACE:
                    delimiter = " ";
                    break;
                case COMMA:
                    delimiter = ",";
                    break;
                case SEMICOLON:
                    delimiter = ";";
                    break;
            }
        }

        // Uses deviceInfo.serialNumber, so with outputName set it needs a configured device.
        if (settings.outputName) {
            sb.append(deviceInfo.serialNumber);
            sb.append(delimiter);
        }

        // append dataType(barcode symbology, nfc tagtype)
        if (settings.outputType) {
            // Only BARCODE, NFC and UHF_LIST records get a type label; MSR, GPS, key and unknown
            // records have none.
            switch (data.dataType) {
                case BARCODE:
                    sb.append(data.barcodeSymbology);
                    sb.append(delimiter);
                    break;

                case NFC:
                case UHF_LIST:
                    sb.append(data.nfcTag);
                    sb.append(delimiter);
                    break;
            }
        }

        // append data and uhfData
        switch (data.dataType)
        {
            // UID and data are joined by the delimiter only when both are present; either one
            // alone is written without it.
            case NFC:
                if (data.nfcUid != null) {
                    sb.append(data.nfcUid);
                    if (data.nfcData != null)
                        sb.append(delimiter);
                }
                if (data.nfcData != null)
                    sb.append(data.nfcData);
                break;

            case MSR:
                sb.append(data.msrData);
                break;

            case UHF_LIST:
                ArrayList<String> tagList = data.uhfList;
                // RSSI values pair with tags by index, giving "rssi,tag,rssi,tag" with COMMA.
                // uhfRssiList must hold at least as many entries as uhfList.
                if (data.uhfDataType == EpcType.RSSI_PC_EPC || data.uhfDataType == EpcType.RSSI_EPC) {
                    ArrayList<Integer> rssiList = data.uhfRssiList;
                    for (int i = 0; i < tagList.size();) {
                        sb.append(rssiList.get(i)).append(delimiter);
                        sb.append(tagList.get(i));
                        if (tagList.size() > ++i)
                            sb.append(delimiter);
                    }
                }
                else {
                    for (int i = 0; i < tagList.size();) {
                        sb.append(tagList.get(i));
                        if (tagList.size() > ++i)
                            sb.append(delimiter);
                    }
                }
                break;

            // Barcode, GPS, key and unknown records write data.data; a null value is appended as
            // the text "null".
            default:
                sb.append(data.data);
        }

        // append gps data
        if (settings.outputGps && data.gpsData != null) {
            sb.append(delimiter);
            sb.append(data.gpsData);
        }

        // append timestamp
        if (settings.outputTimestamp && data.timestamp != null) {
            sb.append(delimiter);
            sb.append(data.timestamp);
        }

        // append quantity
        if (data.appDataType != ComplianceLevel.UNKNOWN && settings.outputQuantity) {
            sb.append(delimiter);
            sb.append(data.appQuantity);
        }

        // append line terminator
        String lineEnding = "";
        // A null line ending adds nothing.
        if (settings.lineEnding != null) {
            switch (settings.lineEnding) {
                case LF:
                    lineEnding = "\n";
                    break;
                case CR:
                    lineEnding = "\r";
                    break;
                case TAB:
                    lineEnding = "\t";
                    break;
                case CRnLF:
                    lineEnding = "\r\n";
                    break;
            }
        }
        sb.append(lineEnding);
        // The finished string is stored on the record for the listeners to read.
        data.record = sb.toString();
    }

    /**
     * False when no connection mode has been set up or after releaseConnection.
     */
    public boolean isReaderConnected() {
        return connection != null && connection.isConnected();
    }

    /**
     * Decodes the body of a CRC-checked POS message according to posData.eventCode and, when that
     * succeeds and posListener is set, delivers it on a new PosResultThread. posData must not be
     * null.
     */
    public final void parsePosResponse(KPOSData posData) {
        if (posData == null)
            throw new NullPointerException();

        int i, idx;
        // Two-byte scratch arrays reused for every length and code read below.
        byte[] sInterValue = new byte[2];
        byte[] sShortValue = new byte[2];

        boolean parseError = false;
        try {
            // Each code checks a minimum length for its fixed fields. Reads past the end of
            // posData.rawData throw and are caught below as a parse error, so the listener gets nothing
            // for that message. Listed codes without fields are accepted as they are; unlisted
            // codes are errors.
            switch (posData.eventCode) {
                // These event codes carry no fields and are delivered as they are.
                case 257:
                case 258:
                case 264:
                case 287:
                case 290:
                case 513:
                case 514:
                case 769:
                case 770:
                    break;

                case 259: {
                    if (posData.rawData.length < 243) {
                        parseError = true;
                        break;
                    }

                    // Posdata.d needs at least 243 bytes. Tracks start at 3, 83 and 131, with at
                    // most 79, 40 and 107 bytes. The counts are signed, so a value of 0x80 or more
                    // is negative, passes the limits and copies nothing. Byte 243 is read only
                    // when posData.rawData is longer than 245 bytes.
                    byte track1CharCount = posData.rawData[0];
                    byte track2CharCount = posData.rawData[1];
                    byte track3CharCount = posData.rawData[2];

                    if (!(track1CharCount <= 79 && track2CharCount <= 40 && track3CharCount <= 107)) {
                        parseError = true;
                        break;
                    }

                    // Track data
                    if (track1CharCount > 0)
                        System.arraycopy(posData.rawData, 3, posData.track1Data, 0, track1CharCount);
                    if (track2CharCount > 0)
                        System.arraycopy(posData.rawData, 83, posData.track2Data, 0, track2CharCount);
                    if (track3CharCount > 0)
                        System.arraycopy(posData.rawData, 131, posData.track3Data, 0, track3CharCount);

                    // Entry Mode
                    if (posData.rawData.length - 2 > 243)
                        posData.posEntryMode = (short) (posData.rawData[243] & 0xff);
                    break;
                }

                // Byte 0 set to 1 means automatic selection, byte 1 is the AID count, then each
                // AID has index, priority, name length and name. With a count of 2 and a first
                // name of 7 bytes, the second AID starts at 2 + 3 + 7 = 12. The bytes are signed,
                // so a count of 0x80 or more is negative and no AIDs are read.
                case 260: {
                    if (posData.rawData.length < 2) {
                        parseError = true;
                        break;
                    }

                    posData.autoAppSelection = (posData.rawData[0] == 1);

                    // Number of AIDs
                    posData.numberOfAids = (short) posData.rawData[1];

                    if (posData.numberOfAids > 0) {
                        posData.emvApps = new KPOSEMVApplication[posData.numberOfAids];
                        idx = 2;

                        for (i = 0; i < posData.numberOfAids; i++) {
                            posData.emvApps[i] = new KPOSEMVApplication();
                            posData.emvApps[i].setIndex((short) posData.rawData[idx++]);
                            posData.emvApps[i].setPriority((short) posData.rawData[idx++]);

                            // AID Name Length
                            short aidNameLength = (short) posData.rawData[idx++];
                            if (aidNameLength > 0) {
                                byte[] aidName = new byte[aidNameLength];
                                System.arraycopy(posData.rawData, idx, aidName, 0, aidNameLength);
                                posData.emvApps[i].setName(aidName);

                                idx += aidNameLength;
                            }
                        }
                    }
                    break;
                }

                // The two-byte error code is optional; a shorter message is still delivered, with
                // errorCode left as it was.
                case 262:
                    if (posData.rawData.length >= 2) {
                        System.arraycopy(posData.rawData, 0, sShortValue, 0, 2);
                        posData.errorCode = DocumentInfo.toShort(sShortValue);
                    }
                    break;

                // A 16-byte PIN block, then the KSN length at byte 16 and the KSN from byte 17.
                case 263: {
                    if (posData.rawData.length < 17) {
                        parseError = true;
                        break;
                    }

                    posData.pinBlockData = new byte[16];
                    System.arraycopy(posData.rawData, 0, posData.pinBlockData, 0, 16);

                    short ksnLength = (short) posData.rawData[16];
                    if (ksnLength > 0) {
                        posData.ksnPinBlock = new byte[ksnLength];
                        System.arraycopy(posData.rawData, 17, posData.ksnPinBlock, 0, ksnLength);
                    }
                    break;
                }

                // Bytes 0 and 1 are not read; the length at bytes 2 and 3 must fit in what follows
                // byte 4, so a 10-byte message carries at most 6 barcode bytes. A longer length
                // leaves barcodeData unset without an error.
                case 267: {
                    if (posData.rawData.length < 4) {
                        parseError = true;
                        break;
                    }

                    sInterValue[0] = posData.rawData[2];
                    sInterValue[1] = posData.rawData[3];
                    int dataLength = DocumentInfo.toInt(sInterValue);
                    if (dataLength > 0 && dataLength <= posData.rawData.length - 4) {
                        posData.barcodeData = new byte[dataLength];
                        System.arraycopy(posData.rawData, 4, posData.barcodeData, 0, dataLength);
                    }
                    break;
                }

                // NFC type at byte 0, UID length at byte 1 with up to 12 UID bytes from byte 2,
                // and the data length at bytes 14 and 15 with the data from byte 16. The UID is
                // stored as hex in both byte orders.
                case 268: {
                    if (posData.rawData.length < 16) {
                        parseError = true;
                        break;
                    }

                    posData.nfcType = (short) posData.rawData[0];

                    byte uidLen = posData.rawData[1];
                    if (uidLen > 0 && uidLen <= 12) {
                        byte[] nfcUid = new byte[uidLen];
                        System.arraycopy(posData.rawData, 2, nfcUid, 0, uidLen);
                        posData.nfcUid = DocumentInfo.toHex(nfcUid);
                        DocumentInfo.reverse(nfcUid);
                        posData.nfcUidReversed = DocumentInfo.toHex(nfcUid);
                    }

                    sInterValue[0] = posData.rawData[14];
                    sInterValue[1] = posData.rawData[15];
                    int nfcDataLength = DocumentInfo.toInt(sInterValue);
                    if (nfcDataLength > 0 && nfcDataLength <= posData.rawData.length - 16) {
                        posData.nfcRawData = new byte[nfcDataLength];
                        System.arraycopy(posData.rawData, 16, posData.nfcRawData, 0, nfcDataLength);
                        posData.nfcData = DocumentInfo.toHex(posData.nfcRawData);
                    }
                    break;
                }

                case 269:
                    if (posData.rawData.length < 1) {
                        parseError = true;
                        break;
                    }

                    // Single signed byte, widened to short.
                    posData.selectItemIdx = (short) posData.rawData[0];
                    break;

                case 270: {
                    if (posData.rawData.length < 1) {
                        parseError = true;
                        break;
                    }

                    // The length byte is signed, so only values 1 to 127 pass and that many bytes
                    // are copied from offset 1.
                    byte trackDataLength = posData.rawData[0];
                    if (trackDataLength > 0 && trackDataLength <= 255) {
                        posData.valueEntered = new byte[trackDataLength];
                        System.arraycopy(posData.rawData, 1, posData.valueEntered, 0, trackDataLength);
                    }
                    break;
                }

                case 276: {
                    if (posData.rawData.length < 22) {
                        parseError = true;
                        break;
                    }

                    // Same PIN block and KSN layout as 263, followed by a tag list and optional
                    // encrypted fields.
                    posData.pinBlockData = new byte[16];
                    System.arraycopy(posData.rawData, 0, posData.pinBlockData, 0, 16);
                    // Worked offsets: a KSN length of 10 and a tag list length of 20 put the tag
                    // list at 29 to 48. The trailing spec and size are then read only if posData.rawData
                    // is longer than 51 bytes.
                    idx = 17;

                    short ksnLength = (short) posData.rawData[16];
                    if (ksnLength > 0) {
                        posData.ksnPinBlock = new byte[ksnLength];
                        System.arraycopy(posData.rawData, 17, posData.ksnPinBlock, 0, ksnLength);
                        idx = 17 + ksnLength;
                    }

                    // Tag list length
                    sInterValue[0] = posData.rawData[idx++];
                    sInterValue[1] = posData.rawData[idx++];
                    short tagListLength = DocumentInfo.toShort(sInterValue);
                    if (tagListLength > 0) {
                        byte[] tagsData = new byte[tagListLength];
                        System.arraycopy(posData.rawData, idx, tagsData, 0, tagListLength);
                        posData.tagList = new KPOSEMVTagList(tagsData, tagListLength);
                        idx += tagListLength;
                    }

                    if (posData.rawData.length - 2 > idx) {
                        // Data Encryption Spec
                        posData.encryptionSpec = (short) posData.rawData[idx++];

                        // Encrypted Data size
                        sInterValue[0] = posData.rawData[idx++];
                        sInterValue[1] = posData.rawData[idx++];
                        // The fields are parsed only for a non-zero size; the return value of
                        // parseFields is not checked in this case.
                        if ((posData.encryptedDataSize = DocumentInfo.toInt(sInterValue)) > 0)
                            posData.parseFields(posData.rawData, idx, posData.encryptionSpec);
                    }
                    break;
                }

                case 277:
                    if (posData.rawData.length < 2) {
                        parseError = true;
                        break;
                    }

                    sShortValue[0] = posData.rawData[0];
                    sShortValue[1] = posData.rawData[1];
                    posData.emvResultCode = DocumentInfo.toShort(sShortValue);
                    break;

                // Serial number at 0 to 19, entry mode at 76, encryption spec at 77, size at 78
                // and 79, encrypted fields from 80; bytes 20 to 75 are not read here.
                case 278: {
                    if (posData.rawData.length < 80) {
                        parseError = true;
                        break;
                    }

                    // Device SN
                    posData.deviceSerialNumber = new byte[20];
                    System.arraycopy(posData.rawData, 0, posData.deviceSerialNumber, 0, 20);

                    posData.posEntryMode = (short) (posData.rawData[76] & 0xff);

                    // Encryption Spec
                    posData.encryptionSpec = (short) (posData.rawData[77] & 0xff);

                    // Encrypted Data size
                    sInterValue[0] = posData.rawData[78];
                    sInterValue[1] = posData.rawData[79];
                    if ((posData.encryptedDataSize = DocumentInfo.toInt(sInterValue)) > 0)
                        posData.parseFields(posData.rawData, 80, posData.encryptionSpec);
                    break;
                }

                // Tag list length at 0 and 1, the list from 2, then spec, size and fields. A
                // 10-byte list puts the spec at 12, the size at 13 and 14 and the fields at 15.
                // Only these codes treat a false return from parseFields as a parse error.
                case 281:
                case 282:
                case 286: {
                    if (posData.rawData.length < 5) {
                        parseError = true;
                        break;
                    }

                    // Tag list length
                    sInterValue[0] = posData.rawData[0];
                    sInterValue[1] = posData.rawData[1];
                    short tagListLength = DocumentInfo.toShort(sInterValue);
                    idx = 2;
                    if (tagListLength > 0) {
                        byte[] tagsData = new byte[tagListLength];
                        System.arraycopy(posData.rawData, 2, tagsData, 0, tagListLength);
                        posData.tagList = new KPOSEMVTagList(tagsData, tagListLength);
                        idx = 2 + tagListLength;
                    }

                    // Data Encryption Spec
                    posData.encryptionSpec = (short) (posData.rawData[idx++] & 0xff);

                    // Encrypted Data size
                    sInterValue[0] = posData.rawData[idx++];
                    sInterValue[1] = posData.rawData[idx++];
                    if ((posData.encryptedDataSize = DocumentInfo.toInt(sInterValue)) > 0 && !posData.parseFields(posData.rawData, idx, posData.encryptionSpec))
                        parseError = true;
                    break;
                }

                case 283: {
                    if (posData.rawData.length < 1) {
                        parseError = true;
                        break;
                    }

                    // The length is stored before the 128 check, so it is still set on the record
                    // when the check fails; the bytes go into the existing paypassUIRequestData
                    // array.
                    short requestDataLength = (short) posData.rawData[0];
                    posData.paypassUIRequestDataLength = requestDataLength;
                    if (requestDataLength > 128) {
                        parseError = true;
                        break;
                    }
                    if (requestDataLength > 0)
                        System.arraycopy(posData.rawData, 1, posData.paypassUIRequestData, 0, requestDataLength);
                    break;
                }

                // Outcome data, then a record and discretionary data each with a two-byte length,
                // then spec, size and fields. With 5 bytes of outcome data, the record length is
                // read at bytes 6 and 7.
                case 284: {
                    if (posData.rawData.length < 8) {
                        parseError = true;
                        break;
                    }

                    short outcomeDataLength = (short) posData.rawData[0];
                    posData.paypassOutcomeDataLength = outcomeDataLength;
                    if (outcomeDataLength > 128) {
                        parseError = true;
                        break;
                    }
                    idx = 1;
                    if (outcomeDataLength > 0) {
                        System.arraycopy(posData.rawData, 1, posData.paypassOutcomeData, 0, outcomeDataLength);
                        idx = posData.paypassOutcomeDataLength + 1;
                    }

                    // data record
                    sInterValue[0] = posData.rawData[idx++];
                    sInterValue[1] = posData.rawData[idx++];
                    short dataRecordLength = DocumentInfo.toShort(sInterValue);
                    posData.paypassDataRecordLength = dataRecordLength;
                    if (dataRecordLength > 0) {
                        byte[] dataRecord = new byte[dataRecordLength];
                        System.arraycopy(posData.rawData, idx, dataRecord, 0, dataRecordLength);
                        posData.paypassDataRecord = new KPOSEMVTagList(dataRecord, posData.paypassDataRecordLength);
                        idx += posData.paypassDataRecordLength;
                    }

                    // discretionary data
                    sInterValue[0] = posData.rawData[idx++];
                    sInterValue[1] = posData.rawData[idx++];
                    short discretionaryDataLength = DocumentInfo.toShort(sInterValue);
                    posData.paypassDiscretionaryDataLength = discretionaryDataLength;
                    if (discretionaryDataLength > 0) {
                        byte[] discretionaryData = new byte[discretionaryDataLength];
                        System.arraycopy(posData.rawData, idx, discretionaryData, 0, discretionaryDataLength);
                        posData.paypassDiscretionaryData = new KPOSEMVTagList(discretionaryData, posData.paypassDiscretionaryDataLength);
                        idx += posData.paypassDiscretionaryDataLength;
                    }

                    // Data Encryption Spec
                    posData.encryptionSpec = (short) (posData.rawData[idx++] & 0xff);

                    // Encrypted Data size
                    sInterValue[0] = posData.rawData[idx++];
                    sInterValue[1] = posData.rawData[idx++];
                    if ((posData.encryptedDataSize = DocumentInfo.toInt(sInterValue)) > 0)
                        posData.parseFields(posData.rawData, idx, posData.encryptionSpec);
                    break;
                }

                // Transaction result at byte 0, tag list length at bytes 1 and 2, the list from 3,
                // then spec, size and fields.
                case 285: {
                    if (posData.rawData.length < 6) {
                        parseError = true;
                        break;
                    }

                    posData.paywaveTransactionResult = (short) posData.rawData[0];

                    sInterValue[0] = posData.rawData[1];
                    sInterValue[1] = posData.rawData[2];
                    short tagListLength = DocumentInfo.toShort(sInterValue);
                    idx = 3;
                    if (tagListLength > 0) {
                        byte[] tagsData = new byte[tagListLength];
                        System.arraycopy(posData.rawData, 3, tagsData, 0, tagListLength);
                        posData.tagList = new KPOSEMVTagList(tagsData, tagListLength);
                        idx = 3 + tagListLength;
                    }

                    // Data Encryption Spec
                    posData.encryptionSpec = (short) (posData.rawData[idx++] & 0xff);

                    // Encrypted Data size
                    sInterValue[0] = posData.rawData[idx++];
                    sInterValue[1] = posData.rawData[idx++];
                    if ((posData.encryptedDataSize = DocumentInfo.toInt(sInterValue)) > 0)
                        posData.parseFields(posData.rawData, idx, posData.encryptionSpec);
                    break;
                }

                case 291:
                    if (posData.rawData.length < 1) {
                        parseError = true;
                        break;
                    }

                    posData.emvFallbackType = (short) posData.rawData[0];
                    break;

                case 293:
                    if (posData.rawData.length < 1) {
                        parseError = true;
                        break;
                    }

                    // The raw byte is cast to char, so values of 0x80 and above become large char
                    // values through sign extension.
                    posData.keyPressed = (char) posData.rawData[0];
                    break;

                case 294:
                    if (posData.rawData.length < 1) {
                        parseError = true;
                        break;
                    }

                    posData.batteryStatus = (short) posData.rawData[0];
                    break;

                case 295: {
                    // There is no length check here. posData.rawData needs at least 183 bytes (51 +
                    // 132); a shorter one throws in the copy and counts as a parse error.
                    byte[] tID = new byte[3];
                    byte[] deviceSerialNumber = new byte[30];
                    byte[] pinBlockData = new byte[16];
                    byte[] nKSNLength = new byte[2];
                    byte[] ksnPinBlock = new byte[132];

                    // Fixed layout: tID 0 to 2, serial number 3 to 32, PIN block 33 to 48, KSN
                    // length 49 and 50, KSN 51 to 182.
                    System.arraycopy(posData.rawData, 0, tID, 0, 3);
                    System.arraycopy(posData.rawData, 3, deviceSerialNumber, 0, 30);
                    System.arraycopy(posData.rawData, 33, pinBlockData, 0, 16);
                    System.arraycopy(posData.rawData, 49, nKSNLength, 0, 2);
                    System.arraycopy(posData.rawData, 51, ksnPinBlock, 0, 132);
                    posData.icCashCard = new KPOSICCashCard(tID, deviceSerialNumber, pinBlockData, nKSNLength, ksnPinBlock);
                    break;
                }

                case 296: {
                    if (posData.rawData.length < 3) {
                        parseError = true;
                        break;
                    }

                    // Each account is a type byte, a length byte and that many detail bytes; with
                    // lengths 4 and 0 the second account starts at 1 + 2 + 4 = 7 and gets null
                    // detail.
                    short numberOfAccounts = (short) posData.rawData[0];
                    posData.numberOfAccounts = numberOfAccounts;

                    if (numberOfAccounts > 0) {
                        posData.icCashAccounts = new KPOSICCashAccount[numberOfAccounts];
                        idx = 1;

                        for (i = 0; i < posData.numberOfAccounts; i++) {
                            // account type
                            short accountType = (short) posData.rawData[idx++];

                            byte[] accountDetail;
                            short dataLength = (short) posData.rawData[idx++];
                            if (dataLength > 0) {
                                accountDetail = new byte[dataLength];
                                System.arraycopy(posData.rawData, idx, accountDetail, 0, dataLength);
                                idx += dataLength;
                            }
                            else {
                                accountDetail = null;
                            }

                            posData.icCashAccounts[i] = new KPOSICCashAccount(accountType, accountDetail);
                        }
                    }
                    break;
                }

                // Any code not listed is a parse error and is not delivered.
                default:
                    parseError = true;
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            parseError = true;
        }

        // Interrupting the previous thread only sets its flag; a listener call already running is
        // not stopped by it.
        if (!parseError) {
            // Copy data to read thread
            if (posListener == null)
                return;

            if (posThread != null)
                posThread.interrupt();

            posThread = new PosResultThread(this, posData);
            posThread.start();
        }
    }

    /**
     * Delivers one POS record to posListener off the receiving thread. The reader is held weakly
     * and the listener is read when the thread runs, so a reader that has been collected, or a
     * listener cleared by dispose, gets nothing.
     */
    public static class PosResultThread extends Thread {
        public WeakReference<KdcReader> readerRef;
        public KPOSData posData;

        public PosResultThread(KdcReader reader, KPOSData posData) {
            readerRef = new WeakReference<>(reader);
            this.posData = posData;
        }

        @Override
        public void run() {
            KdcReader reader = readerRef.get();
            if (reader == null)
                return;

            PosDataListener listener = reader.posListener;
            if (listener != null)
                listener.onPosData(posData);
        }
    }

    /**
     * Delivers a record to dataListener, read at run time.
     */
    public static class DataNotifyThread extends Thread {
        public WeakReference<KdcReader> readerRef;
        public KDCData data;

        public DataNotifyThread(KdcReader reader, KDCData data) {
            readerRef = new WeakReference<>(reader);
            this.data = data;
        }

        @Override
        public void run() {
            KdcReader reader = readerRef.get();
            if (reader == null)
                return;

            DataCallbackListener listener = reader.dataListener;
            if (listener != null) {
                listener.onData(data);
            }
        }
    }

    /**
     * Delivers BARCODE records to wedgeListener and, when the record has GPS data, to keyListener
     * as well.
     */
    public static class WedgeDataThread extends Thread {
        public WeakReference<KdcReader> readerRef;
        public KDCData data;

        public WedgeDataThread(KdcReader reader, KDCData data) {
            readerRef = new WeakReference<>(reader);
            this.data = data;
        }

        @Override
        public void run() {
            KdcReader reader = readerRef.get();
            if (reader == null)
                return;

            // Cleared before delivery, so after the first delivered record a stray 0x21 in
            // IDLE_STATE is no longer reported.
            reader.reportInvalid = false;

            KdcDataConsumer listener = reader.wedgeListener;
            if (listener != null) {
                listener.consume(data);
            }
            // data carrying GPS information is also passed to the second listener
            if (data.gpsData != null) {
                KeyListener keyListener = reader.keyListener;
                if (keyListener != null) {
                    keyListener.onKeyData(data);
                }
            }
        }
    }

    /**
     * Delivers MSR records to barcodeListener.
     */
    public static class BarcodeDataThread extends Thread {
        public WeakReference<KdcReader> readerRef;
        public KDCData data;

        public BarcodeDataThread(KdcReader reader, KDCData data) {
            readerRef = new WeakReference<>(reader);
            this.data = data;
        }

        @Override
        public void run() {

            KdcReader reader = readerRef.get();
            if (reader == null)
                return;

            KdcDataCallback listener = reader.barcodeListener;
            if (listener != null)
                listener.onKdcData(data);
        }
    }

    /**
     * Delivers NFC and UHF_LIST records to gpsListener.
     */
    public static class GpsDataThread extends Thread {
        public WeakReference<KdcReader> readerRef;
        public KDCData wedgeData;

        public GpsDataThread(KdcReader reader, KDCData wedgeData) {
            readerRef = new WeakReference<>(reader);
            this.wedgeData = wedgeData;
        }

        @Override
        public void run() {

            KdcReader reader = readerRef.get();
            if (reader == null)
                return;

            KdcDataReceiver listener = reader.gpsListener;
            if (listener != null)
                listener.onReceive(wedgeData);
        }
    }

    /**
     * Set the Device to specific connection mode
     * @param mode
     * @return error code
     */
    public int setConnectionMode(ConnectionType mode) {
        int error = 0;

        if (connectionMode == mode) return error;


        ReaderConnection newConnection = null;

        switch (mode) {
            case BLUETOOTH_CLASSIC:
                newConnection = new ClassicConnection(this, this, legacyMode);
                features.add(FlagSet.Flag.ACTIVATED);
                break;
            case BLUETOOTH_SMART:
                // BLE needs API 18, a live Context and the BLE system feature; missing any of
                // these fails the switch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Context context = contextRef.get();
                    if (context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                        newConnection = new BleConnection(context, this, this, this, this);
                        features.add(FlagSet.Flag.ACTIVATED);
                    } else
                        error = 0xf200;
                } else
                    error = 0xf200;
                break;
            case NORRIBEX:
                newConnection = new NorribexConnection(this, this);
                features.add(FlagSet.Flag.ACTIVATED);
                break;
            case USB_HOST:
                Context context = contextRef.get();
                // USB host mode needs a live Context and the USB host system feature.
                if (context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST)) {
                    newConnection= new UsbConnection(context, this, this, this);
                    features.add(FlagSet.Flag.ACTIVATED);
                }
                else
                    error = 0xf200;
                break;
            default:
                // do nothing
                error = 0xf200;
                break;
        }

        // The new connection is built before the old one is released; releaseConnection then stops
        // it, sets connection to null and wakes all waiters before the new one is stored.
        if (error == 0) {
            Log.i("KDCReader", "New Connection Mode : " + mode);
            // close connection before change mode.
            releaseConnection();
            connectionMode = mode;
            connection = newConnection;
        }

        return error;
    }

    /**
     * Configures the connected KDC Reader
     *   - read the serial number
     *   - read the hardware version number
     *   - read bluetooth information
     * RETURN: setup successful or not
     *
     * @return true if reader device configured successfully
     */
    public final boolean configureDevice(ReaderConnection connection) {
        boolean connected;
        String strImei;
        int loopIdx = 0;

        Log2.log(LogCategory.KDC_READER, "KDCReader", "ConfigureKDCReader");

        rxBuffer.clear();

        // get cached kdc info
        if (this.connection != null) {
            // A cached model other than UNKNOWN skips all queries; an unknown cached model is
            // discarded and queried again.
            deviceInfo = this.connection.getDeviceInfo();
            if (deviceInfo != null) {
                // compatible check
                if (deviceInfo.model != DeviceModel.UNKNOWN) {
                    Log2.log(LogCategory.KDC_READER, "KDCReader", "get Cached KDCDeviceInfo ");
                    return true;
                }
                Log2.log(LogCategory.KDC_READER, "KDCReader", "get Cached KDCDeviceInfo but invalid.");
                this.connection.setDeviceInfo((KDCDeviceInfo)null);
            }
        }

        Log2.log(LogCategory.KDC_READER, "KDCReader", "getSerialNumber");
        // Get Device Serial number (4 attempts)
        while (loopIdx++ < 4) {
            connected = connection.isConnected() && features.contains(FlagSet.Flag.ACTIVATED);
            if (!connected) {
                Log.i("KDCReader", "isConnected: " + isReaderConnected() + " " + connection.isConnected() + " activate: " + features.contains(FlagSet.Flag.ACTIVATED));
                return false;
            }

            CommandResult cmd = sendCommand(new Command("M"), true);
            strImei = cmd.complete ? cmd.getText() : null;

            if (Thread.currentThread().isInterrupted()) {
                return false;
            } else if (strImei != null) {
                // The reply text decides the model; an unknown model is discarded and the query is
                // repeated.
                deviceInfo = new KDCDeviceInfo(strImei);
                if (deviceInfo.model != DeviceModel.UNKNOWN)
                    break;

                Log.e("KDCReader", "Detected as unknown device");
                deviceInfo = null;
            }
        }

        if (deviceInfo == null || deviceInfo.model == DeviceModel.UNKNOWN)
            return false;

        // isPosDevice now reads the new deviceInfo, so from here onData routes a POS model's bytes
        // to parseCommandBytes.
        if (!isPosDevice()) {
            // if the device is not the POS device, Get Hardware Version String
            String hardwareVersion;
            Log.i("KDCReader", "Non POS device");
            connected = connection.isConnected();
            if (!connected)
                return false;

            // Each query below first checks that the link is still up and returns false if it
            // dropped.
            hardwareVersion = sendCommand(new Command("V"), true).getText();
            if (deviceInfo != null)
                deviceInfo.hardwareVersion = hardwareVersion;

            connected = connection.isConnected();
            if (!connected)
                return false;

            OutputMode dataPacketType = OutputMode.PACKET_DATA;
            // deviceInfo.dataPacketType is set to PACKET_DATA whether or not the "w" command succeeds.
            sendCommand(new Command("w", 1), true);
            if (deviceInfo != null)
                deviceInfo.dataPacketType = dataPacketType;

            if (deviceInfo != null) {
                if (deviceInfo.model.supportsGnmds) {
                    connected = connection.isConnected();
                    if (!connected)
                        return false;

                    // Sent only to models flagged supportsGnmds; whether it succeeds is not
                    // checked.
                    PacketType packetType = PacketType.PACKET;
                    sendCommand(new Command("GnMDS", 1), true);
                }

                deviceInfo.dataPacketType = OutputMode.PACKET_DATA;

                if (deviceInfo.model.supportsGrfs) {
                    connected = connection.isConnected();
                    if (!connected)
                        return false;

                    // Sent only to models flagged supportsGrfs; whether it succeeds is not
                    // checked.
                    sendCommand(new Command("GRFS", true), true);
                }

                if (deviceInfo.model.supportsUhf) {
                    connected = connection.isConnected();
                    if (!connected)
                        return false;

                    // deviceInfo.encrypted records whether "GRUQ" succeeded.
                    deviceInfo.encrypted = !(deviceInfo == null || !deviceInfo.model.supportsUhf) && sendCommand(new Command("GRUQ"), true).complete;
                }
            }

            // non POS device init done.
            Log.i("KDCReader", "Non POS device init done");
        } else {
            // only POS device init done.
            Log.i("KDCReader", "POS device");
        }

        // Get bluetooth info.
        if (deviceInfo != null && deviceInfo.model != DeviceModel.KBMXP67) {
            boolean gotBtInfo = false;

            try {
                KDCDevice<?> currentDevice = getCurrentDevice();
                // Only a Bluetooth device gives a name and address; any other type, or an
                // exception here, falls through to empty values below.
                if (currentDevice != null && currentDevice.type.equals("BLUETOOTH")) {
                    BluetoothDevice bluetoothDevice = (BluetoothDevice) currentDevice.device;
                    deviceInfo.bluetoothName = bluetoothDevice.getName();
                    deviceInfo.deviceLabel = bluetoothDevice.getAddress();

                    if (!isPosDevice()) {
                        connected = connection.isConnected();
                        if (!connected)
                            return false;

                        // The firmware query is sent only to non-POS models.
                        deviceInfo.firmwareVersion = sendCommand(new Command("bTV"), true).getText();
                    }
                    gotBtInfo = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any failure above leaves empty strings instead of nulls in these fields.
            if (!gotBtInfo) {
                deviceInfo.bluetoothName = "";
                deviceInfo.deviceLabel = "";
                if (!isPosDevice())
                    deviceInfo.firmwareVersion = "";
            }
        }

        if (this.connection != null) {
            // Caching lets the next configureDevice on this connection return early; the
            // disconnect paths clear it.
            this.connection.setDeviceInfo(deviceInfo);
        }

        return true;
    }

    /**
     * Switches the connection to match the device subtype, so any reference to connection taken
     * before this call may point to a connection that has since been released.
     */
    public final void selectModeForDevice(KDCDevice device) {
        // This is skipped in NORRIBEX mode or without AUTO_CONNECTION_MODE, leaving the current
        // connection.
        if (features.contains(FlagSet.Flag.AUTO_CONNECTION_MODE) && connectionMode != ConnectionType.NORRIBEX) {
            int mode = BluetoothDevice.DEVICE_TYPE_DUAL;
            switch (device.subtype) {
                case "USBDEVICE":
                    // The value 1 is produced only by the "USBDEVICE" case and selects USB_HOST.
                    // It equals DEVICE_TYPE_CLASSIC, which no case assigns. Any other device.subtype
                    // ends in BLUETOOTH_CLASSIC.
                    mode = 1;
                    break;
                case "SMART":
                    mode = BluetoothDevice.DEVICE_TYPE_LE;
                    break;
            }
            // setConnectionMode does nothing when the mode is already current, so repeated calls
            // for devices of one kind keep the same connection.
            switch (mode) {
                case BluetoothDevice.DEVICE_TYPE_LE:
                    setConnectionMode(ConnectionType.BLUETOOTH_SMART);
                    break;
                case 1:     // USB
                    setConnectionMode(ConnectionType.USB_HOST);
                    break;
                case BluetoothDevice.DEVICE_TYPE_DUAL:
                case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
                default:
                    setConnectionMode(ConnectionType.BLUETOOTH_CLASSIC);
                    break;
            }
        }
    }

    @Override
    public void onStateChanged(KDCDevice device, int event) {
        Log.i("KDCReader", "ConnectionChangedEx (" + event + ")");

        BluetoothDevice bluetoothDevice;
        int conEvent;
        ReaderConnection connection;
        KDCDevice deviceInfo;
        boolean sendEvt;

        deviceQueue.add(device);
        eventQueue.add(event);
        // The queue records the reader's current connection, not one passed with the event.
        connectionQueue.add(this.connection);

        while (!eventQueue.isEmpty()) {
            sendEvt = true;
            try {
                conEvent = eventQueue.remove(0);
                connection = connectionQueue.remove(0);
                deviceInfo = deviceQueue.remove(0);
            } catch (ArrayIndexOutOfBoundsException e) {
                return;
            }

            bluetoothDevice = null;
            if (deviceInfo != null && deviceInfo.type.equals("BLUETOOTH")) {
                try {
                    bluetoothDevice = (BluetoothDevice) deviceInfo.device;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    bluetoothDevice = null;
                }
            }

            switch (conEvent) {
                case 3:
                    // configure the device on a background thread
                    if (connection != null)
                        setCurrentDevice(connection.getDevice());

                    // A newer event interrupts the previous configuration thread; that thread
                    // checks its flag after configureDevice returns.
                    if (configThread != null)
                        configThread.interrupt();

                    configThread = new ConfigThread(this, connection, deviceInfo);
                    configThread.start();
                    sendEvt = false;
                    break;

                case 6:
                    // Configuration runs on the calling thread here, and connCond is signalled
                    // whatever its result.
                    configureDevice(connection);
                    connLock.lock();
                    try {
                        connCond.signalAll();
                    } finally {
                        connLock.unlock();
                    }
                    break;

                case 0:
                case 4:
                case 5:
                    if (connection != null)
                        connection.setDeviceInfo((KDCDeviceInfo)null);

                    // Event 0 stops configuration and wakes waiters, event 4 also clears cancelled
                    // through abortWait, and event 5 only wakes waiters.
                    if (conEvent == 0) {
                        if (configThread != null)
                            configThread.interrupt();

                        long startTime = System.currentTimeMillis();
                        Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "cmdLock cnt:" + cmdLock.getHoldCount() + " connLock cnt:" + connLock.getHoldCount());
                        signalAllConditions();
                        Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "The time used to send signal all " + (System.currentTimeMillis() - startTime) + "ms");
                    } else if (conEvent == 4) {
                        abortWait();
                    } else {
                        long startTime = System.currentTimeMillis();
                        Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "cmdLock cnt:" + cmdLock.getHoldCount() + " connLock cnt:" + connLock.getHoldCount());
                        signalAllConditions();
                        Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "The time used to send signal all " + (System.currentTimeMillis() - startTime) + "ms");
                    }
                    break;

                default:
                    break;
            }

            if (sendEvt && eventListener != null) {
                eventListener.onStateChanged(bluetoothDevice, conEvent);
            }
        }
    }

    /**
     * Connect to the specified device
     * @param device
     * @return
     */
    public final boolean connectTo(KDCDevice device) {
        ReaderConnection conn;
        boolean connected = false;

        if ((conn = connection) == null) {
            Log.i("KDCReader", "connection is null");
            return false;
        }

        synchronized(KdcReader.this) {
            // The stop applies to the connection in place before the mode is selected;
            // selectModeForDevice may then replace it, and connect is called on the one it leaves.
            connection.stop(true);
            connection.setDeviceInfo((KDCDeviceInfo)null);
            cancelled = false;

            selectModeForDevice(device);
            // A connect that fails at once returns false without waiting.
            if (!connection.connect(device)) {
                return false;
            }
        }

        // request connection
        connLock.lock();

        try {
            connCond.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        } finally {
            connLock.unlock();

            // connection is read again because releaseConnection or a mode change may have
            // replaced or cleared it during the wait.
            conn = connection;
            connected = (conn != null && conn.isConnected());
        }

        return connected;
    }

    public void reconnect() {
        // reset waits and sets cancelled. The mode then falls back to classic Bluetooth unless it
        // is NORRIBEX, the current device is cleared and cancelled is reset.
        reset();
        if (features.contains(FlagSet.Flag.AUTO_CONNECTION_MODE) && connectionMode != ConnectionType.NORRIBEX)
            setConnectionMode(ConnectionType.BLUETOOTH_CLASSIC);

        synchronized (KdcReader.this) {
            setCurrentDevice(new KDCDevice());
            cancelled = false;
            if (connection != null)
                connection.reset();
        }
    }

    /**
     * Shares the instance monitor with the synchronized blocks, which call these accessors from
     * inside and re-enter it.
     */
    public final synchronized void setCurrentDevice(KDCDevice<?> target) {
        currentDevice = target;
    }

    public final synchronized KDCDevice<?> getCurrentDevice() {
        return currentDevice;
    }

    /**
     * Abort all process
     */
    public final void abortWait() {

        long startTime, endTime;

        if (configThread != null)
            configThread.interrupt();

        startTime = System.currentTimeMillis();
        Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "cmdLock cnt:" + cmdLock.getHoldCount() + " connLock cnt:" + connLock.getHoldCount());
        signalAllConditions();
        endTime = System.currentTimeMillis();
        Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "The time used to send signal all " + (endTime - startTime) + "ms");

        synchronized (KdcReader.this) {
            cancelled = false;
        }
    }

    /**
     * Each condition is signalled while its own lock is held, as Condition requires. A
     * writeCommand waiting with a timeout sees its await return true and does not mark the command
     * failed, so the status stays COMMAND_INIT and sendCommand reports it incomplete.
     */
    public final void signalAllConditions() {
        cmdLock.lock();
        try {
            cmdCond.signalAll();
        } finally {
            cmdLock.unlock();
        }

        connLock.lock();
        try {
            connCond.signalAll();
        } finally {
            connLock.unlock();
        }

        eventLock.lock();
        try {
            eventCond.signalAll();
        } finally {
            eventLock.unlock();
        }
    }

    /**
     * Configures the connected KDC device on a background thread,
     * updates the kdc name and notifies the result to the event listener.
     */
    public static class ConfigThread extends Thread {

        public WeakReference<KdcReader> readerRef;
        public ReaderConnection connection;
        public KDCDevice device;

        public ConfigThread(KdcReader reader, ReaderConnection connection, KDCDevice device) {
            setName("ConfigThread");
            this.readerRef = new WeakReference<KdcReader>(reader);
            this.connection = connection;
            this.device = device;
        }

        /**
         * Reports event 7 before configuring; on success it names USB devices, wakes connectTo and
         * reports event 3; on failure it reports event 8 and disconnects without waking connectTo.
         */
        @Override
        public void run() {

            KdcReader reader = readerRef.get();

            // check reference
            if (reader == null || this.connection == null || this.device == null || Thread.currentThread().isInterrupted()) {

                Log.i("KDCReader", "Reader: " + reader + " Connection: " + this.connection + " Device:" + this.device);
                return;
            }

            BluetoothDevice bluetoothDevice = null;
            if (device.type.equals("BLUETOOTH")) {
                try {
                    bluetoothDevice = (BluetoothDevice) device.device;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    bluetoothDevice = null;
                }
            }

            if (reader.eventListener != null) {
                // notify before the device configuration starts
                reader.eventListener.onStateChanged(bluetoothDevice, 7);
            }

            // Runs on this thread, so the command waits inside it block here and not on the thread
            // that delivered the connection event.
            boolean configured = reader.configureDevice(connection);

            // True when a newer event or a release interrupted this thread during configuration;
            // combined with a dropped link, the result is not reported.
            boolean isLastDevice = isInterrupted();
            boolean notify = false;
            if (isLastDevice && !connection.isConnected()) {
                Log.i("KDCReader", "connection closed. stored: " + connection + "(" + connection.isConnected() + ") current:" + reader.connection + "(" + reader.isReaderConnected() + ")");
                notify = false;
            } else if (!configured) {
                // if device configuration is failed, close connection.
                Log.w("KDCReader",  "ConfigureKDCReader failed...");
                notify = false;
                if (reader.eventListener != null)
                    reader.eventListener.onStateChanged(bluetoothDevice, 8);

                // notify is false, so connCond is not signalled here; disconnect only sleeps and
                // stops the link, leaving cancelled set.
                reader.disconnect(false, false);
            } else {
                KDCDeviceInfo deviceInfo2 = reader.deviceInfo;
                Log.i("KDCReader",  "ConfigureKDCReader success...");
                notify = true;
                // Update the kdc name of a USB device with the model name and the short serial number
                if (deviceInfo2 != null && device.type.equals("USB")) {
                    String serialNumber = deviceInfo2.serialNumber;
                    String modelName = deviceInfo2.model.modelName;
                    if (serialNumber != null && modelName != null) {
                        // Takes the first run of "KDC" plus digits from the model name, or the
                        // whole name if there is none, and adds the last six characters of the
                        // serial number: model "XKDC42Y" and serial "AB123456" give
                        // "KDC42[123456]". A serial shorter than six characters throws and leaves
                        // kdcName unchanged.
                        Pattern pattern = Pattern.compile("KDC[0-9]+");
                        Matcher matcher = pattern.matcher(modelName);
                        String confirmed;
                        confirmed = matcher.find() ? matcher.group() : modelName;
                        try {
                            String short_serial = serialNumber.substring(serialNumber.length() - 6, serialNumber.length());
                            device.kdcName = confirmed + "[" + short_serial + "]";
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // notify main thread that connection is first established.
                reader.connLock.lock();
                try {
                    reader.connCond.signalAll();
                } finally {
                    reader.connLock.unlock();
                }
            }

            // notify reader connected
            if (notify) {
                if (reader.eventListener != null) {
                    reader.eventListener.onStateChanged(bluetoothDevice, 3);
                }
            }
        }
    }

    /**
     * Tears down the current connection: unbinds the bound service, clears the connection's
     * callbacks, stops and releases it, then sets connection to null. Waiters are woken afterwards
     * so a blocked connectTo or command returns and sees no connection.
     */
    public final void releaseConnection() {
        if (connection != null) {
            Context context = contextRef.get();
            if (context != null && serviceConnection != null) {
                try {
                    context.unbindService(serviceConnection);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } finally {
                    // serviceConnection is cleared even when unbindService throws because the
                    // service was not bound.
                    serviceConnection = null;
                }
            }
            connection.setCallback(null, null);
            // A plain stop is taken to be stop(false), then a stop by user action follows.
            connection.stop(false);
            connection.stop(true);
            connection.release();
        }

        connection = null;

        if (configThread != null)
            configThread.interrupt();

        long startTime, endTime;

        startTime = System.currentTimeMillis();
        Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "cmdLock cnt:" + cmdLock.getHoldCount() + " connLock cnt:" + connLock.getHoldCount());
        signalAllConditions();
        endTime = System.currentTimeMillis();
        Log2.log(LogCategory.KDC_READER_LOCK, "KDCReader", "The time used to send signal all " + (endTime - startTime) + "ms");
    }

    /**
     * Marks the reader cancelled, releases the connection, clears pending main-thread messages and
     * drops every listener. Delivery threads already started read their listener when they run, so
     * one that runs after this finds null and delivers nothing.
     */
    public void dispose() {
        Context context = contextRef.get();

        Log2.log(LogCategory.KDC_READER, "KDCReader", "Dispose");

        synchronized(KdcReader.this) {
            cancelled = true;
        }
        releaseConnection();

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }

        serviceConnection = null;
        eventListener = null;
        wedgeListener = null;
        dataListener = null;
        barcodeListener = null;
        gpsListener = null;
        keyListener = null;
        posListener = null;
    }

    /**
     * Starts a delivery thread for the record and returns without waiting for it. When the
     * listener for a type is null, the record goes to dataListener instead; KEY_EVENT and UNKNOWN
     * records always go there.
     */
    public final void dispatchData(KDCData wedgeData) {
        if (wedgeData == null) {
            Log.e("KDCReader", "wedgeData is null.");
            return;
        }

        switch (wedgeData.dataType) {
            case BARCODE:
                if (wedgeListener != null) {
                    // Interrupting the previous thread of the same kind only sets its flag; it
                    // does not stop a listener call already under way.
                    if (wedgeThread != null)
                        wedgeThread.interrupt();

                    wedgeThread = new WedgeDataThread(this, wedgeData);                        // New thread, start
                    wedgeThread.start();
                    return;
                }
                break;

            case MSR:
                if (barcodeListener != null) {
                    if (barcodeThread != null)
                        barcodeThread.interrupt();

                    barcodeThread = new BarcodeDataThread(this, wedgeData);                        // New thread, start
                    barcodeThread.start();
                    return;
                }
                break;

            case NFC:
            case UHF_LIST:
                if (gpsListener != null) {
                    if (gpsThread != null)
                        gpsThread.interrupt();

                    gpsThread = new GpsDataThread(this, wedgeData);                        // New thread, start
                    gpsThread.start();
                    return;
                }
                break;

            case GPS:
                if (keyListener != null) {
                    if (keyThread != null)
                        keyThread.interrupt();

                    keyThread = new KeyDataThread(this, wedgeData);     // New thread, start
                    keyThread.start();
                    return;
                }
                break;

            default:
                break;
        }

        if (dataListener != null) {
            if (dataThread != null)
                dataThread.interrupt();

            dataThread = new DataNotifyThread(this, wedgeData);                        // New thread, start
            dataThread.start();
        }
    }

    /**
     * Delivers GPS records to keyListener, read when the thread runs.
     */
    public static class KeyDataThread extends Thread {
        public WeakReference<KdcReader> readerRef;
        public KDCData wedgeData;

        public KeyDataThread(KdcReader reader, KDCData wedgeData) {
            readerRef = new WeakReference<>(reader);
            this.wedgeData = wedgeData;
        }

        @Override
        public void run() {

            KdcReader reader = readerRef.get();
            if (reader == null)
                return;

            KeyListener listener = reader.keyListener;
            if (listener != null)
                listener.onKeyData(wedgeData);
        }
    }
}
