package org.bukkit.plugin;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit 1.12 API, not packed in the plug-in's jar: what plugin.yml says. */
public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, Map<String, Object>> commands = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> map = (Map<String, Object>) new Yaml().load(stream);
        // A missing name, version or main becomes the text "null" here, whereas Bukkit throws
        // InvalidDescriptionException.
        name = String.valueOf(map.get("name"));
        version = String.valueOf(map.get("version"));
        main = String.valueOf(map.get("main"));
        Map<String, Object> declared = (Map<String, Object>) map.get("commands");
        if (declared != null) {
            for (Map.Entry<String, Object> e : declared.entrySet()) {
                Map<String, Object> command = (Map<String, Object>) e.getValue();
                commands.put(e.getKey(), command == null ? new LinkedHashMap<>() : command);
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, Map<String, Object>> getCommands() {
        return commands;
    }
}
