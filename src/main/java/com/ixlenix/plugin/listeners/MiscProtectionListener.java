package com.ixlenix.plugin.listeners;

import com.ixlenix.plugin.IxleNix;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockIgniteEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;

/**
 * Buckets and fire started by a player count as building: the block they change inside a claim
 * needs build trust.
 */
public class MiscProtectionListener implements Listener {

    private final IxleNix plugin;

    public MiscProtectionListener(IxleNix plugin) { this.plugin = plugin; }

    @EventHandler
    public void onBucketEmpty(PlayerBucketEmptyEvent event) {
        BlockProtectionListener.requireBuild(plugin, event.getPlayer(), event.getBlock(), event);
    }

    @EventHandler
    public void onBucketFill(PlayerBucketFillEvent event) {
        BlockProtectionListener.requireBuild(plugin, event.getPlayer(), event.getBlock(), event);
    }

    /** Fire from lava, lightning or spreading has no player and is left alone. */
    @EventHandler
    public void onIgnite(BlockIgniteEvent event) {
        if (event.getPlayer() == null) return;
        BlockProtectionListener.requireBuild(plugin, event.getPlayer(), event.getBlock(), event);
    }
}
