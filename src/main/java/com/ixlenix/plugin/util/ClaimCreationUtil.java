/*
 * Checks whether a player may claim a rectangular area and, if so, charges claim blocks and
 * registers the claim. There are two entry points: one takes a center and radius, the other takes
 * two corners. Both reject worlds on the configured disabled list and sizes outside the configured
 * radius bounds, then hand inclusive bounds to tryCreate. tryCreate checks for conflicting claims,
 * then the player's block balance, and only then spends and creates. Every rejection sends the
 * player one message and returns false.
 */
package com.ixlenix.plugin.util;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.model.Claim;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;

public final class ClaimCreationUtil {

    /**
     * The private constructor blocks instantiation, since the class holds only static helpers.
     */
    private ClaimCreationUtil() {}

    /**
     * Validates and creates a claim centered on (centerX, centerZ) with the given radius.
     * Returns true on success, false otherwise (messages already sent to player).
     */
    public static boolean attemptClaim(IxleNix plugin, Player player,
                                       int centerX, int centerZ, int radius) {
        World world = player.getWorld();

        // The world check runs before any size check, so a player in a disabled world gets only
        // that message.
        if (plugin.getConfig().getStringList("disabled-worlds").contains(world.getName())) {
            player.sendMessage(ChatColor.RED + "Claiming is disabled in this world.");
            return false;
        }

        int minRadius = plugin.getConfig().getInt("min-claim-radius", 5);
        int maxRadius = plugin.getConfig().getInt("max-claim-radius", 100);

        if (radius < minRadius) {
            Map<String, String> ph = new HashMap<>();
            ph.put("min", String.valueOf(minRadius));
            plugin.getMessageUtil().send(player, "claim-too-small", ph);
            return false;
        }
        if (radius > maxRadius) {
            Map<String, String> ph = new HashMap<>();
            ph.put("max", String.valueOf(maxRadius));
            plugin.getMessageUtil().send(player, "claim-too-large", ph);
            return false;
        }

        // Bounds are inclusive, so radius r gives a side of 2r+1. For example, center 0 with
        // radius 5 spans -5..5, which is 11 blocks wide with an area of 121.
        int minX = centerX - radius;
        int maxX = centerX + radius;
        int minZ = centerZ - radius;
        int maxZ = centerZ + radius;

        return tryCreate(plugin, player, world, minX, minZ, maxX, maxZ);
    }

    /**
     * Validates and creates a claim from two corner coordinates (inclusive).
     */
    public static boolean attemptClaimCorners(IxleNix plugin, Player player, World world,
                                              int x1, int z1, int x2, int z2) {
        if (plugin.getConfig().getStringList("disabled-worlds").contains(world.getName())) {
            player.sendMessage(ChatColor.RED + "Claiming is disabled in this world.");
            return false;
        }

        int minX = Math.min(x1, x2);
        int maxX = Math.max(x1, x2);
        int minZ = Math.min(z1, z2);
        int maxZ = Math.max(z1, z2);

        int minRadius = plugin.getConfig().getInt("min-claim-radius", 5);
        int maxRadius = plugin.getConfig().getInt("max-claim-radius", 100);

        // The +1 counts both corner blocks, because the corners are inclusive.
        int width = maxX - minX + 1;
        int depth = maxZ - minZ + 1;
        // Integer division floors, so corners 0 and 10 give a width of 11 and a half-dimension of
        // 5. That matches the radius-5 square from attemptClaim. The narrow side is tested against
        // the minimum and the wide side against the maximum.
        int smallestHalfDimension = Math.min(width, depth) / 2;
        int largestHalfDimension = Math.max(width, depth) / 2;

        if (smallestHalfDimension < minRadius) {
            Map<String, String> ph = new HashMap<>();
            ph.put("min", String.valueOf(minRadius));
            plugin.getMessageUtil().send(player, "claim-too-small", ph);
            return false;
        }
        if (largestHalfDimension > maxRadius) {
            Map<String, String> ph = new HashMap<>();
            ph.put("max", String.valueOf(maxRadius));
            plugin.getMessageUtil().send(player, "claim-too-large", ph);
            return false;
        }

        return tryCreate(plugin, player, world, minX, minZ, maxX, maxZ);
    }

    private static boolean tryCreate(IxleNix plugin, Player player, World world,
                                     int minX, int minZ, int maxX, int maxZ) {
        // If the key is missing, the required gap between claims defaults to 1.
        int minDistance = plugin.getConfig().getInt("min-distance-between-claims", 1);

        Claim conflict = plugin.getClaimManager().findConflict(world, minX, minZ, maxX, maxZ,
                player.getUniqueId(), minDistance);
        if (conflict != null) {
            // getName can return null for a player the server has no record of, so a generic label
            // replaces it.
            String ownerName = Bukkit.getOfflinePlayer(conflict.getOwner()).getName();
            if (ownerName == null) ownerName = "another player";
            // A throwaway claim with a random id and full world height is built only to tell a
            // true overlap apart from a claim that merely falls inside the minDistance gap.
            if (conflict.overlaps(new Claim(UUID.randomUUID(), player.getUniqueId(), world.getUID(),
                    minX, minZ, maxX, maxZ, world.getMinHeight(), world.getMaxHeight(), false))) {
                Map<String, String> ph = new HashMap<>();
                ph.put("owner", ownerName);
                plugin.getMessageUtil().send(player, "overlaps-claim", ph);
            } else {
                Map<String, String> ph = new HashMap<>();
                ph.put("owner", ownerName);
                ph.put("distance", String.valueOf(minDistance));
                plugin.getMessageUtil().send(player, "too-close-to-claim", ph);
            }
            return false;
        }

        // The multiplication is done in long so a large rectangle cannot overflow int before the
        // balance comparison.
        long area = (long) (maxX - minX + 1) * (maxZ - minZ + 1);
        int have = plugin.getClaimManager().getClaimBlocks(player.getUniqueId());
        if (area > have) {
            Map<String, String> ph = new HashMap<>();
            ph.put("needed", String.valueOf(area));
            ph.put("have", String.valueOf(have));
            plugin.getMessageUtil().send(player, "not-enough-blocks", ph);
            return false;
        }

        // Because area is at most have, which is an int, the cast cannot truncate.
        plugin.getClaimManager().spendClaimBlocks(player.getUniqueId(), (int) area);
        plugin.getClaimManager().createClaim(player.getUniqueId(), world, minX, minZ, maxX, maxZ);

        Map<String, String> ph = new HashMap<>();
        ph.put("blocks", String.valueOf(area));
        // The balance is read again after spending, so the message shows the reduced amount.
        ph.put("remaining", String.valueOf(plugin.getClaimManager().getClaimBlocks(player.getUniqueId())));
        plugin.getMessageUtil().send(player, "claim-created", ph);
        return true;
    }
}
