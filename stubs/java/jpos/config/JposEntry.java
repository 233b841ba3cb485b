/*
 * Stand-in for jpos.config.JposEntry of the JavaPOS configuration loader (jpos.config is not in
 * org.javapos:javapos-contracts): one device entry of the JavaPOS configuration, a logical name
 * with named properties.
 */
package jpos.config;

public interface JposEntry {
    String getLogicalName();

    Object getPropertyValue(String name);

    void addProperty(String name, Object value);
}
