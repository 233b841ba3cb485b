/*
 * Reads the MultiLocation JSON file under the application data directory and turns each element of
 * its LocationRoutes array into a RouteEntry. loadLocationRoutes reads the whole file into
 * rawJson, parses it, and reads the string fields through getJsonString, which logs and
 * substitutes an empty string for any missing or non-string key. A missing or unreadable file, or
 * malformed JSON, ends the load quietly with whatever entries were built before the failure.
 */
package app.orders;

import app.util.AppConstants;
import app.util.Logger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MultiLocationReader {
    
    /**
     * Holds the joined file text from the last load that got past reading; it keeps its previous
     * value if the file cannot be opened or read.
     */
    public String rawJson = "";
    
    public ArrayList<RouteEntry> loadLocationRoutes() {
        ArrayList<RouteEntry> routes = new ArrayList<>();
        try {
            String filePath = AppConstants.dataDir + "/MultiLocation/MultiLocation.json";
            BufferedReader reader = new BufferedReader(new FileReader(filePath));
            StringBuilder sb = new StringBuilder();
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                // Closing in finally releases the file even when readLine throws; that exception
                // then reaches the outer catch.
                reader.close();
            }
            rawJson = sb.toString();
            JSONObject root = new JSONObject(rawJson);
            JSONArray locArray = root.getJSONArray("LocationRoutes");
            for (int j = 0; j < locArray.length(); j++) {
                JSONObject entry = locArray.getJSONObject(j);
                RouteEntry route = new RouteEntry();
                route.routeCode = getJsonString(entry, "RouteCode");
                route.routeName = getJsonString(entry, "RouteName");
                route.serialNumber = getJsonString(entry, "SerialNumber");
                route.locationCode = getJsonString(entry, "LocationCode");
                route.locationName = getJsonString(entry, "LocationName");
                route.tenantCode = getJsonString(entry, "TenantCode");
                getJsonString(entry, "TenantDescription");
                int supervisorId = 0;
                try {
                    // A missing or non-integer SupervisorID is logged and leaves supervisorId at
                    // 0, so one bad entry does not stop the loop.
                    supervisorId = entry.getInt("SupervisorID");
                } catch (Exception e) {
                    Logger.logException("getJsonObjectInt SupervisorID", e, "AppConfig");
                }
                route.supervisorId = supervisorId;
                routes.add(route);
            }
        } catch (Exception e) {
        }
        // After any exception above, the list is returned as built so far, possibly empty, with
        // nothing logged.
        return routes;
    }
    
    public static String getJsonString(JSONObject json, String key) {
        try {
            return json.getString(key);
        } catch (Exception e) {
            Logger.logException("getJsonObjectString " + key, e, "AppConfig");
            return "";
        }
    }
    
    public class LocationEntry {
        public String code;
        public String name;
        public String description;
    }
    
    public class RouteEntry {
        public String routeCode;
        public String routeName;
        public String serialNumber;
        public String locationCode;
        public String locationName;
        public String tenantCode;
        public int supervisorId;
    }
}
