// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.util.*;

/** YAML values on dotted paths; a key the values lack falls back to the defaults. */
public class FileConfiguration {
    private final Object[] sources;

    public FileConfiguration(Object values, Object defaults) { sources = new Object[] {values, defaults}; }

    private Object get(String path) {
        for (Object value : sources) {
            for (String key : path.split("\\.")) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            }
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public String getString(String path) { return Objects.toString(get(path), null); }

    public List<String> getStringList(String path) { return get(path) instanceof List<?> list ? list.stream().map(String::valueOf).toList() : List.of(); }

    public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0; }

    public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

    /** Defaults are only read, never saved, so copyDefaults changes nothing. */
    public FileConfiguration options() { return this; }

    public void copyDefaults(boolean copy) {
    }
}
