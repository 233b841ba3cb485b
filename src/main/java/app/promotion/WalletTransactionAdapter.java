/*
 * Shows wallet transactions as read-only list rows. getView reuses each recycled row's view holder
 * through the view tag, and only inflates a layout and builds a holder when no view is given. Each
 * row shows the time, a mode label derived from modeType and paymentMode, an accrual or redemption
 * label from transactionType, and the amount rounded to CurrencySettings.decimalPlaces. The budget
 * and currency views are always hidden.
 */
package app.promotion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.model.CurrencySettings;
import app.util.Logger;
import app.util.TextFormat;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.data.WalletTransaction;

public class WalletTransactionAdapter extends ArrayAdapter<WalletTransaction> {

   public Context context;
   /**
    * This is the same list passed to super, so getCount and ArrayAdapter see the same rows.
    */
   public ArrayList<WalletTransaction> transactionList;

   public WalletTransactionAdapter(Context context, int textViewResourceId,
                                   ArrayList<WalletTransaction> transactions) {
      super(context, textViewResourceId, transactions);
      this.context = context;
      this.transactionList = transactions;
   }

   @Override
   public boolean isEnabled(int position) {
      // Every row reports itself disabled, so the list shows the rows but none can be clicked.
      return false;
   }

   @Override
   public int getCount() {
      return transactionList.size();
   }

   /**
    * Looks up each child view once per inflated row. getView keeps the result in the row's tag so
    * that recycled rows skip the findViewById calls.
    */
   public final WalletTransactionViewHolder createViewHolder(View v) {
      WalletTransactionViewHolder viewHolder = new WalletTransactionViewHolder();
      viewHolder.dateTime = (TextView) v.findViewById(R.id.tvTransactionDateTime);
      viewHolder.type = (TextView) v.findViewById(R.id.tvTransactionType);
      viewHolder.mode = (TextView) v.findViewById(R.id.tvTransactionMode);
      viewHolder.amount = (TextView) v.findViewById(R.id.tvTransactionAmount);
      viewHolder.currency = (TextView) v.findViewById(R.id.tvCurrency);
      viewHolder.budgetLayout = (RelativeLayout) v.findViewById(R.id.rl_QPSBudget);
      return viewHolder;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      try {
         WalletTransaction walletTransaction = transactionList.get(position);
         WalletTransactionViewHolder viewHolder;
         if (convertView == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            convertView = vi.inflate(R.layout.wallet_transaction_list_item, null);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
         } else {
            // Recycled rows always come from this adapter and carry the holder set above, so the
            // cast holds.
            viewHolder = (WalletTransactionViewHolder) convertView.getTag();
         }

         if (viewHolder != null) {
            // A modeType of 0 gives the invoice label. Any other value gives the payments label
            // followed by " - " and paymentMode, so modeType 1 with "Cheque" shows "<payments
            // label> - Cheque".
            String transactionMode = walletTransaction.modeType == 0 ?
                  context.getResources().getString(R.string.LblText_Invoice) :
                  context.getResources().getString(R.string.Msg_Payments) + " - "+ walletTransaction.paymentMode;

            viewHolder.mode.setText(transactionMode);
            viewHolder.dateTime.setText(walletTransaction.dateTime);

            // A transactionType of 0 shows the accrual label, and any other value shows the
            // redemption label.
            String transactionType = walletTransaction.transactionType == 0 ?
                  context.getResources().getString(R.string.LblText_Accrual) :
                  context.getResources().getString(R.string.LblText_Redemption);

            viewHolder.type.setText(transactionType);
            // The amount is rounded to the currency's decimal places first and then formatted.
            viewHolder.amount.setText(TextFormat.formatAmount(TextFormat.roundAmount(walletTransaction.amount, CurrencySettings.decimalPlaces)));

            // INVISIBLE keeps the budget area's space in the row, while GONE takes the currency
            // view out of the layout.
            viewHolder.budgetLayout.setVisibility(View.INVISIBLE);
            viewHolder.currency.setVisibility(View.GONE);
         }
      } catch (Exception ex) {
         // Any failure is only logged. The method then returns whatever convertView holds at that
         // point, which is null if the lookup failed before a row was inflated.
         Logger.logException("getView", ex, WalletTransactionAdapter.class.getSimpleName());
      }

      return convertView;
   }

   private class WalletTransactionViewHolder {
      TextView type;
      TextView mode;
      TextView amount;
      TextView dateTime;
      TextView currency;
      RelativeLayout budgetLayout;
   }
}
