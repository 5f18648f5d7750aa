/*
 * Executor for /scm. The first argument, compared case-insensitively, picks a handler for user,
 * group or default. Each handler checks the argument count, then calls one MessageManager method
 * that changes the config and saves it, and tells the sender the outcome. The manager is the same
 * instance the plugin's event handlers read, so a change applies from the next join or quit.
 */
package me.Raldafen.managers;

import java.util.Arrays;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ChatCommands implements CommandExecutor {

    private final MessageManager messageManager;

    public ChatCommands(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Returning true here and on every other path of onCommand means Bukkit never falls back
        // to printing the descriptor's usage text.
        if (args.length == 0) {
            sender.sendMessage(Component.text("Usage: /scm <user/group/default>", NamedTextColor.YELLOW));
            return true;
        }
        if (args[0].toLowerCase().equals("user")) {
            handleUser(sender, args);
            return true;
        }
        if (args[0].toLowerCase().equals("group")) {
            handleGroup(sender, args);
            return true;
        }
        if (args[0].toLowerCase().equals("default")) {
            handleDefault(sender, args);
            return true;
        }

        sender.sendMessage(Component.text("Unknown command", NamedTextColor.RED));
        return true;
    }

    /**
     * Expects exactly four arguments: for example, /scm user set Steve vip gives args [user, set,
     * Steve, vip]. The group is stored under the UUID of the online player found by name.
     * onCommand ignores this method's return value.
     */
    private boolean handleUser(CommandSender sender, String[] args) {
        if (args.length != 4) {
            sender.sendMessage(Component.text("Usage: /scm user set <player> <group>", NamedTextColor.YELLOW));
            return true;
        }
        String action = args[1].toLowerCase();
        // Bukkit.getPlayer looks only at online players, so an offline name gives null.
        Player target = Bukkit.getPlayer(args[2]);
        // Group names are lowercased here and in handleGroup so both commands address the same
        // config key.
        String groupName = args[3].toLowerCase();

        if (target == null) {
            sender.sendMessage(Component.text("Player is not online!", NamedTextColor.RED));
            return true;
        }
        // Only the set action changes anything; any other action word ends with no message to the
        // sender.
        if (action.equals("set")) {
            messageManager.setUserGroup(target.getUniqueId().toString(), groupName);
            sender.sendMessage(Component.text("Player " + target.getName() + " is successfully added to group " + groupName, NamedTextColor.GREEN));
        }
        return true;
    }

    /**
     * args[2] is the group. create and remove need three arguments, while set also needs the
     * message type at args[3] and treats the remaining words as the text.
     */
    private boolean handleGroup(CommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.sendMessage(Component.text("Usage: /scm group <create/remove/set> <group>", NamedTextColor.YELLOW));
            return true;
        }
        String action = args[1].toLowerCase();
        String groupName = args[2].toLowerCase();

        if (action.equals("create")) {
            messageManager.createGroup(groupName);
            sender.sendMessage(Component.text("Group " + groupName+" is successfully created", NamedTextColor.GREEN));
            return true;
        }

        // remove and delete do the same thing.
        if (action.equals("remove") || action.equals("delete")) {
            messageManager.removeGroup(groupName);
            sender.sendMessage(Component.text("Group " + groupName +" is successfully removed", NamedTextColor.GREEN));
            return true;
        }

        if (action.equals("set")) {
            if (args.length < 4) {
                sender.sendMessage(Component.text("Usage: /scm group set <group> <join/quit> <message>", NamedTextColor.YELLOW));
                return true;
            }
            String type = args[3].toLowerCase();
            // Joins every word after the type with single spaces: for example, /scm group set vip
            // join <gold>Hi <player> stores "<gold>Hi <player>". With exactly four arguments,
            // subList(4, 4) is empty and an empty string is stored.
            String rawMessage = String.join(" ", Arrays.asList(args).subList(4, args.length));
            messageManager.setGroupMessages(groupName, type, rawMessage);
            sender.sendMessage(Component.text("Message for group " + groupName +" was successfully saved", NamedTextColor.GREEN));
            return true;
        }
        // An unrecognised group action returns false without any message to the sender.
        return false;
    }

    private boolean handleDefault(CommandSender sender, String[] args) {
        if (args.length < 3) {
            sender.sendMessage(Component.text("Usage: /scm default <set/reset> <join/quit>", NamedTextColor.YELLOW));
            return true;
        }
        String action = args[1].toLowerCase();
        // type keeps its case. setDefaultMessage lowercases it when it builds the key, but the
        // reset checks below match only lowercase join or quit.
        String type = args[2];
        String rawMessage = "";

        // Words after the type become the message, so /scm default set join on its own stores an
        // empty string.
        if (args.length > 3) {
            rawMessage = String.join(" ", Arrays.asList(args).subList(3, args.length));
        }

        if (action.equals("set")) {
            messageManager.setDefaultMessage(rawMessage, type);
            sender.sendMessage(Component.text("Default message has been successfully set", NamedTextColor.GREEN));
            return true;
        }

        if (action.equals("reset")) {
            if (type.equals("join")) {
                // These literals match the fallbacks createGroup uses when no default is
                // configured.
                messageManager.setDefaultMessage("<green><player> has joined the game</green>", type);
                sender.sendMessage(Component.text("Default join message was reset", NamedTextColor.GREEN));
                return true;
            }
            if (type.equals("quit")) {
                messageManager.setDefaultMessage("<red><player> left the game</red>", type);
                sender.sendMessage(Component.text("Default quit message was reset", NamedTextColor.GREEN));
                return true;
            }
        }
        return false;
    }
}
