// Stand-in for the Bukkit server API: not the real server. Static access to the running stand-in Server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static Collection<Player> getOnlinePlayers() {
        return server.players;
    }

    // Sends the message to every online player and the console
    public static void broadcastMessage(String message) {
        // Void here; Bukkit returns the recipient count.
        for (CommandSender sender : server.senders.values()) {
            sender.sendMessage(message);
        }
    }
}
