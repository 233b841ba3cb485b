/*
 * Formats a label string into a printer byte sequence with PrintFormatter and sends it over a
 * socket to AppSettings.printerAddress on a background thread. printBinary stores the label and
 * starts a worker that builds data, writes it, waits, closes and reports status through
 * TextFormat.showPrintStatus.
 */
package app.printer;

import android.content.Context;
import android.os.Looper;

import app.util.AppSettings;
import app.util.TextFormat;

import printer.commands.PrintFormatter;
import printer.connection.RawConnection;
import printer.connection.SocketConnection;

public class BinaryPrinter
{
	public Context			context;
	public String			label;
	public byte[]			data;
	public RawConnection	connection;
	public int				status;
	
	public BinaryPrinter(Context context)
	{
		this.data = new byte[] { 0 };
		this.context = context;
	}
	
	public void printBinary(final String label, final String tag)
	{
		this.label = label;
		Thread thread = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Locking on the instance makes a second printBinary worker wait until the first
				// has finished and reported before it touches connection, data or status.
				synchronized (BinaryPrinter.this)
				{
				connection = null;
				try
				{
					Looper.prepare();
					
					data = new byte[] { 0 };
					
					PrintFormatter binaryCommandsBuilder = new PrintFormatter("j");
					BinaryPrinter.this.label = label;
					binaryCommandsBuilder.writeText(BinaryPrinter.this.label);
					data = binaryCommandsBuilder.buildSequence();
					
					connection = null;
					connection = new SocketConnection(false, AppSettings.printerAddress);
					if (!connection.isConnected())
						connection.connect();
					
					connection.write(data, 0, data.length);
					
					// Keeps the socket open ten seconds after the write; an interrupt during this
					// wait goes to the status 0 branch.
					Thread.sleep(10000);
					connection.close(false);
					status = 2;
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
					// Status 2 is set only after close(false) returns, so any other value means
					// the connection may still be open and is closed here.
					if (status != 2 && connection != null)
					{
						try
						{
							connection.close(false);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					TextFormat.showPrintStatus(context, status, tag);
				}
				}
			}
		});
		thread.start();
	}
}
