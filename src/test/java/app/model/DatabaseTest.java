/*
 * Exercises the database adapter directly and through main-menu entries. It covers creating the
 * database from its schema, keeping a backup, the route control and beat target screens, taking in
 * and exporting an unencrypted database, and replaying logged statements into the repair database.
 * Each test gets a fresh database file from setUp, then seeds rows with the insert helper, which
 * takes a table and column-value pairs. The entry tests read back the message of the dialog the
 * entry shows; the others query the adapters.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static app.print.bluetooth.PrintJobsTest.insert;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.jobs.Entries;
import app.util.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
   private XnappPreSalesMain app;

   @Before
   public void setUp() {
      app = (XnappPreSalesMain) RuntimeEnvironment.getApplication();
      // the paths are fixed once per run, so each test starts the database file anew
      app.dbAdapter.close();
      new File(AppConstants.PRESALES_DB_PATH).delete();
      // Also removes a Common database an earlier test left, so only tests that call
      // plainCommonDatabase have one there.
      new File(AppConstants.ROOT_DIRECTORY + "/Common/XnappPresalesDB.s3db").delete();
      app.dbAdapter.openDatabase();
   }

   @Test
   public void startCreatesTheDatabaseFromTheShippedSchema() {
      assertTrue(new File(AppConstants.PRESALES_DB_PATH).exists());
      // getQuery looks up stored SQL by name; an unknown name gives an empty string, not null.
      assertEquals("SELECT MAX(DetailKey) FROM RtInventoryTransactionControl",
            app.dbAdapter.getQuery("clsInventoryTransactionControl_GetDetailKey"));
      assertEquals("", app.dbAdapter.getQuery("clsNoSuchQuery"));
   }

   /** A database file no key opens (here one of a newer version) keeps its backup. */
   @Test
   public void backupIsKeptWhenTheDatabaseDoesNotOpen() {
      app.dbAdapter.close();
      // Opened without the adapter, so the file's version can be raised to 2.
      SQLiteDatabase newer = SQLiteDatabase.openDatabase(AppConstants.PRESALES_DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
      newer.setVersion(2);
      newer.close();

      // A new adapter rather than app.dbAdapter, so the open runs again on the changed file.
      new PreSalesDbAdapter(app).openDatabase();

      assertTrue(new File(AppConstants.PRESALES_DB_BACKUP_PATH).exists());
   }

   @Test
   public void routeControlEntryShowsTheRouteAndItsDay() {
      insert(app.dbAdapter, "RtRouteControl", "LocationID", 1, "RouteKey", 5, "RouteNumber", 12, "SalesmanID", 7, "VehicleID", 3, "RouteType", 1,
            "JourneyDate", "2024-05-06", "FiscalDate", "2024-05-01", "RouteWeekNumber", 1, "RouteDayNumber", 1,
            "DefaultDelDate", "2024-05-07");
      // The calendar maps the journey day to week 2, day 3, unlike week 1, day 1 in the route
      // control; the expected screen shows the calendar's values, chosen by routeCalendarType 1
      // below.
      insert(app.dbAdapter, "RtRouteCalendar", "CalendarDate", "2024-05-06", "RouteWeek", 2, "RouteDay", 3);
      insert(app.dbAdapter, "RtRouteSequence", "CustomerID", 10, "SequenceWeek", 2, "SequenceDay", 3);
      insert(app.dbAdapter, "RtRouteSequence", "CustomerID", 11, "SequenceWeek", 2, "SequenceDay", 3, "InRoutePlan", -1);
      // customer 10 ordered this month and last month, customer 11 only this month
      insert(app.dbAdapter, "RtCustomer", "CustomerID", 10);
      insert(app.dbAdapter, "RtCustomer", "CustomerID", 11);
      insert(app.dbAdapter, "xoRetailerInfo", "CustomerID", 10);
      insert(app.dbAdapter, "xoRetailerInfo", "CustomerID", 11);
      // Dates are taken from date('now'), so they fall in this month and last month on any run
      // day.
      app.dbAdapter.executeNonQuery("INSERT INTO xoSOHeader VALUES (10, date('now', 'start of month')), "
            + "(10, date('now', 'start of month', '-1 month')), (11, date('now'))");
      // A static setting, so it stays set for later tests in the same run.
      AppSettings.routeCalendarType = 1;

      String shown = openEntry("Route control");

      assertTrue(shown, shown.contains("Route 12 (key 5, type 1)\nLocation 1, salesman 7, vehicle 3"));
      assertTrue(shown, shown.contains("Week 2, day 3\nCustomers ordering this month and last month: 1"));
      // The first sequence row, inserted with no InRoutePlan, reads 1 after the entry opens, and
      // the -1 row keeps its value.
      assertEquals("1,-1", app.dbAdapter.executeScalarString("SELECT group_concat(InRoutePlan) FROM RtRouteSequence"));
   }

   @Test
   public void beatTargetsEntryComputesTodaysAchievement() {
      visitTwoCustomersToday();
      sale(1, 2, 50);
      sale(1, 1, 10);
      sale(2, 2, 10);
      // Threshold 80 of 200 is 160, so with 150 achieved 10 remains; the other targets use
      // threshold 100, where that remainder equals the balance.
      target("Sales", 200, 80, 20);
      target("TLSD", 12, 100, 0);
      // ECO counts the 2 productive calls against 3, giving 66.67%.
      target("ECO", 3, 100, 0);
      // LPPC's 3 lines over 2 calls is shown as 1.0, not 1.5.
      target("LPPC", 2, 100, 0);

      String shown = openEntry("Beat targets");

      // today: sales 2*50 + 10 + 2*10 = 130 (150 with the 20 before); 3 lines; 2 productive calls; 3 / 2 = 1 line per call
      assertTrue(shown, shown.contains("Sales: target 200.0, achieved 150.0 (75.00%), balance 50.0, to threshold 10.0"));
      assertTrue(shown, shown.contains("TLSD: target 12.0, achieved 3.0 (25.00%), balance 9.0, to threshold 9.0"));
      assertTrue(shown, shown.contains("ECO: target 3.0, achieved 2.0 (66.67%), balance 1.0, to threshold 1.0"));
      assertTrue(shown, shown.contains("LPPC: target 2.0, achieved 1.0 (50.00%), balance 1.0, to threshold 1.0"));
   }

   @Test
   public void beatTargetsEntryCountsOneLinePerCallWhenLinesEqualCalls() {
      visitTwoCustomersToday();
      sale(1, 1, 10);
      sale(2, 1, 10);
      // Only LPPC is targeted; with threshold 100 the remaining 1 matches the balance.
      target("LPPC", 2, 100, 0);

      String shown = openEntry("Beat targets");

      // 2 lines over 2 productive calls: 1 line per call
      assertTrue(shown, shown.contains("LPPC: target 2.0, achieved 1.0 (50.00%), balance 1.0, to threshold 1.0"));
   }

   /** Route 5 on week 1, day 2, with customers 10 and 11 in its sequence, each visited once (visit keys 1 and 2). */
   private void visitTwoCustomersToday() {
      insert(app.dbAdapter, "RtRouteControl", "RouteKey", 5, "RouteWeekNumber", 1, "RouteDayNumber", 2);
      insert(app.dbAdapter, "RtRouteSequence", "CustomerID", 10, "SequenceWeek", 1, "SequenceDay", 2);
      insert(app.dbAdapter, "RtRouteSequence", "CustomerID", 11, "SequenceWeek", 1, "SequenceDay", 2);
      insert(app.dbAdapter, "RtCstOpControl", "RouteKey", 5, "VisitKey", 1, "CustomerID", 10);
      insert(app.dbAdapter, "RtCstOpControl", "RouteKey", 5, "VisitKey", 2, "CustomerID", 11);
   }

   @Test
   public void rowsWrittenRightAfterEncryptingAreKeptInTheEncryptedDatabase() {
      // Seeds the plain Common database that encryptDatabase then takes in.
      plainCommonDatabase();

      app.dbAdapter.encryptDatabase();
      // Written straight after encryptDatabase; closing and reopening shows whether the row
      // reached the encrypted file.
      app.dbAdapter.executeNonQuery("INSERT INTO RtCustomer VALUES (11, 'Kiosk')");
      app.dbAdapter.close();
      app.dbAdapter.openDatabase();

      assertEquals("Corner shop,Kiosk", app.dbAdapter.executeScalarString("SELECT group_concat(CustomerName) FROM RtCustomer"));
   }

   @Test
   public void plainDatabaseIsTakenInAndExportedWithItsRows() throws Exception {
      plainCommonDatabase();

      app.dbAdapter.encryptDatabase();
      app.dbAdapter.close();
      app.dbAdapter.openDatabase();
      // The plain database's row survives encryption and a reopen.
      assertEquals("Corner shop", app.dbAdapter.executeScalarString("SELECT CustomerName FROM RtCustomer WHERE CustomerID = 10"));

      app.dbAdapter.executeNonQuery("INSERT INTO RtCustomer VALUES (11, 'Kiosk')");
      // Creates the UploadLogs directory under the root before the export runs.
      new File(AppConstants.ROOT_DIRECTORY + "/UploadLogs").mkdirs();
      // decryptDatabase returns a path; the copy there opens read-only as a plain SQLite file and
      // holds both rows.
      String exported = app.dbAdapter.decryptDatabase();
      SQLiteDatabase copy = SQLiteDatabase.openDatabase(exported, null, SQLiteDatabase.OPEN_READONLY);
      Cursor rows = copy.rawQuery("SELECT group_concat(CustomerName) FROM RtCustomer", null);
      rows.moveToFirst();
      assertEquals("Corner shop,Kiosk", rows.getString(0));
      rows.close();
      copy.close();
   }

   @Test
   public void repairDatabaseReplaysLoggedStatementsAllOrNothing() {
      RepairDbAdapter repair = new RepairDbAdapter(app);
      repair.openDatabase();
      // The second statement names a table that does not exist, so the batch returns -1.
      assertEquals(-1, repair.executeDbLogQueries(new String[]{
            "INSERT INTO RtRouteControl (RouteKey) VALUES (8)", "INSERT INTO RtNoSuchTable VALUES (1)"}));
      // Opened again before each read, after every replay.
      repair.openDatabase();
      // No RouteKey 8 was kept, since the batch failed as a whole, so getRouteKey gives -1.
      assertEquals(-1, repair.getRouteKey());

      // Both statements succeed, the second written with a mixed-case Update, and the call returns
      // 1.
      assertEquals(1, repair.executeDbLogQueries(new String[]{
            "INSERT INTO RtRouteControl (RouteKey) VALUES (7)", "Update RtRouteControl SET RouteNumber = 12"}));
      repair.openDatabase();
      assertEquals(7, repair.getRouteKey());
      // The repair adapter's stored queries keep their ?Name placeholders in the text.
      assertEquals("SELECT COUNT(*) FROM RtRouteInventory WHERE RouteKey = ?RouteKey AND InventoryKey = ?InventoryKey AND ItemNumber = ?ItemNumber",
            repair.getQuery("clsLoadSheet_CheckItemExist_InRouteInventory"));
      repair.close();
   }

   /** The unencrypted Common database an older install leaves: one customer, Corner shop. */
   private static void plainCommonDatabase() {
      File common = new File(AppConstants.ROOT_DIRECTORY + "/Common/XnappPresalesDB.s3db");
      common.getParentFile().mkdirs();
      SQLiteDatabase plain = SQLiteDatabase.openOrCreateDatabase(common, null);
      // The file holds only the RtCustomer table, with user version 1.
      plain.execSQL("CREATE TABLE RtCustomer (CustomerID INTEGER, CustomerName TEXT)");
      plain.execSQL("INSERT INTO RtCustomer VALUES (10, 'Corner shop')");
      plain.setVersion(1);
      plain.close();
   }

   /**
    * Adds one sale line of type 1 for item 100 on route 5 to the given visit.
    */
   private void sale(int visitKey, double quantity, double price) {
      insert(app.dbAdapter, "RtCstTrnDetail", "RouteKey", 5, "VisitKey", visitKey, "TransactionKey", 1, "TransactionType", 1, "ItemNumber", 100,
            "ItemQuantity", quantity, "ItemPrice", price);
   }

   /**
    * Adds a target for week 1, day 2, the day visitTwoCustomersToday sets; achieved is the amount
    * from before today.
    */
   private void target(String name, double value, double threshold, double achieved) {
      insert(app.dbAdapter, "RtBeatTarget", "WeekNumber", 1, "DayNumber", 2, "TargetName", name, "TargetValue", value, "Threshold1", threshold,
            "TargetAchieved", achieved);
   }

   /** Opens a main-menu entry and returns the message of the dialog it shows. */
   private String openEntry(String text) {
      Entries.click(Entries.menu(), text);
      return Entries.message((AlertDialog) ShadowDialog.getLatestDialog());
   }
}
