/*
 * Shows the summary of the return being taken. onCreate binds the summary's text views, then
 * passes this activity, with its public views and fields, to TransactionDetailsTask and then
 * LoadHeaderTask.
 */
package com.vxceed.xnappsales.forms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.orders.OrderDetails;
import app.ui.handlers.LoadHeaderTask;
import app.ui.handlers.TransactionDetailsTask;

/**
 * The summary of the return being taken (ReturnsDamages.returnItems): its date and the header
 * totals that LoadHeaderTask works out.
 */
public class ReturnSummary extends AppCompatActivity {
   public static double totalQuantity;

   /**
    * Refers to the same list object as ReturnsDamages.returnItems when this activity is
    * constructed, so the lines and quantities entered on that screen are what the tasks see here.
    */
   public ArrayList<OrderDetails.OrderRecord> productItems = ReturnsDamages.returnItems;
   public ArrayList<OrderDetails.OrderRecord> returnItems = new ArrayList<OrderDetails.OrderRecord>();
   public int itemCount;
   public double netAmount, taxAmount, discountAmount, grossAmount;
   public String transactionDate;
   public int dateDialogId = 1;

   public TextView txtTransactionDate, txtTotalAmount, txtItemCount, txtTotalQuantity, txtCustomerCode,
         txtTaxLabel, txtTaxValue, txtDiscount, txtGrossAmount;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.return_summary);
      txtTransactionDate = (TextView) findViewById(R.id.txtTransactionDate);
      txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
      txtItemCount = (TextView) findViewById(R.id.txtItemCount);
      txtTotalQuantity = (TextView) findViewById(R.id.txtTotalQuantity);
      txtCustomerCode = (TextView) findViewById(R.id.txtCustomerCode);
      txtTaxLabel = (TextView) findViewById(R.id.txtTaxLabel);
      txtTaxValue = (TextView) findViewById(R.id.txtTaxValue);
      txtDiscount = (TextView) findViewById(R.id.txtDiscount);
      txtGrossAmount = (TextView) findViewById(R.id.txtGrossAmount);
      // onCreate runs on the main thread, so runOnUiThread runs each task at once and in order.
      // The transaction details task finishes before the header task starts, and both run after
      // every view above is bound.
      runOnUiThread(new TransactionDetailsTask(this));
      runOnUiThread(new LoadHeaderTask(this));
   }
}
