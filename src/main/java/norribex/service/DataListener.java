/*
 * Receives incoming bytes; only the first length entries of data are valid.
 */
package norribex.service;

public interface DataListener {
	void onData(byte[] data, int length);
}
