/*
 * Tests the HoneyPot plugin from the outside. Each test starts a StandInServer over a fresh
 * temporary folder and feeds it lines such as join, perm, hold, place, click, break and cmd. It
 * then checks what was printed to standard out and what the plugin wrote to the YAML files under
 * plugins/HoneyPot. Standard out is swapped for a buffer around each test, and run drains that
 * buffer, so each check sees only output since the previous call. Tests that restart call
 * server.stop before start; the new server works over the same folder, so the plugin's files, and
 * any edits made to them, carry over.
 */
package me.view.honeypot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/**
 * Each job of the plugin, and the rules they rest on, through the plugin as the stand-in server loads it
 * from target/classes and drives it with console lines.
 */
class HoneyPotTest {

	/**
	 * JUnit makes a new folder for each test, so every test starts with no plugin files and an
	 * empty blocks.yml.
	 */
	@TempDir
	File dir;
	private StandInServer server;
	/**
	 * Collects everything printed during a test; run empties it after each read.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * The real standard out, kept so release can put it back after each test.
	 */
	private final PrintStream console = System.out;

	@BeforeEach
	void capture() throws Exception {
		// Autoflush makes each println reach the buffer at once, and UTF-8 matches the decoding in
		// run, so section signs in colour codes come back intact.
		System.setOut(new PrintStream(out, true, "UTF-8"));
	}

	@AfterEach
	void release() {
		System.setOut(console);
	}

	private File file(String name) {
		return new File(dir, "plugins/HoneyPot/" + name);
	}

	private YamlConfiguration yaml(File file) throws Exception {
		YamlConfiguration config = new YamlConfiguration();
		config.load(file);
		return config;
	}

	/** Sets path, value pairs in the plugin's file, or in a copy of the bundled one. */
	private void edit(String name, Object... pairs) throws Exception {
		// Before the plugin's first start the file does not exist yet, so the bundled copy is the
		// base; keys that are not edited keep their bundled values.
		YamlConfiguration config = yaml(file(name).exists() ? file(name) : new File("target/classes", name));
		// Pairs alternate path, value; a null value removes the path, which the tests use to
		// simulate a missing key.
		for (int i = 0; i < pairs.length; i += 2) {
			config.set((String) pairs[i], pairs[i + 1]);
		}
		config.save(file(name));
	}

	private void start(Object... settings) throws Exception {
		// With no settings the files on disk are left alone, so a restart keeps earlier edits and
		// registered honeypots.
		if (settings.length > 0) {
			edit("settings.yml", settings);
		}
		server = new StandInServer(dir);
		server.load(new File("target/classes"));
	}

	/** Runs the console lines and gives what was printed since the last call. */
	private String run(String... lines) throws Exception {
		for (String line : lines) {
			server.run(line);
		}
		String printed = out.toString("UTF-8");
		// Reset so the next call returns only what was printed after this one.
		out.reset();
		return printed;
	}

	private int count(String text, String part) {
		// The limit of -1 keeps trailing empty pieces, so pieces minus one counts every
		// occurrence, even one at the very end: "a.b." split on a quoted "." gives ["a", "b", ""],
		// so 2.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	/** Op alice, toggled, places STONE honeypots at (1, 64, 1), (2, 64, 1)...; bob, with no rights, joins. */
	private void honeypots(int count) throws Exception {
		// Alice is op, so she holds every right unless a node is set for her; toggling on makes
		// her placements register.
		run("join alice op", "join bob", "cmd alice hp toggle");
		for (int x = 1; x <= count; x++) {
			run("place alice " + x + " 64 1 STONE");
		}
		// Toggled off again so later placements by alice do not register.
		run("cmd alice hp toggle");
	}

	private Material type(int x) {
		return server.getWorld("world").getBlockAt(x, 64, 1).getType();
	}

	@Test
	void enablesWithItsFilesAndDisables() throws Exception {
		start();
		assertTrue(run().contains("HoneyPot enabled."));
		for (String name : new String[] { "settings.yml", "en.yml", "blocks.yml" }) {
			assertTrue(file(name).isFile(), name);
		}
		server.stop();
		assertTrue(run().contains("HoneyPot disabled."));
	}

	@Test
	void upgradeAddsMissingKeysKeepsEditsAndUnknownLocaleFallsBackToEnglish() throws Exception {
		start();
		server.stop();
		// An older version plus one edited key and two removed keys, so the next start must
		// upgrade both files.
		edit("settings.yml", "version", "0.9", "honeypot.blocks", 5, "honeypot.flag_time", null);
		edit("en.yml", "version", "0.9", "enabled", "Edited on.", "disabled", null);
		start();
		String version = yaml(new File("target/classes/plugin.yml")).getString("version");
		YamlConfiguration settings = yaml(file("settings.yml"));
		// The version follows plugin.yml, the edit to blocks (5) survives, and the removed
		// flag_time comes back as 60.
		assertEquals(Arrays.asList(version, 5, 60), Arrays.asList(settings.getString("version"),
				settings.getInt("honeypot.blocks"), settings.getInt("honeypot.flag_time")));
		YamlConfiguration en = yaml(file("en.yml"));
		assertEquals(Arrays.asList(version, "Edited on.", "HoneyPot disabled."),
				Arrays.asList(en.getString("version"), en.getString("enabled"), en.getString("disabled")));
		server.stop();
		// No locale file exists for xx, so the plugin reports the error and falls back to en.yml;
		// the edited "Edited on." text proves that fallback.
		start("locale", "xx");
		String printed = run();
		assertTrue(printed.contains("[Error] The locale in settings.yml is not supported"));
		assertTrue(printed.contains("Edited on."));
	}

	@Test
	void toggleTurnsPlacingOnAndOff() throws Exception {
		start();
		String printed = run("join alice", "perm alice honeypot.use true", "perm alice honeypot.toggle true",
				"cmd alice hp toggle", "cmd alice hp toggle");
		// (?s) lets .* cross line breaks, so the two replies must appear in this order.
		assertTrue(printed.matches("(?s).*now become honeypots.*no longer become honeypots.*"));
	}

	@Test
	void placingWhileToggledRegistersTheBlockOnce() throws Exception {
		start();
		String printed = run("join alice op", "cmd alice hp toggle", "place alice 1 64 1 STONE",
				"place alice 1 64 1 STONE", "cmd alice hp toggle", "place alice 2 64 1 STONE");
		assertTrue(printed.contains("The STONE at world: (1, 64, 1) is now a honeypot."));
		assertTrue(printed.contains("The STONE at world: (1, 64, 1) is already a honeypot."));
		assertFalse(printed.contains("(2, 64, 1)"));
		assertEquals(Arrays.asList("world: (1, 64, 1)"), yaml(file("blocks.yml")).getStringList("blocks"));
	}

	@Test
	void muteHidesTheReplyButNotTheRegistration() throws Exception {
		start();
		String printed = run("join alice op", "cmd alice hp mute", "cmd alice hp toggle", "place alice 1 64 1 STONE",
				"cmd alice hp mute");
		assertTrue(printed.matches("(?s).*replies are muted.*replies are no longer muted.*"));
		assertFalse(printed.contains("is now a honeypot"));
		assertEquals(Arrays.asList("world: (1, 64, 1)"), yaml(file("blocks.yml")).getStringList("blocks"));
	}

	@Test
	void hpRefusesConsoleMissingPermissionsAndWrongArguments() throws Exception {
		start();
		assertTrue(run("cmd console hp toggle").contains("[console] \u00a76[HoneyPot] \u00a7r\u00a7cOnly a player can do that."));
		assertTrue(run("join bob", "cmd bob hp toggle").contains("[bob] \u00a76[HoneyPot] \u00a7r\u00a7cYou may not do that."));
		// No argument, two arguments and an unknown argument each give the usage line: 3.
		assertEquals(3, count(run("perm bob honeypot.use true", "cmd bob hp", "cmd bob hp a b", "cmd bob hp foo"),
				"Usage: /hp <mute|toggle>"));
		// honeypot.use alone does not grant mute.
		assertTrue(run("cmd bob hp mute").contains("You may not do that."));
	}

	@Test
	void adminToolAddsAndRemovesWithOneRightClick() throws Exception {
		start();
		String printed = run("join alice op", "hold alice HONEYCOMB", "place alice 1 64 1 STONE",
				"click alice 1 64 1", "click alice 1 64 1");
		assertTrue(printed.matches("(?s).*STONE at world: \\(1, 64, 1\\) is now a honeypot.*is no longer a honeypot.*"));
		// Exactly the two replies, so the placement printed no honeypot message.
		assertEquals(2, count(printed, "honeypot."));
		// A left click, a click in the air, a different item, and the tool in bob's hands without
		// rights all get no reply.
		printed = run("click alice 1 64 1 left", "click alice air", "hold alice STICK", "click alice 1 64 1",
				"join bob", "hold bob HONEYCOMB", "click bob 1 64 1");
		assertFalse(printed.contains("honeypot."));
		server.stop();
		// An unknown material name is reported, and the tool falls back to HONEYCOMB, which still
		// works.
		start("honeypot.admin_tool", "NOPE");
		printed = run("join alice op", "hold alice HONEYCOMB", "click alice 1 64 1");
		assertTrue(printed.contains("[Error] The admin_tool in settings.yml is no material"));
		assertTrue(printed.contains("is now a honeypot."));
	}

	@Test
	void theTrapFlagsRestoresWarnsAndKicks() throws Exception {
		start();
		honeypots(3);
		String printed = run("break bob 1 64 1", "break bob 2 64 1");
		// With the defaults, two breaks within the flag time stay below the limit, so the breaks
		// go through and the block is gone.
		assertEquals(2, count(printed, "BlockBreakEvent allowed"));
		assertEquals(Material.AIR, type(1));
		printed = run("break bob 3 64 1");
		assertTrue(printed.contains("[alice] \u00a76[HoneyPot] \u00a7r\u00a7cbob broke 3 honeypots within 60 seconds."));
		assertTrue(printed.contains("[bob] \u00a76[HoneyPot] \u00a7r\u00a7cLeave the blocks that are not yours alone."));
		assertTrue(printed.contains("[alice] \u00a76[HoneyPot] \u00a7rbob was warned."));
		assertTrue(printed.contains("BlockBreakEvent cancelled"));
		// The third break flags bob, and rollback restores all three blocks, not just the last
		// one.
		assertEquals(Arrays.asList(Material.STONE, Material.STONE, Material.STONE), Arrays.asList(type(1), type(2), type(3)));
		assertFalse(printed.contains("kicked"));
		// The second flag kicks instead of warning.
		printed = run("break bob 1 64 1", "break bob 2 64 1", "break bob 3 64 1");
		assertTrue(printed.contains("bob was kicked."));
		assertTrue(printed.contains("[server] bob kicked: \u00a76[HoneyPot] \u00a7rYou were kicked for breaking honeypots."));
		// Kicked means offline, so the server refuses any further action from bob.
		assertTrue(run("break bob 1 64 1").contains("no player bob online"));
		server.stop();
		// A limit of 1 flags on a single break; the honeypot at x 1 is still registered from
		// before the restart.
		start("honeypot.blocks", 1);
		assertTrue(run("join alice op", "join bob", "break bob 1 64 1").contains("[alice] \u00a76[HoneyPot] \u00a7r\u00a7cbob broke 1 honeypots within 60 seconds."));
	}

	@Test
	void banLastsLengthSecondsOrForGood() throws Exception {
		start("honeypot.punishment.kick.enabled", false, "honeypot.punishment.ban.enabled", true,
				"honeypot.punishment.ban.warns_before", 1);
		honeypots(3);
		long now = System.currentTimeMillis();
		String printed = run("break bob 1 64 1", "break bob 2 64 1", "break bob 3 64 1");
		// Group 1 is the printed expiry Date and group 2 the date and time after "Expires:" in the
		// kick reason.
		Matcher ban = Pattern.compile("\\[server\\] bob banned until (.*?): .*Expires: (\\S+ \\S+)").matcher(printed);
		assertTrue(ban.find(), printed);
		long expiry = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(ban.group(1)).getTime();
		// With the default length the expiry is 3600000 ms after the breaks. The 1000 ms slack
		// below covers Date.toString dropping the milliseconds.
		assertTrue(expiry > now + 3599000 && expiry <= System.currentTimeMillis() + 3600000, ban.group(1));
		assertEquals(new SimpleDateFormat("MM-dd-yyyy HH:mm:ss").format(expiry), ban.group(2));
		assertTrue(printed.contains("[server] bob kicked: \u00a76[HoneyPot] \u00a7rYou are banned"));
		assertTrue(printed.contains("bob was banned."));
		server.stop();
		// Earlier edits stay in settings.yml, so kick is still off and ban still on. A length of 0
		// gives a ban that never expires, printed as never and PERMANENT.
		start("honeypot.punishment.ban.length", 0);
		printed = run("join bob", "break bob 1 64 1", "break bob 2 64 1", "break bob 3 64 1");
		assertTrue(printed.contains("[server] bob banned until never: \u00a76[HoneyPot] \u00a7rYou are banned for breaking honeypots. Expires: PERMANENT"));
	}

	@Test
	void noticesGoToOpsAndNotifyHoldersUnlessOffAndRollbackCanBeOff() throws Exception {
		start("honeypot.punishment.kick.enabled", false);
		honeypots(3);
		// Alice is op but her notify node is set false, so she should hear nothing. Carol has only
		// notify, and dave has neither.
		String printed = run("perm alice honeypot.notify false", "join carol", "perm carol honeypot.notify true", "join dave",
				"break bob 1 64 1", "break bob 2 64 1", "break bob 3 64 1");
		assertTrue(printed.contains("[alice] \u00a76[HoneyPot] \u00a7r\u00a7cbob broke 3"));
		assertTrue(printed.contains("[carol] \u00a76[HoneyPot] \u00a7r\u00a7cbob broke 3"));
		assertFalse(printed.contains("[dave]"));
		server.stop();
		// With notify_admins off only the breaker hears anything. With rollback off all three
		// breaks are allowed and the blocks stay AIR.
		start("honeypot.notify_admins", false, "honeypot.rollback", false);
		printed = run("join alice op", "join bob", "break bob 1 64 1", "break bob 2 64 1", "break bob 3 64 1");
		assertTrue(printed.contains("[bob] \u00a76[HoneyPot] \u00a7r\u00a7cLeave the blocks"));
		assertFalse(printed.contains("[alice]"));
		assertEquals(3, count(printed, "BlockBreakEvent allowed"));
		assertEquals(Material.AIR, type(1));
	}

	@Test
	void onlyBreaksWithinTheFlagTimeCount() throws Exception {
		start();
		honeypots(5);
		// wait 61 passes the 60-second flag time, so breaks 1 and 2 no longer count and break 3
		// makes a count of 1.
		assertFalse(run("break bob 1 64 1", "break bob 2 64 1", "wait 61", "break bob 3 64 1").contains("broke"));
		// Breaks 3, 4 and 5 fall within one window, giving the count of 3.
		assertTrue(run("break bob 4 64 1", "break bob 5 64 1").contains("bob broke 3 honeypots"));
	}

	@Test
	void exemptBreaksNeverFlagAndUnregisterOnlyWithNotify() throws Exception {
		start("honeypot.blocks", 1);
		honeypots(3);
		// Dave is exempt and so is op alice, so nothing flags. Alice's break unregisters x 2 only
		// while she has notify, and her later break leaves x 3 listed.
		String printed = run("join dave", "perm dave honeypot.exempt true", "break dave 1 64 1", "break alice 2 64 1",
				"perm alice honeypot.notify false", "break alice 3 64 1");
		assertFalse(printed.contains("broke"));
		assertTrue(printed.contains("[alice] \u00a76[HoneyPot] \u00a7r\u00a7aThe STONE at world: (2, 64, 1) is no longer a honeypot."));
		assertEquals(Arrays.asList("world: (1, 64, 1)", "world: (3, 64, 1)"), yaml(file("blocks.yml")).getStringList("blocks"));
	}

	@Test
	void immuneHoneypotsResistEveryEventAndExplosionsWhole() throws Exception {
		// Eight harm lines in all: six block events, a damage and an explosion.
		String[] harm = { "event piston_extend 1 64 1", "event piston_retract 1 64 1", "event ignite 1 64 1",
				"event form 1 64 1", "event burn 1 64 1", "event flow 1 64 1", "damage bob 1 64 1", "explode 1 64 2" };
		start("honeypot.immune", true);
		honeypots(2);
		String printed = run(harm);
		// One cancel and one notice per harm line, so the explosion counts once. Since x 2 is
		// still STONE afterwards, the whole explosion was stopped, not just the honeypot.
		assertEquals(8, count(printed, " cancelled"));
		assertEquals(8, count(printed, "kept from harm"));
		assertTrue(printed.contains("The STONE honeypot at world: (1, 64, 1) was kept from harm."));
		assertEquals(Material.STONE, type(2));
		printed = run("place bob 5 64 1 DIRT", "event burn 5 64 1", "damage bob 5 64 1", "explode 5 64 2");
		// DIRT is no honeypot, so nothing is cancelled and the explosion removes it.
		assertEquals(0, count(printed, "cancelled"));
		assertEquals(Material.AIR, type(5));
		server.stop();
		start("honeypot.immune", false);
		// The new server's world is all AIR, so bob places STONE again on the spots that
		// blocks.yml still lists as honeypots.
		run("join bob", "place bob 1 64 1 STONE", "place bob 2 64 1 STONE");
		printed = run(harm);
		assertEquals(8, count(printed, " allowed"));
		assertFalse(printed.contains("kept from harm"));
	}

	@Test
	void honeypotsOutliveARestart() throws Exception {
		start();
		honeypots(1);
		server.stop();
		start();
		// The unregister reply proves blocks.yml was read back on the new start.
		assertTrue(run("join alice op", "break alice 1 64 1").contains("world: (1, 64, 1) is no longer a honeypot."));
	}

	@Test
	void aBreakWithNoPlayerIsCancelledWhenImmune() throws Exception {
		start("honeypot.immune", true);
		honeypots(1);
		// A null player is a break that nobody made; immunity must still cancel it.
		BlockBreakEvent event = new BlockBreakEvent(server.getWorld("world").getBlockAt(1, 64, 1), null);
		server.getPluginManager().callEvent(event);
		assertTrue(event.isCancelled());
		assertTrue(run().contains("kept from harm"));
	}

	@Test
	void theOffHandClickIsDropped() throws Exception {
		start();
		run("join alice op", "hold alice HONEYCOMB");
		Player alice = server.getOnlinePlayers().iterator().next();
		Block block = server.getWorld("world").getBlockAt(1, 64, 1);
		// An off-hand right click with the tool must be ignored, or one click would toggle the
		// block twice.
		server.getPluginManager().callEvent(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, block, EquipmentSlot.OFF_HAND));
		assertTrue(run().isEmpty());
		assertTrue(yaml(file("blocks.yml")).getStringList("blocks").isEmpty());
	}

	@Test
	void aMissingLocaleKeyGivesAnEmptyReplyAndAnError() throws Exception {
		start();
		server.stop();
		// The version stays current, so unlike in the upgrade test the removed key is not
		// restored.
		edit("en.yml", "admin_toggled", null);
		start();
		String printed = run("join alice op", "cmd alice hp toggle");
		assertTrue(printed.contains("[Error] A locale error was encountered for the key: admin_toggled."));
		// The reply to alice is an empty line after her name.
		assertTrue(printed.contains("[alice] \n"));
	}
}
