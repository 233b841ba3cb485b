/*
 * Debounced handler on the operation menu that decides between opening collections and showing a
 * prompt. It counts the current customer's pending invoices in the current division that still
 * have a positive balance. When the count is zero and collection mode is 0, it shows a
 * no-pending-invoice prompt whose OK reruns the menu's onResume. Otherwise it starts CollectionsV2
 * with the only-collection extra set to false.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.forms.CollectionsV2;
import com.vxceed.xnappsales.forms.OperationMenu;
import com.vxceed.xnappsales.parle.R;

import app.model.CompanyInfo;
import app.model.CustomerInfo;
import app.model.DataListener;
import app.model.RouteInfo;
import app.promotion.DebouncedDialogClickListener;
import app.util.Logger;

public class PendingInvoiceCheck extends DebouncedDialogClickListener {
    private final OperationMenu operationMenu;

    public PendingInvoiceCheck(OperationMenu operationMenu) {
        this.operationMenu = operationMenu;
    }

    @Override
    public void onDebouncedDialogClick(DialogInterface dialogInterface, int i) {
        XnappPreSalesMain app = (XnappPreSalesMain) operationMenu.getApplicationContext();
        Intent collectionsIntent;
        int pendingRecord = 0;
        try {
            // Only invoices with BalanceAmount above zero count, so fully settled invoices do not
            // keep collections open.
            String pendingSQL ="SELECT Count(A.InvoiceNumber) FROM RtPendingInvoice As A LEFT JOIN RtOrderHistory As B ON B.SAPNo = A.InvoicePrefix || A.InvoiceNumber WHERE A.CustomerID = " + CustomerInfo.customerId + " AND A.DivisionID = " + CompanyInfo.divisionId + " AND A.BalanceAmount > 0 ";
            // The scalar result is cast to int, dropping any fractional part.
            pendingRecord = (int) app.database.getScalarValue(pendingSQL);
        } catch (Exception e) {
            // If the query fails, the count is unknown, so collections is opened rather than the prompt.
            pendingRecord = -1;
            Logger.logException("checkingPendingInvoiceForOnlyCollection", e, DataListener.class.getSimpleName());
        }

        // Example: count 0 with collectionMode 0 shows the prompt. Count 0 with any other mode,
        // count 3, or a failed query (-1) all open collections.
        if (pendingRecord == 0 && RouteInfo.collectionMode == 0) {
            AlertDialog.Builder noInvoiceBuilder = new AlertDialog.Builder(operationMenu);
            final AlertDialog alertDialog = noInvoiceBuilder.create();
            alertDialog.setTitle(operationMenu.getString(R.string.Msg_Prompt));
            alertDialog.setMessage(operationMenu.getString(R.string.Msg_No_Pending_Invoice));
            alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    Logger.logWithTag("No pending invoice - Ok clicked", getClass().getSimpleName(), 3, "NAV");
                    ((AlertDialog) dialogInterface).getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    // onResume is called directly to refresh the menu once the prompt has closed.
                    operationMenu.onResume();
                }
            });
            alertDialog.show();
        } else {
            collectionsIntent = new Intent(operationMenu, CollectionsV2.class);
            collectionsIntent.putExtra(CollectionsV2.EXTRA_ONLY_COLLECTION, false);
            operationMenu.startActivity(collectionsIntent);
        }
    }
}
