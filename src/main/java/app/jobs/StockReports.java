package app.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.print.report.LoginChecker;
import app.print.report.RouteInventoryUpdater;
import app.print.report.VanStockReport7;
import app.print.report.VanStockRepository;
import app.ui.handlers.stock.StockItem;

/**
 * Main-menu entries of the inventory reports and postings (app.print.report): van stock PDF, load-out posting
 * from the load sheet, and the checker's sign-on (LoginChecker) that load-in / load-out checks rest on.
 */
public class StockReports {

    /** Van stock rows (VanStockRepository) written as VanStock.pdf by VanStockReport7. */
    public static void vanStockPdf(final Activity activity) {
        ArrayList<StockItem> items = new ArrayList<StockItem>();
        Cursor c = new VanStockRepository(activity).getVanStockList();
        if (c != null) {
            while (c.moveToNext()) {
                StockItem si = new StockItem();
                si.itemCode = c.getString(c.getColumnIndex("ItemCode"));
                si.description = c.getString(c.getColumnIndex("ItemDescription"));
                si.uom = c.getString(c.getColumnIndex("UnitsOfMeasure"));
                si.quantity = c.getDouble(c.getColumnIndex("Qty"));
                items.add(si);
            }
            c.close();
        }
        String path = new VanStockReport7().createPdf(activity, 0, items);
        show(activity, "Van stock", items.size() + " items written to " + path);
    }

    /** Load-out posting: the load sheet (RtLoadControl) goes into the route inventory. */
    public static void loadOutPosting(final Activity activity) {
        boolean done = new RouteInventoryUpdater(activity).updateRouteInventory();
        show(activity, "Load out", done ? "Load sheet posted to the van inventory" : "Load out failed");
    }

    /** The checker signs on: user name, type and password against the user list. */
    public static void checkerSignOn(final Activity activity) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(activity);
        name.setHint("User name");
        final EditText password = new EditText(activity);
        password.setHint("Password");
        form.addView(name);
        form.addView(password);
        new AlertDialog.Builder(activity).setTitle("Checker sign on").setView(form)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    LoginChecker checker = new LoginChecker(activity);
                    checker.userName = name.getText().toString();
                    checker.password = password.getText().toString();
                    checker.userType = 1;
                    show(activity, "Checker sign on", checker.checkUser()
                            ? "User " + LoginChecker.userId + " signed on, expires " + checker.expireDate
                            : "Invalid user name or password");
                }).show();
    }

    private static void show(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
