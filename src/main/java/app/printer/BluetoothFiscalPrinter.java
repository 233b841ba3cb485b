/*
 * Prints a fiscal receipt on a paired Bluetooth printer from a list of item maps. printReport
 * stores the items and checks the adapter and bonded devices; connectAndPrint shows a blocking
 * progress dialog and runs a job on a new thread through PrintTask; the job opens an RFCOMM
 * socket, wraps its streams in the printer object and calls printFiscalReceipt. The status field
 * carries the outcome between these steps and is shown through TextFormat.showPrinterStatus. The
 * items field is written on the calling thread, and the socket, printer and status fields are
 * mostly written on the worker thread.
 */
package app.printer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.model.SalesmanInfo;
import app.model.TaxInfo;
import app.model.CustomerInfo;
import app.model.PriceSettings;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BluetoothFiscalPrinter {
	/**
	 * The standard Bluetooth Serial Port Profile UUID, used to open a serial RFCOMM channel to the
	 * printer.
	 */
	public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	public FMP10TZA printer;
	public BluetoothAdapter adapter;
	public BluetoothSocket socket;
	/**
	 * Values set in this class: 0 connection failure, 1 print error, 2 printed, 4 no adapter, 5
	 * nothing paired.
	 */
	public int status;

	/**
	 * Set by printReport and read by printFiscalReceipt on the worker thread; each map is one
	 * receipt row keyed by names such as ItemPrice.
	 */
	public ArrayList<Map<String, String>> items;
	
	public Context context;
	
	/**
	 * Work run by PrintTask in a background thread.
	 */
	public interface PrintJob {
		void execute() throws Exception;
	}
  
	/**
	 * Constructor
	 * 
	 * @param context context used for dialogs and status messages
	 */
	public BluetoothFiscalPrinter(Context context) {
		this.context = context;
	}
	
	
	/**
	 * Close all streams and ports.
	 */
	public synchronized void disconnect() {
		try {
			if (printer!= null) {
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
	 * Checks for a paired printer and starts printing the given items.
	 */
  public void printReport(ArrayList<Map<String, String>> items, String result) {
		try {
  		this.items = items;
			// Only read here and passed on; the adapter resolves it later in getRemoteDevice.
			String address = AppSettings.printerAddress;
			
			adapter = BluetoothAdapter.getDefaultAdapter();
			if (adapter == null) {
				status = 4; // Bluetooth Adapter Not Found
				TextFormat.showPrinterStatus(context, status, result);
				return; // bluetooth is not supported by the device
			}
			
			Set<BluetoothDevice> devices = adapter.getBondedDevices();
			// Only an empty bonded set stops here; whether the configured address is among the
			// bonded devices is left to the connection attempt.
			if (devices.size() == 0){
				status = 5; // No printer paired
				TextFormat.showPrinterStatus(context, status, result);
				return;
			}
	    connectAndPrint(address, result);
		} catch (Exception e) {
			Logger.logException("printReport", e, this.getClass().getSimpleName());
		}
	}
	
	/**
	 * Connects to the printer and prints the receipt.
	 */
	public void connectAndPrint(final String address, final String result) {
		// Everything inside execute runs on the worker thread started below and catches its own
		// exceptions, so PrintTask's catch blocks do not see connection or print failures.
		PrintJob job = new PrintJob() {

	    @Override
	    public void execute() {
	      BluetoothSocket btSocket = null;
	      try {
	        if (adapter.isEnabled()) {
	          BluetoothDevice btDevice = adapter.getRemoteDevice(address);
	          btSocket = btDevice.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
	        
	          // Blocks until the link is up or throws IOException, which the catch reports as
	          // status 0 before closing the unconnected socket.
	          btSocket.connect();
	          // Stored in the field only after a successful connect, so disconnect only ever
	          // closes a connected socket.
	          socket = btSocket;

	          InputStream is = socket.getInputStream();
	          OutputStream os = socket.getOutputStream();
	          printer = new FMP10TZA(is, os);
	          printFiscalReceipt(result);
	        } else {
	          status = 0; TextFormat.showPrinterStatus(context, 0, result);
	        }
	        // Runs after printFiscalReceipt has already shown its status in its finally block.
	        disconnect();
	      } catch (Exception e) {
	        status = 0; TextFormat.showPrinterStatus(context, 0, result);
	        Logger.logException("connect", e, this.getClass().getSimpleName());
	        if (btSocket != null) {
	          try {
	            btSocket.close();
	          } catch (IOException ce) {
	            Logger.logException("connect", ce, this.getClass().getSimpleName());
	          }
	        }
	      }	
	    }
		  
		};
		
    try {
      // Non-cancelable, and KeyBlockListener consumes every key, so the dialog stays up until
      // PrintTask dismisses it when the job ends.
      final ProgressDialog dialog = new ProgressDialog(context);
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setMessage("Please wait...");
      dialog.setOnKeyListener(new KeyBlockListener(this));
      dialog.show();
  
      // Each call starts its own thread, and all such threads write the same printer, socket and
      // status fields.
      Thread thread = new Thread(new PrintTask(this, job, dialog));
      thread.start();
      
    } catch (Exception e) {
      Logger.logException("invokeHelper", e, this.getClass().getSimpleName());
    }
	}
	
	/**
	 * This method updates status of connection.
	 * 
	 * @param msg text message
	 */
	public final void showStatus(final String msg) {
		TextFormat.showPrinterStatus(context, status, msg);
	}
	
	/**
	 * Opens a fiscal check, prints header lines, one line per item according to its kind, a
	 * net-off discount, the cash total, then closes the check. Any exception sets status, and the
	 * finally block always shows it with msg.
	 */
	public final void printFiscalReceipt(String msg) {
	try{	
	  try {
			printer.checkAndResolve();
			printer.openFiscalCheck();
		    Map<String, String> item;
		    String netOffAmount = "";
		    String docPrefix = "";
		    String docNumber = "";
		    // Keeps the last non-null DocumentNumber and DocumentPrefix across all rows; e.g.
		    // prefix "INV" and number "102" print as "Receipt Number: INV102".
		    for (Iterator<Map<String, String>> it = items.iterator(); it.hasNext();) {
					item =  it.next();
					if (item.get("DocumentNumber") != null){
						docNumber = item.get("DocumentNumber")		;
					}
					if (item.get("DocumentPrefix") != null){
						docPrefix = item.get("DocumentPrefix");
					}
		    }
		    printer.customCommand(0x36," ");
		    printer.customCommand(0x36,"Receipt Number: " + docPrefix + docNumber);
		    printer.customCommand(0x36,"POP: " + CustomerInfo.getPopNumber());
		    printer.customCommand(0x36,"TIN: " + TaxInfo.getTin());
		    printer.customCommand(0x36,"Sales Date: " + TextFormat.currentDate("dd/MM/yyyy"));
		    printer.customCommand(0x36,"Delivery Receipt: " + SalesmanInfo.getDeliveryPrefix() + "-" + SalesmanInfo.getDeliveryNumber());
		    printer.customCommand(0x5C,"2");
		    for (Iterator<Map<String, String>>  it = items.iterator(); it.hasNext();) {
					item =  it.next();
					String desc = item.get("ItemDescription");
					if (desc != null){
						// Cut to 22 characters; a null description is passed through unchanged.
						if (desc.length() > 22) {
							desc = desc.substring(0, 22);
						}
					}
		    	// The branch order fixes each row's kind: free good first, then promotion type 1,
		    	// then type 2, then a net-off row, else a plain sale line.
		    	if (item.get("IsFreeGood")!= null && item.get("IsFreeGood").equals("1") ){
		    		String price = item.get("ItemPrice");
		    		double p=0;
						// With tax type 4 the price includes tax, e.g. price 10 and TaxPercentage
						// 18 give 10 + 10*18/100 = 11.8; otherwise the price is only rounded to
						// two places.
						if (PriceSettings.getTaxType() == 4) {
							p = TextFormat.toDouble(item.get("ItemPrice"));
							p += (TextFormat.toDouble(item.get("ItemPrice")) * TextFormat.toDouble(item.get("TaxPercentage")))/100;
							p =	TextFormat.round(p, 2);
		    	 	} else {
							p= TextFormat.round(TextFormat.toDouble(price), 2);
						}
						
		    		// String.valueOf gives "11.8", not "11.80", and switches to exponent form from
		    		// 10^7 upward.
		    		String priceText= String.valueOf(p);
		    		// Free goods carry a negative amount of price times quantity, e.g. 11.8 * 3 =
		    		// 35.4 sent as "-35.4"; a null ItemQuantity makes parseDouble throw, which
		    		// gives status 1.
		    		String amount = String.valueOf(TextFormat.round(Double.parseDouble(priceText) * Double.parseDouble(item.get("ItemQuantity")), 2));
		    		printer.cmd49v0b2(desc, "", "A", priceText, item.get("ItemQuantity"), "", "-" + amount);
		    	} else if( item.get("PromotionType")!= null && item.get("PromotionType").equals(String.valueOf(1)) ){
		    		String price = item.get("ItemPrice");
		    		double p=0;
						if (PriceSettings.getTaxType() == 4) {
							p = TextFormat.toDouble(item.get("ItemPrice"));
							p += (TextFormat.toDouble(item.get("ItemPrice")) * TextFormat.toDouble(item.get("TaxPercentage")))/100;
							p =	TextFormat.round(p, 2);		    	 
		    	 	} else {
							p= TextFormat.round(TextFormat.toDouble(price), 2);
						}
						String priceText= String.valueOf(p);
		    		// The type 1 discount is ItemTotalPromotion times ItemQuantity, sent after a
		    		// ";" separator.
		    		String amount = String.valueOf(TextFormat.round(TextFormat.toDouble(item.get("ItemTotalPromotion")) * TextFormat.toDouble(item.get("ItemQuantity")),2));
		    		printer.customCommand(0x31,desc + "\n" + item.get("DisplayItemQuantity") + "\t" + "A" + priceText + "*" + item.get("ItemQuantity") + ";" + "-" + amount);
		    	} else if (item.get("PromotionType")!= null && item.get("PromotionType").equals(String.valueOf(2))){
		    		String price = item.get("ItemPrice");
		    		double p=0;
						if (PriceSettings.getTaxType() == 4) {
							p = TextFormat.toDouble(item.get("ItemPrice"));
							p += (TextFormat.toDouble(item.get("ItemPrice")) * TextFormat.toDouble(item.get("TaxPercentage")))/100;
							p =	TextFormat.round(p, 2);
		    	 	} else {
							p= TextFormat.round(TextFormat.toDouble(price), 2);
						}
						
		    		String priceText= String.valueOf(p);
		    		// Type 2 sends PromotionPercent itself, rounded, after a "," separator,
		    		// instead of a computed amount.
		    		String amount = String.valueOf(TextFormat.round(TextFormat.toDouble(item.get("PromotionPercent")), 2));
		    		printer.customCommand(0x31,desc + "\n" + item.get("DisplayItemQuantity") + "\t" + "A" + priceText + "*" + item.get("ItemQuantity") + "," + "-" + amount);
		    	} else if(item.get("NetOffAmount")!= null ){
		    		if(PriceSettings.getTaxType() == 4){
		    			netOffAmount = item.get("NetOffAmountWithTax");
		    		} else {
		    			netOffAmount = item.get("NetOffAmount");
		    		}
		    	}else {
		    		String price = item.get("ItemPrice");
		    		double p=0;
						if (PriceSettings.getTaxType() == 4) {
							p = TextFormat.toDouble(item.get("ItemPrice"));
							p += (TextFormat.toDouble(item.get("ItemPrice")) * TextFormat.toDouble(item.get("TaxPercentage")))/100;
							p =	TextFormat.round(p, 2);
	    	 	} else {
						p= TextFormat.round(TextFormat.toDouble(price), 2);
					}
					
	    		String priceText= String.valueOf(p);
		    		printer.customCommand(0x31,desc + "\n" + item.get("DisplayItemQuantity") + "\t" + "A" + priceText + "*" + item.get("ItemQuantity") );
		    	}
		    }
		    // Sent once, after all item lines, as a single negative adjustment.
		    netOffAmount = String.valueOf(TextFormat.round(TextFormat.toDouble(netOffAmount), 2));
		    printer.cmd51v0b2("1","-" + netOffAmount);
		    printer.totalInCash();
		    printer.closeFiscalCheck();
		    // Reached only after the cash total and the close both return without an exception.
		    status = 2; //printer is attached and no error
	    } catch (FiscalPrinterException e) {
	      status = 1;
	      Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
	    } catch (SocketException ex) {
	      status = 0; //Error Printer not found
	    } catch (UnknownHostException ex) {
	      status = 0; //Error Printer not found
	    } catch (IllegalArgumentException e){
	  	  status = 1;
	  	  Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
	  	} catch (IOException e) {
  	    status = 1;
	      Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
	    } catch (Exception e) {
	    	status = 1;
  	    Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
	    }
	} finally {
		// Runs on success and failure alike, so the final status is always shown.
		showStatus(msg);
	} 
	}
}
