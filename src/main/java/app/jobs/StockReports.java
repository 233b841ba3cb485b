/*
 * Builds the inventory actions opened from the main menu. Each action reads rows from a repository
 * cursor into item objects or maps, hands them to a report or posting class, and shows the
 * returned text, path or outcome in an OK dialog through show. The count screens (load transfer,
 * physical inventory check and load-in check) build one EditText per row with field, and pair each
 * entry with its row by position when OK is pressed. Load transfer and load-in check share state
 * through static lists on LoadTransferMainV1 and Load_PI_Check, which are cleared before each
 * fill. The load-in check runs only after signOn accepts the checker, and loadInVariance then
 * matches those counts against the latest physical-inventory counts.
 */
package app.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.vxceed.xnappsales.forms.inventory.LoadTransferMainV1;
import com.vxceed.xnappsales.forms.inventory.Load_PI_Check;
import com.vxceed.xnappsales.forms.inventory.VanSpoil;
import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.print.bluetooth.PrintJobs;
import app.print.report.EndStockCursors;
import app.print.report.EndStockPdfReport;
import app.print.report.EndStockPdfReport2;
import app.print.report.InLoadSubmitter;
import app.print.report.InventoryCheckPrinter;
import app.print.report.InventoryCheckReport;
import app.print.report.LoadInVarianceReport;
import app.print.report.LoadTransferDao;
import app.print.report.LoadTransferReport;
import app.print.report.LoginChecker;
import app.print.report.PhysicalInventoryCheck;
import app.print.report.RouteInventoryUpdater;
import app.print.report.VanSpoilReport;
import app.print.report.VanStockPdfPrinter;
import app.print.report.VanStockReport7;
import app.print.report.VanStockRepository;
import app.ui.handlers.stock.StockItem;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.TextFormat;

/**
 * Main-menu entries of the inventory reports and postings (app.print.report): van stock and end stock PDFs, van spoils,
 * load-out posting from the load sheet, load transfer, physical inventory check, and the load-in check with the checker's
 * sign-on (LoginChecker).
 */
public class StockReports {

    /**
     * Van stock rows (VanStockRepository) written as VanStock.pdf by VanStockReport7, or by VanStockPdfPrinter (a line per
     * unit) when the print mode it reads is set.
     */
    public static void vanStockPdf(final Activity activity) {
        // Each cursor row becomes a StockItem with its code, description, unit and Qty. A null
        // cursor leaves the list empty, and the PDF is still requested with zero items. The cursor
        // is closed once it has been read.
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
        String path;
        // The mode is read from app.model.AppSettings, not the imported app.util.AppSettings. In
        // the printer branch the path is fixed as VanStock.pdf under AppConstants.folderPath; in
        // the other branch it is whatever createPdf returns.
        if (app.model.AppSettings.printMode != 0) {
            new VanStockPdfPrinter().generatePdf(activity, items);
            path = AppConstants.folderPath + "/VanStock.pdf";
        } else {
            path = new VanStockReport7().createPdf(activity, 0, items);
        }
        show(activity, "Van stock", items.size() + " items written to " + path);
    }

    /**
     * End stock of the last inventory (EndStockCursors) written as EndStock.pdf by EndStockPdfReport, or by
     * EndStockPdfReport2 (a line per unit) when the unit expansion mode it reads is set.
     */
    public static void endStockPdf(final Activity activity) {
        // Rows fill stockQty from EndStockQty, not quantity. Quantity and code stay unset unless
        // the expansion branch copies them below.
        ArrayList<StockItem> items = new ArrayList<StockItem>();
        Cursor c = new EndStockCursors(activity).getEndStockCursor();
        if (c != null) {
            while (c.moveToNext()) {
                StockItem si = new StockItem();
                si.itemCode = c.getString(c.getColumnIndex("ItemCode"));
                si.description = c.getString(c.getColumnIndex("ItemDescription"));
                si.uom = c.getString(c.getColumnIndex("UnitsOfMeasure"));
                si.stockQty = c.getDouble(c.getColumnIndex("EndStockQty"));
                items.add(si);
            }
            c.close();
        }
        String path;
        if (app.model.AppSettings.uomExpansionMode != 0) {
            // Before the expanded report gets the list, code and quantity are copied from itemCode
            // and stockQty, so an item with a stock of 12 carries 12 in both fields.
            for (StockItem si : items) {
                si.code = si.itemCode;
                si.quantity = si.stockQty;
            }
            new EndStockPdfReport2().printEndStock(activity, items);
            // The path shown comes from TextFormat.exportPath for EndStock.pdf, because nothing is
            // read back from the report call.
            path = TextFormat.exportPath("EndStock.pdf");
        } else {
            path = new EndStockPdfReport().createPdf(activity, items);
        }
        show(activity, "End stock", items.size() + " items written to " + path);
    }

    /** Van spoils on the van (VanStockRepository) printed as text by VanSpoilReport. */
    public static void vanSpoilReport(final Activity activity) {
        // Uses the same read pattern as the van stock PDF, filling VanSpoilLine objects from the
        // spoils query. The report text itself becomes the dialog's message.
        ArrayList<VanSpoil.VanSpoilLine> lines = new ArrayList<VanSpoil.VanSpoilLine>();
        Cursor c = new VanStockRepository(activity).getVanStockListVanSpoils();
        if (c != null) {
            while (c.moveToNext()) {
                VanSpoil.VanSpoilLine line = new VanSpoil.VanSpoilLine();
                line.itemCode = c.getString(c.getColumnIndex("ItemCode"));
                line.description = c.getString(c.getColumnIndex("ItemDescription"));
                line.uom = c.getString(c.getColumnIndex("UnitsOfMeasure"));
                line.quantity = c.getDouble(c.getColumnIndex("Qty"));
                lines.add(line);
            }
            c.close();
        }
        show(activity, "Van spoils", new VanSpoilReport().buildReport(lines));
    }

    /** Load-out posting: the load sheet (RtLoadControl) goes into the route inventory. */
    public static void loadOutPosting(final Activity activity) {
        boolean done = new RouteInventoryUpdater(activity).updateRouteInventory();
        show(activity, "Load out", done ? "Load sheet posted to the van inventory" : "Load out failed");
    }

    /** Load transfer: the off-load quantity of each van item is posted (LoadTransferDao) and printed. */
    public static void loadTransfer(final Activity activity) {
        final LoadTransferDao dao = new LoadTransferDao(activity);
        final ArrayList<EditText> counts = new ArrayList<>();
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        // The static list is emptied first so rows from an earlier transfer cannot shift the
        // pairing. Entry i of counts and row i of the list are added in the same iteration and
        // must stay aligned.
        LoadTransferMainV1.transferOutItems.clear();
        Cursor c = dao.getLTOffLoadAddItem();
        if (c != null) {
            while (c.moveToNext()) {
                HashMap<String, String> row = new HashMap<String, String>();
                row.put("ItemNumber", c.getString(c.getColumnIndex("ItemNumber")));
                row.put("ItemCode", c.getString(c.getColumnIndex("ItemCode")));
                row.put("ItemDescription", c.getString(c.getColumnIndex("ItemDescription")));
                row.put("DefaultDebitPrice", c.getString(c.getColumnIndex("DefaultDebitPrice")));
                LoadTransferMainV1.transferOutItems.add(row);
                counts.add(field(form, row.get("ItemCode") + " " + row.get("ItemDescription")));
            }
            c.close();
        }
        new AlertDialog.Builder(activity).setTitle("Load transfer: off load").setView(form)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    LoadTransferReport report = new LoadTransferReport();
                    double offLoadValue = 0;
                    // Each entered quantity is stored on its row as EnteredQty and multiplied by
                    // the row's DefaultDebitPrice. For example, entries of 5 at 2.50 and 2 at
                    // 10.00 give 32.50 before rounding to the currency's decimal places.
                    for (int i = 0; i < counts.size(); i++) {
                        HashMap<String, String> row = LoadTransferMainV1.transferOutItems.get(i);
                        row.put("EnteredQty", counts.get(i).getText().toString());
                        offLoadValue += TextFormat.toDouble(row.get("EnteredQty")) * TextFormat.toDouble(row.get("DefaultDebitPrice"));
                    }
                    report.offLoadValue = TextFormat.round(offLoadValue, app.model.CurrencySettings.decimalPlaces);
                    // what stays on the van after the off-load, over the van's max load
                    report.maxLoad = app.model.VanInfo.maxLoad;
                    // With 1200 on the van, an off-load of 32.50 and a max load of 1000,
                    // excessLoad is 167.50.
                    report.excessLoad = TextFormat.round(PrintJobs.onVan(activity, true) - report.offLoadValue
                            - report.maxLoad, app.model.CurrencySettings.decimalPlaces);
                    // the slip takes the number the transfer is posted under, before the transfer advances the counter
                    String slip = report.buildReport();
                    dao.commitTransfer(0, (byte) 0);
                    show(activity, "Load transfer", slip);
                }).show();
    }

    /**
     * Physical inventory check: the counted quantity of each van item is posted (type 7) and printed, in the
     * two-language layout (InventoryCheckPrinter) when the language setting names a language other than English.
     */
    public static void piCheck(final Activity activity) {
        final PhysicalInventoryCheck check = new PhysicalInventoryCheck(activity);
        final ArrayList<PhysicalInventoryCheck.PhysicalInventoryItem> items = new ArrayList<>();
        final ArrayList<EditText> counts = new ArrayList<>();
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        // One PhysicalInventoryItem is made per row, created through the check instance because it
        // is an inner class. SystemQty comes from the query; countedQty is filled only when OK is
        // pressed.
        Cursor c = check.getPIStockList();
        if (c != null) {
            while (c.moveToNext()) {
                PhysicalInventoryCheck.PhysicalInventoryItem item = check.new PhysicalInventoryItem();
                item.itemNumber = c.getInt(c.getColumnIndex("ItemNumber"));
                item.itemCode = c.getString(c.getColumnIndex("ItemCode"));
                item.itemDescription = c.getString(c.getColumnIndex("ItemDescription"));
                item.itemNameLocal = c.getString(c.getColumnIndex("ItemDescriptionA"));
                item.unitOfMeasure = c.getString(c.getColumnIndex("UnitsOfMeasure"));
                item.systemQty = c.getDouble(c.getColumnIndex("SystemQty"));
                items.add(item);
                counts.add(field(form, item.itemCode + " " + item.itemDescription));
            }
            c.close();
        }
        new AlertDialog.Builder(activity).setTitle("Physical inventory check").setView(form)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Counts pair with items by index, since both lists grow in the same loop.
                    // Every item receives its count before posting, so both the posting and the
                    // report get the entered counts.
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).countedQty = TextFormat.toDouble(counts.get(i).getText().toString());
                    }
                    check.updatePhysicalInventory(items, (byte) 7);
                    // otherLanguage decides between the two report builders; both receive the same
                    // counted items.
                    show(activity, "Physical inventory check", otherLanguage(activity)
                            ? new InventoryCheckPrinter().buildReport(activity, items) : new InventoryCheckReport().buildReport(items));
                }).show();
    }

    /** The checker signs on: user name, type and password against the user list. */
    public static void checkerSignOn(final Activity activity) {
        // Passing no follow-up makes signOn show the sign-on result instead of running a check.
        signOn(activity, null);
    }

    /** Load-in check: the checker signs on, counts each van item, and the counts are posted (InLoadSubmitter). */
    public static void loadInCheck(final Activity activity) {
        // Everything below runs only after signOn accepts the checker, inside the OK handler of
        // the sign-on dialog.
        signOn(activity, () -> {
            final InLoadSubmitter submitter = new InLoadSubmitter(activity);
            final ArrayList<EditText> counts = new ArrayList<>();
            LinearLayout form = new LinearLayout(activity);
            form.setOrientation(LinearLayout.VERTICAL);
            // The static stockItems list is rebuilt on each run. loadInVariance walks it
            // afterwards, so it must hold exactly this check's items, in the order of the count
            // fields.
            Load_PI_Check.stockItems.clear();
            Cursor c = submitter.getInLoadInfo();
            if (c != null) {
                while (c.moveToNext()) {
                    StockItem si = new StockItem();
                    si.itemNumber = c.getInt(c.getColumnIndex("ItemNumber"));
                    si.itemCode = c.getString(c.getColumnIndex("ItemCode"));
                    si.description = c.getString(c.getColumnIndex("ItemDescription"));
                    si.uom = c.getString(c.getColumnIndex("UnitsOfMeasure"));
                    Load_PI_Check.stockItems.add(si);
                    counts.add(field(form, si.itemCode + " " + si.description));
                }
                c.close();
            }
            new AlertDialog.Builder(activity).setTitle("Load in check").setView(form)
                    .setPositiveButton(android.R.string.ok, (d, w) -> {
                        // Item i's lipiCount takes field i, and all counts are set before
                        // submitCheckerLoadIn is called.
                        for (int i = 0; i < counts.size(); i++) {
                            Load_PI_Check.stockItems.get(i).lipiCount = TextFormat.toDouble(counts.get(i).getText().toString());
                        }
                        submitter.submitCheckerLoadIn();
                        // Two dialogs open in turn: the variance text first, then the posting
                        // message with the signed-on user's id.
                        show(activity, "Load in variance", loadInVariance(activity));
                        show(activity, "Load in check", "Load in posted by user " + LoginChecker.userId);
                    }).show();
        });
    }

    /** The checker's counts against the last physical inventory count of each PI-checked item (Load_PI_Check.piCheckItems). */
    static String loadInVariance(Activity activity) {
        // Maps each item code to its PI check quantity as a number.
        HashMap<String, Double> piCounts = new HashMap<String, Double>();
        // the counts in the order they were made, so each item keeps its last one
        for (HashMap<String, String> row : app.print.bluetooth.PrintJobs.rows(activity, app.print.bluetooth.PrintJobs.PI_COUNTS,
                Integer.toString(app.model.RouteControlManager.routeKey), Integer.toString(app.document.DocumentInfo.inventoryKey))) {
            piCounts.put(row.get("ItemCode"), TextFormat.toDouble(row.get("PICheckQty")));
        }
        // piCheckItems is cleared and refilled from stockItems, keeping only items that have a PI
        // count.
        Load_PI_Check.piCheckItems.clear();
        for (StockItem si : Load_PI_Check.stockItems) {
            // For example, with stockItems A, B and C and PI counts for A and C only, piCheckItems
            // gets A and C. Each takes piQty from the map and countedQty from the checker's
            // lipiCount, while B is left out of the variance.
            if (piCounts.containsKey(si.itemCode)) {
                si.code = si.itemCode;
                si.piQty = piCounts.get(si.itemCode);
                si.countedQty = si.lipiCount;
                Load_PI_Check.piCheckItems.add(si);
            }
        }
        // buildVarianceText is given no list; it is called only after piCheckItems holds this
        // run's matches.
        return new LoadInVarianceReport().buildVarianceText();
    }

    /**
     * Shared by the plain sign-on and the load-in check; then is null for the plain sign-on.
     */
    private static void signOn(final Activity activity, final Runnable then) {
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        final EditText name = field(form, "User name");
        final EditText password = field(form, "Password");
        new AlertDialog.Builder(activity).setTitle("Checker sign on").setView(form)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    LoginChecker checker = new LoginChecker(activity);
                    checker.userName = name.getText().toString();
                    checker.password = password.getText().toString();
                    // The user type is always 1 here.
                    checker.userType = 1;
                    // A failed check shows a message and stops. A passed one either reports the
                    // user id and expiry date, or runs then.
                    if (!checker.checkUser()) {
                        show(activity, "Checker sign on", "Invalid user name or password");
                    } else if (then == null) {
                        show(activity, "Checker sign on", "User " + LoginChecker.userId + " signed on, expires " + checker.expireDate);
                    } else {
                        then.run();
                    }
                }).show();
    }

    /** True when the language setting names a language other than English, as the two-language layouts test it. */
    public static boolean otherLanguage(Context context) {
        // A null or empty setting counts as English. The comparison ignores case, so a setting of
        // "english" against a label reading "English" gives false.
        return AppSettings.language != null && AppSettings.language.length() != 0
                && !AppSettings.language.equalsIgnoreCase(context.getString(R.string.LblText_English));
    }

    /** An entry field with the hint, added to the form. */
    private static EditText field(LinearLayout form, String hint) {
        // Each field is added to the form as it is created, so fields appear in creation order.
        EditText field = new EditText(form.getContext());
        field.setHint(hint);
        form.addView(field);
        return field;
    }

    /** A dialog with the title, the message and an OK button. */
    public static void show(Activity activity, String title, String message) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
