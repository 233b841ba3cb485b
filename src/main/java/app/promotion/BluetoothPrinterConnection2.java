/*
 * Sends a text job to a paired Bluetooth printer on a background thread and reports the outcome as
 * a numeric connectionState. sendData starts a worker that finds the bonded device whose address
 * matches AppConfig.printerAddress. The worker then runs a BluetoothPrinterService wired to this
 * object's handler: it connects, polls the service state, writes the bytes and stops the service.
 * The handler records the device name the service sends back. Every path, success or failure, ends
 * in TextFormat.showPrintResult with the final state and the caller's description.
 */
package app.promotion;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.common.io.PrinterStringUtils;
import app.util.AppConfig;
import app.util.TextFormat;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.Set;

public class BluetoothPrinterConnection2 {
   public Activity activity;
   public Context context;

   public String deviceName;

   /**
    * Result code written by the worker: 4 no adapter, 5 no bonded devices, 6 printer not bonded, 7
    * just before the write, 2 after it, 0 socket or host error, 1 other I/O error, 3 any other
    * failure, including the connect timeout.
    */
   public int connectionState;

   public String pendingData = "";

   /**
    * Built without a Looper argument, so it binds to the Looper of the thread that constructs this
    * object, and that thread must have one. Messages with what 1 and arg1 2, or with what 4, carry
    * the name under "device_name", and only what 4 shows a toast.
    */
   public Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         switch (msg.what) {
            case 1:
               switch (msg.arg1) {
                  case 2:
                     deviceName = msg.getData().getString("device_name");
                     break;
               }
               break;
            case 4:
               deviceName = msg.getData().getString("device_name");
               showToast(PrinterStringUtils.newStringBuilder("Connected to ").append(deviceName).toString());
         }

         super.handleMessage(msg);
      }
   };

   /**
    * Shows the text as a toast on the UI thread.
    */
   public final void showToast(String text) {
      activity.runOnUiThread(new ToastRunnable(this, text));
   }

   public BluetoothPrinterConnection2(Context c) {
      this.context = c;
      // The context must be an Activity, since any other Context fails this cast.
      this.activity = (Activity) c;
   }

   public void sendData(String data, String description) {
      // Each worker sends its own copy of the data, so a second call made before connecting does
      // not replace the first call's data.
      pendingData = data;
      final String jobData = data;
      new Thread(new Runnable() {
         @Override
         public void run() {
            deviceName = "";

            // Each job gets a fresh thread, so this is that thread's first prepare and cannot hit
            // the one-Looper-per-thread error.
            Looper.prepare();

            BluetoothPrinterService comm = null;

            try {
               BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
               if (bluetoothAdapter == null) {
                  connectionState = 4;
               } else {
                  Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                  if (pairedDevices.size() == 0) {
                     connectionState = 5;
                  } else {

                     BluetoothDevice device = null;
                     boolean deviceFound = false;
                     Iterator<BluetoothDevice> it = pairedDevices.iterator();
                     while (it.hasNext()) {
                        device = it.next();
                        // Compared in the colon form the other printers use.
                        String address = device.getAddress();

                        if (address.compareTo(AppConfig.printerAddress) == 0) {
                           deviceFound = true;
                           break;
                        }
                     }

                     // When no address matches, device still holds the last bonded device
                     // iterated, so deviceFound, not device, picks the branch.
                     if (deviceFound) {
                        comm = new BluetoothPrinterService(handler);
                        comm.start();
                        String message = "connecting to " + device.getName() + "(" + device.getAddress() + ")" + "...";
                        showToast(message);
                        comm.connect(device);
                        // waits up to eight seconds for the service to reach state 3
                        int i = 8;
                        // The state is read before each one-second sleep, and after the eighth
                        // sleep i reaches 0, so the throw lands in the Throwable catch and sets
                        // state 3.
                        while (comm.getState() != 3) {
                           Thread.sleep(1000);
                           i--;
                           if (i == 0) {
                              throw new Throwable("Unable To connect to " + device.getName() + "!");
                           }
                        }

                        showToast(message);
                        byte[] msgBuffer = jobData.getBytes();
                        connectionState = 7;
                        showToast(message);
                        comm.write(msgBuffer);
                        // The finally block stops the service, so this pause sits between the
                        // write and that stop.
                        Thread.sleep(2000);
                        connectionState = 2;
                     } else {
                        connectionState = 6;
                     }
                  }
               }

            }
            catch (SocketException ex) {
               // SocketException and UnknownHostException extend IOException, so their catches
               // must come before it. An InterruptedException from Thread.sleep falls through to
               // the Throwable catch.
               ex.getMessage();
               connectionState = 0;
            }
            catch (UnknownHostException ex) {
               ex.getMessage();
               connectionState = 0;
            }
            catch (IOException ex) {
               ex.getMessage();
               connectionState = 1;
            }
            catch (Throwable ex) {
               ex.getMessage();
               connectionState = 3;
            }
            finally {
               if (comm != null) {
                  comm.stop();
               }
               // Runs on the worker thread after the stop, so not-found and no-adapter outcomes
               // are reported as well as success.
               TextFormat.showPrintResult(context, connectionState, description);
            }
         }
      }).start();
   }
}
