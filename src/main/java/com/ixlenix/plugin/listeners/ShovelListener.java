package com.ixlenix.plugin.listeners;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.util.ClaimCreationUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Turns claim-tool clicks on blocks into claims. A left-click marks a first corner; a right-click
 * completes a two-corner claim or claims a default radius.
 */
public class ShovelListener implements Listener {

    private final IxleNix plugin;
    /**
     * These three maps are keyed by player UUID, and entries are put and removed together. A
     * player who left-clicks and never right-clicks keeps an entry until their next right-click.
     */
    private final Map<UUID, int[]> firstCorner = new HashMap<>();
    private final Map<UUID, World> firstCornerWorld = new HashMap<>();
    private final Map<UUID, Long> firstCornerTime = new HashMap<>();

    // First-corner selection expires so a stale corner is never combined with a later click.
    // If expired, the next right-click falls back to a radius-based claim.
    private static final long CORNER_SELECTION_TIMEOUT_MS = 30_000L;

    public ShovelListener(IxleNix plugin) { this.plugin = plugin; }

    /**
     * The config is read on every event. The name is upper-cased, so "golden_shovel" works, and an
     * unknown name falls back to the golden shovel.
     */
    private Material shovelMaterial() {
        try {
            return Material.valueOf(plugin.getConfig().getString("claim-tool", "GOLDEN_SHOVEL").toUpperCase());
        } catch (IllegalArgumentException e) { return Material.GOLDEN_SHOVEL; }
    }

    @EventHandler(priority = EventPriority.HIGH)
    public void onShovelUse(PlayerInteractEvent event) {
        // The hand is null for physical interactions such as stepping on a pressure plate.
        if (event.getHand() == null) return;
        if (event.getItem() == null || event.getItem().getType() != shovelMaterial()) return;
        if (event.getClickedBlock() == null) return;

        Action action = event.getAction();
        // Only block clicks count; ignore air/item interactions. Both left and right clicks are
        // handled so a player can left-click to set the first corner and right-click to finish,
        // or just right-click a block to claim a minimum radius.
        if (action != Action.RIGHT_CLICK_BLOCK && action != Action.LEFT_CLICK_BLOCK) return;

        Player player = event.getPlayer();
        // A denied player's click is still cancelled, so the tool keeps no normal block effect for
        // them either.
        if (!player.hasPermission("ixlenix.claim")) {
            plugin.getMessageUtil().send(player, "no-permission");
            event.setCancelled(true);
            return;
        }
        // Cancelling suppresses the tool's usual effect on the clicked block for both left and
        // right clicks.
        event.setCancelled(true);

        int x = event.getClickedBlock().getX();
        int z = event.getClickedBlock().getZ();
        UUID uuid = player.getUniqueId();

        if (action == Action.LEFT_CLICK_BLOCK) {
            // Stage 1: record this as the first corner and stop. The claim is completed on the
            // next right-click.
            firstCorner.put(uuid, new int[]{x, z});
            firstCornerWorld.put(uuid, event.getClickedBlock().getWorld());
            firstCornerTime.put(uuid, System.currentTimeMillis());
            player.sendMessage(ChatColor.GREEN + "First corner set at (" + x + ", " + z + "). "
                    + "Right-click another block to claim, or right-click the same spot to claim a default radius.");
            return;
        }

        // Right-click: complete a two-corner claim if a valid, recent first corner exists;
        // otherwise claim a default radius around the clicked block.
        int[] first = firstCorner.get(uuid);
        // A missing timestamp defaults to 0, which makes the age enormous and fails the timeout
        // check.
        long age = System.currentTimeMillis() - firstCornerTime.getOrDefault(uuid, 0L);
        // The Y coordinate is ignored. A right-click on the same X/Z as the first corner falls
        // through to a radius claim.
        boolean hasValidFirstCorner = first != null
                && firstCornerWorld.get(uuid) != null
                && firstCornerWorld.get(uuid).equals(event.getClickedBlock().getWorld())
                && age <= CORNER_SELECTION_TIMEOUT_MS
                && (first[0] != x || first[1] != z);

        if (hasValidFirstCorner) {
            ClaimCreationUtil.attemptClaimCorners(plugin, player, event.getClickedBlock().getWorld(),
                    first[0], first[1], x, z);
            // The corner is cleared whether or not the claim succeeded, so a failed attempt needs
            // a new left-click.
            firstCorner.remove(uuid);
            firstCornerWorld.remove(uuid);
            firstCornerTime.remove(uuid);
        } else {
            // No valid first corner -- fall back to a simple radius claim centered on the
            // clicked block.
            int defaultRadius = plugin.getConfig().getInt("min-claim-radius", 5);
            ClaimCreationUtil.attemptClaim(plugin, player, x, z, defaultRadius);
            // The radius path also discards any pending corner, whether it was stale, in another
            // world or at the same spot.
            firstCorner.remove(uuid);
            firstCornerWorld.remove(uuid);
            firstCornerTime.remove(uuid);
        }
    }
}
