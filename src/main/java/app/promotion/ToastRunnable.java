/*
 * Runs on the UI thread through BluetoothPrinterConnection2.showToast, showing the given message
 * as a short toast.
 */
package app.promotion;

import android.widget.Toast;

/**
 * Shows a short toast with the connection's context.
 */
public class ToastRunnable implements Runnable {
   private final String message;
   private final BluetoothPrinterConnection2 connection;

   public ToastRunnable(BluetoothPrinterConnection2 connection, String message) {
      this.connection = connection;
      this.message = message;
   }

   @Override
   public void run() {
      // connection.context is read when the toast runs, not when this object is built, so a later
      // change to that field takes effect here.
      Toast.makeText(connection.context, message, Toast.LENGTH_SHORT).show();
   }
}
