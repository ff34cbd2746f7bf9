/*
 * Sends the block lists of both entity and block explosions through one helper. The helper removes
 * each block that lies in a claim, so only unclaimed blocks are destroyed.
 */
package com.ixlenix.plugin.listeners;

import com.ixlenix.plugin.IxleNix;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

/**
 * Explosions destroy no block inside a claim; the blocks outside still explode.
 */
public class ExplosionProtectionListener implements Listener {

    private final IxleNix plugin;

    public ExplosionProtectionListener(IxleNix plugin) { this.plugin = plugin; }

    @EventHandler
    public void onEntityExplode(EntityExplodeEvent event) {
        spareClaimed(event.blockList());
    }

    @EventHandler
    public void onBlockExplode(BlockExplodeEvent event) {
        spareClaimed(event.blockList());
    }

    private void spareClaimed(List<Block> blocks) {
        // Editing the event's own list in place is what spares the blocks; one claim lookup runs
        // per listed block.
        blocks.removeIf(block -> plugin.getClaimManager().getClaimAt(block) != null);
    }
}
