/*
 * Runs the plug-in end to end on the stub Server. Each test builds a Server over a fresh temporary
 * plugins folder, which enables the plug-in, then joins and quits players and dispatches scm
 * commands as the console. Every message the server broadcasts and every command reply lands in
 * the one messages list, so the run, join and quit helpers return its last entry. Building a
 * second Server over the same folder acts as a restart that reloads what the plug-in saved to
 * config.yml.
 */
package me.Raldafen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

    /**
     * JUnit gives each test a new empty folder, so no saved config carries over between tests.
     */
    @TempDir
    File plugins;

    private final List<Component> messages = new ArrayList<>();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(plugins, messages::add);
    }

    private Component run(String line) {
        server.dispatch(messages::add, line);
        // If a command sends nothing, this returns an older message, and on an empty list get(-1)
        // throws.
        return messages.get(messages.size() - 1);
    }

    private Component join(String name) throws Exception {
        server.join(name);
        return messages.get(messages.size() - 1);
    }

    private Component quit(String name) throws Exception {
        // For a name that is not online the server sends nothing, so the result would be a stale
        // message.
        server.quit(name);
        return messages.get(messages.size() - 1);
    }

    private static Component mm(String message) {
        return MiniMessage.miniMessage().deserialize(message);
    }

    private static Component green(String reply) {
        return Component.text(reply, NamedTextColor.GREEN);
    }

    private String savedConfig() throws Exception {
        return Files.readString(new File(plugins, "SimpleChatMessages/config.yml").toPath());
    }

    @Test
    void enableWritesTheDefaultConfigAndPlayersGetTheDefaults() throws Exception {
        assertTrue(savedConfig().contains("default-join-message"));
        assertEquals(mm("<green>Alice has joined the game</green>"), join("Alice"));
        assertEquals(mm("<red>Alice left the game</red>"), quit("Alice"));
    }

    @Test
    void userSetAndGroupSetGiveAnOnlinePlayerTheGroupsMessagesAcrossRestarts() throws Exception {
        assertEquals(green("Message for group vip was successfully saved"), run("scm group set vip join <b><player></b> <i>is here"));
        join("Alice");
        // The lower-case alice finds Alice because the stub keys players by lower-cased name, and
        // VIP reaches group vip.
        assertEquals(green("Player Alice is successfully added to group vip"), run("scm user set alice VIP"));
        // vip has no quit message, so the default one stands in.
        assertEquals(mm("<red>Alice left the game</red>"), quit("Alice"));
        assertEquals(mm("<b>Alice</b> <i>is here"), join("Alice"));

        // This is a restart: the new Server reads the saved file, so the membership and the group
        // message must have been written to disk.
        server = new Server(plugins, messages::add);
        assertEquals(mm("<b>Alice</b> <i>is here"), join("Alice"));
    }

    @Test
    void commandsAnswerWrongInput() {
        assertEquals(Component.text("Usage: /scm <user/group/default>", NamedTextColor.YELLOW), run("scm"));
        assertEquals(Component.text("Player is not online!", NamedTextColor.RED), run("scm user set nobody vip"));
        assertEquals(Component.text("Usage: /scm user set <player> <group>", NamedTextColor.YELLOW), run("scm user set alice"));
        assertEquals(Component.text("Unknown command", NamedTextColor.RED), run("scm users"));
    }

    @Test
    void groupCreateCopiesTheDefaultsOfThatTime() throws Exception {
        run("scm default set join <blue>Welcome <player>");
        assertEquals(green("Group vip is successfully created"), run("scm group create vip"));
        // vip keeps the blue message it copied at creation, even though the default is reset here.
        run("scm default reset join");
        join("Alice");
        run("scm user set alice vip");
        assertEquals(mm("<blue>Welcome Alice"), join("Alice"));
    }

    @Test
    void groupRemoveAndDeleteDropTheGroupAndItsPlayers() throws Exception {
        run("scm group create vip");
        run("scm group create staff");
        run("scm group set vip join <gold>Hi");
        join("Alice");
        run("scm user set alice vip");
        assertEquals(green("Group vip is successfully removed"), run("scm group remove vip"));
        // With vip gone, Alice falls back to the default join message.
        assertEquals(mm("<green>Alice has joined the game</green>"), join("Alice"));
        assertEquals(green("Group staff is successfully removed"), run("scm group delete staff"));
        assertFalse(savedConfig().contains("vip"));
        assertFalse(savedConfig().contains("staff"));
    }

    @Test
    void defaultSetAndReset() throws Exception {
        assertEquals(green("Default message has been successfully set"), run("scm default set QUIT <gray><player> is gone"));
        // QUIT in capitals was accepted, and the restart shows the new default was saved.
        server = new Server(plugins, messages::add);
        join("Alice");
        assertEquals(mm("<gray>Alice is gone"), quit("Alice"));
        assertEquals(green("Default quit message was reset"), run("scm default reset quit"));
        join("Alice");
        assertEquals(mm("<red>Alice left the game</red>"), quit("Alice"));
    }
}
