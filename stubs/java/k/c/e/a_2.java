// Stand-in for ksoap2-android's HttpTransportSE (not served), under the obfuscated name the code uses:
// posts the envelope to the service URL over HTTP and reads the reply into the envelope.
package k.c.e;

import k.c.d.j_2;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a_2 {
    final String url;
    final int timeout;
    /** Debug flag (the code sets it off; nothing is kept either way). */
    public boolean c_4;

    public a_2(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /** One SOAP call: POST text/xml with the SOAPAction header; the reply (200, or 500 with a Fault) is read into envelope. */
    public void a(String soapAction, j_2 envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.write();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status == HttpURLConnection.HTTP_OK ? connection.getInputStream() : connection.getErrorStream();
            if (in == null || (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_INTERNAL_ERROR)) {
                throw new IOException("HTTP request failed, HTTP status: " + status);
            }
            byte[] reply = in.readAllBytes();
            in.close();
            envelope.read(new java.io.ByteArrayInputStream(reply));
        } finally {
            connection.disconnect();
        }
    }
}
