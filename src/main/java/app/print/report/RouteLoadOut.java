/*
 * Records a route's load-out: it reads load-out rows for the current route and inventory key,
 * carries the previous route inventory forward, and writes final loaded quantities into the route
 * inventory. Both write paths first call setTransactionControl, which inserts a control row for
 * inventory key + 1 and keeps its key in detailKey. The detail and route-inventory rows then use
 * that same key + 1, and only afterwards is DocumentInfo.inventoryKey incremented and saved, so
 * the new rows match the new current key. Shared state lives in static fields of
 * RouteControlManager, DocumentInfo, RouteInfo and AppState, and each write path ends by storing
 * the application state with the program version in RtSessionControl.
 */
package app.print.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.model.AppSettings;
import app.model.AppState;
import app.model.RouteControlManager;
import app.model.RouteInfo;
import app.document.DocumentInfo;
import app.util.FormatUtils;
import app.util.Logger;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class RouteLoadOut {

	//Declarations
	public Context context;
	/**
	 * Key returned by the last insertInventoryControl call in setTransactionControl;
	 * subFinalLoadOutWithLoadSheet writes it into every detail row, so it must be set before that
	 * loop.
	 */
	public int detailKey;
	/**
	 * Application object that gives access to dbAdapter; the constructor casts the context's
	 * application context to this class, so any other application class makes the cast throw.
	 */
	public XnappPreSalesMain app;

	//Class Constructor
	public RouteLoadOut(Context ctx){
		context = ctx;
        //Get Global instance of the Application object
        app = (XnappPreSalesMain) context.getApplicationContext();
	}

	//#region Returns if item exists in route inventory
	public final boolean itemExistsInRouteInventory(int itemNumber){
		// Checks DocumentInfo.inventoryKey + 1, the key the load-out rows are written under. An empty query or any exception returns
		// false, so an error reads as "not found".
		LinkedHashMap<String, String> paramList = new LinkedHashMap<String, String>();
		boolean routeInventoryItemFound = false;
		try{
			String sqlQuery = "";
			paramList.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
			paramList.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey + 1));
		    paramList.put("\\?ItemNumber", Integer.toString((itemNumber)));
            // buildQuery fills each regex-escaped ? placeholder in the named stored query from
            // paramList; a null or empty result skips the lookup and leaves the answer false.
            sqlQuery = app.dbAdapter.buildQuery("clsLoadSheet_CheckItemExist_InRouteInventory", paramList);

            int itemCount = 0;
		    if(sqlQuery != null && !sqlQuery.equals("")){
				Double itemCountValue = app.dbAdapter.getDoubleValue(sqlQuery);
			    // Unboxing a null Double throws, which the catch below turns into false.
			    itemCount = (int)itemCountValue.doubleValue();

			    if(itemCount > 0){ routeInventoryItemFound = true; }
			}
		} catch(Exception ex){
		    Logger.logException("CheckItemExistInRouteInventory", ex, RouteLoadOut.class.getSimpleName());
		}

	  return routeInventoryItemFound;
	}
	//#endregion

	//#region LoadOut with LoadSheet
    public Cursor loadOutCursor() {
    	//Query parameters
        LinkedHashMap<String, String> paramList = new LinkedHashMap<String, String>();
		Cursor loadOutCursor = null;
		String subQueryNoAutoCalculateLoadOut,subQueryNoInventoryKey,subQueryInventoryKey = "";
		try{
				paramList.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
				paramList.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
				// Three query variants: with auto-calculation off, one query is used for any key;
				// with it on, key 0 gets its own query, e.g. autoCalculateLoadOut 1 and
				// inventoryKey 4 run the _InventoryKey query.
				if(RouteInfo.autoCalculateLoadOut == 0) {
					subQueryNoAutoCalculateLoadOut = app.dbAdapter.buildQuery("clsOutLoad_subLoadOutWithLoadSheet_NoAutoCalculateLoadOut",paramList);
					if(subQueryNoAutoCalculateLoadOut != null && !subQueryNoAutoCalculateLoadOut.equals("")){
						loadOutCursor = app.dbAdapter.getRecordsWithRawQuery(subQueryNoAutoCalculateLoadOut, null);
					}
				} else {
					if(DocumentInfo.inventoryKey == 0){
						subQueryNoInventoryKey = app.dbAdapter.buildQuery("clsOutLoad_subLoadOutWithLoadSheet_NoInventoryKey",paramList);
						if(subQueryNoInventoryKey != null && !subQueryNoInventoryKey.equals("")){
							loadOutCursor = app.dbAdapter.getRecordsWithRawQuery(subQueryNoInventoryKey, null);
						}
					} else {
						subQueryInventoryKey = app.dbAdapter.buildQuery("clsOutLoad_subLoadOutWithLoadSheet_InventoryKey",paramList);
						if(subQueryInventoryKey != null && !subQueryInventoryKey.equals("")){
							loadOutCursor = app.dbAdapter.getRecordsWithRawQuery(subQueryInventoryKey, null);
						}
					}
				}
			}
		 catch(Exception e) {
        	Logger.logException("subLoadOutWithLoadSheet", e,RouteLoadOut.class.getSimpleName());
		}
		// Null when no query was built or an exception was logged, so callers must check for null
		// before reading and close the cursor afterwards.
		return loadOutCursor;
	}
	//#endregion

    //#region insertPreviousRouteInventory
    public void insertPreviousRouteInventory(){
        // Runs before the inserts so the control row is written for inventoryKey + 1 before the
        // key is incremented below.
        setTransactionControl();
        // Batch mode selects the ...Batch query variants; both branches otherwise share the same
        // key selection and the same increment.
        if(AppSettings.inventoryBatchMode > 0) {
            LinkedHashMap<String, String> paramList = new LinkedHashMap<String, String>();
			try {
                paramList.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
                paramList.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
                if(RouteInfo.autoCalculateLoadOut == 0) {
                    app.dbAdapter.executeInsertOrUpdate("clsOutLoad_InsertPreviousRouteInventoryBatch_NoAutoCalculateLoadOut", paramList);
                } else { 
                    if(DocumentInfo.inventoryKey == 0){
                        app.dbAdapter.executeInsertOrUpdate("clsOutLoad_InsertPreviousRouteInventoryBatch_NoInventoryKey", paramList);
                    } else {
                        app.dbAdapter.executeInsertOrUpdate("clsOutLoad_InsertPreviousRouteInventoryBatch_InventoryKey", paramList);
                    }
                }
				// Reached only if the insert did not throw; on failure the key stays unchanged
				// while the control row written by setTransactionControl remains.
				DocumentInfo.inventoryKey++; //Increment InventoryKey
				DocumentInfo.saveSetting(context, "InventoryKey"); //Update InventoryKey
			} catch(Exception ex) {
                Logger.logException("insertPreviousRouteInventoryBatch", ex,RouteLoadOut.class.getSimpleName());
            }
        } else {
            LinkedHashMap<String, String> paramList = new LinkedHashMap<String, String>();
			try {
                paramList.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
				paramList.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey));
                if(RouteInfo.autoCalculateLoadOut == 0) {
                    app.dbAdapter.executeInsertOrUpdate("clsOutLoad_InsertPreviousRouteInventory_NoAutoCalculateLoadOut", paramList);
                } else { 
                    if(DocumentInfo.inventoryKey == 0){
                        app.dbAdapter.executeInsertOrUpdate("clsOutLoad_InsertPreviousRouteInventory_NoInventoryKey", paramList);
                    } else {
                        app.dbAdapter.executeInsertOrUpdate("clsOutLoad_InsertPreviousRouteInventory_InventoryKey", paramList);
                    }
                }
				DocumentInfo.inventoryKey++; //Increment InventoryKey
				DocumentInfo.saveSetting(context, "InventoryKey"); //Update InventoryKey
			} catch(Exception ex) {
                Logger.logException("insertPreviousRouteInventory", ex,RouteLoadOut.class.getSimpleName());
            }
        }
		//Update ApplicationState in RtSessionControl
		AppState.applicationState = (RouteInfo.applicationMode == 1) ? (byte) 2 : (byte) 3;
		//update database with new values
		XnappPreSalesMain applicationContext = (XnappPreSalesMain) context.getApplicationContext();
		// Runs even if the inserts above failed: application mode 1 gives state 2 and any other
		// mode gives 3, and the state and the package's versionName are written to
		// RtSessionControl with no where clause.
		try {
			ContentValues values = new ContentValues();
			values.put("ApplicationState", AppState.applicationState);
			// getPackageInfo can throw NameNotFoundException; the catch below then logs it and
			// nothing is written.
			values.put("ProgramVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
			applicationContext.dbAdapter.updateRecords(values, "RtSessionControl", (String) null, (String[]) null);
		} catch(Exception ex) {
			Logger.logException("updateApplicationState", ex, AppState.class.getSimpleName());
		}
	}

	//#region setTransactionControl()
	public final void setTransactionControl(){
		try {
			//Save Inventory Control Details
			InventoryTransactionControl inventoryControl = new InventoryTransactionControl(context);
			// Type 1 control row for the next document: document number and inventory key are both
			// the current values + 1, e.g. document 41 and key 7 give a row for document 42 and
			// key 8.
			inventoryControl.transactionType = 1;
			inventoryControl.documentNumber = DocumentInfo.inventoryDocumentNumber + 1;
			inventoryControl.documentPrefix = DocumentInfo.documentPrefix;
			inventoryControl.inventoryKey = DocumentInfo.inventoryKey + 1;
			inventoryControl.userId = LoginChecker.userId;
			// The returned key is kept for the detail inserts that follow in
			// subFinalLoadOutWithLoadSheet.
			detailKey = inventoryControl.insertInventoryControl();

            //Update Document Number
            DocumentInfo.inventoryDocumentNumber++;
            // Document number is advanced and saved under the InventoryPrefix setting only after
            // the insert succeeds; an exception skips this and leaves detailKey at its earlier
            // value.
            DocumentInfo.saveSetting(context, "InventoryPrefix");
		} catch(Exception ex) {
            Logger.logException("setTransactionControl", ex,RouteLoadOut.class.getSimpleName());
		}
	}

    /**
     * loadout maps any key to one item's string fields (ItemNumber, LoadQty, LoadWeight,
     * LOPICount, EndStockQty, PrevStockQty, ItemCodeINV). All detail and route-inventory writes
     * and the LoadControl delete run in one transaction, and inventoryKey is incremented and saved
     * only after it commits.
     */
    public void subFinalLoadOutWithLoadSheet(HashMap<String, HashMap<String, String>> loadout){
		LinkedHashMap<String, String> paramList = new LinkedHashMap<String, String>();
		String sqlQuery = "";
		boolean transactionOpen = false;
		try {
			app.dbAdapter.beginTransaction();
			// Records whether endTransaction is still owed, so the catch ends an open transaction
			// once and never twice.
			transactionOpen = true;
			//Set Transaction Control
			setTransactionControl();
			//iterate through Load
			for (final HashMap.Entry<String, HashMap<String, String>> entry : loadout.entrySet()) {
				// Same map as entry.getValue(); each field read below must be present, since a
				// missing one makes numericLiteral or Integer.valueOf throw and the catch ends the
				// transaction without marking it successful.
				HashMap<String, String> loadItem = loadout.get(entry.getKey());

				//insert iteminventory transaction and execute non query
				paramList.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
				paramList.put("\\?DetailKey", Integer.toString(detailKey));
				// numericLiteral turns each value into plain decimal text, e.g. " 1.50E+1 "
				// becomes "15.0".
				paramList.put("\\?ItemNumber", numericLiteral(loadItem.get("ItemNumber")));
				paramList.put("\\?ActualQuantity", numericLiteral(loadItem.get("LoadQty")));
				paramList.put("\\?Weight", numericLiteral(loadItem.get("LoadWeight")));
				app.dbAdapter.executeInsertOrUpdate("clsLoadSheet_Insert_InventoryTransactionDetail",paramList);
				// Cleared so the detail placeholders are not carried into the route-inventory
				// insert map.
				paramList.clear();

				//Check if Item Exists, and update Else Insert
				int routeItemNumber = Integer.valueOf(loadItem.get("ItemNumber")).intValue();
				// Looks up inventory key + 1, the same key this load-out writes under.
				boolean routeItemExist = itemExistsInRouteInventory(routeItemNumber);

				// Existing row: load quantity and weight are added to the stored values while
				// LOPICount is replaced, e.g. stored LoadQty 10 plus an entry of 5 gives 15.
				if(routeItemExist){
					//execute update statement
					sqlQuery = "UPDATE RtRouteInventory SET LoadQty = LoadQty + "+numericLiteral(loadItem.get("LoadQty"))+", "+
					"LoadWeight = LoadWeight + "+numericLiteral(loadItem.get("LoadWeight"))+", "+
					"LOPICount = "+numericLiteral(loadItem.get("LOPICount"))+""+										 
					" WHERE RouteKey = "+RouteControlManager.routeKey+" AND "+
					"InventoryKey =  "+(DocumentInfo.inventoryKey + 1)+" AND "+
					"ItemNumber = "+routeItemNumber+"";											 						
					app.dbAdapter.executeNonQuery(sqlQuery);	
				} else {
					//RouteInventory Insert Done Via Query
					paramList.put("\\?RouteKey", Integer.toString(RouteControlManager.routeKey));
					paramList.put("\\?InventoryKey", Integer.toString(DocumentInfo.inventoryKey+1));
					paramList.put("\\?ItemNumber", Integer.toString(routeItemNumber));
					paramList.put("\\?LoadQty", numericLiteral(loadItem.get("LoadQty")));
					paramList.put("\\?EndStockQty", numericLiteral(loadItem.get("EndStockQty")));
					paramList.put("\\?PrevStockQty", numericLiteral(loadItem.get("PrevStockQty")));
					paramList.put("\\?LOPICount", numericLiteral(loadItem.get("LOPICount")));
					paramList.put("\\?LoadWeight", numericLiteral(loadItem.get("LoadWeight")));
                    // ItemCodeINV is the only text field and goes through formatQueryValue instead
                    // of numericLiteral; a missing value throws here.
                    paramList.put("\\?ItemCodeINV", FormatUtils.formatQueryValue(loadItem.get("ItemCodeINV").toString()));
					app.dbAdapter.executeInsertOrUpdate("clsOutLoad_subFinalLoadOutWithLoadSheet_Insert_RouteInventory",paramList);
				}
	        }
			//Remove From LoadControl Table
			sqlQuery = app.dbAdapter.getQuery("clsLoadSheet_Delete_LoadControl");
			// Deleting inside the same transaction means LoadControl is emptied only when every
			// item was written.
			app.dbAdapter.executeNonQuery(sqlQuery);
			app.dbAdapter.setTransactionSuccessful();
			app.dbAdapter.endTransaction();
			// Cleared right after endTransaction so a failure in the settings or session update
			// below cannot end the transaction a second time.
			transactionOpen = false;
			//Increment InventoryKey
			DocumentInfo.inventoryKey++;
			//Update
			DocumentInfo.saveSetting(context, "InventoryKey");
			//Update ApplicationState in RtSessionControl
			AppState.applicationState = (RouteInfo.applicationMode == 1) ? (byte) 2 : (byte) 3;
			//update database with new values
			XnappPreSalesMain applicationContext = (XnappPreSalesMain) context.getApplicationContext();
			// Inner try keeps a session-update failure out of the outer catch; the inventory key
			// has already been incremented and saved by then.
			try {
				ContentValues values = new ContentValues();
				values.put("ApplicationState", AppState.applicationState);
				values.put("ProgramVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
				applicationContext.dbAdapter.updateRecords(values, "RtSessionControl", (String) null, (String[]) null);
			} catch(Exception ex) {
				Logger.logException("updateApplicationState", ex, AppState.class.getSimpleName());
			}
		} catch(Exception ex){
            Logger.logException("subFinalLoadOutWithLoadSheet", ex,RouteLoadOut.class.getSimpleName());
            if (transactionOpen) {
                app.dbAdapter.endTransaction();
            }
		}
	}

	//Returns the value as a plain numeric literal, or throws if it is not a number
	private static String numericLiteral(String value) {
		// Trims, then parses; null throws NullPointerException and non-numeric text throws
		// NumberFormatException, both caught by the caller's handler.
		return new BigDecimal(value.trim()).toPlainString();
	}
	//#endregion
}
