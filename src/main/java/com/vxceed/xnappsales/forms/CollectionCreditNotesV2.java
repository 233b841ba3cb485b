/*
 * Lists the current customer's credit notes for the current division, each as invoice number and
 * amount. They are read once in onCreate from pending invoices with a negative balance. With none,
 * a prompt appears that cannot be cancelled, so its OK button is the only way on.
 */
package com.vxceed.xnappsales.forms;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.model.CompanyInfo;
import app.model.CustomerInfo;
import app.ui.handlers.CreditNotesDismissClick;
import app.util.TextFormat;

/**
 * The current customer's credit notes in collections: pending invoices of the customer and division
 * with a negative balance. With none, a prompt says so and closing it leaves the screen.
 */
public class CollectionCreditNotesV2 extends AppCompatActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.collection_credit_notes_v2);
      ArrayList<String> creditNotes = new ArrayList<String>();
      XnappPreSalesMain app = (XnappPreSalesMain) getApplicationContext();
      // The balance is negated in SQL so notes show positive amounts: a balance of -250 is listed
      // as 250. Customer and division IDs are bound as string arguments.
      Cursor cursor = app.dbAdapter.getRecordsWithRawQuery("SELECT InvoicePrefix || InvoiceNumber, -BalanceAmount"
            + " FROM RtPendingInvoice WHERE CustomerID = ? AND DivisionID = ? AND BalanceAmount < 0",
            new String[]{String.valueOf(CustomerInfo.customerId), String.valueOf(CompanyInfo.divisionId)});
      try {
         while (cursor.moveToNext()) {
            creditNotes.add(cursor.getString(0) + "   " + TextFormat.formatAmount(cursor.getDouble(1)));
         }
      } finally {
         // The finally block closes the cursor even if reading a row throws.
         cursor.close();
      }
      ((ListView) findViewById(R.id.lvCreditNotes)).setAdapter(
            new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, creditNotes));
      // The list is set before this check, so the empty list stays behind the prompt.
      if (creditNotes.isEmpty()) {
         new AlertDialog.Builder(this)
               .setTitle(R.string.Msg_Prompt)
               .setMessage(R.string.Msg_No_Credit_Notes)
               .setCancelable(false)
               .setPositiveButton(R.string.LblText_Ok, new CreditNotesDismissClick(this))
               .show();
      }
   }

   /** After the no-credit-note prompt is closed: back to collections. */
   public static void afterDialogDismiss(CollectionCreditNotesV2 screen) {
      // Ends this screen, returning to the one that opened it.
      screen.finish();
   }
}
