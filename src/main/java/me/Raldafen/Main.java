/*
 * Plugin entry point. On enable it writes the bundled default config if none exists, registers
 * itself to hear join and quit events, builds one MessageManager, and passes that manager to the
 * /scm command executor. The join and quit handlers replace the server's broadcast text with what
 * the manager formats for that player.
 */
package me.Raldafen;

import me.Raldafen.managers.ChatCommands;
import me.Raldafen.managers.MessageManager;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

    private MessageManager messageManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        getServer().getPluginManager().registerEvents(this, this);

        messageManager = new MessageManager(this);

        PluginCommand command = getCommand("scm");
        // getCommand returns null when scm is not declared in the plugin descriptor; the join and
        // quit handling still works then, only the command is unavailable.
        if (command != null) {
            command.setExecutor(new ChatCommands(messageManager));
        }

        getLogger().info("Plugin SimpleChatMessages is activated");
    }

    @Override
    public void onDisable() {
        getLogger().info("SimpleChatMessages is deactivated");
    }
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        event.joinMessage(messageManager.getJoinMessage(event));
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        event.quitMessage(messageManager.getQuitMessage(event));
    }
}
