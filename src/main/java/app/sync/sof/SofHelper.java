package app.sync.sof;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.Logger;

/**
 * The device's SOF headers in RtSOFHeader: the rows not yet uploaded (UploadStatus 0) are sent, the rows the
 * web service sends are saved as uploaded (UploadStatus 1), keyed by SOFNumber.
 */
public class SofHelper {
	public Context context;
	public XnappPreSalesMain app;

	public SofHelper(Context context) {
		this.context = context;
		this.app = (XnappPreSalesMain) context.getApplicationContext();
	}

	/**
	 * {"NewDataSet":[{"RtSOFHeader":[rows]}]} with the rows not yet uploaded, each with its columns except
	 * UploadStatus. With no such row it is exactly the empty form SofSyncManager checks for.
	 */
	public String getSofUploadData() {
		JSONArray rows = new JSONArray();
		Cursor cursor = app.dbAdapter.getRecordsWithRawQuery("SELECT * FROM RtSOFHeader WHERE UploadStatus = ?", new String[]{"0"});
		try {
			while (cursor.moveToNext()) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					String column = cursor.getColumnName(i);
					if (column.equals("UploadStatus")) {
						continue;
					}
					switch (cursor.getType(i)) {
						case Cursor.FIELD_TYPE_INTEGER:
							row.put(column, cursor.getLong(i));
							break;
						case Cursor.FIELD_TYPE_FLOAT:
							row.put(column, cursor.getDouble(i));
							break;
						case Cursor.FIELD_TYPE_NULL:
							row.put(column, JSONObject.NULL);
							break;
						default:
							row.put(column, cursor.getString(i));
					}
				}
				rows.put(row);
			}
		} catch (JSONException e) {
			Logger.logException("getSofUploadData", e, getClass().getSimpleName());
		} finally {
			cursor.close();
		}
		return "{ \"NewDataSet\": [ {\"RtSOFHeader\":" + rows + "}]}";
	}

	/**
	 * Saves {"RtSOFHeader":[rows]}: each row replaces the device's row with the same SOFNumber, or is added.
	 * Returns false when the text is not such a list or a row cannot be written; nothing is kept then.
	 */
	public boolean saveSofData(String data) {
		boolean saved = false;
		app.dbAdapter.beginTransaction();
		try {
			JSONArray rows = new JSONObject(data).getJSONArray("RtSOFHeader");
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				ContentValues values = new ContentValues();
				for (java.util.Iterator<String> keys = row.keys(); keys.hasNext(); ) {
					String key = keys.next();
					values.put(key, row.isNull(key) ? null : row.getString(key));
				}
				values.put("UploadStatus", 1);
				if (app.dbAdapter.updateData(values, "RtSOFHeader", "SOFNumber = ?", new String[]{row.getString("SOFNumber")}) == 0
						&& app.dbAdapter.insertData(values, "RtSOFHeader", null) == -1) {
					throw new JSONException("SOF row " + row.getString("SOFNumber") + " was not saved");
				}
			}
			app.dbAdapter.setTransactionSuccessful();
			saved = true;
		} catch (JSONException e) {
			Logger.logException("saveSofData", e, getClass().getSimpleName());
		} finally {
			app.dbAdapter.endTransaction();
		}
		return saved;
	}
}
