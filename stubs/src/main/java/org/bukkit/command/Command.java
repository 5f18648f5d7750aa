// Stand-in for Paper's API: a command handed to its executor.
package org.bukkit.command;

public class Command {
}
