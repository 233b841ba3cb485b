/*
 * Kinds of input source, with UNKNOWN first at ordinal zero.
 */
package norribex.service;

public enum DeviceCategory
{
    UNKNOWN,
    BARCODE,
    MSR,
    NFC,
    GPS,
    KEY_EVENT,
    UHF_LIST,
    POS_MSR,
    POS_PINBLOCK,
    POS_EMV
}
