// Stand-in for Paper's API: the plug-in named by plugin.yml, with its data folder plugins/<name>/ and config.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private String name;
    private File configFile;
    private FileConfiguration config;

    public static JavaPlugin load(Server server, File pluginsFolder) throws IOException, ReflectiveOperationException {
        Map<String, Object> description;
        try (InputStream in = JavaPlugin.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.name = (String) description.get("name");
        plugin.configFile = new File(new File(pluginsFolder, plugin.name), "config.yml");
        Map<?, ?> commands = (Map<?, ?>) description.getOrDefault("commands", Map.of());
        for (Object command : commands.keySet()) {
            plugin.commands.put(command.toString(), new PluginCommand());
        }
        return plugin;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return Logger.getLogger(name);
    }

    public PluginCommand getCommand(String name) {
        // Matching is case-sensitive here; Bukkit lowercases the name first.
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FileConfiguration getConfig() {
        // Only the saved file is read; Bukkit also sets the jar's config.yml as defaults, so keys
        // missing from the file still return default values.
        if (config == null) config = FileConfiguration.load(configFile);
        return config;
    }

    public void saveConfig() {
        getConfig().save(configFile);
    }
}
