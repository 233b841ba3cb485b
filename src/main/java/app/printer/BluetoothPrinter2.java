/*
 * Prints a delivery receipt on a fiscal printer reached over a Bluetooth RFCOMM socket.
 * printReport stores the item rows, checks that an adapter exists and that some device is paired,
 * then passes the configured address to connect. connect shows a modal progress dialog and runs a
 * ConnectAction on a new thread through ConnectRunnable. That action opens the socket, wraps its
 * streams in the printer object, calls printFiscalReceipt and then disconnect. Results travel in
 * the shared status field, which each path passes to TextFormat.showPrintStatus along with the
 * caller's origin string.
 */
package app.printer;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class BluetoothPrinter2
{
	/**
	 * Service record UUID passed to createRfcommSocketToServiceRecord when the socket is opened.
	 */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Result code written on both the calling thread and the worker; the paths below set 0, 1, 2,
	 * 4 or 5 before it is shown.
	 */
	public int status;
	/**
	 * Rows set by printReport and read by printFiscalReceipt; each map holds string values keyed
	 * by column name, such as ItemPrice or ItemQuantity.
	 */
	public ArrayList<Map<String, String>> items;
	public Context context;
	/**
	 * Set by printReport; connect's action reads it with no null check, so connect must follow a
	 * printReport call that found an adapter.
	 */
	public BluetoothAdapter adapter;
	/**
	 * Written on the worker thread only after the connection succeeds, and closed by disconnect,
	 * as is printer.
	 */
	public BluetoothSocket socket;
	public FMP10TZA printer;

	public BluetoothPrinter2(Context context)
	{
		this.context = context;
	}

	/**
	 * Only checks that the bonded set is non-empty, not that it contains the configured address;
	 * an address outside it still goes to connect.
	 */
	public void printReport(final ArrayList<Map<String, String>> items, final String strOrigin)
	{
		try
		{
			this.items = items;

			final String macAddress = AppSettings.printerAddress;

			this.adapter = BluetoothAdapter.getDefaultAdapter();

			if (this.adapter == null)
			{
				// No Bluetooth adapter on this device
				this.status = 4;
				TextFormat.showPrintStatus(this.context, this.status, strOrigin);
			}
			else
			{
				Set<BluetoothDevice> bonded = this.adapter.getBondedDevices();

				if (bonded.size() == 0)
				{
					// No paired device
					this.status = 5;
					TextFormat.showPrintStatus(this.context, this.status, strOrigin);
				}
				else
				{
					// Returns at once; printing and the status report happen later on the worker
					// thread.
					this.connect(macAddress, strOrigin);
				}
			}
		}
		catch (Exception e)
		{
			Logger.logException("printReport", e, BluetoothPrinter2.class.getSimpleName());
		}
	}

	public void connect(final String address, final String strOrigin)
	{
		// Runs on the worker thread started below. If the adapter is disabled, status 0 is shown
		// and disconnect runs.
		final ConnectAction connectAction = new ConnectAction()
		{
			public void execute()
			{
				try
				{
					if (adapter.isEnabled())
					{
						// getRemoteDevice throws IllegalArgumentException for a malformed address,
						// which the first catch below turns into status 0.
						BluetoothDevice device = adapter.getRemoteDevice(address);
						BluetoothSocket tmp = device.createRfcommSocketToServiceRecord(SPP_UUID);
						try
						{
							// On failure the unconnected socket is closed before rethrowing, so
							// the socket field is only assigned a connected socket.
							tmp.connect();
						}
						catch (IOException connectExp)
						{
							try
							{
								tmp.close();
							}
							catch (IOException closeExp)
							{
								Logger.logException("connect", closeExp, getClass().getSimpleName());
							}
							throw connectExp;
						}

						socket = tmp;

						InputStream in;
						OutputStream out;

						in = socket.getInputStream();
						out = socket.getOutputStream();

						/*
						 * Create fiscal printer.
						 */
						printer = new FMP10TZA(in, out);

						// printFiscalReceipt catches its own exceptions and shows the status
						// itself, so disconnect below runs after each print attempt that returns.
						printFiscalReceipt(strOrigin);
					}
					else
					{
						status = 0;
						TextFormat.showPrintStatus(context, status, strOrigin);
					}

					disconnect();
				}
				catch (IllegalArgumentException argExp)
				{
					// Connection failed
					status = 0;
					TextFormat.showPrintStatus(context, status, strOrigin);
					Logger.logException("connect", argExp, getClass().getSimpleName());
				}
				catch (Exception e)
				{
					status = 0;
					TextFormat.showPrintStatus(context, status, strOrigin);
					Logger.logException("connect", e, getClass().getSimpleName());
				}
			}
		};

		try
		{
			// Built and shown on the calling thread, which therefore needs a Looper, such as the
			// UI thread; ConnectRunnable dismisses it when the action ends.
			final ProgressDialog dialog = new ProgressDialog(this.context);
			// Neither touch nor back cancels it, and KeyBlockListener2 swallows every key, so the
			// dialog stays up until the worker finishes.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage("Please wait...");
			dialog.setOnKeyListener(new KeyBlockListener2(this));
			dialog.show();

			Thread thd = new Thread(new ConnectRunnable(this, connectAction, dialog));
			thd.start();
		}
		catch (Exception e)
		{
			Logger.logException("invokeHelper", e, BluetoothPrinter2.class.getSimpleName());
		}
	}

	public final void printFiscalReceipt(final String strOrigin)
	{
		try
		{
			printer.checkAndResolve();

			// Document number and prefix for the header
			String strDocNo = "";
			String strDocPrefix = "";

			// When several rows carry a number or prefix, the last one wins; rows without them
			// keep the earlier value.
			for (Map map : this.items)
			{
				if (map.get("DocumentNumber") != null)
				{
					strDocNo = (String) map.get("DocumentNumber");
				}
				if (map.get("DocumentPrefix") != null)
				{
					strDocPrefix = (String) map.get("DocumentPrefix");
				}
			}

			// Header text goes out through successive cmd54v0b0 calls in exactly this order.
			printer.cmd48v0b0("1", "0000", "1");

			printer.cmd38v0b0();

			printer.cmd54v0b0("Delivery Receipt ");

			printer.cmd92v0b0("3");

			printer.cmd54v0b0("Invoice No: " + strDocPrefix + strDocNo);
			printer.cmd54v0b0("Outlet    : " + CustomerInfo.getOutletName());
			printer.cmd54v0b0("Address   : " + CustomerInfo.getAddress());
			printer.cmd54v0b0("Date      : " + TextFormat.getCurrentDate("dd/MM/yyyy"));
			printer.cmd54v0b0("PJP       : " + RouteInfo.getPjp());
			printer.cmd54v0b0("DSR Name  : " + SalesmanInfo.getName());
			printer.cmd54v0b0("Section   : " + AppConstants.section);
			printer.cmd54v0b0("Customer Sign: ________________");
			printer.cmd54v0b0("DSR Sign     : ________________");
			printer.cmd92v0b0("3");

			String netOffAmt = "";

			String taxIndicator = "B";

			// Each row takes exactly one branch: free good, promotion type 1, promotion type 2,
			// net-off row, or plain item.
			for (Map map : this.items)
			{
				String itemName = (String) map.get("ItemDescription");
				double taxPercent = TextFormat.toDouble((String) map.get("TaxPercentage"));

				// Exact comparison with zero: a tax of 0 gives B, and any other value, even 0.5,
				// gives A.
				if (taxPercent == 0.00d)
				{
					taxIndicator = "B";
				}
				else
				{
					taxIndicator = "A";
				}

				// Names longer than 22 characters are cut, so a 30-character name keeps its first
				// 22; null names pass through unchanged.
				if (itemName != null && itemName.length() > 22)
				{
					itemName = itemName.substring(0, 22);
				}
				// Free goods send tax letter A whatever taxIndicator holds, with a negative line
				// amount equal to price times quantity.
				if (map.get("IsFreeGood") != null && ((String) map.get("IsFreeGood")).equals("1"))
				{
					double netPrice;
					// Trade type 4: price with tax added
					if (app.model.AppSettings.getTradeType() == 4)
					{
						// Example: ItemPrice 100 and TaxPercentage 18 give 100 + 18 = 118.0, sent
						// as the string 118.0; other trade types send ItemPrice rounded to 2
						// places.
						netPrice = TextFormat.round((TextFormat.toDouble((String) map.get("ItemPrice"))) + ((TextFormat.toDouble((String) map.get("ItemPrice")) * TextFormat.toDouble((String) map.get("TaxPercentage"))) / 100), 2);
					}
					else
					{
						netPrice = TextFormat.round(TextFormat.toDouble((String) map.get("ItemPrice")), 2);
					}
					String netPriceStr = String.valueOf(netPrice);

					// Quantity 2 at 118.0 gives 236.0, sent as -236.0; a missing or non-numeric
					// ItemQuantity throws here and ends as status 1.
					double netAmt = TextFormat.round(Double.parseDouble(netPriceStr) * Double.parseDouble((String) map.get("ItemQuantity")), 2);
					String netAmtStr = "-" + netAmt;

					// Free quantity
					printer.cmd49v0b2((String) map.get("ItemCode"), itemName, "A", netPriceStr, (String) map.get("ItemQuantity"), "", netAmtStr);
				}
				else if (map.get("PromotionType") != null && ((String) map.get("PromotionType")).equals(String.valueOf(1)))
				{
					double netPrice;
					if (app.model.AppSettings.getTradeType() == 4)
					{
						netPrice = TextFormat.round((TextFormat.toDouble((String) map.get("ItemPrice"))) + ((TextFormat.toDouble((String) map.get("ItemPrice")) * TextFormat.toDouble((String) map.get("TaxPercentage"))) / 100), 2);
					}
					else
					{
						netPrice = TextFormat.round(TextFormat.toDouble((String) map.get("ItemPrice")), 2);
					}
					String netPriceStr = String.valueOf(netPrice);

					// The discount is the per-unit ItemTotalPromotion times quantity and does not
					// use netPrice: 5 per unit for 3 units gives -15.0.
					double netAmt = TextFormat.round(TextFormat.toDouble((String) map.get("ItemTotalPromotion")) * TextFormat.toDouble((String) map.get("ItemQuantity")), 2);
					String netAmtStr = "-" + netAmt;

					// Sent as an amount (after ";"); cmd49v0b1 would send it as a percent (after ",").
					printer.customCommand(49, (String) map.get("ItemCode") + "\n" + itemName + "\t" + taxIndicator + netPriceStr + "*"
							+ (String) map.get("ItemQuantity") + "# ;" + netAmtStr);
				}
				else if (map.get("PromotionType") != null && ((String) map.get("PromotionType")).equals(String.valueOf(2)))
				{
					double netPrice;

					if (app.model.AppSettings.getTradeType() == 4)
					{
						netPrice = TextFormat.round((TextFormat.toDouble((String) map.get("ItemPrice"))) + ((TextFormat.toDouble((String) map.get("ItemPrice")) * TextFormat.toDouble((String) map.get("TaxPercentage"))) / 100), 2);
					}
					else
					{
						netPrice = TextFormat.round(TextFormat.toDouble((String) map.get("ItemPrice")), 2);
					}
					String netPriceStr = String.valueOf(netPrice);

					// PromotionPercent is used as stored, rounded to 2 places and negated, so 12.5
					// is sent as -12.5.
					double promotionPercent = TextFormat.round(TextFormat.toDouble((String) map.get("PromotionPercent")), 2);
					String promotionPercentStr = "-" + promotionPercent;

					// Percent
					printer.cmd49v0b1((String) map.get("ItemCode"), itemName, taxIndicator, netPriceStr, (String) map.get("ItemQuantity"), " ", promotionPercentStr);
				}
				else
				{
					// A row carrying NetOffAmount prints no item line; its amount is kept for the
					// command after the loop, and a later such row replaces an earlier one.
					if (map.get("NetOffAmount") != null)
					{
						if (app.model.AppSettings.getTradeType() == 4)
						{
							netOffAmt = (String) map.get("NetOffAmountWithTax");
						}
						else
						{
							netOffAmt = (String) map.get("NetOffAmount");
						}
					}
					else
					{
						double netPrice;

						if (app.model.AppSettings.getTradeType() == 4)
						{
							netPrice = TextFormat.round((TextFormat.toDouble((String) map.get("ItemPrice"))) + ((TextFormat.toDouble((String) map.get("ItemPrice")) * TextFormat.toDouble((String) map.get("TaxPercentage"))) / 100), 2);
						}
						else
						{
							netPrice = TextFormat.round(TextFormat.toDouble((String) map.get("ItemPrice")), 2);
						}
						String netPriceStr = String.valueOf(netPrice);

						double promotionPercent = 0.00;
						double promotionAmt = TextFormat.toDouble((String) map.get("ItemTotalPromotion"));

						if (map.get("ItemTotalPromotion") != null && promotionAmt != 0.00)
						{
							// The percent is based on ItemPrice without tax, even under trade type
							// 4: a promotion of 10 on a price of 200 gives 5.0, sent as -5.0; with
							// no promotion a negated zero is sent.
							promotionPercent = promotionAmt / TextFormat.toDouble((String) map.get("ItemPrice")) * 100;
						}

						String promotionPercentStr = String.valueOf(TextFormat.round(promotionPercent, 2));

						// Percent
						printer.cmd49v0b1((String) map.get("ItemCode"), itemName, taxIndicator, netPriceStr, (String) map.get("ItemQuantity"), " ", "-" + promotionPercentStr);
					}
				}
			}

			// Net off amount
			String str_netoff = String.valueOf(TextFormat.round(TextFormat.toDouble(netOffAmt), 2));
			// Sent once after all item lines, using the net-off amount from the last row that
			// carried one.
			printer.cmd51v0b2("1", "-" + str_netoff);

			// Tender The rest of the balance in cash
			printer.totalInCash();

			// Close the fiscal receipt
			printer.closeFiscalCheck();

			// Printed
			this.status = 2;
		}
		catch (FiscalPrinterException e)
		{
			// Print failed
			this.status = 1;

			Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
		}
		catch (SocketException | UnknownHostException e)
		{
			// Connection lost
			this.status = 0;
		}
		catch (IllegalArgumentException argExp)
		{
			// Also receives the NumberFormatException thrown by Double.parseDouble on a
			// non-numeric quantity in the free-good branch.
			this.status = 1;

			Logger.logException("printFiscalReceipt", argExp, this.getClass().getSimpleName());
		}
		catch (IOException e)
		{
			// SocketException and UnknownHostException are IOException subclasses, so the earlier
			// clause takes them and only other I/O errors reach here.
			this.status = 1;

			Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
		}
		catch (Exception e)
		{
			this.status = 1;

			Logger.logException("printFiscalReceipt", e, this.getClass().getSimpleName());
		}
		finally
		{
			// Runs after success and after every caught failure, so each print attempt shows its
			// status exactly once.
			notifyStatus(strOrigin);
		}
	}

	public final void notifyStatus(final String strOrigin)
	{
		TextFormat.showPrintStatus(this.context, this.status, strOrigin);
	}

	// Closes the printer connection.
	public synchronized void disconnect()
	{
		try
		{
			// The printer is closed before the socket, and each close has its own catch so a
			// failure on the first still lets the second run; the fields stay set afterwards.
			if (this.printer != null)
			{
				try
				{
					this.printer.close();
				}
				catch (IOException e)
				{
					Logger.logException("disconnect", e, this.getClass().getSimpleName());
				}
			}
			if (this.socket != null)
			{
				try
				{
					this.socket.close();
				}
				catch (IOException e)
				{
					Logger.logException("disconnect", e, this.getClass().getSimpleName());
				}
			}
		}
		catch (Exception e)
		{
			Logger.logException("disconnect", e, this.getClass().getSimpleName());
		}
	}

	public interface ConnectAction
	{
		/**
		 * Declared to throw Exception so ConnectRunnable decides how failures are logged and
		 * whether disconnect runs.
		 */
		void execute() throws Exception;
	}
}
