/*
 * Sends raw text to a paired Bluetooth printer over an insecure RFCOMM socket, prefixed with
 * command strings chosen by printer model. print runs findPrinter to pick the bonded device whose
 * address equals the setting, connectToPrinter to open the socket and start a listener thread,
 * then writes commands and data and shows the status. The socket and its streams are static and
 * shared by all instances; only the closing printer model closes the socket after printing,
 * otherwise the next connectToPrinter closes it. status ends as 2 after the writes, 0 on any
 * failure, or 4 or 5 from findPrinter.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import app.common.io.PrinterStringUtils;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

public class BluetoothPrinterConnection2 {

    public BluetoothDevice device;
    /**
     * Static, so every instance writes to the stream of the most recently connected socket.
     */
    public static OutputStream output;
    public static InputStream input;
    public BluetoothAdapter adapter;
    public static BluetoothSocket socket;
    public Context context;
    public byte[] buffer;
    public int bufferLength;
    public Thread listenThread;
    public int status;

    public BluetoothPrinterConnection2(Context context) {
        this.context = context;
    }

    /**
     * Reads incoming bytes on a polling thread (DataReaderThread) and splits them at line feeds
     * (byte 10).
     */
    public final void listenForData() {
        try {
            // Each listen starts with an empty 1024-byte buffer shared with the DataReaderThread
            // given this instance.
            bufferLength = 0;
            buffer = new byte[1024];

            listenThread = new Thread(new DataReaderThread(this));
 
            listenThread.start();
        } catch (Exception ex) {
            status = 1;
            PrinterStringUtils.logContextError(context, "beginListenForData-2", ex);
        }
    }

    public final void connectToPrinter() {
        try {
            UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
            // Closes the socket left by any earlier connect, from this or another instance, before
            // opening a new one.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException closeEx) {
                    PrinterStringUtils.logContextError(context, "connectToPrinter", closeEx);
                }
            }
            socket = device.createInsecureRfcommSocketToServiceRecord(uuid);
            socket.connect();
            output = socket.getOutputStream();
            input = socket.getInputStream();

            // Started only after both streams are assigned; a failed connect jumps to the catch
            // and starts no listener.
            listenForData();
        } catch (Exception ex) {
        	status = 0;
            PrinterStringUtils.logContextError(context, "connectToPrinter", ex);
        }
    }

    /**
     * Status 4 means no adapter and 5 no paired devices. getAddress returns upper-case hex and
     * equals is case-sensitive, so the setting must use that form. When nothing matches, device
     * stays null.
     */
    public final void findPrinter() {
        try {
            // Cleared first so a device matched on an earlier call is not reused when the setting
            // changed or the device is no longer bonded.
            device = null;
            adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
            	status = 4;
                return;
            }

            Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();
            if (pairedDevices.size() == 0) {
            	status = 5;
                return;
            }

            if (pairedDevices.size() > 0) {
                for (BluetoothDevice pairedDevice : pairedDevices) {
                    if (pairedDevice.getAddress().equals(AppSettings.printerAddress)) {
                        device = pairedDevice; break;
                    }
                }
            }
        } catch (Exception ex) {
        	status = 0;
            PrinterStringUtils.logContextError(context, "findPrinter", ex);
        }
    }

    public void print(String data, String type, boolean isInvestment) {
        try {
            // The early return below still runs the finally block, which shows 4, 5, or 0 when no
            // bonded address matched. A failed connect only sets status, so the writes still run;
            // a null output throws into the catch as status 0.
            status = 0;
            findPrinter();
            if (device == null) {
                return;
            }
            connectToPrinter();

            int fontSize = 17;
            int setSpacing = 2;
            int marginLeft = 10;
            int bold = 1;
            int heightFactor = 1015;

            // printerModel comes from app.model.AppSettings, not the imported app.util.AppSettings
            // that holds the printer address.
            if(app.model.AppSettings.printerModel.equalsIgnoreCase("IBFI")) {
            	fontSize = 17;
            	setSpacing = 2;
            	marginLeft = 10;
            	bold = 1;
            	heightFactor = 1015;
	            if(isInvestment) {
	            	// Investment data has the form tax~amount~total~~body: for "T~A~S~~B" the
	            	// header yields T, A and S, written back to back with no separator, and data
	            	// becomes B. Fewer than three header fields throws
	            	// ArrayIndexOutOfBoundsException before anything is written; a missing body
	            	// throws after the header is written; both end as status 0.
	            	String inves_Values[] = data.split("~~");

	            	String taxInforArr[] = inves_Values[0].split("~");
	            	
	            	String taxInfo = taxInforArr[0];
	            	String amt_tax = taxInforArr[1];
	            	String totalAmount = taxInforArr[2];
	            	
	            	int receiptSpacing = 3;
	            	int receiptFontSize = 22;
    
	            	// The header command uses spacing 3, font 22 and bold 3; the command after
	            	// this block uses 2, 17 and bold 1 before the body.
	            	String commandReceipt = "! U1 SETLP 0 "+ receiptSpacing +" "+receiptFontSize+" ! U1 SETSP 2 ! U1 LMARGIN "+marginLeft+" ! U1 SETBOLD 3 ! U1 PH "+heightFactor+" \r\n ";
	            	output.write(commandReceipt.getBytes());
	            	
	            	output.write(taxInfo.getBytes());
	            	
	            	output.write(amt_tax.getBytes());
	            	
	            	output.write(totalAmount.getBytes());
	            	
	            	data = inves_Values[1];
	            }
	            
	            String commandReceipt = "! U1 SETLP 0 "+ setSpacing +" "+fontSize+" ! U1 SETSP 2 ! U1 LMARGIN "+marginLeft+" ! U1 SETBOLD "+ bold +" ! U1 PH "+heightFactor+" \r\n ";
            	output.write(commandReceipt.getBytes());
            	
	            // getBytes() uses the platform default charset.
	            output.write(data.getBytes());
	            status = 2;
            }           
            else if(app.model.AppSettings.printerModel.equalsIgnoreCase(AppConstants.CLOSING_PRINTER_MODEL) || app.model.AppSettings.printerModel.equalsIgnoreCase(AppConstants.WIDE_MARGIN_PRINTER_MODEL))
            {
            	fontSize = 17;
            	setSpacing = 2;
            	// These models differ from the IBFI branch only in the left margin of 20 and in
            	// having no investment header.
            	marginLeft = 20;
            	bold = 1;
            	heightFactor = 1015;
                
                String commandReceipt = "! U1 SETLP 0 "+ setSpacing +" "+fontSize+" ! U1 SETSP 2 ! U1 LMARGIN "+marginLeft+" ! U1 SETBOLD "+ bold +" ! U1 PH "+heightFactor+" \r\n ";
            	output.write(commandReceipt.getBytes());
                output.write(data.getBytes());
                
                status = 2;
            }
            else
            {
            	// Other models receive the data with no command prefix.
            	output.write(data.getBytes());
                status = 2;
            }
          } catch (IOException ex) {
        	status = 0;
            Logger.logException("printReport", ex, context.getClass().getSimpleName());
        } catch (Exception ex) {
        	status = 0;
            Logger.logException("printReport", ex, context.getClass().getSimpleName());
        } finally 
        {
        	TextFormat.showPrintStatus(context, status, type);
        	
        	// Only this model closes the socket, after a one-second pause; for the others it stays
        	// open until the next connectToPrinter.
        	if(app.model.AppSettings.printerModel.equalsIgnoreCase(AppConstants.CLOSING_PRINTER_MODEL))
        	{
	            try {
	                Thread.sleep(1000);
				
	                if (socket != null) {
	                    socket.close();
	                }
	            } catch (IOException ex) {    	
	                Logger.logException("printReport", ex, context.getClass().getSimpleName());
	            } catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        }
    }
}
