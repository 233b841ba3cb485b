/*
 * Keeps each customer's pre-order as a small JSON file in the PreOrder folder under the
 * application data directory. savePreOrder writes each item's number, price, quantity and display
 * quantity for the current CustomerInfo customer. loadPreOrder reads one customer's file back into
 * the shared OrderTakingV2.preOrderItems list, and hasPreOrder and deletePreOrder check for and
 * remove a customer's file. Every value is written as a quoted string, and the two JSON helpers
 * log and return 0.0 or an empty string for a missing or unreadable key.
 */
package app.orders;

import app.common.io.PrinterStringUtils;
import app.items.SalesItem;
import app.model.CustomerInfo;
import app.util.AppConstants;
import app.util.Logger;

import com.vxceed.xnappsales.forms.OrderTakingV2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreOrderStore {
    
    public String preOrderDirectory = PrinterStringUtils.appendTwo(new StringBuilder(),
            AppConstants.dataDir, "/PreOrder/");

    public static ArrayList<String> getPreOrderList(int customerNumber) {
        ArrayList<String> preOrders = new ArrayList<>();
        try {
            File dir = new File(AppConstants.dataDir + "/PreOrder/");
            // If the folder does not exist, listFiles returns null and the loop throws; the
            // exception is logged and an empty list is returned.
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                // Matches the number anywhere in the name, so customer 12 also matches files for
                // customers 112 or 120.
                if (fileName.contains(String.valueOf(customerNumber))) {
                    // Strips the global CustomerInfo.customerNumber plus ".json", not the
                    // parameter; with that number 12, PreOrder_12.json becomes PreOrder_.
                    preOrders.add(fileName.replace(CustomerInfo.customerNumber + ".json", ""));
                }
            }
        } catch (Exception e) {
            Logger.logException("getPreOrderList", e, "CommonMethods");
        }
        return preOrders;
    }

    public String savePreOrder(ArrayList<SalesItem> preOrderItems) {
        File dir = new File(preOrderDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name uses the global CustomerInfo.customerNumber rather than a parameter, so the
        // current customer must be set before saving.
        String fileName = PrinterStringUtils.appendTwo(
                new StringBuilder().append(AppConstants.preOrderPrefix),
                CustomerInfo.customerNumber, ".json");
        StringBuilder result = new StringBuilder();
        File file = new File(dir, fileName);
        try {
            // createNewFile leaves an existing file in place and the FileWriter below truncates
            // it, so a save replaces the customer's previous pre-order.
            file.createNewFile();
            if (file.exists()) {
                result.append("{\"preOrder\": [ ");
                for (int i = 0; i < preOrderItems.size(); i++) {
                    SalesItem item = preOrderItems.get(i);
                    result.append("{");
                    result.append("\"Item_Number\":" + "\"" + item.itemNumber + "\"");
                    result.append(",");
                    result.append("\"ItemPrice\":" + "\"" + item.itemPrice + "\"");
                    result.append(",");
                    result.append("\"Quantity\":" + "\"" + item.quantity + "\"");
                    result.append(",");
                    result.append("\"DisplayQuantity\":" + "\"" + item.displayQuantity + "\"");
                    // Ends every object with a comma except the last: three items end with "},",
                    // "}," and "}", one item ends with just "}", and an empty list gives
                    // {"preOrder": [ ] }.
                    result.append((preOrderItems.size() <= 1 || i == preOrderItems.size() - 1) ? "}" : "},");
                }
                result.append("] }");
                String json = result.toString();
                FileWriter writer = new FileWriter(file);
                writer.write(json);
                writer.close();
            }
        } catch (Exception e) {
            result = null;
        }
        // Returns the JSON text that was written, or null when creating or writing the file threw.
        return result == null ? null : result.toString();
    }

    public void loadPreOrder(int customerNumber) {
        try {
            // The shared list is cleared first, so a missing file leaves it empty, and a parse
            // failure partway keeps only the items read before it.
            OrderTakingV2.preOrderItems.clear();
            String filePath = AppConstants.dataDir + "/PreOrder/PreOrder_" + customerNumber + ".json";
            BufferedReader br = new BufferedReader(new FileReader(filePath));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            JSONObject json = new JSONObject(sb.toString());
            JSONArray arr = json.getJSONArray("preOrder");
            for (int j = 0; j < arr.length(); j++) {
                JSONObject itemJson = arr.getJSONObject(j);
                String itemNumber = getJsonStringValue(itemJson, "Item_Number");
                double quantity = getJsonDouble(itemJson, "Quantity");
                double itemPrice = getJsonDouble(itemJson, "ItemPrice");
                String displayQuantity = getJsonStringValue(itemJson, "DisplayQuantity");
                PreOrderItem entry = new PreOrderItem();
                entry.itemNumber = itemNumber;
                entry.quantity = quantity;
                entry.itemPrice = itemPrice;
                entry.displayQuantity = displayQuantity;
                OrderTakingV2.preOrderItems.add(entry);
            }
        } catch (Exception e) {
            Logger.logException("getPreOrderdata", e, PreOrderStore.class.getSimpleName());
        }
    }

    public static Double getJsonDouble(JSONObject json, String key) {
        try {
            // org.json's getDouble also parses numeric strings, so the quoted values savePreOrder
            // writes read back as numbers; a missing key or non-numeric text gives 0.0.
            return Double.valueOf(json.getDouble(key));
        } catch (Exception e) {
            Logger.logException("getJsonObjectInt " + key, e, "AppConfig");
            return Double.valueOf(0.0d);
        }
    }

    public static String getJsonStringValue(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (Exception e) {
            Logger.logException("getJsonObjectInt " + key, e, "AppConfig");
            return "";
        }
    }

    public void deletePreOrder(int customerNumber) {
        String filePath = preOrderDirectory + "/" + AppConstants.preOrderPrefix + customerNumber + ".json";
        // Deletes only when the path is a regular file; a missing file is ignored, and the result
        // of delete is not checked.
        if (new File(filePath).isFile()) {
            new File(filePath).delete();
        }
    }

    public boolean hasPreOrder(int customerNumber) {
        String filePath = preOrderDirectory + "/" + AppConstants.preOrderPrefix + customerNumber + ".json";
        return new File(filePath).isFile();
    }

    public class PreOrderItem {
        public String itemNumber;
        public double quantity;
        public double itemPrice;
        public String displayQuantity;
    }
}
