/*
 * Stand-in for the printer vendor's JavaPOS configuration editor (com.fenvilia.config.editor, not on
 * any registry): keeps the JavaPOS device entries (logical name, device category, product name, bus,
 * address) in a file in the app's files folder, where the SDK's service objects look them up on open.
 */
package com.fenvilia.config.editor;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jpos.config.JposEntry;
import jpos.config.simple.SimpleEntry;

public class BXLConfigLoader {
    public static final String FILE_NAME = "jpos.json";

    public static final int DEVICE_CATEGORY_POS_PRINTER = 2;
    public static final int DEVICE_CATEGORY_LOCAL_SMART_CARD_RW = 3;

    public static final int DEVICE_BUS_BLUETOOTH = 0;
    public static final int DEVICE_BUS_ETHERNET = 1;

    /** Entry properties; "deviceBus" holds the bus name the printer link connects by. */
    public static final String PROP_DEVICE_CATEGORY = "deviceCategory";
    public static final String PROP_PRODUCT_NAME = "productName";
    public static final String PROP_DEVICE_BUS = "deviceBus";
    public static final String PROP_ADDRESS = "address";

    private final File file;
    private final List<JposEntry> entries = new ArrayList<>();

    public BXLConfigLoader(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    /** Reads the saved entries; throws when there is no saved configuration. */
    public void openFile() throws Exception {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        entries.clear();
        JSONArray array = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            SimpleEntry entry = new SimpleEntry(object.getString(SimpleEntry.LOGICAL_NAME_PROP_NAME));
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                entry.addProperty(key, object.get(key));
            }
            entries.add(entry);
        }
    }

    /** Starts an empty configuration. */
    public void newFile() {
        entries.clear();
    }

    public List<JposEntry> getEntries() {
        return new ArrayList<>(entries);
    }

    public JposEntry getEntry(String logicalName) {
        for (JposEntry entry : entries) {
            if (entry.getLogicalName().equals(logicalName)) {
                return entry;
            }
        }
        return null;
    }

    public boolean removeEntry(String logicalName) {
        return entries.remove(getEntry(logicalName));
    }

    public JposEntry addEntry(String logicalName, int deviceCategory, String productName, int deviceBus, String address) {
        if (getEntry(logicalName) != null) {
            throw new IllegalArgumentException("Logical name " + logicalName + " is already in use");
        }
        SimpleEntry entry = new SimpleEntry(logicalName);
        entry.addProperty(PROP_DEVICE_CATEGORY, categoryName(deviceCategory));
        entry.addProperty(PROP_PRODUCT_NAME, productName);
        entry.addProperty(PROP_DEVICE_BUS, busName(deviceBus));
        entry.addProperty(PROP_ADDRESS, address);
        entries.add(entry);
        return entry;
    }

    public void saveFile() throws IOException {
        JSONArray array = new JSONArray();
        for (JposEntry entry : entries) {
            array.put(new JSONObject(((SimpleEntry) entry).getProperties()));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(array.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static String categoryName(int deviceCategory) {
        switch (deviceCategory) {
            case DEVICE_CATEGORY_POS_PRINTER:
                return "POSPrinter";
            case DEVICE_CATEGORY_LOCAL_SMART_CARD_RW:
                return "LocalSmartCardRW";
            default:
                throw new IllegalArgumentException("Unknown device category " + deviceCategory);
        }
    }

    /** The bus names are connection kinds the SDK's ConnectivityManager knows. */
    static String busName(int deviceBus) {
        switch (deviceBus) {
            case DEVICE_BUS_BLUETOOTH:
                return "Bluetooth";
            case DEVICE_BUS_ETHERNET:
                return "Ethernet";
            default:
                throw new IllegalArgumentException("Unknown device bus " + deviceBus);
        }
    }
}
