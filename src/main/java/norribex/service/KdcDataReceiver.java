package norribex.service;

import pelvatia.kdc.sdk.KDCData;

/**
 * Gets the NFC and UHF tags that KdcReader reads, on a thread of its own per item.
 */
public interface KdcDataReceiver {
	void onReceive(KDCData data);
}
