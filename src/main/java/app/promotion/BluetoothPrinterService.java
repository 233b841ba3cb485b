package app.promotion;

import android.os.Handler;

/**
 * The printer link under the name promotion/BluetoothPrinterConnection2 uses.
 */
public class BluetoothPrinterService extends ConnectionSession {
   public BluetoothPrinterService(Handler handler) {
      super(handler);
   }
}
