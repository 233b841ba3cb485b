// Stand-in for ksoap2-android's SoapObject (not served), under the obfuscated name the code uses:
// the request element (namespace + method name) and its parameters in order.
package k.c.d;

import java.util.Vector;

public class h_2 {
    final String namespace;
    final String method;
    /** The parameters (g_2), in the order they are written. */
    public Vector<Object> d = new Vector<>();

    public h_2(String namespace, String method) {
        this.namespace = namespace;
        this.method = method;
    }
}
