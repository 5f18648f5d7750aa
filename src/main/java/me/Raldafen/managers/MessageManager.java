/*
 * Reads and writes the plugin config to decide each player's join and quit text. A player's UUID
 * under players maps to a group name. Each group holds join-message and quit-message under
 * groups.<name>, and default-join-message and default-quit-message cover players without a group.
 * Texts are MiniMessage markup with a <player> placeholder. Every setter changes the held
 * FileConfiguration and then calls the plugin's saveConfig.
 */
package me.Raldafen.managers;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.Placeholder;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class MessageManager {

    private final JavaPlugin plugin;
    /**
     * Taken once in the constructor; every read and write in this class goes through this
     * instance.
     */
    private final FileConfiguration config;
    private final MiniMessage mm = MiniMessage.miniMessage();

    public MessageManager(JavaPlugin plugin) {
        this.plugin = plugin;
        this.config = plugin.getConfig();
    }

    /**
     * A player with no group entry gets the default for the type; type join reads
     * default-join-message. A player in vip reads groups.vip.join-message. A missing default gives
     * an empty string.
     */
    public String getRawMessage(Player player, String type) {
        String groupName = config.getString("players." + player.getUniqueId());
        if (groupName == null) return config.getString("default-" + type + "-message", "");

        // Falls back to the default message when the group has none for this type
        return config.getString("groups." + groupName + "." + type + "-message", config.getString("default-" + type + "-message", ""));
    }

    public Component format(String rawMessage, Player player) {
        // Placeholder.parsed binds the <player> tag to the player's name, which is itself parsed
        // as MiniMessage, so <player> in the template renders as that name.
        return mm.deserialize(rawMessage, Placeholder.parsed("player", player.getName()));
    }

    public Component getJoinMessage(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        String rawMessage = getRawMessage(player, "join");
        return format(rawMessage, player);
    }

    public Component getQuitMessage(PlayerQuitEvent event) {
        Player player = event.getPlayer();

        String rawMessage = getRawMessage(player, "quit");
        return format(rawMessage, player);
    }


    /**
     * Replaces any earlier group for the UUID. The group does not have to exist; if it doesn't,
     * getRawMessage falls back to the default.
     */
    public boolean setUserGroup(String uuid, String groupName) {
        this.config.set("players." + uuid, groupName);
        saveConfig();
        return true;
    }

    public boolean createGroup(String groupName) {
        // A new group starts with copies of the current defaults, or the built-in texts when none
        // are set. Calling this on an existing group overwrites both of its messages.
        this.config.set("groups." + groupName + ".join-message", this.config.getString("default-join-message", "<green><player> has joined the game</green>"));
        this.config.set("groups." + groupName + ".quit-message", this.config.getString("default-quit-message", "<red><player> left the game</red>"));
        saveConfig();
        return true;
    }

    public boolean setGroupMessages(String groupName, String type, String rawMessage) {
        if (type.equals("join")) {
            this.config.set("groups." + groupName + ".join-message", rawMessage);
            saveConfig();
            return true;
        }
        if (type.equals("quit")) {
            this.config.set("groups." + groupName + ".quit-message", rawMessage);
            saveConfig();
            return true;
        }
        // Any type other than join or quit changes nothing and triggers no save.
        return true;

    }

    public boolean setDefaultMessage(String rawMessage, String type) {
        // The key uses the lowercased type, so JOIN and join both write default-join-message.
        this.config.set("default-" + type.toLowerCase() + "-message", rawMessage);
        saveConfig();
        return true;
    }

    public boolean removeGroup(String groupName) {
        // Setting the path to null drops the whole group section, including both messages.
        this.config.set("groups." + groupName, null);

        // Unassign every player that was in the removed group
        if (this.config.getConfigurationSection("players") != null) {
            // getKeys(false) lists only the direct children of players, which are the UUID keys.
            for (String uuid : this.config.getConfigurationSection("players").getKeys(false)) {
                if (groupName.equals(this.config.getString("players." + uuid))) {
                    this.config.set("players." + uuid, null);
                }
            }
        }
        saveConfig();
        return true;
    }

    private boolean saveConfig() {
        // Called after every change, so each command writes the file to disk at once.
        this.plugin.saveConfig();
        return true;
    }
}
