/*
 * Main menu that opens each of the app's jobs from one list. addEntries appends every entry's
 * label to menuItems and its action to actions in the same call, so a list position names the same
 * entry in both lists, and onItemClick runs the action at the clicked position. Before any action
 * runs, PrintJobs.giveBackCustomer is called so the job starts without a customer left over from
 * the previous job. onCreate copies the signed-in user code into the static userCode before the
 * list is built, so code that reads MainMenu.userCode sees the value from the last time this
 * screen was created.
 */
package com.vxceed.xnappsales.forms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vxceed.xnappsales.parle.R;

import java.util.ArrayList;

import app.data.EnabledMenuItem;
import app.promotion.MenuListAdapter;

/**
 * The main menu, the screen the app starts on. Each entry opens one job.
 */
public class MainMenu extends AppCompatActivity implements AdapterView.OnItemClickListener {
   /** Code of the user signed in on this device; the chat queue is bound to it. */
   public static String userCode = "";

   /** State of the end-of-day sync that the menu's dialogs report on. */
   public static class SyncState {
      public int status;
   }

   /**
    * Held per activity instance and starts as a fresh SyncState each time the screen is created.
    * Nothing in this class reads or writes status.
    */
   public SyncState syncState = new SyncState();

   /**
    * Parallel to actions: index i of both lists belongs to the same entry. Only addEntry adds to
    * them, and it adds to both, so the two sizes stay equal.
    */
   private final ArrayList<EnabledMenuItem> menuItems = new ArrayList<>();
   /**
    * Run by onItemClick at the clicked position. Each Runnable captures this activity, so it opens
    * dialogs and activities from the menu.
    */
   private final ArrayList<Runnable> actions = new ArrayList<>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Copied only here. A later change to AppSettings.userCode reaches MainMenu.userCode only
      // when the menu is created again.
      userCode = app.model.AppSettings.userCode;
      setContentView(R.layout.main_menu);
      // Fills menuItems before the adapter is attached, so the list shows every entry on first
      // layout without a notifyDataSetChanged call.
      addEntries();
      ListView list = (ListView) findViewById(R.id.lvMainMenu);
      list.setAdapter(new MenuListAdapter(this, menuItems));
      list.setOnItemClickListener(this);
   }

   /**
    * Display order is the order of these calls. Moving, adding or removing a call changes the
    * positions of the entries after it, and addEntry keeps both lists in step.
    */
   private void addEntries() {
      addEntry("Beat target review", () -> app.jobs.BeatTargetCharts.show(this));
      // The receipt-printing entries follow one pattern: build the document data from the current
      // invoice (ReceiptPrintStart.invoice) or from plain receipt text, then pass it with a title
      // to one printer class. The receipt is built when the entry is clicked, not when the menu is
      // built.
      addEntry("Fiscal receipt (TZA)", () -> new app.printer.BluetoothFiscalPrinter(this)
            .printReport(app.printer.ReceiptPrintStart.invoice(this), "Fiscal receipt"));
      addEntry("Fiscal delivery receipt (TZA)", () -> new app.printer.BluetoothFiscalPrinter2(this)
            .printItems(app.printer.ReceiptPrintStart.invoice(this), "Delivery receipt"));
      addEntry("Fiscal invoice receipt (TZA)", () -> new app.printer.FiscalReceiptPrinter(this)
            .printReport(app.printer.ReceiptPrintStart.invoice(this), "Invoice receipt"));
      addEntry("Fiscal delivery receipt, typed commands (TZA)", () -> new app.printer.BluetoothPrinter2(this)
            .printReport(app.printer.ReceiptPrintStart.invoice(this), "Delivery receipt"));
      addEntry("Fiscal receipt, two copies (KEN)", () -> {
         // The invoice rows are read once and used twice: as the document and to derive the print
         // title through ReceiptPrintStart.number. This keeps the title consistent with the
         // printed rows.
         java.util.ArrayList<java.util.Map<String, String>> rows = app.printer.ReceiptPrintStart.invoice(this);
         new app.printer.BluetoothFiscalPrinter3(this).printReport(rows, app.printer.ReceiptPrintStart.number(rows));
      });
      addEntry("Fiscal receipt (KEN)", () -> new app.printer.FiscalPrinterConnection(this)
            .printReceipt(app.printer.ReceiptPrintStart.invoice(this), "Fiscal receipt"));
      addEntry("Fiscal receipt, printer model prices (KEN)", () -> new app.printer.FiscalPrinterConnection2(this)
            .printReport(app.printer.ReceiptPrintStart.invoice(this), "Fiscal receipt"));
      addEntry("Receipt on the mobile printer", () -> new app.printer.BluetoothPrinter(this)
            .printReport(app.printer.ReceiptPrintStart.receiptText(this), "Receipt"));
      addEntry("Receipt on the CPCL printer", () -> new app.printer.BluetoothPrinterConnection2(this)
            .print(app.printer.PlainPrintStart.receipt(this), "Receipt", false));
      addEntry("Receipt on the logo printer", () -> new app.printer.PrinterConnection(this)
            .printAsset("", app.printer.PlainPrintStart.receipt(this), "Receipt"));
      addEntry("Receipt on the Bluetooth text printer", () -> new app.promotion.BluetoothPrinterConnection2(this)
            .sendData(app.printer.PlainPrintStart.receipt(this), "Receipt"));
      addEntry("Receipt on the ESC/POS printer", () -> new app.printer.BluetoothSender(this)
            .send(app.printer.PlainPrintStart.receipt(this), "Receipt"));
      addEntry("Label on the Zebra printer", () -> new app.printer.BluetoothZplPrinter(this)
            .printLabels("", app.printer.PlainPrintStart.receipt(this), "Label"));
      // Unlike the other receipt entries, this one uses the ZPL form of the receipt (zplReceipt)
      // and names an image asset as its last argument.
      addEntry("Receipt on the Zebra printer", () -> new app.printer.ZebraPrintHelper(this, 300)
            .printLabels(app.printer.PlainPrintStart.zplReceipt(this), "Receipt", "logo_bhtco.png"));
      addEntry("Receipt on the CPCL label printer", () -> new app.printer.BluetoothLabelPrinter(this)
            .print(app.printer.PlainPrintStart.receipt(this), "", "Receipt"));
      addEntry("Receipt on the line printer", () -> new app.printer.BinaryPrinter(this)
            .printBinary(app.printer.PlainPrintStart.receipt(this), "Receipt"));
      addEntry("Receipt on the JavaPOS printer", () -> new app.printer.BixolonPrinter(this)
            .printReport(app.printer.JavaPosPrintStart.document(this), "Receipt"));
      addEntry("Read smart card", () -> app.devices.SmartCardRead.show(this));
      addEntry("Fingerprint enrol and check", () -> app.devices.FingerprintCheck.show(this));
      addEntry("Barcode reader", () -> new ScanReaderDialog(this).show());
      addEntry("Route control", () -> RouteEntries.showRouteControl(this));
      addEntry("Beat targets", () -> RouteEntries.showBeatTargets(this));
      addEntry("Operation menu (collections)", () -> startActivity(new android.content.Intent(this, OperationMenu.class)));
      addEntry("Customer selection", () -> startActivity(new android.content.Intent(this, CustomerSelectionV2.class)));
      // The message fills the route's current journey date into the Msg_EodSyncState string. OK
      // passes the press to MainMenuDialogClick, and the dialog has no other button.
      addEntry("End-of-day sync state", () -> new android.app.AlertDialog.Builder(this)
            .setMessage(getString(R.string.Msg_EodSyncState, app.model.RouteControlManager.journeyDate))
            .setPositiveButton(R.string.LblText_Ok, new app.ui.handlers.MainMenuDialogClick(this)).show());
      addEntry("Advanced settings", () -> new app.util.PasswordDialog(this, 2, "Enter the advanced settings password", "MainMenu").show());
      addEntry("Order note", () -> new app.util.CommentDialog(this, false).show());
      addEntry("PO reference and date", () -> new app.util.PoDateDialog(this, app.util.DocumentType.DISCOUNT, "PO Reference").show());
      addEntry("Returns and damages", () -> startActivity(new android.content.Intent(this, ReturnsDamages.class)));
      addEntry("Stock take", () -> startActivity(new android.content.Intent(this, StockTakeV2.class)));
      addEntry("Upload logs and images: days", () -> startActivity(new android.content.Intent(this, UploadLogsActivity.class)));
      // Takes the name, address and id from the static fields of CustomerInfo as they are at click
      // time. With no customer chosen yet, the popup shows whatever those fields still hold.
      addEntry("Customer on the map", () -> new app.mappopup.MapPopupDialog(this, app.model.CustomerInfo.customerName,
            app.model.CustomerInfo.address1, app.model.CustomerInfo.customerName, app.model.CustomerInfo.customerId,
            new com.vxceed.xnappsales.map.StoreDataOverlay.OutletInfo()).show());
      addEntry("Chat", () -> startActivity(new android.content.Intent(this, com.vxceed.xnappsales.chat.ChatHome.class)));
      addEntry("Print end-of-day reports", () -> app.print.bluetooth.PrintJobs.endOfDay(this));
      addEntry("Print end-of-day sales slips", () -> app.print.bluetooth.PrintJobs.endOfDaySlips(this));
      addEntry("Print customer statement and open items", () -> app.print.bluetooth.PrintJobs.customerStatement(this));
      addEntry("Print customer list and journey plan", () -> app.print.bluetooth.PrintJobs.customerList(this));
      addEntry("Print van stock", () -> app.print.bluetooth.PrintJobs.vanStock(this));
      addEntry("Promotion details", () -> PromotionDetailsMainV1.open(this));
      addEntry("Media", () -> startActivity(new android.content.Intent(this, MediaMain.class)));
      addEntry("Item details", () -> MerchandiseStockDetailsMainV1.open(this));
      addEntry("Van stock", () -> startActivity(new android.content.Intent(this, com.vxceed.xnappsales.forms.inventory.VanStock_MainV1.class)));
      addEntry("Print warehouse stock", () -> startActivity(new android.content.Intent(this, com.vxceed.xnappsales.forms.inventory.WarehouseStock.class)));
      addEntry("Print load-in check", () -> app.print.bluetooth.PrintJobs.loadInCheck(this));
      addEntry("Print load request", () -> app.print.bluetooth.PrintJobs.loadRequest(this));
      addEntry("Print load sheet", () -> app.print.bluetooth.PrintJobs.loadSheet(this));
      addEntry("Van stock PDF", () -> app.jobs.StockReports.vanStockPdf(this));
      addEntry("End stock PDF", () -> app.jobs.StockReports.endStockPdf(this));
      addEntry("Van spoils report", () -> startActivity(new android.content.Intent(this, com.vxceed.xnappsales.forms.inventory.VanSpoil.class)));
      addEntry("Load out from load sheet", () -> app.jobs.StockReports.loadOutPosting(this));
      addEntry("Print load out texts", () -> app.receipt.LoadOutTexts.print(this));
      addEntry("Checker sign on", () -> app.jobs.StockReports.checkerSignOn(this));
      addEntry("Physical inventory check", () -> app.jobs.StockReports.piCheck(this));
      addEntry("Load in check", () -> startActivity(new android.content.Intent(this, com.vxceed.xnappsales.forms.inventory.Load_PI_Check.class)));
      addEntry("Load transfer", () -> startActivity(new android.content.Intent(this, com.vxceed.xnappsales.forms.inventory.LoadTransferMainV1.class)));
      addEntry("Print invoice and receipt", () -> app.print.bluetooth.PrintJobs.invoiceAndReceipt(this));
      addEntry("Print transactions", () -> startActivity(new android.content.Intent(this, PrintTransactionV2.class)));
      addEntry("Pre-order document PDF", () -> app.receipt.OrderLines.preOrderPdf(this));
      addEntry("Order CSV export", () -> app.receipt.OrderLines.orderCsv(this));
      addEntry("Sync", () -> startActivity(new android.content.Intent(this, XnappSync.class)));
      addEntry("Collection summary (wallet discount)", () -> startActivity(new android.content.Intent(this, CollectionSummaryV1.class)));
      // Both BG entries use the same class. Only the boolean passed to the constructor differs
      // (true here, false for the DP-printer entry).
      addEntry("Fiscal receipt (BG)", () -> new app.printer.BgFiscalPrinter(this, true)
            .printReceipt(app.printer.ReceiptPrintStart.invoice(this), "Fiscal receipt"));
      addEntry("Fiscal receipt, DP printer (BG)", () -> new app.printer.BgFiscalPrinter(this, false)
            .printReceipt(app.printer.ReceiptPrintStart.invoice(this), "Fiscal receipt"));
      // Builds the receipt text on the UI thread, then prints on a new thread named "Impact
      // printer". This is the only action in this list that starts its own thread, so the printing
      // does not hold up the menu.
      addEntry("Receipt on the impact printer", () -> {
         // Captured in a local so the print thread gets text that is already complete.
         String receipt = app.printer.PlainPrintStart.receipt(this);
         new Thread(() -> new app.printer.ReceiptPrinter().printReceipt(this, receipt, "Receipt"), "Impact printer").start();
      });
      addEntry("Print 38-column order receipt", () -> app.receipt.SalesDocuments.orderReceipt(this));
      addEntry("Print cash invoice", () -> app.receipt.SalesDocuments.cashInvoice(this));
      addEntry("Print customer balance details", () -> app.print.bluetooth.PrintJobs.customerBalanceDetails(this));
      addEntry("Print paged daily sales and sales summaries", () -> app.print.bluetooth.PrintJobs.pagedSalesSlips(this));
      addEntry("Print van stock in units", () -> app.jobs.StockVariants.vanStockInUnits(this));
      addEntry("Print van stock, 40 columns", () -> app.jobs.StockVariants.vanStock40(this));
      addEntry("Print van stock, indented", () -> app.jobs.StockVariants.vanStockIndented(this));
      addEntry("Print van stock, positioned", () -> app.jobs.StockVariants.vanStockPositioned(this));
      addEntry("Print end stock, positioned", () -> app.jobs.StockVariants.endStockPositioned(this));
      addEntry("Print end stock, 40 columns", () -> app.jobs.StockVariants.endStock40(this));
      addEntry("Print warehouse stock, two lines per item", () -> app.jobs.StockVariants.warehouseStockTwoLines(this));
      addEntry("Print warehouse stock, positioned", () -> app.jobs.StockVariants.warehouseStockPositioned(this));
      addEntry("Print load request with prices", () -> app.jobs.StockVariants.loadRequestWithPrices(this));
      addEntry("Print load request with prices, indented", () -> app.jobs.StockVariants.loadRequestIndented(this));
      addEntry("Print load request with prices, 51 columns", () -> app.jobs.StockVariants.loadRequest51(this));
      addEntry("Print load request, 49 columns", () -> app.jobs.StockVariants.loadRequest49(this));
      addEntry("Load request PDF", () -> app.jobs.StockVariants.loadRequestPdf(this));
      addEntry("Print load sheet report", () -> app.jobs.StockVariants.loadSheetReport(this));
      addEntry("Print load out report, 48 columns", () -> app.jobs.StockVariants.loadOut48(this));
      addEntry("Print load out report, quantity first", () -> app.jobs.StockVariants.loadOutQuantityFirst(this));
      addEntry("Load sheet PDF", () -> app.jobs.StockVariants.loadSheetPdf(this));
      addEntry("Stock replenishment PDF", () -> app.jobs.StockVariants.replenishmentPdf(this));
      addEntry("Print stock replenishment report", () -> app.jobs.StockVariants.replenishmentReport(this));
      addEntry("Print stock replenishment list", () -> app.jobs.StockVariants.replenishmentList(this));
      addEntry("Print load in check report", () -> app.jobs.StockVariants.loadInCheckReport(this));
      addEntry("Print load in check report, positioned", () -> app.jobs.StockVariants.loadInCheckPositioned(this));
      addEntry("Load in check PDF", () -> app.jobs.StockVariants.loadInCheckPdf(this));
      addEntry("Print load out check report", () -> app.jobs.StockVariants.loadOutCheckReport(this));
      addEntry("Print load out check report, positioned", () -> app.jobs.StockVariants.loadOutCheckPositioned(this));
      addEntry("Load out check PDF", () -> app.jobs.StockVariants.loadOutCheckPdf(this));
      addEntry("Invoice load-in shortage", () -> app.jobs.StockVariants.invoiceShortage(this));
      addEntry("Load out with previous stock", () -> app.jobs.StockVariants.routeLoadOut(this));
      addEntry("Load sheet with adjustments", () -> app.jobs.StockVariants.loadSheetAdjustment(this));
   }

   /**
    * Gives every entry the same reports icon, enabled state true and 0 as the last argument. Only
    * the label tells entries apart on screen.
    */
   private void addEntry(String text, Runnable action) {
      menuItems.add(new EnabledMenuItem(text, R.drawable.menu_icon_reports, true, 0));
      actions.add(action);
   }

   /**
    * The position is an index into actions because addEntries fills actions in display order.
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // a customer that the job before made current only for its document's layout is not chosen
      app.print.bluetooth.PrintJobs.giveBackCustomer();
      // Runs on the UI thread. Long work here blocks the menu unless the called code moves it to
      // another thread.
      actions.get(position).run();
   }
}
