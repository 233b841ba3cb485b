/*
 * Reads a customer's ship-to addresses from database cursors. loadShipToAddresses builds one
 * ShipToAddress per row for the current CustomerInfo.customerNumber, and getShipToAddressLines
 * turns the first row of a given cursor into a list of its non-empty address lines. Both close the
 * cursor they read and log any exception instead of throwing, returning whatever they collected.
 */
package app.orders;

import android.content.Context;
import android.database.Cursor;

import app.model.CustomerInfo;
import app.util.Logger;

import java.util.ArrayList;

public class ShipToAddress {
    
    public String shipToCode;
    public String address1;
    public String address2;
    public String address3;
    
    public static ArrayList<ShipToAddress> loadShipToAddresses(Context ctx) {
        ArrayList<ShipToAddress> entries = new ArrayList<ShipToAddress>();
        Cursor cursor = null;
        try {
            Logger.logWithTag("Ship To", "DbCustomerShipments", 4, "NAV");
            ArrayList<String> addresses = new ArrayList<String>();
            
            // Uses the global CustomerInfo.customerNumber, so the current customer must be set
            // before the call.
            cursor = CustomerInfo.queryCustomerShipments(ctx, CustomerInfo.customerNumber);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ShipToAddress entry = new ShipToAddress();
                    entry.shipToCode = cursor.getString(cursor.getColumnIndex("ShipToCode"));
                    entry.address1 = cursor.getString(cursor.getColumnIndex("ShipToAddress1"));
                    entry.address2 = cursor.getString(cursor.getColumnIndex("ShipToAddress2"));
                    entry.address3 = cursor.getString(cursor.getColumnIndex("ShipToAddress3"));
                    entries.add(entry);
                } while (cursor.moveToNext());
            }
            // A null cursor skips the loop but throws here; the exception is logged and the empty
            // list is returned.
            cursor.close();
            
        } catch (Exception e) {
            Logger.logException("SelectShipToAddress", e, "DbCustomerShipments");
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return entries;
    }
    
    /**
     * Closes the cursor it is given. Only the first row is read, and blank or null lines are
     * dropped, so lines "A", "" and null give ["A"].
     */
    public static ArrayList<String> getShipToAddressLines(Cursor cursor) {
        ArrayList<String> addresses = new ArrayList<String>();
        try {
            if (cursor != null && cursor.moveToFirst()) {
                String address1 = cursor.getString(cursor.getColumnIndex("ShipToAddress1"));
                String address2 = cursor.getString(cursor.getColumnIndex("ShipToAddress2"));
                String address3 = cursor.getString(cursor.getColumnIndex("ShipToAddress3"));
                
                if (address1 != null && address1.length() > 0) {
                    addresses.add(address1);
                }
                if (address2 != null && address2.length() > 0) {
                    addresses.add(address2);
                }
                if (address3 != null && address3.length() > 0) {
                    addresses.add(address3);
                }
            }
            cursor.close();
        } catch (Exception e) {
            Logger.logException("getShipToCodeAddressData", e, "DbCustomerShipments");
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return addresses;
    }
}
