/*
 * Each test builds a server over a fresh temporary plugins folder, enables the plugin there, types
 * lines as "<sender> <text>" and compares the printed "[<name>] <message>" lines. Expected texts
 * are read back from the messages.yml and config.yml the plugin wrote, so the checks follow
 * whatever those files contain. A file written before start is what the plugin reads on enable,
 * and one written after start is only seen once the plugin reloads.
 */
package TesT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Each test starts the stand-in server with MyChat, as the start command does, and reads what each sender got
class MyChatTest {

    /**
     * JUnit makes a new folder for each test, so files saved in one test never reach another; a
     * second start in the same test reuses it.
     */
    @TempDir
    File plugins;
    /**
     * Every player and the console print to this one buffer, so a send result interleaves all
     * recipients.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    private void start(String... players) throws Exception {
        // Senders are kept in insertion order with the console last, which is why broadcasts
        // appear as the players in the given order and then "[console]".
        server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8), players);
        // Enabling runs here, so the data folder files exist after this call.
        server.load(plugins);
    }

    // Lines printed for the typed lines
    private List<String> send(String... lines) throws Exception {
        // Clearing first drops output from enabling and earlier sends, so the list holds only what
        // these lines caused.
        out.reset();
        for (String line : lines) {
            server.dispatch(line);
        }
        // An empty message still prints as "[alice] ", so it stays a line of its own and is
        // counted.
        return out.toString(StandardCharsets.UTF_8).lines().toList();
    }

    private File file(String name) {
        return new File(plugins, "MyChat/" + name);
    }

    private void write(String name, String text) throws Exception {
        // Creating the folder lets a test write config.yml before start, when the plugin has not
        // made it yet.
        file(name).getParentFile().mkdirs();
        Files.writeString(file(name).toPath(), text);
    }

    private String message(String key) {
        // Colour codes are translated as in the output; a key missing from the file gives null,
        // and the translation then throws.
        return ChatColor.translateAlternateColorCodes('&', YamlConfiguration.loadConfiguration(file("messages.yml")).getString(key));
    }

    private List<String> words() {
        // Read from disk on each call, so the checks see what the plugin saved rather than what it
        // holds in memory.
        return YamlConfiguration.loadConfiguration(file("config.yml")).getStringList("prohibited-words");
    }

    @Test
    void enablingWritesConfigAndMessagesWithWordsLowercased() throws Exception {
        start();
        assertTrue(file("messages.yml").isFile());
        assertTrue(words().contains("shit"));

        write("config.yml", "prohibited-words: [Spam, EGGS]");
        start();
        // Passes only if the plugin saved the lowered list back, e.g. "Spam, EGGS" becomes spam
        // and eggs.
        assertEquals(List.of("spam", "eggs"), words());
    }

    @Test
    void staffChatReachesOnlyStaff() throws Exception {
        start("alice=staffchat.use,staffchat.see", "bob");
        // Bob lacks staffchat.see and the console gets nothing either, so alice's own line is the
        // only output.
        assertEquals(List.of("[alice] \u00A78[\u00A7cSTAFF\u00A78]\u00A7r alice: hi team"), send("alice /staffchat hi team"));
    }

    @Test
    void reloadUsesChangedMessages() throws Exception {
        start();
        // Only reload_success is in the new file, so the answer proves the file was read again.
        write("messages.yml", "reload_success: '&aDone again'");
        assertEquals(List.of("[console] \u00A7aDone again"), send("console /mychatreload"));
    }

    @Test
    void clearChatPushesOutOldLinesForEveryone() throws Exception {
        start("alice", "bob");
        List<String> lines = send("console /clearchat");
        // 100 empty broadcast lines reach each of the three senders (300), then one cleared_chat
        // broadcast adds 3 more, giving 303.
        assertEquals(303, lines.size());
        assertEquals(100, lines.stream().filter("[alice] "::equals).count());
        assertEquals(List.of("[alice] " + message("cleared_chat"), "[bob] " + message("cleared_chat"),
                "[console] " + message("cleared_chat")), lines.subList(300, 303));
    }

    @Test
    void addedWordIsSavedAndFilteredUntilRemoved() throws Exception {
        start("alice=createword.use,removeword.use", "bob");
        assertEquals(List.of("[alice] " + message("add_word_success")), send("alice /addword badword"));
        assertTrue(words().contains("badword"));
        // Uppercase BADWORD still matches the saved lowercase word, and no "<bob>" line shows that
        // the chat was cancelled.
        assertEquals(List.of("[bob] " + message("player_alert")), send("bob this is BADWORD talk"));

        assertEquals(List.of("[alice] " + message("remove_word_success")), send("alice /removeword badword"));
        assertFalse(words().contains("badword"));
        // Index 1 is bob's copy, because alice receives the broadcast first.
        assertEquals("[bob] <bob> badword", send("bob badword").get(1));
    }

    @Test
    void eachLinkCommandShowsItsOwnMessage() throws Exception {
        // Each pair is a command name and its messages.yml key.
        String[][] links = {{"discord", "Discord"}, {"telegram", "Telegram"}, {"tiktok", "TikTok"}, {"website", "Website"},
                {"forum", "Forum"}, {"youtube", "Youtube"}, {"twitch", "Twitch"}, {"instagram", "Instagram"},
                {"twitter", "Twitter"}, {"teamspeak", "TeamSpeak"}, {"reddit", "Reddit"}, {"store", "Store"}, {"texture", "Texture"}};
        StringBuilder permissions = new StringBuilder("alice=");
        for (String[] link : links) {
            permissions.append(link[0]).append(".use,");
        }
        start(permissions.toString());
        for (String[] link : links) {
            assertEquals(List.of("[alice] " + message(link[1])), send("alice /" + link[0]), link[0]);
        }
    }

    @Test
    void chatFilterCancelsProhibitedWordsAndLinksOnce() throws Exception {
        write("config.yml", "prohibited-words: [spam]");
        start("alice", "bob");
        assertEquals(List.of("[bob] " + message("player_alert")), send("bob buy SPAM now"));
        assertEquals(List.of("[bob] " + message("prohibited_url")), send("bob https://example.com"));
        assertEquals(List.of("[bob] " + message("prohibited_url")), send("bob www.example.com"));
        // A link inside other text is caught too, and each case gives a single reply and no
        // broadcast.
        assertEquals(List.of("[bob] " + message("prohibited_url")), send("bob see https://example.com now"));
        assertEquals(List.of("[alice] <bob> hello", "[bob] <bob> hello", "[console] <bob> hello"), send("bob hello"));
    }

    @Test
    void missingArgumentsAreAnswered() throws Exception {
        start();
        assertEquals(List.of("[console] " + message("missing_message"), "[console] " + message("add_word_missing_argument"),
                "[console] " + message("remove_word_missing_argument")), send("console /staffchat", "console /addword", "console /removeword"));
    }

    @Test
    void commandsWithoutPermissionAreRefused() throws Exception {
        start("bob");
        String[] commands = {"/staffchat hi", "/mychatreload", "/clearchat", "/addword x", "/removeword x", "/discord"};
        for (String command : commands) {
            // Bob has no permissions, so each command, /discord included, yields only
            // no_permission.
            assertEquals(List.of("[bob] " + message("no_permission")), send("bob " + command), command);
        }
    }

    @Test
    void consoleCannotUseLinkCommands() throws Exception {
        start();
        // The console passes every permission check, so this refusal comes from its not being a
        // player.
        assertEquals(List.of("[console] " + message("console_alert")), send("console /discord"));
    }

    @Test
    void wordAlreadyThereOrMissingIsRefused() throws Exception {
        write("config.yml", "prohibited-words: [spam]");
        start();
        assertEquals(List.of("[console] " + message("word_already_exists"), "[console] " + message("word_noexist")),
                send("console /addword spam", "console /removeword eggs"));
        // Both refusals leave the saved list unchanged.
        assertEquals(List.of("spam"), words());
    }

    @Test
    void bypassLetsProhibitedWordsThrough() throws Exception {
        write("config.yml", "prohibited-words: [spam]");
        start("alice=mychat.bypass");
        assertEquals(List.of("[alice] <alice> spam", "[console] <alice> spam"), send("alice spam"));
    }
}
