package com.vxceed.xnappsales.forms;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.model.CompanyInfo;
import app.model.CustomerInfo;
import app.sales.ui.CollectionSummaryFragment;
import app.sales.ui.MmtCollectionSummaryFragment;
import app.util.TextFormat;

/**
 * Collections for the current customer: its pending invoices (positive balance, customer and division), and
 * the collection entries taken so far: an amount with its reference number, added by the payment mode's button
 * (MMT 3, card 4). The summary fragments list those of payment mode 4 and 3. The credit-notes button opens the
 * customer's credit notes.
 */
public class CollectionsV2 extends AppCompatActivity {
   /** Intent extra: true when collections is opened for collection only. */
   public static final String EXTRA_ONLY_COLLECTION = "OnlyCollection";

   /** One collection line: its payment mode, reference (cheque/transfer) number and amount. */
   public static class CollectionEntry {
      public int paymentMode;
      public String referenceNo;
      public double amount;

      public CollectionEntry(int paymentMode, String referenceNo, double amount) {
         this.paymentMode = paymentMode;
         this.referenceNo = referenceNo;
         this.amount = amount;
      }
   }

   public static ArrayList<CollectionEntry> collectionEntries = new ArrayList<CollectionEntry>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.collections_v2);
      findViewById(R.id.btnCreditNotes).setOnClickListener(
            v -> startActivity(new Intent(this, CollectionCreditNotesV2.class)));
      ArrayList<String> invoices = new ArrayList<String>();
      Cursor cursor = ((XnappPreSalesMain) getApplicationContext()).dbAdapter.getRecordsWithRawQuery(
            "SELECT InvoicePrefix || InvoiceNumber, DueDate, BalanceAmount FROM RtPendingInvoice"
                  + " WHERE CustomerID = ? AND DivisionID = ? AND BalanceAmount > 0 ORDER BY DueDate, InvoiceNumber",
            new String[]{String.valueOf(CustomerInfo.customerId), String.valueOf(CompanyInfo.divisionId)});
      while (cursor.moveToNext()) {
         invoices.add(cursor.getString(0) + "  due " + cursor.getString(1) + "  " + TextFormat.formatAmount(cursor.getDouble(2)));
      }
      cursor.close();
      ((ListView) findViewById(R.id.lvPendingInvoices)).setAdapter(
            new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, invoices));
      findViewById(R.id.btnCollectMmt).setOnClickListener(v -> collect(3));
      findViewById(R.id.btnCollectCard).setOnClickListener(v -> collect(4));
      if (savedInstanceState == null) {
         collectionEntries.clear();
         showSummaries();
      }
   }

   /** Adds the typed amount and reference number as an entry of the payment mode and lists it. */
   private void collect(int paymentMode) {
      EditText amount = (EditText) findViewById(R.id.etCollectAmount);
      EditText reference = (EditText) findViewById(R.id.etCollectReference);
      if (TextFormat.toDouble(amount.getText().toString()) <= 0) return;
      collectionEntries.add(new CollectionEntry(paymentMode, reference.getText().toString(),
            TextFormat.toDouble(amount.getText().toString())));
      amount.setText("");
      reference.setText("");
      showSummaries();
   }

   private void showSummaries() {
      getSupportFragmentManager().beginTransaction()
            .replace(R.id.flCollectionSummary, new CollectionSummaryFragment())
            .replace(R.id.flMmtCollectionSummary, new MmtCollectionSummaryFragment())
            .commitNow();
   }
}
