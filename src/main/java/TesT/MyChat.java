/*
 * Sets up a server chat plugin that filters player chat, relays staff messages, clears chat, edits
 * a banned-word list, and answers a set of informational link commands. On enable it writes the
 * default config.yml and messages.yml into the data folder, lowercases the banned-word list, and
 * registers itself as a chat listener. Every reply text is read from the messages file by key and
 * passed through '&' color-code translation before sending. The banned-word list lives in the main
 * config, so addword and removeword save it to disk and the chat listener rereads it on each
 * message. Reloading replaces both configuration fields at once.
 */
package TesT;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts both as the plugin entry point and as its own event listener, so one instance holds the
 * configuration that commands and chat events share.
 */
public class MyChat extends JavaPlugin implements Listener {

    /**
     * Main config holding the banned-word list under "prohibited-words"; it is reassigned on
     * reload, and the chat listener reads it again for every message.
     */
    private FileConfiguration config;
    /**
     * Reply texts keyed by name, loaded from messages.yml in the data folder rather than from the
     * bundled resource.
     */
    private FileConfiguration messages;

    @Override
    public void onEnable() {
        saveDefaultConfig(); // Creates config using your config.yml
        config = getConfig();
        // With the replace flag false, an existing messages.yml in the data folder is kept, so
        // server owners can edit it.
        saveResource("messages.yml", false); // Creates a config using messages.yml
        // Loads from the file on disk, so any edits made there take effect over the bundled copy.
        messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));

        // Three default entries are used only when the config has no "prohibited-words" key.
        config.addDefault("prohibited-words", Arrays.asList("fuck", "shit", "nigger"));
        // With copyDefaults on, the saveConfig call below writes any missing default keys into
        // config.yml.
        config.options().copyDefaults(true);

        // The chat filter lowercases each message before matching, so entries must be lowercase
        // too; for example "Spam" becomes "spam" and then matches the message "SPAM now", which is
        // compared as "spam now".
        List<String> prohibitedWords = config.getStringList("prohibited-words");
        for (int i = 0; i < prohibitedWords.size(); i++) {
            prohibitedWords.set(i, prohibitedWords.get(i).toLowerCase());
        }
        // Writes the lowercased list back so later reads of "prohibited-words" get the normalized
        // entries.
        config.set("prohibited-words", prohibitedWords);

        saveConfig();

        // Must run after both configs are loaded, because onPlayerChat dereferences config and
        // messages as soon as chat events arrive.
        getServer().getPluginManager().registerEvents(this, this); // Registers listeners
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Dispatches on the command's registered name rather than the typed label, so aliases
        // reach the same handler.
        if (command.getName().equalsIgnoreCase("staffchat")) {
            // This check runs before the permission check in handleStaffChatCommand, so any sender
            // with no arguments gets missing_message.
            if (args.length == 0) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("missing_message")));
                return true;
            }

            // Arguments are rejoined with single spaces, so ["hello", "team"] becomes "hello
            // team".
            String message = String.join(" ", args);
            handleStaffChatCommand(sender, message);
        } else if (command.getName().equalsIgnoreCase("mychatreload")) {
            handleReloadCommand(sender);
        } else if (command.getName().equalsIgnoreCase("clearchat")) {
            handleClearChatCommand(sender);
        } else if (command.getName().equalsIgnoreCase("addword")) {
            handleAddWordCommand(sender, args);
        } else if (command.getName().equalsIgnoreCase("removeword")) {
            handleRemoveWordCommand(sender, args);
        } else if (command.getName().equalsIgnoreCase("discord")) {
            handleDiscordCommand(sender);
        } else if (command.getName().equalsIgnoreCase("telegram")) {
            handleTelegramCommand(sender);
        } else if (command.getName().equalsIgnoreCase("tiktok")) {
            handleTikTokCommand(sender);
        } else if (command.getName().equalsIgnoreCase("website")) {
            handleWebsiteCommand(sender);
        } else if (command.getName().equalsIgnoreCase("forum")) {
            handleForumCommand(sender);
        } else if (command.getName().equalsIgnoreCase("youtube")) {
            handleYoutubeCommand(sender);
        } else if (command.getName().equalsIgnoreCase("twitch")) {
            handleTwitchCommand(sender);
        } else if (command.getName().equalsIgnoreCase("instagram")) {
            handleInstagramCommand(sender);
        } else if (command.getName().equalsIgnoreCase("twitter")) {
            handleTwitterCommand(sender);
        } else if (command.getName().equalsIgnoreCase("teamspeak")) {
            handleTeamSpeakCommand(sender);
        } else if (command.getName().equalsIgnoreCase("reddit")) {
            handleRedditCommand(sender);
        } else if (command.getName().equalsIgnoreCase("store")) {
            handleStoreCommand(sender);
        } else if (command.getName().equalsIgnoreCase("texture")) {
            handleTextureCommand(sender);
        }

        // Always returns true, even for names not matched above, so Bukkit never prints the
        // command's usage text; the boolean results of the handlers are ignored.
        return true;
    }

    // Social media commands

    // /DISCORD
    private void handleDiscordCommand(CommandSender sender) {
        // Each link command below follows the same order: a non-player sender gets console_alert,
        // a player without "<command>.use" gets no_permission, and otherwise the player gets the
        // message stored under the command's key.
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        // The permission check comes after the player check, so the console never reaches it.
        if (!sender.hasPermission("discord.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            // The key is case-sensitive and must match the capitalized key in messages.yml.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Discord")));
        }
    }

    // /TELEGRAM
    private void handleTelegramCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("telegram.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            // Same pattern as the other link commands, gated by telegram.use.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Telegram")));
        }
    }

    // /TIKTOK
    private void handleTikTokCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("tiktok.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            // The key here is "TikTok", with two capital letters.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("TikTok")));
        }
    }

    // /WEBSITE
    private void handleWebsiteCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("website.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Website")));
        }
    }

    // /FORUM
    private void handleForumCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("forum.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Forum")));
        }
    }

    // /YOUTUBE
    private void handleYoutubeCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("youtube.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            // The key is "Youtube", with a lowercase t.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Youtube")));
        }
    }

    // /TWITCH
    private void handleTwitchCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("twitch.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Twitch")));
        }
    }

    // /STORE
    private void handleStoreCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("store.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            // Gated by store.use, following the same player-then-permission order.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Store")));
        }
    }

    // /TEAMSPEAK
    private void handleTeamSpeakCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("teamspeak.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            // The key is "TeamSpeak", with two capital letters.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("TeamSpeak")));
        }
    }

    // /INSTAGRAM
    private void handleInstagramCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("instagram.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Instagram")));
        }
    }

    // /TWITTER
    private void handleTwitterCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("twitter.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Twitter")));
        }
    }

    // /REDDIT
    private void handleRedditCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("reddit.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Reddit")));
        }
    }

    // /TEXTURE
    private void handleTextureCommand(CommandSender sender) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("console_alert")));
            return;
        }

        if (!sender.hasPermission("texture.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
        } else {
            Player player = (Player) sender;
            // Last of the link handlers; it uses the key "Texture" and the permission texture.use.
            player.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("Texture")));
        }
    }

    // addword command
    private boolean handleAddWordCommand(CommandSender sender, String[] args) {
        // The permission node is createword.use, not addword.use.
        if (!(sender.hasPermission("createword.use"))) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
            return true;
        }

        // Only args[0] is used; with "/addword foo bar" just "foo" is added and "bar" is ignored.
        if (args.length == 0) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("add_word_missing_argument")));
            return true;
        }

        List<String> prohibitedWords = config.getStringList("prohibited-words");
        String word = args[0];

        // The duplicate check compares exact strings, so it rejects only an entry identical to the
        // argument.
        if (prohibitedWords.contains(word)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("word_already_exists")));
            return true;
        }

        // The word is stored exactly as typed and appended after the existing entries.
        prohibitedWords.add(word);
        config.set("prohibited-words", prohibitedWords);
        // Persisting immediately means the added word survives a restart and a reload.
        saveConfig();

        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("add_word_success")));
        return true;
    }

    // removeword command
    private boolean handleRemoveWordCommand(CommandSender sender, String[] args) {
        // Uses its own removeword.use node, separate from the one that guards adding.
        if (!sender.hasPermission("removeword.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
            return true;
        }

        if (args.length == 0) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("remove_word_missing_argument")));
            return true;
        }

        List<String> prohibitedWords = config.getStringList("prohibited-words");
        String word = args[0];

        // The lookup is exact, so the argument must match the stored entry character for
        // character.
        if (!prohibitedWords.contains(word)) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("word_noexist")));
            return true;
        }

        // remove(Object) deletes only the first matching entry.
        prohibitedWords.remove(word);
        config.set("prohibited-words", prohibitedWords);
        saveConfig();

        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("remove_word_success")));
        return true;
    }

    // staffchat command
    private void handleStaffChatCommand(CommandSender sender, String message) {
        // A sender without staffchat.use sees no_permission and nothing is sent to anyone.
        if (!sender.hasPermission("staffchat.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
            return;
        }

        // Color codes are translated over the whole line, including the sender's text, so
        // "&aready" typed by staff is shown in green after the fixed prefix.
        String staffMessage = ChatColor.translateAlternateColorCodes('&', "&8[&cSTAFF&8]&r " + sender.getName() + ": " + message);
        // Delivery goes only to online players holding staffchat.see; the console sender is not a
        // player, so it does not receive its own message, and a player sender sees it only with
        // that permission.
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (player.hasPermission("staffchat.see")) {
                player.sendMessage(staffMessage);
            }
        }
    }

    // mychatreload command
    private boolean handleReloadCommand(CommandSender sender) {
        // A sender without mychatreload.use gets no_permission and neither file is reread.
        if (!sender.hasPermission("mychatreload.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
            return true;
        }

        try {
            // reloadConfig rereads config.yml from disk, but the field still points to the old
            // object until it is reassigned on the next line.
            reloadConfig(); // Reloads config file
            config = getConfig(); // Obtains the reloaded config
            // Rereads messages.yml from the data folder; on success the confirmation below is
            // looked up in the newly loaded messages.
            messages = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "messages.yml"));
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("reload_success")));
        } catch (Exception e) {
            // If an exception is thrown before messages is reassigned, this text comes from the
            // previously loaded messages.
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("error_reload")));
        }

        return true;
    }

    // clearchat command
    private void handleClearChatCommand(CommandSender sender) {
        if (!sender.hasPermission("clearchat.use")) {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("no_permission")));
            return;
        }

        // One hundred empty broadcasts go to every online player.
        for (int i = 0; i < 100; i++) {
            Bukkit.broadcastMessage(""); // Pushes old messages out of view
        }

        // The notice is broadcast after the blank lines, so it stays as the last visible chat
        // line.
        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("cleared_chat")));
    }

    // Filters banwords and URLs from the chat.

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();

        // Players with mychat.bypass skip both the banned-word and link checks.
        if (player.hasPermission("mychat.bypass")) {
            return; // Player with permission bypasses filter
        }

        // Lowercasing lets lowercase list entries match any capitalization typed by the player.
        String message = event.getMessage().toLowerCase(); // Message in lowercase 

        // The list is read on every message, so words added or removed by command take effect
        // without a reload.
        List<String> prohibitedWords = config.getStringList("prohibited-words");

        // Checks banwords 
        if (prohibitedWords.stream().anyMatch(message::contains)) {
            // A cancelled event is not delivered to other players; the sender gets player_alert,
            // and the return skips the link checks, so each message produces at most one alert.
            event.setCancelled(true); // Cancels message
            event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("player_alert")));
            return;
        }

        // Regex pattern that finds links based on regex 
        String regex = "\\b(https?|www|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern pattern = Pattern.compile(regex);

        // Pattern compared to message of player
        Matcher matcher = pattern.matcher(message);

        // If message contains a link matching Regex pattern it will cancel...
        if (matcher.find()) {
            // The link is blocked the same way as a banned word, but with the prohibited_url
            // alert.
            event.setCancelled(true); // Cancels message 

            event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("prohibited_url")));
            return;
        }

        // Alternate Regex pattern because above doesn't cover all links 

        String regex1 = "\\b(https?|www|ftp|file)\\.[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
        Pattern pattern1 = Pattern.compile(regex1);

        // Pattern compared to message of player
        Matcher matcher1 = pattern1.matcher(message);

        // If message contains a link matching Regex pattern1 it will cancel...
        if (matcher1.find()) {
            // This is the last check, so no return is needed after the alert; messages that pass
            // all three checks are delivered unchanged.
            event.setCancelled(true); // Cancels message 

            event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', messages.getString("prohibited_url")));
        }
    }

}
