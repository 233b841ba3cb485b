// Stand-in for ksoap2-android's PropertyInfo (not served), under the obfuscated name the code uses:
// one named parameter of a SOAP request.
package k.c.d;

public class g_2 {
    /** The parameter's element name. */
    public String a;
    /** The parameter's value: the code sets Strings and ints; written as their text. */
    public Object d;
}
