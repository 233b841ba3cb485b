/*
 * Sends text to the Bluetooth printer at AppSettings.printerAddress on a worker thread through
 * ConnectionState, with a fixed command prefix before the UTF-8 text. After connecting, the worker
 * calls ResponseWaiter.waitForResponse(1000) and writes only if it returns true, then closes the
 * connection and shows the status: 4 no adapter, 5 no bonded devices, 0 connect failure or
 * exception, 1 no response, 2 written.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import app.connection.ConnectionState;
import app.connection.ResponseWaiter;
import app.util.AppSettings;
import app.util.TextFormat;

public class BluetoothSender {
    public Context context;
    public int status;
    public String data;
    public BluetoothAdapter adapter;
    public ConnectionState connectionState = null;
    public ResponseWaiter responseWaiter = new ResponseWaiter();

    public BluetoothSender(Context context) {
        this.context = context;
        connectionState = new ConnectionState();
    }

    /**
     * Joins the arrays in argument order into one new array; for {27, 64} and {65} it returns {27,
     * 64, 65}. No arrays gives an empty array; a null element throws NullPointerException.
     */
    public static byte[] concatArrays(BluetoothSender bluetoothSender, byte[]... input) {
        int outLength = 0;
        for (int i = 0; i < input.length; i++) {
            outLength += input[i].length;
        }
        byte[] out = new byte[outLength];
        int index = 0;
        for (int j = 0; j < input.length; j++) {
            for (int k = 0; k < input[j].length; k++) {
                out[index] = input[j][k];
                index++;
            }
        }
        return out;
    }

    /**
     * Returns as soon as the thread starts; the status is final only when showPrintStatus runs in
     * the finally block, once per call on every path.
     */
    public void send(String data, final String issueType) {
        this.data = data;
        Thread printThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter == null) {
                        status = 4;
                    } else if (adapter.getBondedDevices().size() == 0) {
                        status = 5;
                    } else {
                        // Prepares a Looper for this worker thread before connecting; each path
                        // that prepared it quits it again, and the 4 and 5 paths never prepare
                        // one.
                        Looper.prepare();
                        responseWaiter.connectionState = connectionState;
                        boolean connected = connectionState.connect(AppSettings.printerAddress);
                        if (connected) {
                            // ESC @ resets the printer, FS & and ESC 9 1 set up the character mode
                            byte[] esc = {(byte) 27, (byte) 64, (byte) 28, (byte) 38, (byte) 27, (byte) 57, (byte) 1};
                            byte[] textBytes = data.getBytes("UTF-8");
                            byte[] dataBytes = BluetoothSender.concatArrays(BluetoothSender.this, esc, textBytes);
                            boolean readyToPrint = responseWaiter.waitForResponse(1000);
                            if (readyToPrint) {
                                responseWaiter.connectionState.write(dataBytes, 0, dataBytes.length);
                                status = 2;
                            } else {
                                status = 1;
                            }
                        } else {
                            status = 0;
                        }
                        // The one-second pause comes before closing and also runs when the connect
                        // or the response wait failed.
                        Thread.sleep(1000);
                        connectionState.close();
                        Looper.myLooper().quit();
                    }
                } catch (Exception e) {
                    status = 0;
                    e.printStackTrace();
                    try {
                        connectionState.close();
                    } catch (Exception closeError) {
                        closeError.printStackTrace();
                    }
                    if (Looper.myLooper() != null) {
                        Looper.myLooper().quit();
                    }
                } finally {
                    TextFormat.showPrintStatus(context, status, issueType);
                }
            }
        });
        printThread.start();
    }
}
