/*
 * Drives the combat-tag plug-in through the console-line server, with a fresh server and temporary
 * folder for each test, and checks the exact text that gets printed. Each test feeds lines such as
 * join, hit, wait, cmd and quit to run, which captures standard output. Player messages appear as
 * "[name] text" and console output appears bare. Setting changes go through edit, which rewrites
 * the saved config.yml and starts a new server, so every joined player is dropped.
 */
package me.nordabex.ncombattag;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/** Each job of the plug-in, through the stand-in server as it loads the plug-in. */
public class NCombatTagTest {
    /**
     * These are the expected texts with colour codes already in section-sign form; LEFT is
     * followed by the time left, such as 12.3s.
     */
    private static final String IN = "\u00a7cYou are in combat!\n", OUT = "\u00a7aYou are out of combat.\n",
            NOT = "\u00a7aYou are not in combat.\n", LEFT = "\u00a7eCombat: \u00a7c";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Server server;

    @Before
    public void start() throws Exception {
        server = new Server(folder.getRoot());
        server.load(getClass().getClassLoader());
    }

    private Path config() { return folder.getRoot().toPath().resolve("plugins/NCombatTag/config.yml"); }

    private void edit(String from, String to) throws Exception {
        // This replaces every match of from, so the text must appear only at the intended key.
        Files.writeString(config(), Files.readString(config()).replace(from, to));
        start();
    }

    private String run(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Everything printed while the lines run is captured, and then the real stream is put
        // back.
        System.setOut(new PrintStream(printed, true));
        for (String line : lines) {
            server.run(line);
        }
        System.setOut(out);
        return printed.toString();
    }

    @Test
    public void startWritesTheConfigOnceAndReadsItFromDisk() throws Exception {
        assertTrue(Files.readString(config()).contains("combat-time: 15"));
        // Only combat-time is given here; other settings fall back to the packaged defaults, and
        // the file stays as written.
        Files.writeString(config(), "settings:\n  combat-time: 2\n");
        start();
        assertEquals("[a] " + IN + "[b] " + IN + "[a] " + OUT + "[b] " + OUT, run("join a", "join b", "hit b a", "wait 2"));
        assertEquals("settings:\n  combat-time: 2\n", Files.readString(config()));
    }

    @Test
    public void playerHitTagsBothOnceAndResetsTheTime() throws Exception {
        assertEquals("[b] " + IN + "[a] " + IN, run("join a", "join b", "hit a b"));
        // Five seconds in, b hitting a sets a's time back to the full 15 seconds without a second
        // message.
        assertEquals("[a] " + LEFT + "15s\n", run("wait 5", "hit b a", "cmd a /combattag"));
        // zombie is not a joined name, so the hit comes from a plain Entity and tags no one.
        assertEquals("[c] " + NOT, run("join c", "hit zombie c", "cmd c /combattag"));
    }

    @Test
    public void bypassSparesItsHolderOnlyWhenTheSettingIsOn() throws Exception {
        // a holds the bypass permission, so a hitting b tags only b, and b hitting a tags neither
        // player again.
        assertEquals("[b] " + IN, run("join a NCombat.Bypass", "join b", "hit a b", "hit b a"));
        edit("permissions: true", "permissions: false");
        assertEquals("[b] " + IN + "[a] " + IN, run("join a NCombat.Bypass", "join b", "hit a b"));
    }

    @Test
    public void countdownEndsOnThe150thPass() throws Exception {
        run("join a", "join b", "hit a b");
        // 14.9 s rounds to 298 ticks, leaving 0.1 s; the next 0.1 s is 2 ticks, making 300 in all,
        // the full 15 s.
        assertEquals("[a] " + LEFT + "0.1s\n", run("wait 14.9", "cmd a /combattag"));
        assertEquals("[a] " + OUT + "[b] " + OUT, run("wait 0.1"));
        assertEquals("", run("wait 5"));
    }

    @Test
    public void combatTagCommandTellsTheTimeLeft() throws Exception {
        run("join a", "join b", "hit a b");
        // 2.7 s is 54 ticks, leaving 12.3 s; another 4.3 s brings the total to 7 s, so 8 s remain,
        // printed without .0.
        assertEquals("[a] " + LEFT + "12.3s\n", run("wait 2.7", "cmd a /combattag"));
        assertEquals("[a] " + LEFT + "8s\n", run("wait 4.3", "cmd a /combattag"));
        assertEquals("[c] " + NOT + "You cannot do this.\n", run("join c", "cmd c /combattag", "combattag"));
    }

    @Test
    public void blockedCommandsAreCancelledWhileTagged() throws Exception {
        run("join a", "join b", "hit a b");
        // Blocking ignores case and arguments. /spawnx is another name, and /spawn from untagged c
        // is dispatched, but no such command is declared.
        assertEquals("[a] \u00a7cNot while in combat!\n".repeat(2), run("cmd a /SPAWN", "cmd a /spawn home"));
        assertEquals("[a] Unknown command\n[c] Unknown command\n", run("cmd a /spawnx", "join c", "cmd c /spawn"));
    }

    @Test
    public void quittingWhileTaggedKillsAndAnnounces() throws Exception {
        run("join a", "join b", "join c", "hit a b");
        String logged = "\u00a7ca logged out in combat.\n";
        // a still counts as online when the quit event fires, so the broadcast reaches a, b and c
        // and then prints once more on the console.
        assertEquals("[a] " + logged + "[b] " + logged + "[c] " + logged + logged + "a left with health 0.0\n", run("quit a"));
        assertEquals("c left with health 20.0\n", run("quit c"));
        edit("enabled: true", "enabled: false");
        run("join a", "join b", "hit a b");
        assertEquals("a left with health 0.0\n", run("quit a"));
    }

    @Test
    public void stopClearsEveryTag() throws Exception {
        run("join a", "join b", "hit a b");
        // stop disables the plug-in and returns false, yet this server still accepts lines
        // afterwards.
        assertFalse(server.run("stop"));
        assertEquals("[a] " + NOT, run("cmd a /combattag"));
    }
}
