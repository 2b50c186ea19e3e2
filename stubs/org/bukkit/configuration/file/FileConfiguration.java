// Stand-in for the Bukkit server API: not the real server. Top-level values with defaults, saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

    final Map<String, Object> values = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final Options options = new Options();

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    // A new list each call: changes reach the config only through set
    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        if (get(path) instanceof List<?> items) {
            for (Object item : items) {
                list.add(String.valueOf(item));
            }
        }
        return list;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public Options options() {
        return options;
    }

    // With copyDefaults, the defaults that are not set are written too
    public void save(File file) throws IOException {
        Map<String, Object> data = new LinkedHashMap<>(options.copyDefaults ? defaults : Map.of());
        data.putAll(values);
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // Parent folders are not created here; Bukkit creates them before writing.
        Files.writeString(file.toPath(), new Yaml(dumper).dump(data));
    }

    private Object get(String path) {
        // Top-level keys only; Bukkit nests dotted paths.
        return values.containsKey(path) ? values.get(path) : defaults.get(path);
    }

    public static class Options {

        private boolean copyDefaults;

        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }
}
