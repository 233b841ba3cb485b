/*
 * Sends a prepared ZPL body to a Bluetooth Zebra printer on a background thread. Depending on the
 * client code and the route print template, it prints a plain ZPL label, a ZPL label plus a CPCL
 * logo repeated per route copy count, or images and text lines split out of the data ahead of the
 * label. Status codes match PrintJob2, and finally always reports them with
 * TextFormat.showPrintStatus and then sets PrintTransaction.printDone. printBitmap prints a
 * rotated image through CPCL on an already open connection.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;

import app.model.ClientConfig;
import app.model.RouteInfo;

import app.util.AppConstants;
import app.util.AppSettings;
import app.util.TextFormat;

import com.vxceed.xnappsales.forms.PrintTransaction;
import com.zebra.android.comm.BluetoothPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnection;
import com.zebra.android.comm.ZebraPrinterConnectionException;
import com.zebra.android.printer.PrinterLanguage;
import com.zebra.android.printer.ZebraPrinter;
import com.zebra.android.printer.ZebraPrinterFactory;
import com.zebra.android.printer.internal.ZebraPrinterZpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ZebraPrintHelper
{
	public Context				context;
	public int					status;
	public BluetoothAdapter		adapter;
	public int					copies	= 0;
	/**
	 * Sent before the ZPL label to switch the printer language to ZPL; lineHeader switches it to
	 * line_print afterwards, before the CPCL commands.
	 */
	public String				zplHeader = "! U1 setvar \"device.languages\" \"zpl\" \r\n~SD14\r\n^XA^MMT,N^MNN,0^XZ";
	public String				lineHeader = "! U1 setvar \"device.languages\" \"line_print\" \r\n";
	
	public ZebraPrintHelper(Context context, int copies)
	{
		this.context = context;
		this.copies = copies;
	}
	
	public void printLabels(final String data, final String tag, final String fileName)
	{
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				ZebraPrinterConnection connection = null;
				try
				{
					adapter = BluetoothAdapter.getDefaultAdapter();
					if (adapter == null)
						status = 4;
					else if (adapter.getBondedDevices().size() != 0)
					{
						connection = new BluetoothPrinterConnection(AppSettings.printerAddress);
						
						Looper.prepare();
						
						connection.open();
						// The caller's data follows a bare ^, so it must begin with the rest of a
						// ZPL command; for example "FO20,20^FDX^FS" becomes ^FO20,20^FDX^FS.
						String command = "^XA^LL" + copies + "^LH10,10^CWT,TT0003M_.TTF^CFT21,21^CI28^" + data + "^XZ";
						
						// Clients in this group get the full label once per
						// RouteInfo.getPrintCopies() pass; a count of 0 or less prints nothing
						// here, yet the job still ends with status 2.
						if (ClientConfig.getClientCode().equalsIgnoreCase(AppConstants.LOGO_CLIENT_PRIMARY) || ClientConfig.getClientCode().equalsIgnoreCase(AppConstants.LOGO_CLIENT_SECONDARY) || ClientConfig.getClientCode().contains("ALBAHAR")
								|| ClientConfig.getClientCode().equalsIgnoreCase("BHTCO"))
						{
							for(int i = 1; i <= RouteInfo.getPrintCopies(); i++)
							{
								ZebraPrinter printer = ZebraPrinterFactory.getInstance(connection);
								printer.getToolsUtil().sendCommand(zplHeader);
								printer.getToolsUtil().sendCommand(command);
								printer.getToolsUtil().sendCommand(lineHeader);
								printer = ZebraPrinterFactory.getInstance(PrinterLanguage.CPCL, connection);
								// With an empty fileName, each pass prints only the text label;
								// otherwise the asset is copied to external storage so printImage
								// can read it by path.
								if (!fileName.trim().equals(""))
								{
									InputStream in = context.getAssets().open(fileName);
									File f = new File(Environment.getExternalStorageDirectory().getPath() + "/" + fileName);
									if (f.exists())
										f.delete();
									
									OutputStream out = null;
									try
									{
										out = new FileOutputStream(f);
										
										byte buf[] = new byte[1024];
										int len;
										while ((len = in.read(buf)) > 0)
											out.write(buf, 0, len);
									}
									finally
									{
										try
										{
											if (out != null)
												out.close();
										}
										finally
										{
											in.close();
										}
									}
									
									printer = ZebraPrinterFactory.getInstance(PrinterLanguage.CPCL, connection);
									printer.getToolsUtil().sendCommand("! U1 JOURNAL\r\n! U1 SETFF 50 2\r\n");
									printer.getToolsUtil().sendCommand("! U1 setvar \"media.feed_length\" \"1\"");
									// Image position and size depend on the client code: x 20 at
									// 810 by 115, a bitmap rotated 180 degrees at 800 by 110, or x
									// 100 at 658 by 96 otherwise.
									if(ClientConfig.getClientCode().contains("ALBAHAR"))
										printer.getGraphicsUtil().printImage(Environment.getExternalStorageDirectory() + "/" + fileName, 20, 0, 810, 115, false);
									else if(ClientConfig.getClientCode().contains("BHTCO"))
									{
										Bitmap bitMap = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + fileName).getAbsolutePath());
										Matrix matrix = new Matrix();
										matrix.postRotate(180);
										bitMap = Bitmap.createBitmap(bitMap, 0, 0, bitMap.getWidth(), bitMap.getHeight(), matrix, true);
										printer.getGraphicsUtil().printImage(bitMap, 20, 0, 800, 110, false);
									}
									else
										printer.getGraphicsUtil().printImage(Environment.getExternalStorageDirectory() + "/" + fileName, 100, 0, 658, 96, false);
									
									printer.getToolsUtil().sendCommand("\r\n");
									
									// A nine-second wait follows each image before the next pass;
									// an interrupt here ends the job with status 0.
									Thread.sleep(9000);
								}
							}
						}
						else if (ClientConfig.getClientCode().equalsIgnoreCase("AUJAN_JOR") || ClientConfig.getClientCode().equalsIgnoreCase(AppConstants.IMAGE_CLIENT_PRIMARY) || ClientConfig.getClientCode().equalsIgnoreCase(AppConstants.IMAGE_CLIENT_SECONDARY))
						{
							// Only template 17 splits the data on "~"; every other template, and
							// data without "~", sends the plain command.
							if (RouteInfo.getPrintTemplate() == 17)
							{
								if (data.contains("~"))
								{
									// content[0] is the ZPL text, which prints after the images.
									// split keeps trailing empty parts, so "abc~" gives an
									// empty content[1].
									String[] content = data.split("~", -1);
									String newData = content[0];
									// content[1] always exists here because the data contains "~",
									// so the split returns at least two parts.
									String bitmapField = content[1];
									
									if (ClientConfig.getClientCode().equalsIgnoreCase("AUJAN_JOR"))
									{
										// Odd parts are image paths, even parts are text lines
										for (int i = 0; i <= content.length - 1; i++)
										{
											if (i == 0)
												continue;
											if(content[i].isEmpty())
												continue;
											
											if (i % 2 == 0)
											{
												new ZebraPrinterZpl(connection).getToolsUtil().sendCommand("^XA^LL100 ^FO25,25 ^A0N,25,25 ^FD" + content[i].trim() + "^FS  ^XZ");
											}
											else
											{
												printBitmap(ZebraPrintHelper.this,content[i],connection);
											}
										}
									}
									else
									{
										// For the other clients in this branch, only content[1] is
										// printed as an image and any further parts are ignored.
										if (bitmapField != null && !bitmapField.trim().equals(""))
										{
											printBitmap(ZebraPrintHelper.this,bitmapField,connection);
										}
									}
									
									// The final label is rebuilt from content[0] alone, so the "~"
									// parts are not sent as ZPL text.
									command = "^XA^LL" + copies + "^LH10,10^CWT,TT0003M_.TTF^CFT21,21^CI28^" + newData + "^XZ";
									
									ZebraPrinterZpl printer = new ZebraPrinterZpl(connection);
									printer.getToolsUtil().sendCommand(command);
								}
								else
								{
									ZebraPrinterZpl printer = new ZebraPrinterZpl(connection);
									printer.getToolsUtil().sendCommand(command);
								}
							}
							else
							{
								ZebraPrinterZpl printer = new ZebraPrinterZpl(connection);
								printer.getToolsUtil().sendCommand(command);
							}
						}
						else
						{
							ZebraPrinterZpl printer = new ZebraPrinterZpl(connection);
							printer.getToolsUtil().sendCommand(command);
						}
						
						status = 2;
						Thread.sleep(1000);
						connection.close();
						Looper.myLooper().quit();
					}
					else
						status = 5;
				}
				catch (ZebraPrinterConnectionException e)
				{
					status = 0;
					e.printStackTrace();
				}
				catch (InterruptedException e)
				{
					status = 0;
					e.printStackTrace();
				}
				catch (Exception e)
				{
					status = 1;
					e.printStackTrace();
				}
				finally
				{
					if (connection != null && connection.isConnected())
					{
						try
						{
							connection.close();
						}
						catch (ZebraPrinterConnectionException e)
						{
							e.printStackTrace();
						}
					}
					TextFormat.showPrintStatus(context, status, tag);
					PrintTransaction.printDone = true;
				}
			}
		});
		t.start();
	}
	
	// Prints the image at the given path rotated by 180 degrees
	public static void printBitmap(ZebraPrintHelper print, String imagePath, ZebraPrinterConnection connection)
	{
		try
		{
			// decodeFile returns null for a path it cannot read or decode, and then nothing is
			// sent; only ZebraPrinterConnectionException is caught here, so other exceptions reach
			// the caller's catch.
			Bitmap myBitmap = BitmapFactory.decodeFile(imagePath);
			if(myBitmap != null)
			{
				Matrix matrix = new Matrix();
				matrix.postRotate(180);
				myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
				ZebraPrinter printer = ZebraPrinterFactory.getInstance(PrinterLanguage.CPCL, connection);
				printer.getToolsUtil().sendCommand(" ! U1 JOURNAL\r\n! U1 SETFF 50 2\r\n");
				printer.getToolsUtil().sendCommand("! U1 setvar \"media.feed_length\" \"1\"");
				// The rotated image prints at x 680, y 0, scaled to 150 by 150.
				printer.getGraphicsUtil().printImage(myBitmap, 680, 0, 150, 150, false);
			}
		}
		catch (ZebraPrinterConnectionException e)
		{
			e.printStackTrace();
		}
	}
}
