// Stand-in for Paper's API: whoever typed a command and gets its replies.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {

    void sendMessage(Component message);
}
