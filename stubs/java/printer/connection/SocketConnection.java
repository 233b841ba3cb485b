/*
 * Stand-in for the TCP connection of a mobile printer vendor's SDK (printer.connection, not on any
 * registry): connects to "host:port" (port 9100 when none is given), over TLS when secure.
 */
package printer.connection;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

public class SocketConnection implements RawConnection {
    public static final int DEFAULT_PORT = 9100;

    private final boolean secure;
    private final String host;
    private final int port;
    private Socket socket;
    private OutputStream out;

    public SocketConnection(boolean secure, String address) {
        this.secure = secure;
        int colon = address.lastIndexOf(':');
        this.host = colon < 0 ? address : address.substring(0, colon);
        this.port = colon < 0 ? DEFAULT_PORT : Integer.parseInt(address.substring(colon + 1));
    }

    @Override
    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    @Override
    public void connect() throws IOException {
        socket = secure ? SSLSocketFactory.getDefault().createSocket() : new Socket();
        socket.connect(new InetSocketAddress(host, port), 10000);
        out = new BufferedOutputStream(socket.getOutputStream());
    }

    @Override
    public void write(byte[] data, int offset, int length) throws IOException {
        if (!isConnected()) {
            throw new IOException("Not connected to " + host + ":" + port);
        }
        out.write(data, offset, length);
        out.flush();
    }

    @Override
    public void close(boolean flush) throws IOException {
        if (socket == null) {
            return;
        }
        try {
            if (flush) {
                out.flush();
            }
        } finally {
            socket.close();
            socket = null;
            out = null;
        }
    }
}
