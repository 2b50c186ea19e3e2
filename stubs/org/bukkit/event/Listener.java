// Stand-in for the Bukkit server API: not the real server. A class whose @EventHandler methods get events.
package org.bukkit.event;

public interface Listener {
}
