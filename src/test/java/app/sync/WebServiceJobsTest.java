/*
 * Drives the main-menu web-service jobs end to end against a local SOAP service started for each
 * test, then checks both the screen's status text and the rows left in the app database. setUp
 * points both static server URL settings at that service and clears the warehouse updater
 * singleton; tearDown stops the service and restores the statics, since they outlive each test.
 * Screens are reached through the menu helpers, and asynchronous results are awaited by polling a
 * TextView while the main looper is drained. Two tests use the app's updateLock and dbLock
 * directly with a second thread.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.MainMenu;
import com.vxceed.xnappsales.forms.invoice.InvoiceSummaryV2;
import com.vxceed.xnappsales.parle.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.document.DocumentInfo;
import app.jobs.Entries;
import app.model.DivisionLookup;
import app.model.RouteControlManager;
import app.sync.sof.SofSyncManager;
import app.util.AppSettings;
import app.util.ServerConfig;
import app.util.TextFormat;
import app.warehouse.WarehouseUpdateThread;
import app.warehouse.WebServiceClient;
import standin.soap.SoapWebService;

/** The web-service jobs from the main menu against the SOAP stand-in: warehouse stock, SOF sync, wallet discount. */
@RunWith(RobolectricTestRunner.class)
public class WebServiceJobsTest {

   SoapWebService service;
   XnappPreSalesMain app;
   /**
    * Captured when the instance is built, before setUp overwrites the statics, so tearDown can put
    * them back.
    */
   final String webServiceUrl = AppSettings.webServiceUrl, serverUrl = ServerConfig.serverUrl;

   @Before
   public void setUp() throws Exception {
      // Port 0 lets the system choose a free port; service.url() then gives the address actually
      // in use.
      service = SoapWebService.start("http://127.0.0.1:0/");
      AppSettings.webServiceUrl = ServerConfig.serverUrl = service.url();
      app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
      // Cleared so getInstance builds a fresh updater for this test instead of reusing one left by
      // an earlier test.
      WarehouseUpdateThread.instance = null;
   }

   @After
   public void tearDown() {
      service.stop();
      AppSettings.webServiceUrl = webServiceUrl;
      ServerConfig.serverUrl = serverUrl;
      // The wallet tests set these statics; resetting them keeps their values out of later tests.
      ServerConfig.walletTransactionKey = "";
      InvoiceSummaryV2.walletDiscount = 0;
   }

   @Test
   public void syncAppliesTheWarehouseStockUpdates() throws Exception {
      int warehouseId = DivisionLookup.getWarehouseId(app);
      // Seeds two items: 301 is replaced by the download, while 302 is absent from it and must
      // keep its local values.
      app.dbAdapter.executeNonQuery("INSERT INTO RtWarehouseInventory (WarehouseID, ItemNumber, Quantity, ExpiringQty) VALUES ("
            + warehouseId + ", 301, 40, 0), (" + warehouseId + ", 302, 9, 1)");
      service.setWarehouse(warehouseId, "2024-05-01 08:00:00", new JSONArray().put(new JSONObject()
            .put("WarehouseID", warehouseId).put("ItemNumber", 301).put("Quantity", 12.5)
            .put("ManufactureCode", "M1").put("ExpiringQty", 2).put("ExpiringDate", JSONObject.NULL)));
      TextView status = (TextView) open("Sync").findViewById(R.id.txtSyncStatus);
      waitFor(status, "Warehouse stock as of 2024-05-01 08:00:00");

      // Item 301 takes the downloaded quantity, code and expiring quantity; item 302 keeps 9 and
      // 1, with 9 rendered as 9.0 by the concatenation and its missing code turned into an empty
      // string by COALESCE.
      assertEquals(List.of("301:12.5:M1:2", "302:9.0::1"), column("SELECT ItemNumber || ':' || Quantity || ':'"
            + " || COALESCE(ManufactureCode, '') || ':' || ExpiringQty FROM RtWarehouseInventory ORDER BY ItemNumber"));
      // No update statements remain queued in RtDBTableUpdates after the sync applies the stock.
      assertEquals(0, column("SELECT Statements FROM RtDBTableUpdates").size());
      // The same modified time again: nothing is downloaded.
      WarehouseUpdateThread.getInstance(app).syncWarehouseStock();
      assertEquals(0, column("SELECT Statements FROM RtDBTableUpdates").size());
   }

   @Test
   public void warehouseUpdaterSurvivesAnInterruptWhileTheSyncHoldsTheUpdateLock() throws Exception {
      int warehouseId = DivisionLookup.getWarehouseId(app);
      service.setWarehouse(warehouseId, "2024-05-01 08:00:00", new JSONArray().put(new JSONObject()
            .put("WarehouseID", warehouseId).put("ItemNumber", 301).put("Quantity", 12.5)));
      WarehouseUpdateThread updater = WarehouseUpdateThread.getInstance(app);
      updater.start();
      // Polls up to 200 times at 50 ms, about ten seconds, until the updater has stored the
      // service's modified time, which marks its first cycle as done.
      for (int i = 0; i < 200 && !"2024-05-01 08:00:00".equals(TextFormat.getPreference(WarehouseUpdateThread.modifiedTimeKey, app)); i++) {
         Thread.sleep(50);
      }
      // Taken as the Sync screen takes it; lock() returns once the updater's first cycle has let it go.
      app.updateLock.lock();
      try {
         // The interrupt arrives while the main thread holds updateLock; the updater must stay
         // alive and end up waiting in the lock's queue.
         updater.interrupt();
         // Stops early if the thread dies or once it is queued on the lock; the two asserts below
         // tell those outcomes apart.
         for (int i = 0; i < 200 && updater.isAlive() && !app.updateLock.hasQueuedThread(updater); i++) {
            Thread.sleep(50);
         }
         assertTrue("the updater thread died", updater.isAlive());
         assertTrue(app.updateLock.hasQueuedThread(updater));
      } finally {
         // Cleared before the lock is released, so the updater finds it unset when it resumes; the
         // loop below then waits for the thread to end.
         updater.running = false;
         app.updateLock.unlock();
      }
      // Repeated interrupts wake the updater from any sleep or wait so it can see running is
      // false; each round joins for 50 ms.
      for (int i = 0; i < 200 && updater.isAlive(); i++) {
         updater.interrupt();
         updater.join(50);
      }
      assertFalse(updater.isAlive());
   }

   @Test
   public void sofSyncUploadsPendingRowsAndSavesTheRoutesRows() throws Exception {
      int route = RouteControlManager.routeNumber;
      ContentValues pending = new ContentValues();
      pending.put("SOFNumber", "SOF-1");
      pending.put("RouteNumber", route);
      pending.put("CustomerID", 7);
      pending.put("SOFDate", "2024-05-01");
      pending.put("UploadStatus", 0);
      // A local SOF header with UploadStatus 0 is the pending row to upload.
      app.dbAdapter.insertData(pending, "RtSOFHeader", null);
      // The service holds one row for this route and one for the next route, which must not be
      // saved locally.
      service.addSof(new JSONObject().put("SOFNumber", "SOF-9").put("RouteNumber", route).put("CustomerID", 8).put("SOFDate", "2024-04-30"));
      service.addSof(new JSONObject().put("SOFNumber", "SOF-8").put("RouteNumber", route + 1).put("CustomerID", 9).put("SOFDate", "2024-04-30"));

      TextView status = (TextView) open("Sync").findViewById(R.id.txtSyncStatus);
      waitFor(status, "SOF data uploaded\nSOF data downloaded");

      // The service now holds two rows for the route: its own SOF-9 and the uploaded SOF-1.
      assertEquals(2, service.sofRows(route).size());
      // Locally, SOF-1 is marked uploaded with status 1, SOF-9 is saved with status 1, and SOF-8
      // of the other route is absent.
      assertEquals(List.of("SOF-1:1", "SOF-9:1"), column("SELECT SOFNumber || ':' || UploadStatus FROM RtSOFHeader ORDER BY SOFNumber"));
   }

   @Test
   public void sofDownloadWithNothingForTheRouteLeavesAnotherThreadsDbLockAlone() throws Exception {
      // held signals that the other thread owns dbLock; release lets that thread give the lock
      // back.
      CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
      Thread other = new Thread(() -> {
         app.dbLock.lock();
         try {
            held.countDown();
            release.await(10, TimeUnit.SECONDS);
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
         } finally {
            app.dbLock.unlock();
         }
      });
      other.start();
      // Waits up to ten seconds so the download below runs only while the other thread owns
      // dbLock.
      assertTrue(held.await(10, TimeUnit.SECONDS));
      try {
         // The service has no SOF rows in this test, so the download finds nothing for the route
         // and returns false.
         assertFalse(new SofSyncManager(app, "http://ws.example/", "http://ws.example/", AppSettings.webServiceUrl)
               .downloadSofData(AppSettings.sqlConnectionName, RouteControlManager.routeNumber));
         // dbLock is still held, so the download's early return left the other thread's lock in
         // place.
         assertTrue(app.dbLock.isLocked());
      } finally {
         release.countDown();
         other.join(10000);
      }
      // Once the other thread has unlocked and ended, dbLock is free.
      assertFalse(app.dbLock.isLocked());
   }

   @Test
   public void walletDiscountIsAcceptedOrRefusedAsTheWalletSays() throws Exception {
      // Wallet WK-1 starts with a balance of 50 and accepts one OTP.
      service.setWallet("WK-1", 50, "4321");
      ServerConfig.walletTransactionKey = "WK-1";
      InvoiceSummaryV2.walletDiscount = 20;
      DocumentInfo.invoicePrefix = "INV";
      // With prefix INV and sequence 41, the accepted discount cites the next invoice number,
      // INV-42.
      DocumentInfo.invoiceSequence = 41;
      Activity screen = open("Collection summary (wallet discount)");

      applyWalletDiscount(screen, "4321");
      waitFor((TextView) screen.findViewById(R.id.txtWalletStatus), "Wallet discount accepted for invoice INV-42");
      // The balance of 50 minus the discount of 20 leaves 30.
      assertEquals(30, service.walletBalance("WK-1"), 0.001);

      applyWalletDiscount(screen, "1111");
      waitFor((TextView) screen.findViewById(R.id.txtWalletStatus), "Wallet discount refused: Wrong OTP");
      // A wrong OTP is refused and the balance stays at 30.
      assertEquals(30, service.walletBalance("WK-1"), 0.001);
   }

   @Test
   public void walletDiscountWithoutNetworkSaysSo() throws Exception {
      // freePort returns a port that was bound and closed again, so nothing listens there and the
      // wallet call cannot connect.
      ServerConfig.serverUrl = "http://127.0.0.1:" + freePort() + "/";
      Activity screen = open("Collection summary (wallet discount)");
      applyWalletDiscount(screen, "4321");
      waitFor((TextView) screen.findViewById(R.id.txtWalletStatus), "No network: the wallet discount cannot be checked");
   }

   @Test
   public void serviceFailuresComeBackAsCodes() throws Exception {
      // Nothing listens on the free port, so the failed connection comes back as the string code
      // 126 instead of an exception.
      assertEquals("126", new WebServiceClient("", "urn:x", "http://127.0.0.1:" + freePort() + "/").callWebService("GetSOFData", null));
      HttpServer notSoap = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      // Answers every request with an HTML page and status 200, so the response is not a SOAP
      // envelope.
      notSoap.createContext("/", exchange -> {
         byte[] page = "<html>maintenance</html>".getBytes();
         exchange.sendResponseHeaders(200, page.length);
         exchange.getResponseBody().write(page);
         exchange.close();
      });
      notSoap.start();
      try {
         // A successful HTTP response that is not SOAP maps to code 27.
         assertEquals("27", new WebServiceClient("", "urn:x", "http://127.0.0.1:" + notSoap.getAddress().getPort() + "/")
               .callWebService("GetSOFData", null));
      } finally {
         notSoap.stop(0);
      }
   }

   /**
    * Opens the main menu, clicks the named entry and returns the activity that click started.
    */
   private Activity open(String entry) throws Exception {
      MainMenu menu = Entries.menu();
      Entries.click(menu, entry);
      return Entries.startedScreen(menu);
   }

   /**
    * Enters the OTP, clears the status text so waitFor cannot match a message from an earlier
    * click, then presses the discount button.
    */
   private static void applyWalletDiscount(Activity screen, String otp) {
      ((EditText) screen.findViewById(R.id.edtWalletOtp)).setText(otp);
      ((TextView) screen.findViewById(R.id.txtWalletStatus)).setText("");
      screen.findViewById(R.id.btnWalletDiscount).performClick();
   }

   /**
    * Polls up to 200 times at 50 ms and drains the main looper each round so results posted to the
    * UI thread reach the view; on timeout the assertion message carries the text actually shown.
    */
   private static void waitFor(TextView view, String text) throws InterruptedException {
      for (int i = 0; i < 200 && !view.getText().toString().contains(text); i++) {
         Thread.sleep(50);
         shadowOf(Looper.getMainLooper()).idle();
      }
      assertTrue(view.getText().toString(), view.getText().toString().contains(text));
   }

   /**
    * Runs the query and returns its first column as strings, one per row in cursor order; the
    * cursor closes when the try block ends.
    */
   private List<String> column(String sql) {
      List<String> values = new ArrayList<>();
      try (Cursor c = app.dbAdapter.getRecordsWithRawQuery(sql, null)) {
         while (c.moveToNext()) {
            values.add(c.getString(0));
         }
      }
      return values;
   }

   /**
    * Binds port 0 to get a port the system reports as free, then closes the socket so that port is
    * left unused.
    */
   private static int freePort() throws Exception {
      try (ServerSocket socket = new ServerSocket(0)) {
         return socket.getLocalPort();
      }
   }
}
