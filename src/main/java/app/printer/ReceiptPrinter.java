/*
 * Prints a plain text receipt on a Bluetooth pin printer through the RT printer library.
 * printReceipt replaces any earlier printer, checks the adapter and paired devices, connects to
 * the configured address via connectPrinter, waits five seconds and sends one ESC command buffer
 * asynchronously. The result uses the same codes as the fiscal printer and is shown by
 * TextFormat.showPrintStatus on every path.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import app.util.AppSettings;

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.cmd.Cmd;
import com.rt.printerlibrary.cmd.EscFactory;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.factory.cmd.CmdFactory;
import com.rt.printerlibrary.factory.connect.BluetoothFactory;
import com.rt.printerlibrary.factory.printer.PinPrinterFactory;
import com.rt.printerlibrary.printer.RTPrinter;
import com.rt.printerlibrary.setting.TextSetting;

import java.util.Set;

import app.util.TextFormat;

public class ReceiptPrinter {
	public RTPrinter printer;
	public Context context;
	/**
	 * 4 means no adapter and 5 means nothing is paired. 2 means the buffer was handed to
	 * writeMsgAsync, 1 means any other exception, and 0 means the wait was interrupted.
	 */
	public int result;
	
	public void printReceipt(Context context, String receiptText, String sInvoiceNumber) {
		try {
			this.context = context;
			// Drops the connection from a previous call before a new printer object is created.
			if (printer != null) {
				printer.disConnect();
			}
			printer = new PinPrinterFactory().create();
			TextSetting textSetting = new TextSetting();

			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// Early returns still reach the finally, which shows status 4 or 5.
			if (bluetoothAdapter == null) {
				result = 4;
				return;
			}
			
			Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
			if (pairedDevices.size() == 0) {
				result = 5;
				return;
			}
			
			String sMacAddress = AppSettings.printerAddress;
			BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(sMacAddress);			
			BluetoothEdrConfigBean mBluetoothEdrConfigBean = new BluetoothEdrConfigBean(bluetoothDevice);
			// connectPrinter rethrows connect failures, which end in result 1.
			connectPrinter(mBluetoothEdrConfigBean);
			
			textSetting.setEscFontType(null);

			if (printer != null) {
            	// Blocks the calling thread for five seconds after connecting, before anything is
            	// sent.
            	Thread.sleep(5000);
            	CmdFactory escFactory = new EscFactory();
    			Cmd escCmd = escFactory.create();
                // The buffer holds a header, the text, five line feeds, a second header and one
                // more line feed, all sent in one write.
                escCmd.append(escCmd.getHeaderCmd());
                escCmd.setChartsetName("UTF-8");            
                escCmd.append(escCmd.getTextCmd(textSetting,receiptText));            
                escCmd.append(escCmd.getLFCRCmd());
                escCmd.append(escCmd.getLFCRCmd());
                escCmd.append(escCmd.getLFCRCmd());
                escCmd.append(escCmd.getLFCRCmd());
                escCmd.append(escCmd.getLFCRCmd());
                escCmd.append(escCmd.getHeaderCmd());
                escCmd.append(escCmd.getLFCRCmd());            
                printer.writeMsgAsync(escCmd.getAppendCmds()); 

                // 2 means the data was queued with writeMsgAsync, not that printing has finished.
                result = 2;
            }
		} catch (InterruptedException e) {
			result = 0;
			e.printStackTrace();
		} catch (Exception e) {
			result = 1;
			e.printStackTrace();
		} finally {
			TextFormat.showPrintStatus(context, result, sInvoiceNumber);
		}
	}
	
	/**
	 * Connect to printer
	 */
	public final void connectPrinter(BluetoothEdrConfigBean configObj) {
		// Binds a Bluetooth interface with the given config to the printer. printer must already
		// exist, which printReceipt ensures by creating it first.
		PrinterInterface printerInterface = new BluetoothFactory().create();
		printerInterface.setConfigObject(configObj);
		printer.setPrinterInterface(printerInterface);

		try {
			printer.connect(configObj);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
}
