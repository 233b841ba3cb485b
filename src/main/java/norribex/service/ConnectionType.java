/*
 * Four ways of linking a device, plus NONE for no link.
 */
package norribex.service;

public enum ConnectionType
{
	NONE,
	BLUETOOTH_CLASSIC,
	BLUETOOTH_SMART,
	NORRIBEX,
	USB_HOST
}
