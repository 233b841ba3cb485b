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

   /** For a Start run that opens one of the "Print ..." entries. */
   public static void forEntry(String entry) throws Exception {
      if (entry != null && (entry.startsWith("Print ") || entry.equals("Customer selection") || entry.startsWith("Operation menu"))) {
         start();
      }
   }

   public static PrintServer start() throws Exception {
      PrintServer server = PrintServer.start();
      BluetoothLink.pair(ADDRESS, new BluetoothLink.Device() {
         public void serve(InputStream fromApp, OutputStream toApp) throws java.io.IOException {
            while (fromApp.read() != -1) {
               // the server app, not this one, talks to the printer
            }
         }
      });
      // the print server app the code checks for (ServerInstaller), at the version its assets name
      android.content.pm.PackageInfo serverApp = new android.content.pm.PackageInfo();
      serverApp.packageName = "com.tremol.zfplabserver";
      serverApp.versionCode = app.printer.ServerInstaller.serverVersionCode;
      org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
            .installPackage(serverApp);
      return server;
   }
}
