// Stand-in for the Minecraft server that hosts Bukkit plugins: not the real server.
// It loads the plugin that plugin.yml names, enables it, and passes it the commands and chat
// typed on standard input as "<sender> <text>"; every message a sender gets is printed as "[<name>] <message>".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    final List<Player> players = new ArrayList<>();
    final Map<String, CommandSender> senders = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private Map<String, Object> commands;
    private JavaPlugin plugin;

    // Players as name=permission,permission; the console has every permission
    public Server(PrintStream out, String... players) {
        for (String arg : players) {
            String[] parts = arg.split("=", 2);
            Player player = new Player(parts[0], parts.length > 1 ? Arrays.asList(parts[1].split(",")) : List.of(), out);
            this.players.add(player);
            senders.put(player.getName(), player);
        }
        senders.put("console", new CommandSender() {
            public void sendMessage(String message) {
                out.println("[console] " + message);
            }

            public boolean hasPermission(String name) {
                return true;
            }

            public String getName() {
                return "console";
            }
        });
        Bukkit.server = this;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    // Creates the plugin.yml main class with its data folder <pluginsFolder>/<name> and enables it
    @SuppressWarnings("unchecked")
    public String load(File pluginsFolder) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        commands = (Map<String, Object>) description.get("commands");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return (String) description.get("name");
    }

    // "<sender> /command args" goes to the plugin; "<player> text" is chat, broadcast unless a listener cancels it
    public void dispatch(String line) throws ReflectiveOperationException {
        String[] parts = line.trim().split(" ", 2);
        CommandSender sender = senders.get(parts[0]);
        String text = parts.length > 1 ? parts[1] : "";
        if (sender == null) {
            System.err.println("Unknown sender: " + parts[0]);
        } else if (text.startsWith("/")) {
            String[] words = text.substring(1).split(" ");
            String name = words[0].toLowerCase();
            if (commands.containsKey(name)) {
                // The return value of onCommand is ignored here, while Bukkit sends the command's
                // usage text when it is false; a permission or aliases set for the command in
                // plugin.yml are not checked either, unlike Bukkit.
                plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
            } else {
                sender.sendMessage("Unknown command.");
            }
        } else if (sender instanceof Player player) {
            // The event runs on the calling thread, while Bukkit usually fires this chat event off
            // the main server thread.
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
            pluginManager.callEvent(event);
            if (!event.isCancelled()) {
                Bukkit.broadcastMessage("<" + player.getName() + "> " + text);
            }
        } else {
            sender.sendMessage("Only players can chat.");
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8), args);
        System.err.println("Enabled " + server.load(new File("plugins")) + "; type lines as <sender> <text>");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!line.isBlank()) {
                    server.dispatch(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
