/*
 * Prints a fiscal receipt for the current sale on a Bluetooth fiscal printer. printReport stores
 * the item rows and checks the adapter, then connectAndPrint shows a modal progress dialog and
 * runs an Action on a new thread through HelperTaskRunner. The action opens an RFCOMM socket,
 * wraps its streams in FMP10TZA and calls printFiscalReceipt, which writes the header, the item
 * lines, a net-off deduction and the cash total before closing the check. Every outcome is
 * reported through showMessage from the shared status field, and disconnect closes the printer and
 * the socket.
 */
package app.printer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.model.TaxInfo;

import app.util.AppConstants;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.tza.FMP10TZA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class FiscalReceiptPrinter {

    /**
     * The standard Serial Port Profile service UUID, used to open an RFCOMM channel to the
     * printer.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");


    public Context context;
    /**
     * Receipt rows keyed by field name; set by printReport and read by printFiscalReceipt, so they
     * must be in place before printing starts.
     */
    public ArrayList<Map<String,String>> items;
    public BluetoothSocket socket;
    public FMP10TZA printer;
    /**
     * Result code read by showMessage: 2 printed, 1 printing failed, 0 Bluetooth off or connection
     * failed, 4 no adapter, 5 no bonded devices.
     */
    public int status;
    public BluetoothAdapter adapter;

    public FiscalReceiptPrinter(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so closes from different threads run one at a time; printer and socket are
     * closed in separate try blocks, so a failure closing one still lets the other close.
     */
    public synchronized void disconnect() {
        try {
            if (printer != null) try {
                printer.close();
            } catch (IOException e) {
                Logger.logException("disconnect", e,getClass().getSimpleName());
            }
            if (socket != null) try {
                socket.close();
            } catch (IOException e) {
                Logger.logException("disconnect", e,getClass().getSimpleName());
            }
        } catch (Exception e) {
            Logger.logException("disconnect", e, getClass().getSimpleName());
        }
    }


    /**
     * Unit of work that may throw, handed to HelperTaskRunner so it runs off the calling thread.
     */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * Expects adapter to be set already, as printReport does; the dialog is created and shown on
     * the calling thread, while the connection runs on a new thread.
     */
    public void connectAndPrint(final String address, final String message) {

        Action action = new Action() {
            public void run() {
                BluetoothSocket sock = null;
                try {
                    // A disabled adapter gives status 0 and an immediate message, without any
                    // connection attempt.
                    if (adapter.isEnabled()) {
                        BluetoothDevice remote = adapter.getRemoteDevice(address);
                        sock = remote.createRfcommSocketToServiceRecord(SPP_UUID);
                        // connect blocks until the link is up or throws IOException, which lands
                        // in the catch below with status 0.
                        sock.connect();
                        // Stored only after connect succeeds, so the catch closes sock itself,
                        // because socket may not yet refer to it.
                        socket = sock;
                        InputStream is = sock.getInputStream();
                        OutputStream os = sock.getOutputStream();
                        printer = new FMP10TZA(is, os);
                        // printFiscalReceipt catches its own errors and shows the message in its
                        // finally block, so on this path the message appears once, and disconnect
                        // then releases the link.
                        printFiscalReceipt(message);
                    } else {
                        status=0;
                        showMessage(message);
                    }
                    disconnect();
                } catch (Exception e) {
                    if (sock != null) try {
                        sock.close();
                    } catch (IOException ce) {
                        Logger.logException("connect", ce, getClass().getSimpleName());
                    }
                    disconnect();
                    status=0;
                    showMessage(message);
                    Logger.logException("connect", e ,getClass().getSimpleName());
                }
            }
        };

        try {
            final ProgressDialog progress = new ProgressDialog(context);
            // The dialog cannot be cancelled by the back key, by a touch outside, or through
            // KeyConsumer by any key, so it stays up while the action runs.
            progress.setCancelable(false);
            progress.setCanceledOnTouchOutside(false);
            progress.setMessage("Please wait...");
            progress.setOnKeyListener(new KeyConsumer(this));
            progress.show();

            // HelperTaskRunner receives the dialog together with the action.
            new Thread(new HelperTaskRunner(this, action, progress)).start();
        } catch (Exception e){
            Logger.logException("invokeHelper", e,FiscalReceiptPrinter.class.getSimpleName());
        }
    }

    /**
     * Checks run in order: no adapter gives status 4 and no bonded devices gives 5, each with an
     * immediate message. Otherwise printing continues on another thread, and this method returns
     * before it ends.
     */
    public void printReport(ArrayList<Map<String,String>> items,final String message) {
        try {
            this.items=items;
            String address=AppSettings.printerAddress;
            adapter = BluetoothAdapter.getDefaultAdapter();

            if (adapter == null) {
                status=4;
                showMessage(message);
            } else if (adapter.getBondedDevices().size() == 0) {
                status=5;
                showMessage(message);
            } else {
                connectAndPrint(address, message);
            }
        } catch (Exception e) {
            Logger.logException("printReport", e, FiscalReceiptPrinter.class.getSimpleName());
        }
    }

    /**
     * Reports whatever status currently holds, so callers must set it first.
     */
    public final void showMessage(String message) {
        TextFormat.showPrintResult(context, status, message);
    }

    public String indent = "   ZWD"; // Currency label printed after the displayed quantity

    /**
     * The device calls keep a fixed order: state check and open check before any line, and
     * totalInCash before closeFiscalCheck. Status becomes 2 only after the check has closed.
     */
    public final void printFiscalReceipt(String message) {
        try {
            printer.checkAndResolve();
            printer.openFiscalCheck();
            String documentNumber="";
            String documentPrefix="";
            String custAdd1 = CustomerInfo.getAddress1();
            String custAdd2 = CustomerInfo.getAddress2();
            String custAdd3 = CustomerInfo.getAddress3();
            String custAddressLine1="";


            // When several rows carry DocumentNumber or DocumentPrefix, the last such row wins.
            for (Map<String, String> item : items) {
                if(item.get("DocumentNumber")!=null){
                    documentNumber = item.get("DocumentNumber");
                }
                if(item.get("DocumentPrefix")!=null){
                    documentPrefix = item.get("DocumentPrefix");
                }
            }

            custAddressLine1=custAdd1+" "+custAdd2+" "+custAdd3;

            String invoiceDate = TextFormat.getCurrentDate("dd/MM/yyyy");

            printer.customCommand(92,"3");
            printer.customCommand(54,"Invoice No: "+documentNumber);
            printer.customCommand(54,"Outlet    : "+CustomerInfo.getOutletName());
            printer.customCommand(54,"BP NO.    : ");
            printer.customCommand(54,"TAX NO.   : "+TaxInfo.getTaxNumber());
            if(custAddressLine1.length() > 0){
                // The address is wrapped to 20 characters per line; continuation lines are padded
                // with 12 spaces, the width of the "Address   : " label, so they line up under the
                // first line.
                String[] addressSpitted = TextFormat.wrapText(custAddressLine1, 20).split("\r\n");
                for(int i = 0; i < addressSpitted.length; i++){
                    if(i == 0)
                        printer.customCommand(54,"Address   : " + addressSpitted[i]);
                    else
                        printer.customCommand(54,"            " + addressSpitted[i]);
                }
            }else{
                printer.customCommand(54,"Address   : " );
            }

            printer.customCommand(54,"Sales Date: " + invoiceDate);
            printer.customCommand(54,"PJP       : " + RouteInfo.getPjpName());
            printer.customCommand(54,"DSR       : " + SalesmanInfo.getDsrName());
            printer.customCommand(54,"Section   : " + AppConstants.section);
            printer.customCommand(54,"Customer Signature: ");
            printer.customCommand(54,"DSR Signature     : ");
            printer.customCommand(92,"3");

            String itemName="";
            String ItemQuantity="";
            String netOffAmount = "";
            for (Map<String, String> item : items) {
                itemName = item.get("ItemDescription");
                ItemQuantity = item.get("DisplayItemQuantity");
                String VatStatus = "A" ;
                Double TaxPercentage = TextFormat.toDouble(item.get("TaxPercentage"));
                // A zero tax rate marks the line with VAT letter B, and any other rate with A.
                if ( TaxPercentage == 0)
                { VatStatus = "B"; }

                // Names over 22 characters are cut to 22, and a null name is passed on unchanged.
                if(itemName != null && itemName.length() > 22){
                    itemName = itemName.substring(0, 22);
                }

                // Free goods print with their full value negated: price 2.50 and quantity 3 give a
                // total of 7.5, sent as "-7.5". A non-numeric ItemPrice throws
                // NumberFormatException, which the IllegalArgumentException handler logs and
                // reports as status 1.
                if(item.get("IsFreeGood") != null && item.get("IsFreeGood").equals("1")){
                    String freeGoodUnitPrice = String.valueOf(TextFormat.round(TextFormat.toDouble(String.valueOf(Double.valueOf(item.get("ItemPrice")))), 2));
                    double freeGoodTotalValue = Double.parseDouble(freeGoodUnitPrice) * Double.parseDouble(item.get("ItemQuantity"));
                    freeGoodTotalValue = TextFormat.round(freeGoodTotalValue, 2);
                    // Free goods always pass VAT letter A rather than VatStatus.
                    printer.cmd49v0b2(itemName,"","A",freeGoodUnitPrice,item.get("ItemQuantity"),"","-"+String.valueOf(freeGoodTotalValue));
                }else if (item.get("PromotionType") != null && item.get("PromotionType").equals(String.valueOf(1))){
                    String UnitPrice = String.valueOf(TextFormat.round(TextFormat.toDouble(String.valueOf(Double.valueOf(item.get("ItemPrice")))), 2));
                    String DiscountValue = String.valueOf(TextFormat.round(TextFormat.toDouble(item.get("ItemTotalPromotion")) * TextFormat.toDouble(item.get("ItemQuantity")), 2));
                    // The line text is the name, a newline, the display quantity with the currency
                    // label, a tab, then the VAT letter, the unit price, "*" and ItemQuantity.
                    printer.customCommand(49, itemName + "\n" +ItemQuantity + indent+"\t"+VatStatus+UnitPrice+"*" + item.get("ItemQuantity") + ";-" + DiscountValue);
                }else if (item.get("PromotionType") != null && item.get("PromotionType").equals(String.valueOf(2))){
                    String UnitPrice = String.valueOf(TextFormat.round(TextFormat.toDouble(String.valueOf(Double.valueOf(item.get("ItemPrice")))), 2));
                    String PercentageValue = String.valueOf(TextFormat.round(TextFormat.toDouble(item.get("PromotionPercent")), 2));
                    printer.customCommand(49, itemName + "\n" +ItemQuantity + indent+"\t"+VatStatus+UnitPrice+"*" + item.get("ItemQuantity") + ",-" + PercentageValue);
                }else if(item.get("NetOffAmount") != null){
                    netOffAmount = item.get("NetOffAmount");
                }else {
                    String UnitPrice = String.valueOf(TextFormat.round(TextFormat.toDouble(String.valueOf(Double.valueOf(item.get("ItemPrice")))), 2));
                    printer.customCommand(49,itemName + "\n" +ItemQuantity + indent+ "\t" +VatStatus+UnitPrice + "*" + item.get("ItemQuantity"));
                }
            }

            netOffAmount = String.valueOf(TextFormat.round(TextFormat.toDouble(netOffAmount), 2));
            // Sent after all items with a leading minus, so the net-off value is deducted from the
            // receipt.
            printer.cmd51v0b2("1","-"+netOffAmount);

            printer.totalInCash();

            printer.closeFiscalCheck();
            status=2;
        } catch (FiscalPrinterException e) {
            status = 1;
            Logger.logException("printFiscalReceipt", e, getClass().getSimpleName());
        } catch (SocketException e) {
            status = 0;
        } catch (UnknownHostException e) {
            status = 0;
        } catch (IllegalArgumentException e) {
            status = 1;
            Logger.logException("printFiscalReceipt", e, getClass().getSimpleName());
        } catch (IOException e) {
            status = 1;
            Logger.logException("printFiscalReceipt", e, getClass().getSimpleName());
        } catch (Exception e) {
            status = 1;
            Logger.logException("printFiscalReceipt", e, getClass().getSimpleName());
        } finally {
            // Runs on every outcome, so the user sees the status even when printing fails.
            showMessage(message);
        }
    }
}
