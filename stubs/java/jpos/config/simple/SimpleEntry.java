/*
 * Stand-in for jpos.config.simple.SimpleEntry of the JavaPOS configuration loader: a JposEntry
 * kept as a map of properties.
 */
package jpos.config.simple;

import java.util.LinkedHashMap;
import java.util.Map;

import jpos.config.JposEntry;

/**
 * Keeps an entry's properties in a map in insertion order; the logical name is one of them, under
 * LOGICAL_NAME_PROP_NAME, and getProperties hands out that same map.
 */
public class SimpleEntry implements JposEntry {
    public static final String LOGICAL_NAME_PROP_NAME = "logicalName";

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SimpleEntry(String logicalName) {
        properties.put(LOGICAL_NAME_PROP_NAME, logicalName);
    }

    @Override
    public String getLogicalName() {
        return (String) properties.get(LOGICAL_NAME_PROP_NAME);
    }

    @Override
    public Object getPropertyValue(String name) {
        return properties.get(name);
    }

    @Override
    public void addProperty(String name, Object value) {
        properties.put(name, value);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
