package norribex.service;

import pelvatia.kdc.sdk.KDCData;

/**
 * Gets the barcodes that KdcReader reads, on a thread of its own per item.
 */
public interface KdcDataConsumer {
	void consume(KDCData data);
}
