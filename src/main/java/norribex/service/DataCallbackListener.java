package norribex.service;

import pelvatia.kdc.sdk.KDCData;

/**
 * Gets what KdcReader reads that has no listener of its own kind, on a thread of its own per item.
 */
public interface DataCallbackListener {
	void onData(KDCData data);
}
