package com.ixlenix.plugin.listeners;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.model.Claim;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Only the owner and build-trusted players may break or place blocks inside a claim.
 */
public class BlockProtectionListener implements Listener {

    private final IxleNix plugin;

    public BlockProtectionListener(IxleNix plugin) { this.plugin = plugin; }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        requireBuild(plugin, event.getPlayer(), event.getBlock(), event);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        requireBuild(plugin, event.getPlayer(), event.getBlock(), event);
    }

    /**
     * Cancels the event and sends no-build when the block lies in a claim the player may not build
     * in. Blocks outside claims are left alone.
     */
    static void requireBuild(IxleNix plugin, Player player, Block block, Cancellable event) {
        Claim claim = plugin.getClaimManager().getClaimAt(block);
        if (claim != null && !claim.canBuild(player.getUniqueId())) {
            event.setCancelled(true);
            plugin.getMessageUtil().send(player, "no-build");
        }
    }
}
