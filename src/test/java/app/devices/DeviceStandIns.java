package app.devices;

import com.fenvilia.connectivity.BluetoothService;
import com.fenvilia.connectivity.ConnectivityManager;

import java.io.InputStream;
import java.io.OutputStream;

import app.model.AppSettings;
import app.printer.BluetoothPrinterConnection2;
import devices.FingerprintModule;
import devices.MobilePrinterDevice;
import standin.bluetooth.BluetoothLink;
import standin.fiscal.FiscalPrinterDevice;
import standin.printer.BluetoothPrinterDevice;
import standin.printer.TextPrinterDevice;

/**
 * The device stand-ins that the printer and device entries talk to, set up for one entry as the start
 * does: {@link #address} starts the entry's stand-in and gives the printer address it is reached at
 * (the start presets the setting to it before the user's {@code -Dset}); {@link #connect} then pairs
 * or serves it under the address the settings hold, so an address that is no Bluetooth address pairs
 * nothing and the app reports that no printer is paired.
 */
public final class DeviceStandIns {

   /** Bluetooth address of the printer stand-ins. */
   public static final String ADDRESS = "00:11:22:33:44:55";

   /** The plain-text printer stand-in of the latest entry (also the line printer's). */
   public static BluetoothPrinterDevice printer;
   /** The mobile printer stand-in of the latest JavaPOS printer or smart-card entry. */
   public static MobilePrinterDevice mobilePrinter;

   /**
    * Starts the entry's stand-in and returns the printer address it is reached at; null for other entries. The
    * card in the smart-card printer and the finger are the start's options {@code -Dcard}, {@code -Dexpiry}
    * and {@code -Dfinger}.
    */
   public static String address(String entry) throws Exception {
      if (entry.equals("Receipt on the line printer")) {
         printer = new BluetoothPrinterDevice("line printer");
         return "127.0.0.1:" + printer.listen();
      }
      if (entry.equals("Read smart card")) {
         mobilePrinter = MobilePrinterDevice.start();
         mobilePrinter.insertCard(System.getProperty("card", "4111111111111111"), System.getProperty("expiry", "2812"));
         return mobilePrinter.address();
      }
      if (entry.equals("Receipt on the JavaPOS printer")) {
         mobilePrinter = MobilePrinterDevice.start();
         return ADDRESS;
      }
      if (entry.startsWith("Fingerprint")) {
         // -Dfinger=N: the finger on the sensor; N,M,...: the fingers laid on it in turn, for the enrolment and the check
         int[] fingers = java.util.Arrays.stream(System.getProperty("finger", "1").split(",")).mapToInt(f -> Integer.parseInt(f.trim())).toArray();
         FingerprintCheck.device = new FingerprintModule(fingers[0], java.util.Arrays.copyOfRange(fingers, 1, fingers.length));
         return null;
      }
      String kind = plainPrinterKind(entry);
      if (kind != null) {
         printer = new BluetoothPrinterDevice(kind);
      }
      return kind != null || entry.startsWith("Fiscal ") || entry.equals("Receipt on the mobile printer") ? ADDRESS : null;
   }

   /** Pairs the entry's Bluetooth stand-in under AppSettings.printerAddress when that is a Bluetooth address. */
   public static void connect(String entry) throws Exception {
      if (!android.bluetooth.BluetoothAdapter.checkBluetoothAddress(AppSettings.printerAddress)) {
         return;
      }
      if (entry.endsWith("(BG)")) {
         // the fiscal printer as sold for the BG drivers: the model and country code FMP10BG's detection knows
         FiscalPrinterDevice device = new FiscalPrinterDevice();
         device.name = "FMP10KL";
         device.countryCode = 25;
         BluetoothLink.pair(AppSettings.printerAddress, device);
      } else if (entry.startsWith("Fiscal ")) {
         BluetoothLink.pair(AppSettings.printerAddress, new FiscalPrinterDevice());
      } else if (entry.equals("Receipt on the mobile printer")) {
         BluetoothLink.pair(AppSettings.printerAddress, new TextPrinterDevice());
      } else if (entry.equals("Receipt on the JavaPOS printer")) {
         javaPosPrinter();
      } else if (plainPrinterKind(entry) != null && !entry.equals("Receipt on the line printer")) {
         BluetoothLink.pair(AppSettings.printerAddress, printer);
         if (entry.equals("Receipt on the CPCL printer")) {
            cpclPrinter();
         }
      }
   }

   /** For a test: the entry's stand-in, reached at its own address. */
   public static void forEntry(String entry) throws Exception {
      String address = address(entry);
      if (address != null) {
         AppSettings.printerAddress = address;
      }
      connect(entry);
   }

   /** The kind of plain-text printer the entry prints on, or null. */
   static String plainPrinterKind(String entry) {
      String[][] kinds = {{"Receipt on the CPCL printer", "CPCL printer"}, {"Receipt on the logo printer", "logo printer"},
            {"Receipt on the Bluetooth text printer", "text printer"}, {"Receipt on the ESC/POS printer", "ESC/POS printer"},
            {"Label on the Zebra printer", "ZPL printer"}, {"Receipt on the Zebra printer", "ZPL printer"},
            {"Receipt on the CPCL label printer", "label printer"}, {"Receipt on the line printer", "line printer"},
            {"Receipt on the impact printer", "impact printer"}};
      for (String[] kind : kinds) {
         if (kind[0].equals(entry)) {
            return kind[1];
         }
      }
      return null;
   }

   /**
    * BluetoothPrinterConnection2 opens its own insecure socket rather than the one the pairing serves: the
    * stand-in is handed that socket's streams once the class has opened it.
    */
   static void cpclPrinter() {
      BluetoothPrinterConnection2.socket = null;
      final BluetoothPrinterDevice device = printer;
      daemon("CPCL printer stand-in", () -> {
         while (BluetoothPrinterConnection2.socket == null) {
            Thread.sleep(5);
         }
         BluetoothLink.serve(BluetoothPrinterConnection2.socket, device);
      });
   }

   /**
    * The printer SDK's Bluetooth link opens an insecure socket too: a device is paired at the address, and the
    * mobile printer stand-in is served on the socket of the next link the SDK connects.
    */
   static void javaPosPrinter() throws Exception {
      BluetoothLink.pair(AppSettings.printerAddress, new BluetoothLink.Device() {
         public void serve(InputStream fromApp, OutputStream toApp) {
            // the printer is served on the link's own socket below
         }
      });
      final MobilePrinterDevice device = mobilePrinter;
      final BluetoothService previous = ConnectivityManager.getInstance().bluetoothService;
      daemon("JavaPOS printer stand-in", () -> {
         long end = System.currentTimeMillis() + 60000;
         BluetoothService link;
         while (((link = ConnectivityManager.getInstance().bluetoothService) == previous || link == null
               || link.connectedThread == null) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
         }
         if (link != null && link != previous && link.connectedThread != null) {
            BluetoothLink.serve(link.connectedThread.socket, device::serve);
         }
      });
   }

   interface Work {
      void run() throws Exception;
   }

   static void daemon(String name, Work work) {
      Thread thread = new Thread(() -> {
         try {
            work.run();
         } catch (Exception e) {
            // the link closed
         }
      }, name);
      thread.setDaemon(true);
      thread.start();
   }

   private DeviceStandIns() {
   }
}
