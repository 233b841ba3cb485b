/*
 * Posts load sheet adjustments to the route inventory tables through the database adapter of the
 * application object. Each database call uses a named query, and its placeholders are filled from
 * a LinkedHashMap. getNewLoadSheetWithAdjustment first copies the warehouse's name and active flag
 * into RouteInfo's static fields. It then uses that flag to choose the active or inactive load
 * sheet query and returns the resulting cursor. updateRouteInventory writes one adjusted row
 * inside a transaction and calls itemExistsInRouteInventory to choose between updating and
 * inserting a route inventory row. Both methods put detailKey into their queries, so the caller
 * sets it first.
 */
package app.print.report;

import android.content.Context;
import android.database.Cursor;

import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.util.Logger;

import app.document.DocumentInfo;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Loads and processes the Load Sheet Adjustment
 */
public class LoadSheetAdjuster {

	public Context context;
	/**
	 * Application object cast from the context. Every query here except the warehouse lookup goes
	 * through its dbAdapter.
	 */
	public XnappPreSalesMain mainApp;
	/**
	 * Fills the DetailKey placeholder in the existence check and in the transaction detail insert.
	 * It stays 0 until a caller assigns it.
	 */
	public int detailKey;
	
	
	/**
	 * Returns true only when the scalar count is above zero. Null or empty query text leaves the
	 * count at 0, and an exception is logged, so both give false.
	 */
	public final boolean itemExistsInRouteInventory(int itemNumber)
	{
		boolean itemExists = false;		
		LinkedHashMap<String, String> queryParams = new LinkedHashMap<String, String>();;
		int iCount = 0;
		
		try {
			queryParams.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
			queryParams.put("\\?DetailKey", Integer.toString(detailKey));
			queryParams.put("\\?ItemNumber", Integer.toString(itemNumber));	
			
			String sQuery = mainApp.dbAdapter.getQueryWithParams("clsLoadSheetWithAdjustment_CheckItemExistInRouteInventory", queryParams);
			if(sQuery != null && !sQuery.equals(""))
            	iCount = (int)mainApp.dbAdapter.executeScalarLong(sQuery);
               
			if(iCount > 0)
                itemExists = true;                        
        	
        }catch(Exception e){		        	
        	Logger.logException("CheckItemExistInRouteInventory", e, LoadSheetAdjuster.class.getSimpleName());     	
        }		
		return itemExists;
	}
	
	/**
	 * Loads the Load Sheet With Adjustment 
	 * @return returns the Load Sheet with Adjusted Quantity
	 */
	public Cursor getNewLoadSheetWithAdjustment(){
		
		// Both cursors stay null unless their query text is non-empty and the query runs.
		Cursor warehouseCursor = null;
		Cursor loadSheetCursor = null;
		String sQuery;
		
		try {
			
			// The warehouse details are read through RouteInfo.salesApp's adapter, not through
			// mainApp.
			sQuery = RouteInfo.salesApp.dbAdapter.getQuery("clsRouteDetails_getWarehouseDetails");
            if(sQuery != null && !sQuery.equals(""))
            	warehouseCursor = RouteInfo.salesApp.dbAdapter.getRecordsWithRawQuery(sQuery, null);
                       
            // Only the first row is read. With no rows, routeName and routeIsActive keep whatever
            // values they held before.
            if(warehouseCursor != null && warehouseCursor.moveToFirst()){
                RouteInfo.routeName = warehouseCursor.getString(warehouseCursor.getColumnIndex("Description"));
                RouteInfo.routeIsActive = (byte) warehouseCursor.getInt(warehouseCursor.getColumnIndex("IsActive"));
            }
                    	                    	
        }catch(Exception e){		        	
        	Logger.logException("getWarehouseDetails", e, "DbCreditControl");
        }
        finally{
        	// The warehouse cursor is closed here whether the read succeeded or threw, because
        	// only the two static values are needed from it.
        	if(warehouseCursor != null) warehouseCursor.close();        	
        }
			
		try{
			
			// A flag of 0 selects the inactive query and any other value selects the active one.
			// If the warehouse lookup failed, the flag still holds its earlier value.
			if(RouteInfo.routeIsActive == 0)
				sQuery = mainApp.dbAdapter.getQuery("clsLoadSheetWithAdjustment_GetNewLoadSheetWithAdjustment_InActive");
			else
				sQuery = mainApp.dbAdapter.getQuery("clsLoadSheetWithAdjustment_GetNewLoadSheetWithAdjustment_Active");
            if(sQuery != null && !sQuery.equals(""))
            	 loadSheetCursor = mainApp.dbAdapter.getRecordsWithRawQuery(sQuery, null);            
			
        }catch(Exception e){		        	
        	Logger.logException("getNewLoadSheetWithAdjustment", e, LoadSheetAdjuster.class.getSimpleName());     	
        }
		
		// This method never closes the returned cursor, so the caller owns it. It is null when the
		// query text was empty or an exception occurred.
		return loadSheetCursor;		
	}
	
	/**
	 * Updates the Route Inventory and 
	 * if the item does not exist in the Route Inventory list then it is inserted into the list.
	 * @param detailData the adjusted detail row
	 * @return false when the row could not be posted; nothing of it is kept then
	 */
	public boolean updateRouteInventory(HashMap<String, String> detailData)
	{
		LinkedHashMap<String, String> queryParams = new LinkedHashMap<String, String>();;
		Double dLoadAddQty;
		Double dLoadCutQty;
		
		try{			
			// Every write below runs inside this transaction, and setTransactionSuccessful is the
			// last step before returning true.
			mainApp.dbAdapter.beginTransaction();
			queryParams.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
			queryParams.put("\\?DetailKey", Integer.toString(detailKey));
			queryParams.put("\\?ItemNumber", detailData.get("ItemNumber"));
			// The adjusted quantity fills ActualQuantity and the alternative quantity fills Weight
			// in the transaction detail insert.
			queryParams.put("\\?ActualQuantity", detailData.get("AdjustedQty"));
			queryParams.put("\\?Weight", detailData.get("AlternativeQty"));
			queryParams.put("\\?VanSpoilReason", detailData.get("ReasonCode"));						
			mainApp.dbAdapter.executeInsertOrUpdate("clsLoadSheetWithAdjustment_UpdateRouteAdjInventory_Insert_InventoryTransactionDetail", queryParams);						
			
		    	
			// With load 10 and adjusted 7, cut is 3 and add is 0. With load 7 and adjusted 10, add
			// is 3 and cut is 0. Equal values give 0 for both. A null or non-numeric value throws
			// here, and the transaction detail written above is rolled back.
			if(Double.valueOf(detailData.get("LoadQuantity")) > Double.valueOf(detailData.get("AdjustedQty"))){
		    	dLoadAddQty = 0d;
		    	dLoadCutQty = Double.valueOf(detailData.get("LoadQuantity")) - Double.valueOf(detailData.get("AdjustedQty"));		    	
		    }
		    else{
		    	dLoadAddQty = Double.valueOf(detailData.get("AdjustedQty")) - Double.valueOf(detailData.get("LoadQuantity"));
		    	dLoadCutQty = 0d;
		    }		    		    			    	
		   	    
		   
		    // The map is cleared so the next statement receives only its own placeholders.
		    queryParams.clear();
		    
		    // The existence check runs inside the open transaction and returns false on its own
		    // errors, which leads to the insert branch. A non-numeric ItemNumber throws here and
		    // the method returns false.
		    if(itemExistsInRouteInventory(Integer.valueOf(detailData.get("ItemNumber")))) {
		    	
		    	queryParams.put("\\?LoadQuantity", detailData.get("LoadQuantity"));
				queryParams.put("\\?AlternativeQty", detailData.get("AlternativeQty"));
				// Double.toString writes a cut of 3 as "3.0".
				queryParams.put("\\?LoadAddqty", dLoadAddQty.toString());
				queryParams.put("\\?LoadCutQty", dLoadCutQty.toString());
				queryParams.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
				queryParams.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
				queryParams.put("\\?ItemNumber", detailData.get("ItemNumber"));
				mainApp.dbAdapter.executeInsertOrUpdate("clsLoadSheetWithAdjustment_UpdateRouteAdjInventory_Update_RouteInventory", queryParams);
		    }else{
				queryParams.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
				queryParams.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
				queryParams.put("\\?ItemNumber", detailData.get("ItemNumber"));
				queryParams.put("\\?LoadQuantity", detailData.get("LoadQuantity"));
				queryParams.put("\\?LoadAddqty", dLoadAddQty.toString());
				queryParams.put("\\?LoadCutQty", dLoadCutQty.toString());
				queryParams.put("\\?AlternativeQty", detailData.get("AlternativeQty"));
				// ItemCode is needed only when a new route inventory row is inserted.
				queryParams.put("\\?ItemCode", detailData.get("ItemCode"));
				mainApp.dbAdapter.executeInsertOrUpdate("clsLoadSheetWithAdjustment_UpdateRouteAdjInventory_Insert_RouteInventory", queryParams);
		    }		      
		      
		    // Delete the load control
		    mainApp.dbAdapter.executeNonQuery(mainApp.dbAdapter.getQuery("clsLoadSheet_Delete_LoadControl"));
		    mainApp.dbAdapter.setTransactionSuccessful();
		    return true;
		}catch(Exception e){		        	
        	Logger.logException("updateRouteInventory", e, LoadSheetAdjuster.class.getSimpleName());     	
        }		
        finally{
        	// endTransaction runs on both the success path and the failure path.
        	mainApp.dbAdapter.endTransaction();
        }
		// Reached only after an exception has been logged.
		return false;
	}
	


	/* CONSTRUCTOR */
	
	public LoadSheetAdjuster(Context theContext){
		context = theContext;
		// The constructor throws ClassCastException if the context's application object is not
		// XnappPreSalesMain.
		mainApp = (XnappPreSalesMain) context.getApplicationContext();		
	}
}
