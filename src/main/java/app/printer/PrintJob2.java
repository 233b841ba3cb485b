/*
 * Runs one Bluetooth print job for a BluetoothZplPrinter. With a default adapter and at least one
 * bonded device, it opens a Zebra connection, turns the CRLF-separated content into a ZPL label of
 * hex-escaped lines and sends it. If the printer's text names an asset, it copies that asset to
 * storage and prints it as an image. The outcome goes into the shared printer.status and is
 * reported through TextFormat.showPrintStatus in finally: no adapter gives 4, no bonded devices 5,
 * success 2, connection or interrupt errors 0, and other errors 1.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import app.model.ClientConfig;
import app.util.AppConstants;
import app.util.AppSettings;
import app.util.TextFormat;

import com.zebra.android.comm.BluetoothPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.ZebraPrinter;
import com.zebra.android.printer.ZebraPrinterFactory;
import com.zebra.android.printer.internal.ZebraPrinterZpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class PrintJob2 implements Runnable
{
	public final BluetoothZplPrinter	printer;
	public final String					content;
	public final String					tag;
	
	public PrintJob2(BluetoothZplPrinter printer, String data, String tag)
	{
		this.printer = printer;
		this.content = data;
		this.tag = tag;
	}
	
	@Override
	public void run()
	{
		BluetoothPrinterConnection bluetoothPrinterConnection = null;
		try
		{
			printer.adapter = BluetoothAdapter.getDefaultAdapter();
			if (printer.adapter == null)
				printer.status = 4;
			else if (printer.adapter.getBondedDevices().size() != 0)
			{
				bluetoothPrinterConnection = new BluetoothPrinterConnection(AppSettings.printerAddress);
				Looper.prepare();
				bluetoothPrinterConnection.open();
				
				String[] lines = content.split("\r\n");
				// Each line gets its own field origin 21 dots below the previous one, so lines
				// start at y 20, 41, 62 and so on.
				int yIndex = 20;
				String zplBody = "";
				for (int li = 0; li < lines.length; li++)
				{
					String text = lines[li];
					// ^FH field data: every UTF-8 byte written as a _XX hex escape
					String[] hexBytes = BluetoothZplPrinter.toHex(text.getBytes(StandardCharsets.UTF_8));
					String escapedText = "";
					for (int i = 0; i < hexBytes.length; i++)
					{
						escapedText += "_" + hexBytes[i];
					}
					// Example: "A" encodes to byte 0x41, so its field becomes
					// ^FO20,20^FH^FD_41^FS.
					zplBody += "^FO20," + yIndex + "^FH^FD" + escapedText + "^FS";
					yIndex += 21;
				}
				
				// After the loop yIndex is 20 plus 21 per line, for example 62 for two lines;
				// adding 50 gives a label length of 112 for ^LL.
				yIndex += 50;
				String font = "E:TT0003M_.TTF";
				// ClientConfig.fontName overrides the default TrueType font only when it is
				// non-empty; ^CWT binds the font to id T, which ^CFT then selects at 21 by 21.
				if (!ClientConfig.fontName.equals(""))
					font = ClientConfig.fontName;
				
				String command = "^XA^LL" + yIndex + "^LH10,10^CWT," + font + "^CFT21,21";
				
				if (ClientConfig.textLayoutMode.equalsIgnoreCase(AppConstants.ADVANCED_LAYOUT_MODE))
					command += "^PA0,1,1,1^FS";
				
				// ^CI28 selects UTF-8, which matches the bytes escaped in each field.
				command += "^CI28" + zplBody + "^XZ";
				
				ZebraPrinterZpl zplPrinter = new ZebraPrinterZpl(bluetoothPrinterConnection);
				
				yIndex = 170;
				String command2 = "^XA^LL" + (yIndex + 35) + "^LH10,10^CWT," + font + "^CFT21,21^CI28^XZ";
				
				zplPrinter.getToolsUtil().sendCommand(command);
				zplPrinter.getToolsUtil().sendCommand(command2);
				
				if (!printer.text.trim().equals(""))
				{
					ZebraPrinter printer = ZebraPrinterFactory.getInstance(bluetoothPrinterConnection);
					InputStream in = this.printer.context.getAssets().open(this.printer.text);
					try
					{
						// The asset is copied to a file because printImage here takes a file path;
						// any older copy is deleted first.
						File f = new File(AppConstants.STORAGE_PATH + "/" + this.printer.text);
						if (f.exists())
							f.delete();
						
						OutputStream out = new FileOutputStream(f);
						try
						{
							byte buf[] = new byte[1024];
							int len;
							while ((len = in.read(buf)) > 0)
								out.write(buf, 0, len);
						}
						finally
						{
							out.close();
						}
					}
					finally
					{
						in.close();
					}
					
					printer.getGraphicsUtil().printImage(AppConstants.STORAGE_PATH + "/" + this.printer.text, 150, 0, 200, 203, false);
					printer.getToolsUtil().sendCommand("^xa^aa^fd ^fs^xz");
				}
				
				this.printer.status = 2;
				Thread.sleep(1000);
				bluetoothPrinterConnection.close();
				Looper.myLooper()
						.quit();
			}
			else
				printer.status = 5;
		}
		catch (ZebraPrinterConnectionException e)
		{
			printer.status = 0;
			e.printStackTrace();
		}
		catch (InterruptedException e)
		{
			printer.status = 0;
			e.printStackTrace();
		}
		catch (Exception e)
		{
			printer.status = 1;
			e.printStackTrace();
		}
		finally
		{
			if (bluetoothPrinterConnection != null && bluetoothPrinterConnection.isConnected())
			{
				try
				{
					bluetoothPrinterConnection.close();
				}
				catch (ZebraPrinterConnectionException e)
				{
					e.printStackTrace();
				}
			}
			TextFormat.showPrintStatus(printer.context, printer.status, tag);
		}
	}
}
