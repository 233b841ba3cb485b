/*
 * Callback with one method, onPosData, which receives a KPOSData value.
 */
package norribex.service;

import pelvatia.kdc.sdk.KPOSData;

public interface PosDataListener
{
	void onPosData(KPOSData posData);
}
