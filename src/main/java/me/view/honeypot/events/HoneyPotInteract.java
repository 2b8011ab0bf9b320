/*
 * Lets op players, or those with honeypot.modify, toggle a clicked block's honeypot status with a
 * configured admin tool held in the main hand. Right-clicking a registered block removes it from
 * the registry, right-clicking any other block adds it, and the registry's reply is sent back to
 * the player.
 */
package me.view.honeypot.events;

import me.view.honeypot.HoneyPot;
import me.view.honeypot.data.HoneyPotBlocks;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class HoneyPotInteract implements Listener {


    private HoneyPotBlocks honeyPotBlocks;
    private Material configuredMaterial;

    public HoneyPotInteract(HoneyPot plugin) {
        this.honeyPotBlocks = plugin.getBlocks();

        // load administration tool
        try {
            // The setting must match a Material constant name exactly; an unknown name falls back
            // to HONEYCOMB and logs the locale's tool_not_found error.
            this.configuredMaterial = Material.valueOf(plugin.getSettings().getString("honeypot.admin_tool"));
        } catch (IllegalArgumentException e) {
            this.configuredMaterial = Material.HONEYCOMB;
            plugin.getLog().error(plugin.getLocale().getResponse("tool_not_found", false));
        }

    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {

        Player player = e.getPlayer();
        Block block = e.getClickedBlock();
        Action action = e.getAction();
        ItemStack stack = player.getInventory().getItemInMainHand();


        // Interact events fire once per hand, so ignoring the off-hand copy keeps one click from
        // toggling twice. A null clicked block means the click hit air.
        if (e.getHand() == EquipmentSlot.OFF_HAND || stack.getType() != configuredMaterial || block == null) {
            return;
        }


        if (!player.isOp() && !player.hasPermission("honeypot.modify")) {
            return;
        }

        // Left clicks with the tool do nothing here.
        if(action == Action.RIGHT_CLICK_BLOCK) {
            Location loc = block.getLocation();
            if (honeyPotBlocks.isHoneyPot(loc)) {
                player.sendMessage(honeyPotBlocks.removeHoneyPot(loc));
            } else {
                player.sendMessage(honeyPotBlocks.addHoneyPot(loc));
            }
        }


    }



}
