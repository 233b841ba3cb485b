/*
 * Runnable that checks a wallet discount with the server and reports back through the collection
 * summary's handler. If the internet check does not pass, it sends an empty message with code -1.
 * Otherwise it builds the expected next invoice number and calls the SOAP wallet validation with
 * the wallet transaction key, invoice number, discount and OTP. A non-empty reply is posted
 * together with that invoice number.
 */
package app.ui.handlers;

import android.os.Bundle;
import android.os.Message;

import com.vxceed.xnappsales.forms.CollectionSummaryV1;
import com.vxceed.xnappsales.forms.invoice.InvoiceSummaryV2;
import com.vxceed.xnappsales.parle.R;

import app.document.DocumentInfo;
import app.model.RouteControlManager;
import app.model.transaction.TaxConfig;
import app.webservice.SoapClient;
import app.util.Logger;
import app.util.ServerConfig;

public class WalletDiscountTask implements Runnable {
    private final CollectionSummaryV1 summaryActivity;
    private final String transactionOtp;

    public WalletDiscountTask(CollectionSummaryV1 activity, String otp) {
        this.summaryActivity = activity;
        this.transactionOtp = otp;
    }

    @Override
    public void run() {
        try {
            // The check result is compared with the localized "passed" text, so any other reply is
            // treated as no connection.
            if (!DocumentInfo.checkInternet(ServerConfig.serverUrl, summaryActivity).equals(summaryActivity.getString(R.string.LblText_InternetPassed))) {
                summaryActivity.handler.sendEmptyMessage(-1);
            } else {
                SoapClient soapClient = new SoapClient(summaryActivity, "http://api.example/", "http://api.example/", ServerConfig.serverUrl);
                // The number is a prefix, a dash and the current sequence plus one, e.g. prefix
                // INV with sequence 41 gives "INV-42". On route type 6, invoiceType 0 uses the
                // alternate prefix and sequence, 1 uses the regular ones, and any other value
                // leaves the number empty.
                String invoiceNo = "";
                if (RouteControlManager.routeType == 6) {
                    if (TaxConfig.invoiceType == 0) {
                        invoiceNo = DocumentInfo.alternatePrefix + "-" + (DocumentInfo.alternateSequence + 1);
                    } else if (TaxConfig.invoiceType == 1) {
                        invoiceNo = DocumentInfo.invoicePrefix + "-" + (DocumentInfo.invoiceSequence + 1);
                    }
                } else {
                    invoiceNo = DocumentInfo.invoicePrefix + "-" + (DocumentInfo.invoiceSequence + 1);
                }

                Logger.logTrace("validateAndApplyWalletDiscount -  InvoiceNo:" + invoiceNo
                        + " WalletDiscount: " + String.valueOf(InvoiceSummaryV2.walletDiscount), getClass().getName(), 4);

                String response = soapClient.validateWalletDiscount(ServerConfig.walletTransactionKey, invoiceNo, String.valueOf(InvoiceSummaryV2.walletDiscount), this.transactionOtp);
                // A null or empty reply posts nothing, so the handler receives no message at all.
                if (response != null && !response.isEmpty()) {
                    Message msg = summaryActivity.handler.obtainMessage();
                    Bundle b = new Bundle();
                    // The reply and the invoice number it was validated against are sent together
                    // in one Bundle.
                    b.putString("Response",response);
                    b.putString("InvoiceNo",invoiceNo);
                    msg.setData(b);
                    summaryActivity.handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // When an exception occurs, including one from the network call, it is logged and no
            // message is sent to the handler.
            Logger.logException("downloadWalletAmt", e,
                    getClass().getName());
        }
    }
}
