// Stand-in for the Paper server: enables the plug-in on the classpath, joins and quits players, runs commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.ansi.ANSIComponentSerializer;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

    private final Map<String, Player> players = new HashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console;
    private final JavaPlugin plugin;

    public Server(File pluginsFolder, CommandSender console) throws Exception {
        this.console = console;
        Bukkit.server = this;
        plugin = JavaPlugin.load(this, pluginsFolder);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%n");
        ANSIComponentSerializer ansi = ANSIComponentSerializer.ansi();
        Server server = new Server(new File("plugins"), message -> System.out.println(ansi.serialize(message)));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            String[] words = line.split(" ");
            if (words.length == 2 && words[0].equals("join")) {
                server.join(words[1]);
            } else if (words.length == 2 && words[0].equals("quit")) {
                server.quit(words[1]);
            } else if (!line.isBlank()) {
                server.dispatch(server.console, line);
            }
        }
        server.plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Player getPlayer(String name) {
        // Only an exact name matches, ignoring case; Bukkit's getPlayer also returns the online
        // player that best matches a name prefix.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    public void join(String name) throws ReflectiveOperationException {
        Player player = new Player(name);
        players.put(name.toLowerCase(Locale.ROOT), player);
        PlayerJoinEvent event = new PlayerJoinEvent(player, Component.text(name + " joined the game", NamedTextColor.YELLOW));
        pluginManager.callEvent(event);
        broadcast(event.joinMessage());
    }

    public void quit(String name) throws ReflectiveOperationException {
        Player player = players.remove(name.toLowerCase(Locale.ROOT));
        if (player == null) return;
        PlayerQuitEvent event = new PlayerQuitEvent(player, Component.text(player.getName() + " left the game", NamedTextColor.YELLOW));
        pluginManager.callEvent(event);
        broadcast(event.quitMessage());
    }

    public void dispatch(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase(Locale.ROOT));
        if (command == null) {
            sender.sendMessage(Component.text("Unknown command: " + words[0]));
            return;
        }
        // The boolean that onCommand returns is ignored; Bukkit sends the command's plugin.yml
        // usage text when it is false.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void broadcast(Component message) {
        // Only the console gets it; Paper also shows join and quit messages to every online
        // player.
        if (message != null) console.sendMessage(message);
    }
}
