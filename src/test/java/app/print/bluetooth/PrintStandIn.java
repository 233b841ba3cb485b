package app.print.bluetooth;

import java.io.InputStream;
import java.io.OutputStream;

import standin.bluetooth.BluetoothLink;
import standin.printserver.PrintServer;

/**
 * The stand-ins the report printers need under Robolectric: the local print server and a paired
 * printer (the server app drives it; this app only checks that one is paired).
 */
public class PrintStandIn {

   public static final String ADDRESS = "00:11:22:33:44:66";

   /**
    * For a Start run: the printer address that the start presets (before the user's settings) for an entry that
    * prints through the print server, one of the "Print ..." entries; null for other entries.
    */
   public static String address(String entry) {
      return entry != null && (entry.startsWith("Print ") || entry.equals("Customer selection") || entry.startsWith("Operation menu"))
            ? ADDRESS : null;
   }

   /**
    * For a Start run that opens one of the "Print ..." entries: the print server, with the printer paired under
    * AppSettings.printerAddress when that is a Bluetooth address (else none is paired).
    */
   public static void forEntry(String entry) throws Exception {
      if (address(entry) != null) {
         start(app.model.AppSettings.printerAddress);
      }
   }

   public static PrintServer start() throws Exception {
      return start(ADDRESS);
   }

   static PrintServer start(String address) throws Exception {
      PrintServer server = PrintServer.start();
      if (android.bluetooth.BluetoothAdapter.checkBluetoothAddress(address)) {
         BluetoothLink.pair(address, new BluetoothLink.Device() {
            public void serve(InputStream fromApp, OutputStream toApp) throws java.io.IOException {
               while (fromApp.read() != -1) {
                  // the server app, not this one, talks to the printer
               }
            }
         });
      }
      // the print server app the code checks for (ServerInstaller), at the version its assets name
      android.content.pm.PackageInfo serverApp = new android.content.pm.PackageInfo();
      serverApp.packageName = "com.tremol.zfplabserver";
      serverApp.versionCode = app.printer.ServerInstaller.serverVersionCode;
      org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
            .installPackage(serverApp);
      return server;
   }
}
