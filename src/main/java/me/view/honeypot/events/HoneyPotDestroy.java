/*
 * Guards registered honeypot blocks against being broken or changed. A break by a player who is
 * neither op nor holds honeypot.exempt is handed to the block handler, and may be cancelled when
 * rollback is on. An op or exempt player breaking one unregisters it only if they also hold
 * honeypot.notify. With the immune setting on, each other handler cancels piston, ignite, form,
 * explode, damage, burn and flow events at a honeypot location and logs the locale's block_immune
 * line with the block type and formatted location. All collaborators are taken from the plugin
 * once, at construction.
 */
package me.view.honeypot.events;

import me.view.honeypot.HoneyPot;
import me.view.honeypot.HoneyPotBlockHandler;
import me.view.honeypot.data.HoneyPotBlocks;
import me.view.honeypot.data.HoneyPotLocale;
import me.view.honeypot.data.HoneyPotSettings;
import me.view.honeypot.util.HoneyPotLog;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFormEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;

public class HoneyPotDestroy implements Listener {


    private HoneyPotBlockHandler honeyPotBlockHandler;
    private HoneyPotBlocks honeyPotBlocks;
    private HoneyPotSettings honeyPotSettings;
    private HoneyPotLog honeyPotLog;
    private HoneyPotLocale honeyPotLocale;



    public HoneyPotDestroy(HoneyPot plugin) {
        this.honeyPotBlockHandler = plugin.getBlockHandler();
        this.honeyPotBlocks = plugin.getBlocks();
        this.honeyPotSettings = plugin.getSettings();
        this.honeyPotLog = plugin.getLog();
        this.honeyPotLocale = plugin.getLocale();
    }


    @EventHandler
    public void onBlockBreakEvent(BlockBreakEvent e) {

        Block block = e.getBlock();
        // Only registered locations matter here; every other break passes through untouched.
        if(!honeyPotBlocks.isHoneyPot(block.getLocation())) {
            return;
        }

        Player player = e.getPlayer();

        // With no player and immune enabled, the break is cancelled and logged rather than
        // reaching the permission checks below.
        if (player == null && honeyPotSettings.getBoolean("honeypot.immune")) {
            Location loc = block.getLocation();
            honeyPotLog.log(honeyPotLocale.getResponse("block_immune", false)
                    .replace("{type}", block.getType().toString())
                    .replace("{location}", honeyPotBlocks.formatLocation(loc))
            );
            e.setCancelled(true);
            return;
        }

        // The break is cancelled only when addBlock returns true and rollback is enabled.
        // Otherwise it proceeds, and the handler's bookkeeping has still run.
        if (!player.isOp() && !player.hasPermission("honeypot.exempt")) {

            if (honeyPotBlockHandler.addBlock(player, block) && honeyPotSettings.getBoolean("honeypot.rollback")) {
                e.setCancelled(true);
            }

            // This return keeps non-exempt players from reaching the removal branch below.
            return;
        }

        // The location is removed from the registry only inside this check. An op or exempt player
        // without honeypot.notify breaks the block, but its location stays registered.
        if (player.hasPermission("honeypot.notify")) {
            player.sendMessage(honeyPotBlocks.removeHoneyPot(block.getLocation()));
        }


    }

    @EventHandler
    public void onBlockPistonExtend(BlockPistonExtendEvent e) {
        Block block = e.getBlock();
        Location loc = block.getLocation();
        // Both conditions must hold. The location tested is the piston's own block, not the blocks
        // it pushes.
        if (honeyPotSettings.getBoolean("honeypot.immune") && honeyPotBlocks.isHoneyPot(loc)) {
            honeyPotLog.log(honeyPotLocale.getResponse("block_immune", false)
                    .replace("{type}", block.getType().toString())
                    .replace("{location}", honeyPotBlocks.formatLocation(loc))
            );
            e.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void onBlockPistonRetract(BlockPistonRetractEvent e) {
        Block block = e.getBlock();
        Location loc = block.getLocation();
        // Same rule on retraction, again testing the piston block itself.
        if (honeyPotSettings.getBoolean("honeypot.immune") && honeyPotBlocks.isHoneyPot(loc)) {
            honeyPotLog.log(honeyPotLocale.getResponse("block_immune", false)
                    .replace("{type}", block.getType().toString())
                    .replace("{location}", honeyPotBlocks.formatLocation(loc))
            );
            e.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void onBlockIgnite(BlockIgniteEvent e) {
        Block block = e.getBlock();
        Location loc = block.getLocation();
        // Only ignition at the honeypot location itself is checked.
        if (honeyPotSettings.getBoolean("honeypot.immune") && honeyPotBlocks.isHoneyPot(loc)) {
            honeyPotLog.log(honeyPotLocale.getResponse("block_immune", false)
                    .replace("{type}", block.getType().toString())
                    .replace("{location}", honeyPotBlocks.formatLocation(loc))
            );
            e.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void onBlockForm(BlockFormEvent e) {
        Block block = e.getBlock();
        Location loc = block.getLocation();
        // Blocks forming at a registered location, such as snow or ice, are cancelled.
        if (honeyPotSettings.getBoolean("honeypot.immune") && honeyPotBlocks.isHoneyPot(loc)) {
            honeyPotLog.log(honeyPotLocale.getResponse("block_immune", false)
                    .replace("{type}", block.getType().toString())
                    .replace("{location}", honeyPotBlocks.formatLocation(loc))
            );
            e.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent e) {

        // The setting is checked before the scan, so a disabled immune setting skips the loop over
        // the whole block list.
        if (!honeyPotSettings.getBoolean("honeypot.immune")) {
            return;
        }

        boolean containsHoneypot = false;
        // The scan stops at the first honeypot found, so only one log line is written per
        // explosion. For example, with honeypots at list positions 3 and 7, only position 3 is
        // logged. The whole explosion is then cancelled, sparing every block in the list, not just
        // the honeypots.
        for(Block block : e.blockList()) {
            Location loc = block.getLocation();
            if(!honeyPotBlocks.isHoneyPot(loc)) {
                continue;
            }

            containsHoneypot = true;
            honeyPotLog.log(honeyPotLocale.getResponse("block_immune", false)
                    .replace("{type}", block.getType().toString())
                    .replace("{location}", honeyPotBlocks.formatLocation(loc))
            );

            break;
        }


        if(!containsHoneypot) {
            return;
        }

        e.setCancelled(true);
    }

    @EventHandler
    public void onBlockDamage(BlockDamageEvent e) {
        Block block = e.getBlock();
        Location loc = block.getLocation();
        // This cancels the start of mining a honeypot for any player, exempt or not, whenever
        // immune is on.
        if (honeyPotSettings.getBoolean("honeypot.immune") && honeyPotBlocks.isHoneyPot(loc)) {
            honeyPotLog.log(honeyPotLocale.getResponse("block_immune", false)
                    .replace("{type}", block.getType().toString())
                    .replace("{location}", honeyPotBlocks.formatLocation(loc))
            );
            e.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void onBlockBurn(BlockBurnEvent e) {
        Block block = e.getBlock();
        Location loc = block.getLocation();

        // Fire burning away a honeypot is cancelled.
        if (honeyPotSettings.getBoolean("honeypot.immune") && honeyPotBlocks.isHoneyPot(loc)) {
            honeyPotLog.log(honeyPotLocale.getResponse("block_immune", false)
                    .replace("{type}", block.getType().toString())
                    .replace("{location}", honeyPotBlocks.formatLocation(loc))
            );
            e.setCancelled(true);
            return;
        }
    }

    @EventHandler
    public void onBlockFromTo(BlockFromToEvent e) {
        Block block = e.getBlock();
        Location loc = block.getLocation();
        // The block tested is the source of the flow, so liquid spreading out of a honeypot
        // location is stopped.
        if (honeyPotSettings.getBoolean("honeypot.immune") && honeyPotBlocks.isHoneyPot(loc)) {
            honeyPotLog.log(honeyPotLocale.getResponse("block_immune", false)
                    .replace("{type}", block.getType().toString())
                    .replace("{location}", honeyPotBlocks.formatLocation(loc))
            );
            e.setCancelled(true);
            return;
        }
    }
}
