package com.vxceed.xnappsales.forms;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.vxceed.xnappsales.common.XnappPreSalesMain;
import com.vxceed.xnappsales.parle.R;

import app.model.RouteControlManager;
import app.sync.sof.SofHelper;
import app.sync.sof.SofSyncManager;
import app.util.AppSettings;
import app.util.TextFormat;
import app.warehouse.WarehouseUpdateThread;

/**
 * The sync screen: sends the SOF data not yet uploaded, takes the route's SOF data from the web service and
 * updates the warehouse stock, then shows what was done. The end-of-day warning opens it with
 * "CallingClass" = CALLER_EOD_SYNC.
 */
public class XnappSync extends AppCompatActivity {
   /** The "CallingClass" extra when the end-of-day sync warning opens this screen. */
   public static final String CALLER_EOD_SYNC = "EodSync";
   /** Namespace and SOAPAction prefix of the web service, as the warehouse update uses them. */
   static final String SERVICE_NAMESPACE = "http://ws.example/";

   private TextView statusView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.xnapp_sync);
      boolean eodSync = CALLER_EOD_SYNC.equals(getIntent().getStringExtra("CallingClass"));
      ((TextView) findViewById(R.id.txtSyncTitle)).setText(eodSync ? R.string.TitleText_EodSync : R.string.TitleText_Sync);
      statusView = (TextView) findViewById(R.id.txtSyncStatus);
      statusView.setText(R.string.Msg_SyncRunning);
      new Thread(this::sync).start();
   }

   private void sync() {
      SofSyncManager sofSync = new SofSyncManager(this, SERVICE_NAMESPACE, SERVICE_NAMESPACE, AppSettings.webServiceUrl);
      String uploadData = new SofHelper(this).getSofUploadData();
      boolean uploaded = sofSync.uploadSofData(AppSettings.sqlConnectionName, uploadData,
            TextFormat.formatCurrentDate("yyyyMMddHHmmss"));
      boolean downloaded = sofSync.downloadSofData(AppSettings.sqlConnectionName, RouteControlManager.routeNumber);

      XnappPreSalesMain app = (XnappPreSalesMain) getApplicationContext();
      app.updateLock.lock();
      try {
         WarehouseUpdateThread.getInstance(app).syncWarehouseStock();
         applyQueuedUpdates(app);
      } finally {
         app.updateLock.unlock();
      }
      String stockTime = TextFormat.getPreference(WarehouseUpdateThread.modifiedTimeKey, app);

      final String status = getString(uploaded ? R.string.Msg_SofUploaded : R.string.Msg_SofNotUploaded) + "\n"
            + getString(downloaded ? R.string.Msg_SofDownloaded : R.string.Msg_SofNotDownloaded) + "\n"
            + (stockTime == null || stockTime.isEmpty() ? getString(R.string.Msg_WarehouseStockNone)
                  : getString(R.string.Msg_WarehouseStockTime, stockTime));
      runOnUiThread(() -> statusView.setText(status));
   }

   /**
    * Runs the statements that the warehouse stock sync queued in RtDBTableUpdates on the database, in the order
    * they were queued, removing each one's row once it has run; under the warehouse lock, as the sync saves them.
    */
   private static void applyQueuedUpdates(XnappPreSalesMain app) {
      app.warehouseLock.lock();
      try (Cursor queued = app.dbAdapter.getRecordsWithRawQuery("SELECT rowid, Statements FROM RtDBTableUpdates ORDER BY rowid", null)) {
         while (queued.moveToNext()) {
            app.dbAdapter.executeNonQuery(queued.getString(1));
            app.dbAdapter.database.delete("RtDBTableUpdates", "rowid = ?", new String[] {queued.getString(0)});
         }
      } finally {
         app.warehouseLock.unlock();
      }
   }
}
