/*
 * Stand-in for a Minecraft server, which cannot run here: it loads a plugin jar, enables it, turns console
 * lines into players, commands, events and ticks, prints what it and the plugin say, and does no more.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer extends Server {

	private final File folder;
	private final HashMap<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final CommandSender console = new CommandSender("console", true);
	/**
	 * Only one plugin is held, so a second load replaces it and stop disables just that one,
	 * unlike a real server, which keeps every loaded plugin.
	 */
	private JavaPlugin plugin;

	/** A server whose plugins keep their data under folder/plugins. */
	public StandInServer(File folder) {
		this.folder = folder;
	}

	public static void main(String[] args) throws Exception {
		StandInServer server = new StandInServer(new File("."));
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			server.run(line);
		}
		server.stop();
	}

	/** Reads plugin.yml from the jar (or folder of classes), makes the commands it declares and enables its main class. */
	public void load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		YamlConfiguration yaml = new YamlConfiguration();
		yaml.load(new InputStreamReader(loader.findResource("plugin.yml").openStream(), StandardCharsets.UTF_8));
		for (String path : yaml.getKeys(true)) {
			if (path.matches("commands\\.[^.]+")) {
				commands.put(path.substring(9), new PluginCommand(path.substring(9), yaml.getString(path + ".usage")));
			}
		}
		// The fields that init sets are still null while the plugin's own constructor runs here,
		// whereas Bukkit's loader sets them inside the JavaPlugin constructor.
		plugin = (JavaPlugin) loader.loadClass(yaml.getString("main")).newInstance();
		plugin.init(this, new File(folder, "plugins/" + yaml.getString("name")), new PluginDescriptionFile(yaml), commands);
		System.out.println("[server] enabling " + yaml.getString("name") + " " + yaml.getString("version"));
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
		System.out.println("[server] stopped");
	}

	/** Does what one console line says, then runs one tick; a line that cannot be read changes nothing. */
	public void run(String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
			case "join":
				join(words[1], words.length > 2 && words[2].equals("op"));
				break;
			case "perm":
				player(words[1]).setPermission(words[2], Boolean.parseBoolean(words[3]));
				break;
			case "hold":
				player(words[1]).getInventory().setItemInMainHand(new ItemStack(Material.valueOf(words[2])));
				break;
			case "cmd":
				command(words[1].equals("console") ? console : player(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length));
				break;
			case "place":
				place(player(words[1]), block(words, 2), Material.valueOf(words[5]));
				break;
			case "break":
				breakBlock(player(words[1]), block(words, 2));
				break;
			case "click":
				click(player(words[1]), words[2].equals("air") ? null : block(words, 2), words[words.length - 1].equals("left"));
				break;
			case "damage":
				report(fire(new BlockDamageEvent(block(words, 2), player(words[1]))));
				break;
			case "event":
				report(fire(event(words[1], block(words, 2))));
				break;
			case "explode":
				explode(block(words, 1));
				break;
			case "wait":
				for (int i = 20 * Integer.parseInt(words[1]); i > 0; i--) {
					scheduler.tick();
				}
				break;
			case "":
				return;
			default:
				throw new IllegalArgumentException("unknown line");
			}
		} catch (Exception e) {
			// An exception from a handler ends the dispatch and the whole line here, while Bukkit
			// logs it and goes on to the remaining handlers.
			System.out.println("[server] cannot run '" + line + "': " + (e instanceof InvocationTargetException ? e.getCause() : e));
			return;
		}
		// Each accepted line advances exactly one tick and a failed line none, whereas a real
		// server ticks 20 times a second by itself.
		scheduler.tick();
	}

	private void join(String name, boolean op) {
		Player before = online(name);
		if (before != null) {
			before.kickPlayer("joined again");
		}
		players.add(new Player(name, op));
		System.out.println("[server] " + name + " joined" + (op ? " as op" : ""));
	}

	private Player online(String name) {
		for (Player player : getOnlinePlayers()) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		return null;
	}

	private Player player(String name) {
		Player player = online(name);
		if (player == null) {
			throw new IllegalArgumentException("no player " + name + " online");
		}
		return player;
	}

	private Block block(String[] words, int first) {
		return world.getBlockAt(Integer.parseInt(words[first]), Integer.parseInt(words[first + 1]), Integer.parseInt(words[first + 2]));
	}

	private <T> T fire(T event) throws InvocationTargetException, IllegalAccessException {
		pluginManager.callEvent(event);
		return event;
	}

	private void report(BlockEvent event) {
		System.out.println("[server] " + event.getClass().getSimpleName() + (event.isCancelled() ? " cancelled" : " allowed"));
	}

	private void command(CommandSender sender, String label, String[] args) {
		PluginCommand command = commands.get(label);
		if (command == null) {
			throw new IllegalArgumentException("unknown command " + label);
		}
		// No permission declared for the command is checked before the executor runs, unlike
		// Bukkit's PluginCommand, which tests it first.
		if (!command.getExecutor().onCommand(sender, command, label, args)) {
			sender.sendMessage(command.getUsage());
		}
	}

	private void place(Player player, Block block, Material type) throws Exception {
		Material before = block.getType();
		block.setType(type);
		BlockPlaceEvent event = fire(new BlockPlaceEvent(block, player));
		if (event.isCancelled()) {
			block.setType(before);
		}
		report(event);
	}

	private void breakBlock(Player player, Block block) throws Exception {
		BlockBreakEvent event = fire(new BlockBreakEvent(block, player));
		if (!event.isCancelled()) {
			block.setType(Material.AIR);
		}
		report(event);
	}

	/** The game fires the interact once for the main hand and once for the off hand. */
	private void click(Player player, Block block, boolean left) throws Exception {
		Action action = block == null ? (left ? Action.LEFT_CLICK_AIR : Action.RIGHT_CLICK_AIR)
				: (left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK);
		for (EquipmentSlot hand : EquipmentSlot.values()) {
			fire(new PlayerInteractEvent(player, action, block, hand));
		}
	}

	private BlockEvent event(String kind, Block block) {
		switch (kind) {
		case "piston_extend":
			return new BlockPistonExtendEvent(block);
		case "piston_retract":
			return new BlockPistonRetractEvent(block);
		case "ignite":
			return new BlockIgniteEvent(block);
		case "form":
			return new BlockFormEvent(block);
		case "burn":
			return new BlockBurnEvent(block);
		case "flow":
			return new BlockFromToEvent(block);
		default:
			throw new IllegalArgumentException("no event " + kind);
		}
	}

	/** Destroys the blocks that are not AIR within one block of the centre, unless the explosion is cancelled. */
	private void explode(Block centre) throws Exception {
		ArrayList<Block> blocks = new ArrayList<Block>();
		int x = centre.getLocation().getBlockX(), y = centre.getLocation().getBlockY(), z = centre.getLocation().getBlockZ();
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				for (int dz = -1; dz <= 1; dz++) {
					Block block = world.getBlockAt(x + dx, y + dy, z + dz);
					if (block.getType() != Material.AIR) {
						blocks.add(block);
					}
				}
			}
		}
		BlockExplodeEvent event = fire(new BlockExplodeEvent(centre, blocks));
		if (!event.isCancelled()) {
			for (Block block : blocks) {
				block.setType(Material.AIR);
			}
		}
		report(event);
	}
}
