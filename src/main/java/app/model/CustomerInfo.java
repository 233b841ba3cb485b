package app.model;

import android.content.Context;
import android.database.Cursor;

import app.util.Logger;

import com.vxceed.xnappsales.common.XnappPreSalesMain;

/**
 * The customer being visited: code (customerCode), name (customerName), address and address
 * lines (address, address1..3), phone. customerNumber is customerId as text, the key of the
 * pre-order files.
 */
public class CustomerInfo {

    public static Integer customerId = 0;
    public static String customerNumber = "";
    public static String customerCode = "";
    public static String customerName = "";
    public static String customerNameLine2 = "";
    public static String contactName = "";
    public static String address = "";
    public static String address1 = "";
    public static String address2 = "";
    public static String address3 = "";
    public static String addressLine4 = "";
    public static String customerArea = "";
    public static String customerCity = "";
    public static String region = "";
    public static String market = "";
    public static String phone = "";
    public static String customerFax = "";
    public static String customerNote = "";
    public static String customerRemark = "";
    public static String pop = "";
    public static int customerDivisionId = 0;
    public static int locationId = 0;
    public static int taxCode = 0;
    /** 0 cash, 1 credit. */
    public static byte paymentType = 0;
    public static int vatEnabled = 0;
    /** Whether the current customer is a latest document's, made current for its layout with none chosen. */
    public static boolean documentCustomer = false;

    public static String getName() {
        return customerName;
    }

    public static String getOutletName() {
        return customerName;
    }

    public static String getCode() {
        return customerCode;
    }

    public static String getAddress() {
        return address;
    }

    public static String getAddress1() {
        return address1;
    }

    public static String getAddress2() {
        return address2;
    }

    public static String getAddress3() {
        return address3;
    }

    public static String getPop() {
        return pop;
    }

    public static String getPopName() {
        return pop;
    }

    public static String getPopNumber() {
        return pop;
    }

    /** Puts every field back to its default: no customer is current. */
    public static void clear() {
        customerId = 0;
        customerNumber = customerCode = customerName = customerNameLine2 = contactName = address = address1 = address2
                = address3 = addressLine4 = customerArea = customerCity = region = market = phone = customerFax
                = customerNote = customerRemark = pop = "";
        customerDivisionId = locationId = taxCode = vatEnabled = 0;
        paymentType = 0;
        documentCustomer = false;
    }

    /**
     * Makes the customer with this id (RtCustomer) the current customer: its code, name, address lines,
     * phone, city and contact (empty ones when there is no such customer); its other fields at their defaults.
     */
    public static void load(Context context, int id) {
        String[] customer = {"", "", "", "", "", "", "", ""};
        XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
        Cursor cursor = app.dbAdapter.getRecordsWithRawQuery("SELECT CustomerCode, CustomerName, COALESCE(Address1, ''),"
                + " COALESCE(Address2, ''), COALESCE(Address3, ''), COALESCE(Phone, ''), COALESCE(City, ''),"
                + " COALESCE(ContactPerson, '') FROM RtCustomer WHERE CustomerID = ?", new String[]{String.valueOf(id)});
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < customer.length; i++) {
                    customer[i] = cursor.getString(i);
                }
            }
        } finally {
            cursor.close();
        }
        clear();
        customerId = id;
        customerNumber = String.valueOf(id);
        customerCode = customer[0];
        customerName = customer[1];
        address1 = customer[2];
        address2 = customer[3];
        address3 = customer[4];
        address = (customer[2] + " " + customer[3] + " " + customer[4]).trim();
        phone = customer[5];
        customerCity = customer[6];
        contactName = customer[7];
    }

    /**
     * The customer's GST registration number from RtCustomer, or "" when there is none.
     */
    public static String getGstNumber(Context context, Integer customerId) {
        String gstNumber = "";
        Cursor cursor = null;
        try {
            XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
            cursor = app.dbAdapter.getRecordsWithRawQuery("SELECT GSTNumber FROM RtCustomer WHERE CustomerID = ?",
                    new String[]{String.valueOf(customerId)});
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0))
                gstNumber = cursor.getString(0);
        } catch (Exception ex) {
            Logger.logException("getGstNumber", ex, CustomerInfo.class.getSimpleName());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return gstNumber;
    }

    /**
     * The customer's ship-to addresses: ShipToCode and ShipToAddress1..3 from RtCustomerShipments.
     */
    public static Cursor queryCustomerShipments(Context context, String customerNumber) {
        XnappPreSalesMain app = (XnappPreSalesMain) context.getApplicationContext();
        return app.dbAdapter.getRecordsWithRawQuery("SELECT ShipToCode, ShipToAddress1, ShipToAddress2, ShipToAddress3"
                + " FROM RtCustomerShipments WHERE CustomerID = ?", new String[]{customerNumber});
    }

    /**
     * The visited customer's print options: [0] its POP type (pop; "DT" when the distributor
     * issues its documents), [1] the header address lines, one per "\n" (AppSettings.companyAddress).
     */
    public static String[] getPrintOptions(Context context, Integer customerId) {
        return new String[]{pop, AppSettings.companyAddress};
    }
}
