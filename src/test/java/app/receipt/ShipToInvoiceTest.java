/*
 * Adds a ship-to row, a 5 % tax and product sequence numbers to the rows of OrderDocumentsTest. It
 * then reprints its order and checks the address, the order of the lines and the tax total.
 */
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

/**
 * The reprint screen's 80-column invoice carries the customer's ship-to address (ShipToAddress), its lines
 * in the products' sequence with their barcodes, and the lines' tax (5%, 1.43 on the Mango Juice).
 */
@RunWith(RobolectricTestRunner.class)
public class ShipToInvoiceTest {

   /**
    * A plain instance, not run by JUnit itself, so its rows() and settings() run only because the
    * methods below call them; its db is the one used here.
    */
   OrderDocumentsTest order = new OrderDocumentsTest();

   @Before
   public void rows() {
      order.rows();
      order.db.execSQL("DELETE FROM RtCustomerShipments");
      CustomerInfo.customerNumber = "5";
      // With sorting on and SequenceNumber set to ItemNumber below, I1 must print before I2.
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
      // Replacing the tax table leaves TaxID 1 at 5 % as the only rate the products can point to.
      order.db.execSQL("DELETE FROM RtTAXMaster");
      insert(order.db, "RtTAXMaster", "TaxID", 1, "TaxPercentage", 5.0);
      order.db.execSQL("UPDATE RtProduct SET TaxID = 1, SequenceNumber = ItemNumber");
      order.db.execSQL("UPDATE RtCstTrnDetail SET ItemTaxAmount1 = 1.43 WHERE ItemNumber = 1");
      String paper = order.reprintOrder();
      assertTrue(paper, paper.contains("Ship To:Dock 4") && paper.contains("Harbour Road"));
      assertTrue(paper, paper.indexOf("I1              8901") < paper.indexOf("I2              8902"));
      assertTrue(paper, paper.contains("Total VAT                1.43"));
   }
}
