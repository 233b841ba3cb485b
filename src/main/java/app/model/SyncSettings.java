package app.model;

/**
 * Background sync settings.
 */
public class SyncSettings {

    /** Pause between warehouse stock updates, in milliseconds (5 minutes). */
    public static long warehouseUpdateInterval = 5 * 60 * 1000;
}
