package com.vxceed.xnappsales.forms;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.sales.ui.CollectionSummaryFragment;
import app.sales.ui.MmtCollectionSummaryFragment;

/**
 * Collections for the current customer. Holds the collection entries taken so far; the summary
 * fragments list those of payment mode 4 and 3. The credit-notes button opens the customer's credit notes.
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
      if (savedInstanceState == null) {
         getSupportFragmentManager().beginTransaction()
               .add(R.id.flCollectionSummary, new CollectionSummaryFragment())
               .add(R.id.flMmtCollectionSummary, new MmtCollectionSummaryFragment())
               .commit();
      }
   }
}
