// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private final Map<String, Command> commands = new HashMap<>();
    private File configFile;
    private FileConfiguration config;

    /** Called by the server before onEnable, with the commands that plugin.yml declares. */
    public void init(File dataFolder, Set<String> commandNames) {
        configFile = new File(dataFolder, "config.yml");
        // Each command starts with no executor, whereas Bukkit's plug-in commands default to the
        // plug-in itself.
        commandNames.forEach(name -> commands.put(name, new Command()));
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Command getCommand(String name) { return commands.get(name); }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    private InputStream defaults() { return getClass().getClassLoader().getResourceAsStream("config.yml"); }

    public void saveDefaultConfig() {
        try {
            configFile.getParentFile().mkdirs();
            if (!configFile.exists()) {
                Files.copy(defaults(), configFile.toPath());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void reloadConfig() {
        try {
            Object values = configFile.exists() ? new Yaml().load(Files.readString(configFile.toPath())) : null;
            config = new FileConfiguration(values, new Yaml().load(defaults()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
