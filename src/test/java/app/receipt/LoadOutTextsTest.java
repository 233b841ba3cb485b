package app.receipt;

import static org.junit.Assert.assertTrue;
import static app.print.bluetooth.PrintJobsTest.awaitThread;
import static app.print.bluetooth.PrintJobsTest.insert;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.jobs.Entries;
import app.model.PreSalesDbAdapter;
import app.model.RouteControlManager;
import app.print.bluetooth.PrintStandIn;
import app.util.AppConstants;
import standin.printserver.PrintServer;

/** The van-loading texts from the main menu: the load sheet and the stock loaded on the route. */
@RunWith(RobolectricTestRunner.class)
public class LoadOutTextsTest {

   @After
   public void route() {
      // The route key is static, so resetting it keeps this test's route from carrying into later
      // tests in the same run.
      RouteControlManager.routeKey = 0;
   }

   @Test
   public void loadSheetAndLoadedStockArePrintedAndWritten() throws Exception {
      PreSalesDbAdapter db = ((XnappPreSalesMain) RuntimeEnvironment.getApplication()).dbHelper;
      for (String table : new String[] {"RtProduct", "RtLoadControl", "RtRouteInventory"}) {
         db.execSQL("DELETE FROM " + table);
      }
      RouteControlManager.routeKey = 1;
      app.document.DocumentInfo.inventoryKey = 4;
      insert(db, "RtProduct", "ItemNumber", 1, "ItemCode", "I1", "ItemDescription", "Mango Juice", "UnitsOfMeasure", "PC", "IsBUOM", 1);
      insert(db, "RtLoadControl", "ItemNumber", 1, "LoadQuantity", 12, "AlternativeQty", 2.5);
      insert(db, "RtRouteInventory", "RouteKey", 1, "InventoryKey", 4, "ItemNumber", 1, "LoadQty", 10, "LoadWeight", 2);
      // the next load, not yet the inventory the setting names
      insert(db, "RtRouteInventory", "RouteKey", 1, "InventoryKey", 5, "ItemNumber", 1, "LoadQty", 7, "LoadWeight", 1);
      PrintServer server = PrintStandIn.start();
      server.clear();

      Entries.click(Entries.menu(), "Print load out texts");
      awaitThread("LoadOutTexts");
      // Line breaks are removed so that a row the printer split over several lines still matches
      // as one string.
      String paper = server.text().replace("\n", "");
      // Load sheet row: LoadQuantity 12 and AlternativeQty 2.5 with two decimals; with one
      // product, the total line repeats the same figures.
      assertTrue(paper, paper.contains("I1        Mango Juice                          PC    12.00    2.50"));
      assertTrue(paper, paper.contains("Total  12.00    2.50"));
      assertTrue(paper, paper.contains("I1           Mango Juice                           PC      10.0       2.0"));
      assertTrue(new File(AppConstants.dataDirectory, "LoadOutSheet.txt").exists());
      assertTrue(new File(AppConstants.dataDirectory, "LoadOut.txt").exists());
   }
}
