package com.vxceed.xnappsales.common;

import android.app.Application;

/**
 * The application object. Screens and workers reach the shared state through
 * {@code (XnappPreSalesMain) context.getApplicationContext()}.
 */
public class XnappPreSalesMain extends Application {

   @Override
   public void onCreate() {
      super.onCreate();
   }
}
