/*
 * Two output choices: the barcode alone or the packet data.
 */
package norribex.service;

public enum OutputMode
{
	BARCODE_ONLY,
	PACKET_DATA
}
