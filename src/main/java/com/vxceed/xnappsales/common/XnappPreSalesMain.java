package com.vxceed.xnappsales.common;

import android.app.Application;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The application object. Screens and workers reach the shared state through
 * {@code (XnappPreSalesMain) context.getApplicationContext()}.
 */
public class XnappPreSalesMain extends Application {

   /** Serialises writes to the log files. */
   public final ReentrantLock logLock = new ReentrantLock();
   /** Held by the SOF sync around its database work. */
   public final ReentrantLock dbLock = new ReentrantLock();
   /** Held by the warehouse stock update for each sync. */
   public final ReentrantLock updateLock = new ReentrantLock();
   /** Held by the warehouse stock update around its stock write. */
   public final ReentrantLock warehouseLock = new ReentrantLock();
   /** The device's RSA private key (Base64 PKCS#8) that signs uploads when AppSettings.enableSigning is 1. */
   public String devicePrivateKey = "";

   /**
    * The one adapter over the app's database, opened at start. Screens and workers reach it under six names;
    * all of them hold this one object.
    */
   public app.model.PreSalesDbAdapter dbAdapter;
   public app.model.PreSalesDbAdapter dbHelper;
   public app.model.PreSalesDbAdapter database;
   public app.model.PreSalesDbAdapter db;
   public app.model.PreSalesDbAdapter sqlClient;
   public app.model.PreSalesDbAdapter preSalesDb;

   /** Whether promotion groups also take products by product hierarchy (read by the promotion qualification tab). */
   public boolean productHierarchyEnabled;

   /** The events database (events.db), opened at start. */
   public events.EventsDatabase eventsDatabase;

   @Override
   public void onCreate() {
      super.onCreate();
      app.util.Logger.context = this;
      Thread.setDefaultUncaughtExceptionHandler(new app.util.CrashLogHandler());
      app.model.RouteInfo.salesApp = this;
      dbAdapter = new app.model.PreSalesDbAdapter(this);
      dbAdapter.openDatabase();
      dbHelper = database = db = sqlClient = preSalesDb = dbAdapter;
      new app.model.RouteControlManager(this).getRouteControlDetails(false);
      app.document.DocumentInfo.load(this);
      eventsDatabase = new events.EventsDatabase(this);
      eventsDatabase.getWritableDatabase();
   }
}
