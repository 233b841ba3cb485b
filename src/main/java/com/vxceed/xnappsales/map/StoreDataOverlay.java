package com.vxceed.xnappsales.map;

/**
 * The store layer of the map screen; each outlet shown on it carries its OutletInfo.
 */
public class StoreDataOverlay {

   /** The outlet's type and sub-type as the map popup lists them. */
   public static class OutletInfo {
      public String type;
      public String subType;
   }
}
