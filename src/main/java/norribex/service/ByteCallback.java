package norribex.service;

/**
 * Marks the receiver of a BLE connection's bytes; BleConnection is built with one.
 */
public interface ByteCallback {
}
