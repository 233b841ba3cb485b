/*
 * Runs the van-stock print for one report type on its own thread once a Bluetooth adapter with a
 * bonded device is found. Otherwise it sets status 4 (no adapter) or 5 (no bonded device) on the
 * shared printer. The finally block reports the resulting status.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;

public class VanStockPrintTask implements Runnable{
    
	public final VanStockPrinter printer;
	public final int reportType;
	public final ArrayList records;

    public VanStockPrintTask(VanStockPrinter p, int reportType, ArrayList records) {
    	this.printer = p;
    	this.reportType = reportType;
        this.records = records;
     }
    
    @Override
	public void run(){
		try {
			BluetoothAdapter printerAdapter;
			printerAdapter = BluetoothAdapter.getDefaultAdapter();
			this.printer.adapter = printerAdapter;
			boolean isPaired = true;

			if (this.printer.adapter == null) {
				printer.status = 4;
			} else {
				if (printerAdapter.getBondedDevices().size() == 0){
					isPaired = false;
				}
				
				if (!isPaired){
					printer.status = 5;
				}else{
					// Looper.prepare throws if the thread already has a looper; that sets status
					// 0, and the message is still shown.
					Looper.prepare();

					// The print starts three seconds after the pairing check passes.
					Thread.sleep(3000);
					VanStockPrinter.printVanStock(printer, reportType, records);
					Looper.myLooper().quit();
				}
			}

		} catch (Exception e) {
			printer.status = 0;
			e.printStackTrace();
		}finally{
			// Runs after every path, including success, where the status keeps the value the
			// printer already held.
			TextFormat.showStatusMessage(printer.context, printer.status,"");
		}
	}
}
