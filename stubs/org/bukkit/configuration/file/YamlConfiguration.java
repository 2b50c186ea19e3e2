// Stand-in for the Bukkit server API: not the real server. Reads a configuration from a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {

    // A file that can't be read gives an empty configuration, and the error is logged
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        // A null file is logged here; Bukkit throws instead.
        try (Reader reader = new FileReader(file, StandardCharsets.UTF_8)) {
            Map<String, Object> data = new Yaml().load(reader);
            if (data != null) {
                config.values.putAll(data);
            }
        } catch (Exception e) {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
