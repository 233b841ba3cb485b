/*
 * Prints a text report on a paired Bluetooth printer and reports the outcome through
 * TextFormat.showPrintStatus. printReport checks the adapter and bonded devices, then
 * connectAndPrint shows a modal progress dialog and runs a print task on a new thread through
 * PrintTaskRunner2, which dismisses the dialog. The task opens an RFCOMM socket, wraps it in
 * ProtocolAdapter, channel 1 and Printer, calls printText, then disconnect(). The status field
 * holds the last outcome: 4 no adapter, 5 no bonded devices, 0 Bluetooth off or a connect error, 2
 * printed, 1 print error.
 */
package app.printer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import com.mirivo.api.printer.Printer;
import com.mirivo.api.printer.ProtocolAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothPrinter {
    /**
     * Service record UUID passed to createRfcommSocketToServiceRecord when the print task opens
     * its socket.
     */
    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Socket from the latest connect attempt; disconnect() closes it but leaves the field set.
     */
    public BluetoothSocket socket;
    public Context context;
    public ProtocolAdapter protocol;
    public ProtocolAdapter.Channel channel;
    public BluetoothAdapter adapter;
    public Printer printer;
    public int status;

    public BluetoothPrinter(Context context) {
        this.context = context;
    }

    /**
     * Closes the current socket if there is one; any error is only logged, so this can be called
     * after every outcome.
     */
    public synchronized void disconnect() {
        try {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    Logger.logException("disconnect", e, getClass().getSimpleName());
                }
            }
        } catch (Exception e) {
            Logger.logException("disconnect", e, getClass().getSimpleName());
        }
        return;
    }

    /**
     * Only checks that some device is bonded, not that the configured address is one of them; a
     * bad or unbonded address shows up later as status 0 from the task.
     */
    public void printReport(String data, String type) {
        try {
            String address = AppSettings.printerAddress;
            this.adapter = BluetoothAdapter.getDefaultAdapter();
            if (this.adapter == null) {
                this.status = 4;
                TextFormat.showPrintStatus(this.context, 4, type);
            } else if (this.adapter.getBondedDevices().size() == 0) {
                this.status = 5;
                TextFormat.showPrintStatus(this.context, 5, type);
            } else {
                connectAndPrint(address, type, data);
            }
        } catch (Exception e) {
            Logger.logException("printReport", e, BluetoothPrinter.class.getSimpleName());
        }
    }

    public interface PrintTask {
        void run();
    }

    /**
     * Returns right after starting the worker thread, so status is not final when this method
     * returns; the outcome reaches the user only through showPrintStatus.
     */
    public void connectAndPrint(final String address, final String tag, final String data) {
        PrintTask task = new PrintTask() {
            public void run() {
                try {
                    // With Bluetooth off nothing prints and status 0 is shown; disconnect() still
                    // runs.
                    if (adapter.isEnabled()) {
                        BluetoothSocket rfcommSocket = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
                        // This is assigned before connect(), so a failed connect still leaves
                        // this socket for disconnect() to close.
                        socket = rfcommSocket;
                        rfcommSocket.connect();
                        InputStream inputStream = rfcommSocket.getInputStream();
                        OutputStream outputStream = rfcommSocket.getOutputStream();
                        protocol = new ProtocolAdapter(inputStream, outputStream);
                        channel = protocol.getChannel(1);
                        printer = new Printer(channel.getInputStream(), channel.getOutputStream());
                        // printText sets status to 2 or 1 and shows it itself, so this path does
                        // not call showPrintStatus again.
                        printText(BluetoothPrinter.this, tag, data);
                    } else {
                        status = 0;
                        TextFormat.showPrintStatus(context, 0, tag);
                    }
                    disconnect();
                } catch (IllegalArgumentException e) {
                    status = 0;
                    TextFormat.showPrintStatus(context, 0, tag);
                    Logger.logException("connect", e, getClass().getSimpleName());
                    disconnect();
                } catch (Exception e) {
                    status = 0;
                    TextFormat.showPrintStatus(context, 0, tag);
                    Logger.logException("connect", e, getClass().getSimpleName());
                    disconnect();
                }
            }
        };
        try {
            ProgressDialog createDialog = new ProgressDialog(this.context);
            // Not cancelable and, with BackKeyBlocker consuming keys, the dialog stays up until
            // PrintTaskRunner2 dismisses it after the task ends.
            createDialog.setCancelable(false);
            createDialog.setCanceledOnTouchOutside(false);
            createDialog.setMessage("Please wait...");
            createDialog.setOnKeyListener(new BackKeyBlocker(this));
            createDialog.show();
            new Thread(new PrintTaskRunner2(this, task, createDialog)).start();
        } catch (Exception e) {
            Logger.logException("invokeHelper", e, BluetoothPrinter.class.getSimpleName());
        }
    }

    /**
     * Prints through the printer field set by a successful connect; if it is null, the
     * NullPointerException is caught as status 1. The finally block shows the status exactly once,
     * whether printing succeeded (2) or threw (1).
     */
    public static void printText(BluetoothPrinter bluetoothPrinter, String tag, String text) {
        try {
            try {
                bluetoothPrinter.printer.reset();
                bluetoothPrinter.printer.printTaggedText(text);
                bluetoothPrinter.printer.feedPaper(110);
                // flush() runs before status becomes 2, so a flush error also ends as status 1.
                bluetoothPrinter.printer.flush();
                bluetoothPrinter.status = 2;
            } catch (Exception e) {
                bluetoothPrinter.status = 1;
                Logger.logException("printReportELIM", e, bluetoothPrinter.getClass().getSimpleName());
            }
        } finally {
            TextFormat.showPrintStatus(bluetoothPrinter.context, bluetoothPrinter.status, tag);
        }
    }
}
