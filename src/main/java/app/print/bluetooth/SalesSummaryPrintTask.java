/*
 * Runs the sales-summary print on its own thread once a Bluetooth adapter with at least one bonded
 * device is found. Otherwise it writes status 4 (no adapter) or 5 (no bonded device) into the
 * shared printer object. The finally block reports whatever status results.
 */
package app.print.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.util.TextFormat;

import java.util.ArrayList;

public class SalesSummaryPrintTask implements Runnable{
    
	public final SalesSummaryPrinter printer;
	public final ArrayList records;

    public SalesSummaryPrintTask(SalesSummaryPrinter p, ArrayList records) {
    	this.printer = p;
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
					// Looper.prepare throws if this thread already has a looper; that, like any
					// other failure here, sets status 0.
					Looper.prepare();

					Thread.sleep(3000);
					SalesSummaryPrinter.printSalesSummary(printer, records);
					Looper.myLooper().quit();
				}
			}

		} catch (Exception e) {
			printer.status = 0;
			e.printStackTrace();
		}finally{
			// On success the status is not changed here, so the value the printer already held is
			// what gets shown.
			TextFormat.showStatusMessage(printer.context, printer.status,"");
		}
	}
}
