package norribex.service;

import pelvatia.kdc.sdk.KDCData;

/**
 * Gets the GPS data that KdcReader reads, and barcodes that carry GPS data, on a thread of its own per item.
 */
public interface KeyListener {
	void onKeyData(KDCData data);
}
