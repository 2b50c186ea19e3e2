// Stand-in for the Bukkit server API: not the real server. An online player with the permissions it was given.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final List<String> permissions;
    private final PrintStream out;

    public Player(String name, List<String> permissions, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    @Override
    public boolean hasPermission(String name) {
        // Only listed names count; Bukkit also applies permission defaults.
        return permissions.contains(name);
    }

    @Override
    public String getName() {
        return name;
    }
}
