package norribex.service;

import pelvatia.kdc.sdk.KDCData;

/**
 * Gets the card (MSR) data that KdcReader reads, on a thread of its own per item.
 */
public interface KdcDataCallback {
	void onKdcData(KDCData data);
}
