/*
 * Stand-in for the connection interface of a mobile printer vendor's SDK (printer.connection, not on
 * any registry): a byte stream to a printer.
 */
package printer.connection;

import java.io.IOException;

public interface RawConnection {
    boolean isConnected();

    void connect() throws IOException;

    void write(byte[] data, int offset, int length) throws IOException;

    /** flush: send what is buffered before closing. */
    void close(boolean flush) throws IOException;
}
