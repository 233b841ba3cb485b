package app.util;

/**
 * Device identity for the web service: sqlConnectionName is AppSettings'; deviceId is the id
 * this device is registered under, empty until the settings give it.
 */
public class DeviceConfig extends AppSettings {

    public static String deviceId = "";
}
