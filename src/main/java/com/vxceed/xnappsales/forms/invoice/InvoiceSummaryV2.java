package com.vxceed.xnappsales.forms.invoice;

import android.support.v7.app.AppCompatActivity;

/**
 * The invoice summary screen. Holds the wallet discount chosen for the invoice being made, which the
 * collection summary has the web service validate.
 */
public class InvoiceSummaryV2 extends AppCompatActivity {

   /** Wallet discount amount for the current invoice; 0 when none is applied. */
   public static double walletDiscount;
}
