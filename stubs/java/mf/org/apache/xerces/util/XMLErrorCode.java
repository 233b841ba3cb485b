/*
 * Stand-in for Xerces' XMLErrorCode as repackaged for Android (mf.org.apache.xerces.util): an error
 * domain and key; equal codes are equal keys in a table.
 */
package mf.org.apache.xerces.util;

public final class XMLErrorCode {
    private final String domain;
    private final String key;

    public XMLErrorCode(String domain, String key) {
        this.domain = domain;
        this.key = key;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof XMLErrorCode))
            return false;
        XMLErrorCode code = (XMLErrorCode) other;
        return String.valueOf(domain).equals(String.valueOf(code.domain)) && String.valueOf(key).equals(String.valueOf(code.key));
    }

    @Override
    public int hashCode() {
        return String.valueOf(domain).hashCode() * 31 + String.valueOf(key).hashCode();
    }
}
