/*
 * Runnable that shows the return summary's transaction date and decides whether the date can be
 * changed. The date comes from DiscountConfig on route type 4 and from TaxConfig otherwise,
 * formatted with the currency settings' date format. Only route type 4 with date change enabled
 * gets a click that opens the screen's date dialog; every other case disables the field.
 * Exceptions are only logged.
 */
package app.ui.handlers;

import android.view.View;

import com.vxceed.xnappsales.forms.ReturnSummary;

import app.model.CurrencySettings;
import app.model.DiscountConfig;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.model.transaction.TaxConfig;
import app.util.Logger;
import app.util.TextFormat;

public class TransactionDetailsTask implements Runnable {
    private final ReturnSummary summary;

    public TransactionDetailsTask(ReturnSummary activity) {
        this.summary = activity;
    }

    @Override
    public void run() {
        try {
            if (RouteControlManager.routeType == 4) {
                summary.transactionDate = TextFormat.formatDate(DiscountConfig.getTransactionDate(),
                        CurrencySettings.dateFormat, false);
            } else {
                summary.transactionDate = TextFormat.formatDate(TaxConfig.transactionDate,
                        CurrencySettings.dateFormat, false);
            }
            summary.txtTransactionDate.setText(summary.transactionDate);
            // Example: dateChangeEnabled 1 on route type 3 still disables the field; only both
            // conditions together make it clickable.
            if (RouteInfo.dateChangeEnabled == 1) {
                if (RouteControlManager.routeType == 4) {
                    summary.txtTransactionDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog id is read from the screen when the field is clicked, not
                            // when this task runs.
                            summary.showDialog(summary.dateDialogId);
                        }
                    });

                } else {
                    summary.txtTransactionDate.setEnabled(false);
                }
            } else {
                summary.txtTransactionDate.setEnabled(false);
            }

        } catch (Exception ex) {
            Logger.logException("loadTransactionDetails->runOnUiThread", ex, TransactionDetailsTask.class.getSimpleName());
        }
    }

}
