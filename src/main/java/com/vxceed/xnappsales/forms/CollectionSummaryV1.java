package com.vxceed.xnappsales.forms;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vxceed.xnappsales.forms.invoice.InvoiceSummaryV2;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;
import java.util.Locale;

import app.data.WalletTransaction;
import app.promotion.WalletTransactionAdapter;
import app.ui.handlers.WalletDiscountTask;
import app.util.TextFormat;

/**
 * The collection summary. Here: the invoice's wallet discount, checked by the web service with the OTP the
 * customer gives (WalletDiscountTask, off the UI thread); its answer comes back through handler. The wallet
 * transactions below list each accepted discount (WalletTransactionAdapter).
 */
public class CollectionSummaryV1 extends AppCompatActivity {

   /** The wallet transactions made here: each accepted wallet discount is a redemption on its invoice. */
   public static ArrayList<WalletTransaction> walletTransactions = new ArrayList<WalletTransaction>();

   private TextView statusView;
   private WalletTransactionAdapter walletAdapter;

   /** Answers of WalletDiscountTask: what -1 = no network; else "Response" ("1" = accepted) and "InvoiceNo". */
   public Handler handler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
         String text;
         if (msg.what == -1) {
            text = getString(R.string.Msg_WalletNoNetwork);
         } else if ("1".equals(msg.getData().getString("Response"))) {
            text = getString(R.string.Msg_WalletAccepted, msg.getData().getString("InvoiceNo"));
            walletTransactions.add(new WalletTransaction(0, "", TextFormat.formatCurrentDate("dd/MM/yyyy HH:mm"), 1,
                  InvoiceSummaryV2.walletDiscount));
            walletAdapter.notifyDataSetChanged();
         } else {
            text = getString(R.string.Msg_WalletRefused, msg.getData().getString("Response"));
         }
         statusView.setText(text);
         Toast.makeText(CollectionSummaryV1.this, text, Toast.LENGTH_LONG).show();
      }
   };

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.collection_summary_v1);
      setTitle(R.string.TitleText_CollectionSummary);
      ((TextView) findViewById(R.id.txtWalletDiscount)).setText(getString(R.string.LblText_WalletDiscount,
            String.format(Locale.US, "%.2f", InvoiceSummaryV2.walletDiscount)));
      statusView = (TextView) findViewById(R.id.txtWalletStatus);
      walletAdapter = new WalletTransactionAdapter(this, R.layout.wallet_transaction_list_item, walletTransactions);
      ((ListView) findViewById(R.id.lvWalletTransactions)).setAdapter(walletAdapter);
      final EditText otp = (EditText) findViewById(R.id.edtWalletOtp);
      findViewById(R.id.btnWalletDiscount).setOnClickListener(
            v -> new Thread(new WalletDiscountTask(this, otp.getText().toString())).start());
   }
}
