/*
 * Prints a fiscal receipt for an invoice on a Bluetooth fiscal printer over an RFCOMM serial-port
 * socket. printReport stores the item rows and checks that an adapter exists and that some device
 * is paired. It then calls connectWithProgress, which shows a blocking progress dialog and runs
 * the connect-and-print action on a worker thread through ConnectTask. That action opens the
 * socket, wraps its streams in the FMP10KEN driver, calls printFiscalReceipt twice and then
 * disconnects. The shared status field records each outcome and is passed to
 * TextFormat.showPrintStatus, so the user sees one message per copy or failure.
 */
package app.printer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.model.CustomerInfo;
import app.model.SalesmanInfo;
import app.model.TaxInfo;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.ken.FMP10KEN;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BluetoothFiscalPrinter3 {
	/**
	 * Standard Serial Port Profile service UUID, used to open the RFCOMM socket.
	 */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	public FMP10KEN printer;
	public Context context;
	public BluetoothAdapter bluetoothAdapter;
	/**
	 * Code shown through TextFormat.showPrintStatus: 2 after a check closes, 1 for printer, IO and
	 * other print errors, 0 for socket or connection failures or an adapter that is off, 4 when
	 * there is no adapter and 5 when nothing is paired.
	 */
	public int status;
	/**
	 * Set by printReport and read by printFiscalReceipt; each map holds string fields under keys
	 * such as ItemDescription, ItemPrice and ItemQuantity.
	 */
	public ArrayList<Map<String, String>> items;
	
	public BluetoothFiscalPrinter3(Context context) {
		this.context = context;
	}

	public BluetoothSocket socket;
	/**
	 * Closes the driver first and then the socket, each in its own catch, so a failing printer
	 * close still lets the socket close. Null fields are skipped, so it can run after a partial
	 * connect. It is synchronized and is called from the worker thread, both by the action and by
	 * ConnectTask.
	 */
	public synchronized void disconnect() {
		try {
			if (printer != null) {
				try {
					printer.close();
				} catch (IOException e) {
					Logger.logException("disconnect", e, this.getClass().getSimpleName());
				}
			}
			
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					Logger.logException("disconnect", e, this.getClass().getSimpleName());
				}
			}
		} catch (Exception e) {
			Logger.logException("disconnect", e, this.getClass().getSimpleName());
		}
	}
	/**
	 * Unit of work that ConnectTask runs on a background thread; execute may throw, and
	 * ConnectTask logs the failure.
	 */
	public interface ConnectAction {
		public void execute() throws Exception; 
		
	}
	
	/**
	 * Needs bluetoothAdapter and items to be set first, as printReport does. If the adapter is
	 * null, the resulting exception lands in the action's catch and status 0 is shown. The method
	 * returns at once while the action runs on its own thread.
	 */
	public void connectWithProgress(final String address, final String sInvoiceNumber)
	{
		final ConnectAction action = new ConnectAction() {
			@Override
			public void execute() {			
				try {
					if (bluetoothAdapter.isEnabled()) {
						BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
						BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
						// The field is set before connect(), so disconnect() can close the socket
						// when connecting fails.
						BluetoothFiscalPrinter3.this.socket = socket;
						socket.connect();					
						InputStream in = socket.getInputStream();
						OutputStream out = socket.getOutputStream();
						printer = new FMP10KEN(in, out);
							
						// Prints two copies. Each call sets and shows its own status, so a failed
						// first copy does not stop the second attempt.
						for(int i = 0;i < 2;i++){ 
							printFiscalReceipt(sInvoiceNumber);	
						}
						
					} else {
						status = 0;
						TextFormat.showPrintStatus(context, status, sInvoiceNumber);
					}
					
					// Also runs when the adapter is off (status 0 is shown). In that case printer
					// or socket may be null, which disconnect() checks.
					disconnect();
				} catch (IllegalArgumentException e) {
					// getRemoteDevice throws this for a malformed address; as with other failures,
					// the connection is closed before status 0 is shown.
					disconnect();
					status = 0;
					TextFormat.showPrintStatus(context, status, sInvoiceNumber);
					Logger.logException("connect", e, this.getClass().getSimpleName());
				} catch (Exception e) {
					disconnect();
					status = 0;
					TextFormat.showPrintStatus(context, status, sInvoiceNumber);
					Logger.logException("connect", e, this.getClass().getSimpleName());
				}

			}
		};
		
		try {
			// Touch and keys cannot dismiss the dialog, because the listener consumes every key;
			// ConnectTask dismisses it when the action ends.
			final ProgressDialog progress = new ProgressDialog(context);
			progress.setCancelable(false);
			progress.setCanceledOnTouchOutside(false);
			progress.setMessage("Please wait...");
			progress.setOnKeyListener(new ConnectCancelKeyListener(this));
			progress.show();
		
			Thread delegate = new Thread(new ConnectTask(this, action, progress));
			delegate.start();
		} catch (Exception e) {
			Logger.logException("invokeHelper", e, BluetoothFiscalPrinter3.class.getSimpleName());
		}		
	}
	
	/**
	 * Prepare for fiscal printer. This method will query for SPP Devices.
	 * 
	 */
	public void printReport(ArrayList<Map<String, String>> itemsToPrint, final String sInvoiceNumber) {
		try {
			items = itemsToPrint;
			
			// Read here but used only by connectWithProgress; the paired check below tests only
			// that at least one device is paired.
			String address = AppSettings.printerAddress;

			// query for SPP devices 
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// No Bluetooth hardware: status 4 is shown and no connection is attempted.
			if (bluetoothAdapter == null) { 
				status = 4;
				TextFormat.showPrintStatus(this.context, status, sInvoiceNumber);
				return;
			}
			
			Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
			// Nothing paired: status 5 is shown and no connection is attempted.
			if (pairedDevices.size() == 0) {
				status = 5;
				TextFormat.showPrintStatus(this.context, status, sInvoiceNumber);
				return;
			}
			
			connectWithProgress(address, sInvoiceNumber);			
		} catch (Exception e) {
			Logger.logException("printReport", e, BluetoothFiscalPrinter3.class.getSimpleName());
		}
	}

	public final void notifyStatus(String sInvoiceNumber) {
		TextFormat.showPrintStatus(context, status, sInvoiceNumber);
	}
	
	
	/**
	 * Resolves the printer state and opens a fiscal check. It sends header text, then one line per
	 * item, then the net-off deduction and a cash total, and closes the check. printer must be
	 * connected and items set. Every exception is caught and mapped to status, and the finally
	 * reports it on every path, including success.
	 */
	public final void printFiscalReceipt(final String sInvoiceNumber) {		
		
		try {
			printer.checkAndResolve();	
			printer.openFiscalCheckWithDefaultValues();
			
			String netOffAmount = "";
			String sDocumentNumber = "";
			String sPrefixNumber = "";
			
			// When several rows carry a document number or prefix, the last non-null value wins.
			for (Map<String, String> item : items) {
				
				if (item.get("DocumentNumber") != null)
					sDocumentNumber = item.get("DocumentNumber");
				
				if (item.get("DocumentPrefix") != null){
					sPrefixNumber = item.get("DocumentPrefix");
				}
				
			}
			
			printer.customCommand(0x36, " ");				
			// The receipt number is the prefix followed by the number, e.g. prefix INV and number
			// 42 give INV42.
			printer.customCommand(0x36, "Receipt Number: " + sPrefixNumber + sDocumentNumber);
			printer.customCommand(0x36, "POP: " +  CustomerInfo.getPopName());			
			printer.customCommand(0x36, "Sales Date: " + TextFormat.getCurrentDate("dd/MM/yyyy"));				
			printer.customCommand(0x36, "Customer Signature: ");				
			printer.customCommand(0x36, "DSR Signature     : ");				
			printer.customCommand(0x36, "Delivery Receipt: " + SalesmanInfo.getDeliveryPrefix() + "-" + SalesmanInfo.getDeliveryNumber());		
			
			printer.customCommand(0x5C, "2");
			
			for (Map<String, String> item : this.items) {
				String sItemDescription = item.get("ItemDescription");				
				
				if (sItemDescription != null){
					// Descriptions are cut to their first 22 characters. A null description is
					// left as is and is concatenated as the text null.
					if (sItemDescription.length() > 22){
						sItemDescription = sItemDescription.substring(0, 22);
					}
				}
					
					// Branch order matters: free goods first, then promotion types 1 and 2, then a
					// net-off row, then a plain sale. A free-good row is printed this way even if
					// it also has a promotion or a net-off value.
					if (item.get("IsFreeGood") != null && item.get("IsFreeGood").equals("1")) {
						// a failed free-good line is logged and the receipt goes on
						try {
							printer.customCommand(0x31, sItemDescription + "\n" + item.get("DisplayItemQuantity") + "\t" + "A0" + "*" + item.get("ItemQuantity"));
						} catch (Exception e) {
							Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
						}
					} else if (item.get("PromotionType") != null && item.get("PromotionType").equals(String.valueOf(1))) {		

						String unitPrice = item.get("ItemPrice");

						// Tax mode 4 grosses up the price: ItemPrice 100 with TaxPercentage 16
						// gives 100*16/100+100 = 116, rounded to 2 places.
						if (TaxInfo.getTaxMode() == 4)
							// add the tax to the unit price
							unitPrice = String.valueOf(TextFormat.round(TextFormat.parseDouble(item.get("ItemPrice")) * TextFormat.parseDouble(item.get("TaxPercentage")) / 100.0 + TextFormat.parseDouble(item.get("ItemPrice")), 2));	

						// deduct the promo information																					
						String discountAmount = String.valueOf(TextFormat.round(TextFormat.parseDouble(item.get("ItemTotalPromotion")) * TextFormat.parseDouble(item.get("ItemQuantity")), 2));

						// The discount is the per-unit promotion times the quantity, e.g. 2.5 for
						// 4 units gives 10, appended after ";-".
						printer.customCommand(0x31, sItemDescription + "\n" + item.get("DisplayItemQuantity") + "\t" + "B" + unitPrice + "*" +item.get("ItemQuantity") + ";-" + discountAmount);					

					} else if (item.get("PromotionType") != null && item.get("PromotionType").equals(String.valueOf(2))) {
						
						String unitPrice = item.get("ItemPrice");
						
						if (TaxInfo.getTaxMode() == 4)
							// add the tax to the unit price
							unitPrice = String.valueOf(TextFormat.round(TextFormat.parseDouble(item.get("ItemPrice")) * TextFormat.parseDouble(item.get("TaxPercentage")) / 100.0 + TextFormat.parseDouble(item.get("ItemPrice")), 2));	
						
						String promotionPercent = String.valueOf(TextFormat.round(TextFormat.parseDouble(item.get("PromotionPercent")), 2));
						// Percentage promotion: the rounded PromotionPercent follows ",-" in place
						// of an amount.
						printer.customCommand(0x31, sItemDescription + "\n" + item.get("DisplayItemQuantity") + "\t" + "B" + unitPrice + "*" + item.get("ItemQuantity") + ",-" + promotionPercent);							
					
					} else if (item.get("NetOffAmountWithTax") != null) 	{
						// A net-off row prints no item line; it only records its amount, and a
						// later net-off row replaces an earlier one.
						netOffAmount = item.get("NetOffAmountWithTax");
					} else {
						
						String unitPrice = item.get("ItemPrice");
						
						if (TaxInfo.getTaxMode() == 4)
							// add the tax to the unit price
							unitPrice = String.valueOf(TextFormat.round(TextFormat.parseDouble(item.get("ItemPrice")) * TextFormat.parseDouble(item.get("TaxPercentage")) / 100.0 + TextFormat.parseDouble(item.get("ItemPrice")), 2));	

						printer.customCommand(0x31, sItemDescription + "\n" + item.get("DisplayItemQuantity") + "\t" + "B" + unitPrice + "*" +item.get("ItemQuantity"));
					}
			}

			// net-off amount of the receipt, sent as a negative value
			String netOffRounded = String.valueOf(TextFormat.round(TextFormat.parseDouble(netOffAmount), 2));
				
			// The deduction is sent after all item lines and before totalInCash and
			// closeFiscalCheck, which finish the check.
			printer.command51Variant0Version2("-" + netOffRounded);
			printer.totalInCash();
			printer.closeFiscalCheck();
			
			// Reached only when every printer call succeeded; the return still runs the finally,
			// which reports this status.
			status = 2;
			return;
		} catch (FiscalPrinterException e) {
			status = 1;
			Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
		} catch (SocketException e) {
			// Socket-level failures report 0 and, unlike the other errors, are not logged.
			status = 0;
		} catch (UnknownHostException e) {
			status = 0;
		} catch (IllegalArgumentException e) {
			// Reported as a printer error.
			status = 1;
			Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
		} catch (IOException e) {
			status = 1;
			Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
		} catch (Exception e) {
			status = 1;
			Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
		} finally {
			// Runs on every path, so each call shows exactly one status.
			notifyStatus(sInvoiceNumber);
		}
	}
}
