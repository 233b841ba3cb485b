/*
 * A background thread that periodically asks a web service when the stock of this device's
 * warehouse last changed, and when that time differs from the stored one downloads the inventory
 * and queues one UPDATE statement per row in the RtDBTableUpdates table. Each pass of run holds
 * the application's updateLock, then releases it and sleeps for the configured interval. The
 * download and save run under warehouseLock. The server time is staged in a temporary preference
 * and copied to LASTMODIFIEDTIME_WAREHOUSESTOCK only when saving returns a status above -1, so a
 * failed save keeps the old time and the next pass tries again.
 */
package app.warehouse;

import android.content.ContentValues;
import android.content.Context;

import app.model.DivisionLookup;
import app.model.SyncSettings;
import app.util.AppSettings;
import app.util.Logger;
import app.util.TextFormat;
import app.webservice.SoapClient;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import k.c.d.g_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

public final class WarehouseUpdateThread extends Thread
{
	public static String modifiedTimeKey = "LASTMODIFIEDTIME_WAREHOUSESTOCK";
	/**
	 * Volatile so that a change made from another thread is seen by the loop in run, which stops
	 * after its current pass and sleep.
	 */
	public volatile boolean running = true;

	public Context context;

	public XnappPreSalesMain presalesMain;
	public static WarehouseUpdateThread instance;

	/**
	 * Creates the shared thread on the first call; later calls return that same object and ignore
	 * the context passed in.
	 */
	public static WarehouseUpdateThread getInstance(Context context)
	{
		if(instance == null)
			instance = new WarehouseUpdateThread(context);
		return instance;
	}

	public WarehouseUpdateThread(Context context)
	{
		this.context = context;
		// The application object must be an XnappPreSalesMain, or this cast throws; it supplies
		// the shared locks and dbHelper.
		this.presalesMain = (XnappPreSalesMain) context.getApplicationContext();
	}
	
	public final void syncWarehouseStock()
	{
		int warehouseID = DivisionLookup.getWarehouseId(context);
		
		SoapClient wsClient = new SoapClient(context, "http://ws.example/",
				 "http://ws.example/",AppSettings.webServiceUrl);
		Logger.logTrace("Warehouse Update Thread time : "+TextFormat.formatCurrentDate("yyyy-MM-dd HH:mm:ss")
				+ " AND WareHouseID : " +warehouseID,  WarehouseUpdateThread.class.getName(),4);

		String result;
		try
		{
			g_2[] params = new g_2[2];
			params[0] = new g_2();
			params[0].a = "SQLConnectionName";
			params[0].d = AppSettings.sqlConnectionName;
			params[1] = new g_2();
			params[1].a = "aintWarehouseID";
			params[1].d = String.valueOf(warehouseID);
			// Both values go to the server as named string parameters, with the warehouse id
			// converted from int.
			result = wsClient.webServiceClient.callWebService("GetWarehouseStockModifiedTime", params);
		}
		catch (Exception e)
		{
			Logger.logException("GetWarehouseStockModifiedTime", e, wsClient.getClass().getSimpleName());
			result = "";
		}

		// A failed call has already set result to "", so it stops here just like a null, "Null" or
		// "anyType{}" reply.
		if (result != null&&!(result.equalsIgnoreCase("Null") || result.length() == 0 || result.contains("anyType{}")))
		{
			// Replies of ten characters or fewer are ignored and nothing is stored.
			if (result.length() > 10)
			{
				TextFormat.savePreference("LASTMODIFIEDTIME_WAREHOUSESTOCKTEMP", result, context);

				// Only download the stock when the server's modified time differs from the stored one
				if (!result.equalsIgnoreCase(TextFormat.getPreference("LASTMODIFIEDTIME_WAREHOUSESTOCK", context)))
				{
					try
					{
						Logger.logTrace("Warehouse Update Thread time : "
								+TextFormat.getPreference("LASTMODIFIEDTIME_WAREHOUSESTOCK", context)
								+ " AND WareHouseID : " +warehouseID,  getClass().getName(),4);
						// The request passes the last committed time, not the new one staged
						// above.
						String responseStr = wsClient.getWarehouseStock(warehouseID, TextFormat.getPreference("LASTMODIFIEDTIME_WAREHOUSESTOCK", context));
						// The lock is taken only after the download, so only the save holds it.
						presalesMain.warehouseLock.lock();
						
						 if (saveWarehouseInventory(responseStr) > -1)
						 {
							 TextFormat.savePreference("LASTMODIFIEDTIME_WAREHOUSESTOCK", TextFormat.getPreference("LASTMODIFIEDTIME_WAREHOUSESTOCKTEMP", context), context);
						 }
					}

					catch (Exception e)
					{
						if(presalesMain.warehouseLock.isHeldByCurrentThread())
							presalesMain.warehouseLock.unlock();
						e.printStackTrace();
					}
					finally 
					{
						// Releases the lock here when the catch block has not already done so.
						if(presalesMain.warehouseLock.isHeldByCurrentThread())
						{
							presalesMain.warehouseLock.unlock();
						}
					}
				}
			}

		}
	}

	/**
	 * Each row becomes one UPDATE keyed on WarehouseID and ItemNumber and is inserted as text. The
	 * method returns the status of the last insert only: three rows give the third insert's
	 * status, and an empty array or a JSON error gives -1, which keeps the stored time unchanged.
	 */
	public final long saveWarehouseInventory(String responseStr)
	{
		long insertStatus = -1;
		try
		{
			JSONObject resultObj = new JSONObject(responseStr);
			JSONArray resultArray = resultObj.getJSONArray("RTWarehouseInventory");

			for (int i = 0; i < resultArray.length(); i++)
			{
				JSONObject warehouseObj = resultArray.getJSONObject(i);
				ContentValues values = new ContentValues();
				int whId = getJsonInt(warehouseObj, "WarehouseID");
				int skuId = getJsonInt(warehouseObj, "ItemNumber");
				
				values.put("Statements", "UPDATE RtWarehouseInventory SET "
						+ "WarehouseID = " + whId + ", " + "ItemNumber = " + skuId + ", " + "Quantity = "
						+ getJsonNumber(warehouseObj, "Quantity") + ", " + "ManufactureCode = "
						+ TextFormat.toSqlValue(getJsonString(warehouseObj, "ManufactureCode")) + ", " + "ExpiringQty = "
						+ getJsonInt(warehouseObj, "ExpiringQty") + ", " + "ExpiringDate = "
						+ (warehouseObj.isNull("ExpiringDate") ? "NULL"
								: TextFormat.toSqlValue(getJsonString(warehouseObj, "ExpiringDate"))) + " WHERE " + "WarehouseID = "
						+ whId + " AND ItemNumber = " + skuId);
				
				insertStatus = presalesMain.dbHelper.insert(values, "RtDBTableUpdates", null);

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return insertStatus;
	}

	/**
	 * Returns "" when the key is missing, so an absent code is written as whatever toSqlValue
	 * makes of "".
	 */
	public static String getJsonString(JSONObject jsonObject, String key)
	{
		try
		{
			return jsonObject.getString(key);

		}
		catch (Exception ex)
		{
			Logger.logException("getJsonObjectInt " + key, ex, "AppConfig");
			return "";

		}
	}

	/**
	 * Normalises the number through BigDecimal, so " 12.50 " becomes 12.50 and "1E+3" becomes
	 * 1000; text that does not parse becomes the literal NULL in the statement.
	 */
	private static String getJsonNumber(JSONObject jsonObject, String key)
	{
		try
		{
			return new BigDecimal(jsonObject.getString(key).trim()).toPlainString();
		}
		catch (Exception ex)
		{
			Logger.logException("getJsonNumber " + key, ex, "AppConfig");
			return "NULL";
		}
	}

	/**
	 * A missing or non-numeric value becomes 0; a 0 key makes the UPDATE match no row with that
	 * id.
	 */
	public static int getJsonInt(JSONObject jsonObject, String key)
	{
		try
		{
			return jsonObject.getInt(key);

		}
		catch (Exception ex)
		{
			Logger.logException("getJsonObjectInt " + key, ex, "AppConfig");
			return 0;

		}
	}

	@Override
	public void run() 
	{
		while(running)
		{
			try
			{
				presalesMain.updateLock.lock();
				Logger.logTrace("Warehouse Update Thread Started", getClass().getName(),4);
				syncWarehouseStock();
				// Released before sleeping so that other users of updateLock can run during the
				// interval.
				presalesMain.updateLock.unlock();
				Thread.sleep(SyncSettings.warehouseUpdateInterval);
			}
			catch (Exception e) 
			{
				// Any exception, including an interrupt of the sleep, is logged and the loop goes
				// on; only clearing running ends it.
				if(presalesMain.updateLock.isHeldByCurrentThread())
					presalesMain.updateLock.unlock();
				Logger.logException("WarehouseUpdateThread:", e,WarehouseUpdateThread.class.getSimpleName());
			}
		}
		super.run();
	}
	

}
