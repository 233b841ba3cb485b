package app.receipt;

import static org.junit.Assert.assertTrue;
import static app.print.bluetooth.PrintJobsTest.insert;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.AppSettings;
import app.model.CustomerInfo;

/** The reprint screen's 80-column invoice carries the customer's ship-to address (ShipToAddress). */
@RunWith(RobolectricTestRunner.class)
public class ShipToInvoiceTest {

   OrderDocumentsTest order = new OrderDocumentsTest();

   @Before
   public void rows() {
      order.rows();
      order.db.execSQL("DELETE FROM RtCustomerShipments");
      CustomerInfo.customerNumber = "5";
      AppSettings.sortItems = 1;
   }

   @After
   public void settings() {
      order.settings();
      CustomerInfo.customerNumber = "";
   }

   @Test
   public void invoiceShowsTheShipToAddress() throws Exception {
      insert(order.db, "RtCustomerShipments", "CustomerID", 5, "ShipToCode", "S1", "ShipToAddress1", "Dock 4",
            "ShipToAddress2", "", "ShipToAddress3", "Harbour Road");
      String paper = order.reprintOrder();
      assertTrue(paper, paper.contains("Ship To:Dock 4") && paper.contains("Harbour Road"));
   }
}
