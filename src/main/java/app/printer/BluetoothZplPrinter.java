/*
 * Holds the context, asset name and status shared with a PrintJob2 worker, which printLabels
 * starts on a new thread, and supplies the per-byte hex encoding that worker uses for ZPL field
 * escapes.
 */
package app.printer;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BluetoothZplPrinter
{
	public static final char[]	HEX_DIGITS	= "0123456789ABCDEF".toCharArray();
	
	public Context				context;
	public String				text;
	public BluetoothAdapter		adapter;
	public int					status;
	
	public BluetoothZplPrinter(Context context)
	{
		this.context = context;
	}
	
	public void printLabels(String text, String data, String tag)
	{
		this.text = text;
		Thread t = new Thread(new PrintJob2(this, data, tag));
		t.start();
	}
	
	// Converts each byte into a two-character uppercase hex string
	public static String[] toHex(byte[] data)
	{
		char[] chars = new char[data.length * 2];
		String[] values = new String[data.length];
		for (int i = 0; i < data.length; i++)
		{
			// Masking with 0xFF turns a negative byte into 0..255, so -1 becomes 255 and yields
			// "FF".
			int v = data[i] & 0xFF;
			chars[2 * i] = HEX_DIGITS[v >>> 4];
			chars[2 * i + 1] = HEX_DIGITS[v & 0x0F];
			values[i] = new StringBuilder().append(chars[i * 2]).append(chars[i * 2 + 1]).toString();
		}
		return values;
	}
}
