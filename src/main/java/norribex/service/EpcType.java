/*
 * Four EPC output choices, named by which of RSSI and PC accompany it.
 */
package norribex.service;

public enum EpcType
{
    EPC,
    PC_EPC,
    RSSI_EPC,
    RSSI_PC_EPC
}
