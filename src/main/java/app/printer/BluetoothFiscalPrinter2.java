/*
 * Prints a delivery receipt on a Bluetooth fiscal printer over an RFCOMM socket. printItems stores
 * the receipt rows and checks that an adapter exists and that some device is bonded, then calls
 * connect. connect shows a progress dialog and starts a worker thread. Holding this object's
 * monitor, that thread closes the previous session, opens a socket to the address, wraps its
 * streams in FMP10TZA and runs printDeliveryReceipt. Every outcome is written to the shared status
 * field and shown through TextFormat.showPrintStatus.
 */
package app.printer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.model.CompanyInfo;
import app.model.CustomerInfo;
import app.model.RouteInfo;
import app.model.SalesmanInfo;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import com.mirivo.fiscalprinter.FiscalPrinterException;
import com.mirivo.fiscalprinter.tza.FMP10TZA;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class BluetoothFiscalPrinter2 {

    /**
     * Standard serial port UUID.
     */
    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); 
    
    /**
     * Set by printItems and read by the connect callback, so connect depends on printItems having
     * run first.
     */
    public BluetoothAdapter adapter;

    /**
     * Assigned only after the socket has connected; disconnect closes it.
     */
    public BluetoothSocket socket;
    
    /**
     * Wraps the connected socket's input and output streams; printDeliveryReceipt sends every
     * command through it.
     */
    public FMP10TZA printer;

    public Context context;
    /**
     * Result code shared by each path: 0 adapter off or connect failure, 1 print failure, 2
     * printed, 4 no adapter, 5 nothing bonded.
     */
    public int status;
    
    /**
     * Receipt rows, one map per row keyed by column name; printDeliveryReceipt reads it through
     * salesDetails.
     */
    public ArrayList<Map<String, String>> items;
    
    public interface ConnectCallback {
        abstract void connect();
    }
    
    /**
     * Returns at once: the socket work and printing run on the thread started below, and the
     * result arrives later through status and showPrintStatus.
     */
    public void connect(final String address, final String title) {
		final ConnectCallback cb = new ConnectCallback() {
			
			@Override
	        public void connect() {
	            try {
	            	// With the adapter off, nothing is printed, status 0 is shown and disconnect runs.
	            	if (adapter.isEnabled()) {
	                    final BluetoothDevice device = adapter.getRemoteDevice(address);
	            		// The socket targets the serial port profile service named by
	            		// SERIAL_PORT_UUID on the device at the given address.
	            		BluetoothSocket s = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
	            		try {
	            			s.connect();
	            		} catch (IOException e) {
	            			// A socket whose connect failed is closed before the exception is
	            			// rethrown; the outer catch then sets status 0.
	            			try {
	            				s.close();
	            			} catch (IOException ce) {
	            				Logger.logException("connect", ce, getClass().getSimpleName());
	            			}
	            			throw e;
	            		}
	                    socket = s;
	            		printer = new FMP10TZA(s.getInputStream(), s.getOutputStream());
	            		
	            		// printDeliveryReceipt sets and shows its own status, so this path shows
	            		// no status here.
	            		printDeliveryReceipt(title);
	            	} else {
	            		status = 0;
	        			TextFormat.showPrintStatus(context, status, title);
	            	}
	            	disconnect();
	            	
	            } catch (Exception e) {
	            	status = 0;
	        		TextFormat.showPrintStatus(context, status, title);
	        		Logger.logException("connect", e, getClass().getSimpleName());
	            }
	        }
		};
		
		try {
    		//Display a dialog to notify user on printing process.
    		final ProgressDialog dialog = new ProgressDialog(context);
            // The dialog can't be closed by cancel or an outside touch, only by the back key in
            // the listener below.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("Please wait...");
            
            dialog.setOnKeyListener( new DialogInterface.OnKeyListener() {
                @Override public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                	
                	// Back dismisses the dialog and returns false, so the key is not consumed;
                	// every other key returns true and is swallowed. Dismissing the dialog does
                	// not stop the print thread.
                	if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                		
                		dialog.dismiss();
                		return false;
                	}
                	return true;
                }
            });
            
            dialog.show();
    		
			// The Bluetooth connect and the printer I/O block, so they run on their own thread.
			new Thread(
					new Runnable() {
						public void run() {
							// This uses the same monitor as the synchronized disconnect, so two
							// jobs run one after the other. Each job first closes the printer and
							// socket left by the previous one.
							synchronized (BluetoothFiscalPrinter2.this) {
								disconnect();
								cb.connect();
							}
							dialog.dismiss();
						}
					}).start(); 

		} catch (Exception e) {
			// A failure while building or showing the dialog is only logged: no status is set and
			// no thread starts.
			Logger.logException("invokeHelper", e, BluetoothFiscalPrinter2.class.getSimpleName());
		}
	}
    
    public void printItems(final ArrayList<Map<String, String>> items, String title) {
    	try {
    		this.items = items;
            final String address = AppSettings.printerAddress;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            this.adapter = adapter;

            if (adapter == null) {
            	status = 4;
        		TextFormat.showPrintStatus(context, status, title);
                return;
            }

            // Only checks that some device is bonded, not that the configured printerAddress is
            // one of them.
            if (adapter.getBondedDevices().size() == 0) {
            	
            	status = 5;
        		TextFormat.showPrintStatus(context, status, title);
                return;
            }
            
            // connect reads this.adapter, which was assigned above.
            connect(address, title);
        } catch (Exception e) {
        	Logger.logException("printReport", e, BluetoothFiscalPrinter2.class.getSimpleName());
        }
		
	}

    public BluetoothFiscalPrinter2(Context context) {
		this.context = context;
    }

	/**
	 * Closes the printer before the socket it wraps. Each close has its own catch, so a failed
	 * printer close still lets the socket close.
	 */
	public synchronized void disconnect() {
        try {
            if (printer != null) {
                try {
                	printer.close();
                } catch (IOException e) {
                	Logger.logException("disconnect", e, getClass().getSimpleName());
                }
            }

            if (socket != null) {
                try {
                	socket.close();
                } catch (IOException e) {
                	Logger.logException("disconnect", e, getClass().getSimpleName());
                }
            }
        } catch (Exception e) {
            Logger.logException("disconnect", e, getClass().getSimpleName());
        }
    }
	
	public final void showStatus(final String title) {
		TextFormat.showPrintStatus(context, status, title);
	}
	
	/**
	 * Status 2 is set only after closeFiscalCheck. The finally block always reports the current
	 * status; an IllegalArgumentException gives status 1.
	 */
	public final void printDeliveryReceipt(final String title){
		try {
            try {
                	
                printer.checkAndResolve();
                	
                printer.openFiscalCheck();
                	
                // Each header text line is sent as customCommand 54 with the text as its argument.
                printer.customCommand(54, CompanyInfo.getOperatorCode());
                    
                printer.customCommand(54, " ");
                printer.customCommand(54, "Delivery Receipt: ");
                    
                String validationString = "3";
                // Command 92 with "3" is sent after the title and again after the header fields.
                printer.customCommand(92, validationString);
                    
                String tpinText, invoiceText, outletText, addressText, dateText, pjpText, dsrText, sectionText, custSigText, dsrSigText;
                    
                tpinText = "TPIN      : ";
                invoiceText = "Invoice No: ";
                outletText = "Outlet    : ";
                addressText = "Address   : ";
                dateText = "Date      : ";
                pjpText = "PJP       : ";
                dsrText = "DSR       : ";
                sectionText = "Section   : ";
                custSigText = "Customer Signature: ";
                dsrSigText = "DSR Signature     : ";
                    
                String TPIN, invoiceNo, invoicePrefix;
                TPIN = CompanyInfo.getTpin();
                invoiceNo = "";
                invoicePrefix = "";
                    
                String netOff = "";
                // An alias of the items field; null items throw NullPointerException, which the
                // generic catch turns into status 1.
                ArrayList<Map<String, String>> salesDetails = items;
                    
                // If several rows carry these keys, the last non-null value wins.
                for(Map<String, String> value : salesDetails)
                {
                	if (value.get("DocumentNumber") != null)
                		invoiceNo = value.get("DocumentNumber");
                	if (value.get("DocumentPrefix") != null)
                		invoicePrefix = value.get("DocumentPrefix");
                }
                    
                printer.customCommand(54, tpinText + TextFormat.formatTpin(TPIN));
                printer.customCommand(54, invoiceText + invoiceNo);
                printer.customCommand(54, outletText + CustomerInfo.getOutletName());
                printer.customCommand(54, addressText + CustomerInfo.getAddress());
                printer.customCommand(54, dateText + TextFormat.formatCurrentDate("dd/MM/yyyy"));
                printer.customCommand(54, pjpText + RouteInfo.getPjp());
                printer.customCommand(54, dsrText + SalesmanInfo.getName());
                printer.customCommand(54, sectionText + AppConstants.section);
                printer.customCommand(54, custSigText);
                printer.customCommand(54, dsrSigText);
                    
                printer.customCommand(92, validationString);
                    
                for(Map<String, String> value : salesDetails)
                {
                	String itemCode = value.get("ItemCode");
                	String itemDescription = value.get("ItemDescription");
                	String itemPrice = "";
                	String itemTotal = "";
                	String itemQty = value.get("DisplayItemQuantity");
                	String freeGoodPrice = "";
                	
                	// Descriptions are cut to 22 characters, e.g. a 30-character name keeps its
                	// first 22; a null description is left as is.
                	if (itemDescription != null)
                		if (itemDescription.length() > 22)
                			itemDescription = itemDescription.substring(0, 22);
                		
                	// A free good prints price times quantity as a negative total, e.g. 12.5 x 3
                	// -> "-37.5". A malformed number throws NumberFormatException, an
                	// IllegalArgumentException, which gives status 1; a missing ItemPrice
                	// throws NullPointerException, which gives status 1.
                	if (value.get("IsFreeGood") != null && value.get("IsFreeGood").equals("1")){
                		//Free Good
                		freeGoodPrice =  String.valueOf(TextFormat.round(TextFormat.toDouble(String.valueOf(Double.valueOf(value.get("ItemPrice")))), 2));
                		double totalValue = TextFormat.round(Double.parseDouble(freeGoodPrice) * Double.parseDouble(value.get("ItemQuantity")), 2);
                		// Free goods pass ItemQuantity, not DisplayItemQuantity, with tax group
                		// "A" and the negated total.
                		printer.cmd49v0b2(itemDescription, "", "A", freeGoodPrice, value.get("ItemQuantity"), "", "-"+String.valueOf(totalValue) );
                	}else{
                		// PromotionType is compared as the strings "1" and "2".
                		if (value.get("PromotionType") != null && value.get("PromotionType").equals(String.valueOf(1))){
                			//Add On Discount
                			itemPrice = String.valueOf(TextFormat.round(TextFormat.toDouble(String.valueOf(Double.valueOf(value.get("ItemPrice")))), 2));
                			// Discount is ItemTotalPromotion times ItemQuantity, rounded to 2
                			// places, e.g. 1.5 × 4 → 6.0.
                			itemTotal = String.valueOf(TextFormat.round(TextFormat.toDouble(value.get("ItemTotalPromotion")) * TextFormat.toDouble(value.get("ItemQuantity")), 2));
                		    // The line is the description, a newline, the display quantity, a tab,
                		    // "A", the price, "*", the quantity, then ";-" and the discount
                		    // amount.
                		    printer.customCommand(49, itemDescription + "\n" + itemQty + "\t" + "A" + itemPrice + "*" + value.get("ItemQuantity") + ";-" + itemTotal);
                			
                		}else if (value.get("PromotionType") != null && value.get("PromotionType").equals(String.valueOf(2))){
                			//Percentage Discount
                			itemPrice = String.valueOf(TextFormat.round(TextFormat.toDouble(String.valueOf(Double.valueOf(value.get("ItemPrice")))), 2));
                			// Here the suffix is the rounded PromotionPercent after ",-", not an
                			// amount.
                			itemTotal = String.valueOf(TextFormat.round(TextFormat.toDouble(value.get("PromotionPercent")), 2));
                		    printer.customCommand(49, itemDescription + "\n" + itemQty + "\t" + "A" + itemPrice + "*" + value.get("ItemQuantity") + ",-" + itemTotal);
                		    
                		}else if (value.get("NetOffAmount") != null){
                			//Get Net Off Amount
                			netOff = value.get("NetOffAmount");
                		}else{
                			//Sales without item discount
                			itemPrice = String.valueOf(TextFormat.round(TextFormat.toDouble(String.valueOf(Double.valueOf(value.get("ItemPrice")))), 2));
                			// Same line format as above with no discount suffix.
                			printer.customCommand(49, itemDescription + "\n" + itemQty + "\t" + "A" + itemPrice + "*" + value.get("ItemQuantity"));
                		}
                	}
                }
                    
                //Promotion Amount
            	netOff = String.valueOf(TextFormat.round(TextFormat.toDouble(netOff), 2));
                // The net-off line is always sent after the items, even when no row carried
                // NetOffAmount.
                printer.cmd51v0b2("1", "-"+netOff);
                    
                //Add totalInCash 
                printer.totalInCash();
                    
                printer.closeFiscalCheck();
                // Reached only after closeFiscalCheck returns, so any earlier throw leaves a
                // failure code.
                status = 2;
            } catch (FiscalPrinterException e) {
            	status = 1;
            	Logger.logException("printFiscalReceipt", e, getClass().getSimpleName());
            } catch (SocketException e) {
            	// SocketException and UnknownHostException subclass IOException, so they must be
            	// caught before it; both give status 0 and are not logged.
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
        	}
        } finally {
        	// Runs on success and on every caught failure, so each call shows exactly one status.
        	showStatus(title);
        }
	}
}
