/*
 * On a block interaction inside a claim, chooses the check from the action and the block's
 * material. A physical trigger of a redstone control needs redstone trust. A right-click checks
 * container trust first and redstone trust second. A denied right-click is cancelled with a
 * message, while clicks in the air, interactions outside claims, and other actions or materials
 * pass untouched.
 */
package com.ixlenix.plugin.listeners;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.model.Claim;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Guards containers and redstone controls inside claims. Opening a container needs container
 * trust; using a redstone control, or stepping on a pressure plate, needs access trust.
 */
public class InteractProtectionListener implements Listener {

    private static final Set<Material> CONTAINERS = EnumSet.of(Material.CHEST, Material.TRAPPED_CHEST,
            Material.BARREL, Material.FURNACE, Material.BLAST_FURNACE, Material.SMOKER, Material.HOPPER,
            Material.DISPENSER, Material.DROPPER, Material.SHULKER_BOX);
    private static final Set<Material> REDSTONE = EnumSet.of(Material.LEVER, Material.STONE_BUTTON,
            Material.OAK_BUTTON, Material.REPEATER, Material.COMPARATOR, Material.STONE_PRESSURE_PLATE,
            Material.OAK_PRESSURE_PLATE, Material.LIGHT_WEIGHTED_PRESSURE_PLATE,
            Material.HEAVY_WEIGHTED_PRESSURE_PLATE);

    private final IxleNix plugin;

    public InteractProtectionListener(IxleNix plugin) { this.plugin = plugin; }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        Block block = event.getClickedBlock();
        // Clicks in the air have no clicked block and end here, before any claim lookup.
        if (block == null) return;
        Claim claim = plugin.getClaimManager().getClaimAt(block);
        if (claim == null) return;
        UUID uuid = event.getPlayer().getUniqueId();
        Material type = block.getType();

        // Other actions, such as left-clicks, match neither branch and are never cancelled here.
        if (event.getAction() == Action.PHYSICAL) {
            // Stepping on a plate happens without intent, so it is stopped without a message.
            if (REDSTONE.contains(type) && !claim.canUseRedstone(uuid)) event.setCancelled(true);
        } else if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            // Containers are tested first; the two sets share no material, so at most one message
            // is sent per click.
            if (CONTAINERS.contains(type) && !claim.canUseContainers(uuid)) {
                event.setCancelled(true);
                plugin.getMessageUtil().send(event.getPlayer(), "no-containers");
            } else if (REDSTONE.contains(type) && !claim.canUseRedstone(uuid)) {
                event.setCancelled(true);
                plugin.getMessageUtil().send(event.getPlayer(), "no-redstone");
            }
        }
    }
}
