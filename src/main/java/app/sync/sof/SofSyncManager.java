/*
 * Exchanges SOF data with a SOAP web service. downloadSofData fetches the data for a route and
 * stores it through SofHelper while holding the application's database lock. uploadSofData reads
 * pending data from SofHelper, GZIP-compresses and Base64-encodes it, sends it, then confirms the
 * returned key through getTransKeyStatus. When AppSettings.enableSigning is 1, requests carry an
 * RSA signature made with the application's Base64 PKCS#8 device key. Failures are logged and
 * returned as "-1" or false instead of being thrown.
 */
package app.sync.sof;

import android.content.Context;
import android.util.Base64;

import app.model.AppSettings;
import app.util.DeviceConfig;
import app.util.Logger;
import app.util.TextFormat;
import app.util.ZipUtil;
import app.warehouse.WebServiceClient;

import common.security.DocumentInfo;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import k.c.d.g_2;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.zip.GZIPOutputStream;

public class SofSyncManager {
	public Context context;
	public WebServiceClient soapClient;
	public XnappPreSalesMain app = null;
	/**
	 * Key names for values stored through TextFormat.saveValue; each new manager resets both to an
	 * empty string.
	 */
	public String transactionKeyName = "SOFTransactionKey";
	public String timeSyncKeyName = "SOFTimeSyncKey";
	public SofHelper sofHelper = null;

	public SofSyncManager(Context ctx, String wsURI, String namespace,
			String wsRoot) {
		context = ctx;
		// The application object supplies dbLock and devicePrivateKey; the cast throws
		// ClassCastException if the application is another type.
		app = (XnappPreSalesMain) context.getApplicationContext();
		soapClient = new WebServiceClient(wsURI, namespace, wsRoot);
		TextFormat.saveValue(timeSyncKeyName, "", context);
		TextFormat.saveValue(transactionKeyName, "", context);
	}

	/**
	 * Returns the service's reply to GetXnappSyncStatus for the given key, or "-1" if any step
	 * throws; uploadSofData counts only "1" as success.
	 */
	public String getTransKeyStatus(String transKey) {
		g_2[] properties = null;
		String ret = "-1", signature = "";
		try {
			properties = new g_2[5];

			properties[0] = new g_2();
			properties[0].a = "TransactionID";
			properties[0].d = transKey;

			properties[1] = new g_2();
			properties[1].a = "SQLConnectionName";
			properties[1].d = DeviceConfig.sqlConnectionName;

			// These UTF-8 bytes of the device ID are what gets signed; with signing off, an empty
			// signature is sent.
			byte[] byteStr = DeviceConfig.deviceId.getBytes("UTF-8");
			properties[2] = new g_2();
			properties[2].a = "DeviceID";
			properties[2].d = DeviceConfig.deviceId;

			// Sign the device ID with the device's RSA private key
			if (AppSettings.enableSigning == 1) {
				String spk = ((XnappPreSalesMain) context.getApplicationContext())
						.devicePrivateKey;
				KeyFactory kf = KeyFactory.getInstance("RSA");
				// Flag 0 is Base64.DEFAULT; the decoded bytes must be a PKCS#8 RSA key or
				// generatePrivate throws and the method returns "-1".
				byte[] sprk = Base64.decode(spk, 0);
				PrivateKey key = kf
						.generatePrivate(new PKCS8EncodedKeySpec(sprk));
				signature = Base64.encodeToString(DocumentInfo.sign(byteStr, key), 0);
			}
			properties[3] = new g_2();
			properties[3].a = "DeviceIDSigned";
			properties[3].d = signature;

			properties[4] = new g_2();
			properties[4].a = "SyncType";
			// Sync type 7 matches the upload type 7 sent by uploadSofData.
			properties[4].d = 7;

			ret = soapClient.callWebService("GetXnappSyncStatus",
					properties);
		} catch (Exception e) {
			Logger.logException("checkSyncTransKeyStatus", e, SofSyncManager.class.getSimpleName());
			ret = "-1";
		}
		return ret;
	}

	/**
	 * True only when the reply is non-empty, lacks "anyType{}" and saveSofData reports success;
	 * exceptions are logged and give false.
	 */
	public boolean downloadSofData(String connectionName, int routeNumber) {
		g_2[] properties = null;
		boolean isDataDownloaded = false;
		boolean locked = false;
		try {
			properties = new g_2[2];
			String sofData = "";
			properties[0] = new g_2();
			properties[0].a = "SQLConnectionName";
			properties[0].d = connectionName;

			properties[1] = new g_2();
			properties[1].a = "aintRouteNumber";
			properties[1].d = routeNumber;

			sofData = soapClient.callWebService("GetSOFData", properties);

			if (!sofData.equals("")) {
				// A reply containing "anyType{}" is treated as no data, so nothing is saved.
				if (!sofData.contains("anyType{}")) {
					sofHelper = new SofHelper(context);
					app.dbLock.lock();
					// The flag records that the lock was taken, so the finally block unlocks only
					// after a successful lock call.
					locked = true;
					isDataDownloaded = sofHelper.saveSofData(sofData);
				}
			}
		} catch (Exception e) {
			Logger.logException("downloadSOFData", e, getClass().getSimpleName());
		} finally {
			sofHelper = null;
			if (locked)
				app.dbLock.unlock();
		}
		return isDataDownloaded;
	}

	public boolean uploadSofData(String connectionName, String xmlData,
			String timeSyncKey) {
		g_2[] properties = null;
		String jsonData = "";
		String uploadKey = "";
		boolean isDataUploaded = false;
		try {
			jsonData = new SofHelper(context).getSofUploadData();
			// Upload is skipped when there is no NewDataSet or the text exactly equals this
			// empty-header JSON; any other spacing is still sent.
			if (jsonData.contains("NewDataSet")
					&& !jsonData.equals("{ \"NewDataSet\": [ {\"RtSOFHeader\":[]}]}")) {
				Logger.traceMessage("SOF Data Upload: " + jsonData);
				byte[] byteStr = null;
				properties = new g_2[7];
				properties[0] = new g_2();
				properties[0].a = "DeviceDBType";
				properties[0].d = 2;

				properties[1] = new g_2();
				properties[1].a = "SQLConnectionName";
				properties[1].d = connectionName;

				properties[2] = new g_2();
				properties[2].a = "DeviceID";
				properties[2].d = DeviceConfig.deviceId;

				// The platform default charset is used here, while the signature covers the UTF-8
				// bytes of the same uncompressed JSON, not the compressed payload.
				byteStr = jsonData.getBytes();
				// GZIP-compress the upload data
				try {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					GZIPOutputStream gzip = new GZIPOutputStream(bos);
					gzip.write(byteStr);
					// Closing writes the GZIP trailer; reading the buffer before close would give
					// a truncated stream.
					gzip.close();
					byteStr = bos.toByteArray();
				} catch (Exception e) {
					Logger.logException("Zip ", e, ZipUtil.class.getSimpleName());
					e.printStackTrace();
					byteStr = null;
				}
				properties[3] = new g_2();
				properties[3].a = "XmlString";
				properties[3].d = Base64.encodeToString(byteStr, 0);

				String signature = "";

				// Sign the uploaded JSON data with the device's RSA private key
				if (AppSettings.enableSigning == 1) {
					String spk = ((XnappPreSalesMain) context.getApplicationContext())
							.devicePrivateKey;
					KeyFactory kf = KeyFactory.getInstance("RSA");
					byte[] sprk = Base64.decode(spk, 0);
					PrivateKey key = kf
							.generatePrivate(new PKCS8EncodedKeySpec(sprk));
					signature = Base64.encodeToString(DocumentInfo.sign(jsonData
							.getBytes("UTF-8"), key), 0);

				}
				properties[4] = new g_2();
				properties[4].a = "XmlStringSigned";
				properties[4].d = signature;

				properties[5] = new g_2();
				properties[5].a = "uploadType";
				properties[5].d = 7;

				properties[6] = new g_2();
				properties[6].a = "DeviceTimeSyncKey";
				properties[6].d = timeSyncKey;

				uploadKey = soapClient.callWebService("XnappUploadCompressed",
						properties);

				// The key returned by the upload is checked right away; any status other than "1",
				// including "-1" on error, returns false.
				String keyStatus = getTransKeyStatus(uploadKey);
				if (keyStatus.equals("1")) {
					isDataUploaded = true;
				}
			} else
				isDataUploaded = false;
		} catch (Exception e) {
			Logger.logException("setSOFDataStatus", e, getClass().getSimpleName());
			isDataUploaded = false;
		}
		return isDataUploaded;
	}

}
