/*
 * Reports the claim the player is standing in. After the player and permission checks, it looks up
 * the claim through ClaimManager.getClaimAt. It sends the templated claim-info message with owner,
 * size and pvp placeholders, then sends raw lines for the bounds and for each trust set that is
 * not empty.
 */
package com.ixlenix.plugin.commands;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.model.Claim;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClaimInfoCommand implements CommandExecutor {

    private final IxleNix plugin;

    public ClaimInfoCommand(IxleNix plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and command blocks get a plain message. Returning true marks the command as
        // handled, so Bukkit does not echo the usage text.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return true;
        }
        if (!player.hasPermission("ixlenix.claim")) {
            plugin.getMessageUtil().send(player, "no-permission");
            return true;
        }

        Claim claim = plugin.getClaimManager().getClaimAt(player.getLocation());
        if (claim == null) {
            plugin.getMessageUtil().send(player, "not-in-claim");
            return true;
        }

        // getName can be null for a UUID the server has never seen, so "Unknown" stands in.
        String ownerName = Bukkit.getOfflinePlayer(claim.getOwner()).getName();
        if (ownerName == null) ownerName = "Unknown";

        Map<String, String> ph = new HashMap<>();
        ph.put("owner", ownerName);
        ph.put("size", String.valueOf(claim.getArea()));
        ph.put("pvp", claim.isPvpEnabled() ? "enabled" : "disabled");
        plugin.getMessageUtil().send(player, "claim-info", ph);

        // Additional details: bounds and trusted players
        player.sendMessage(ChatColor.GRAY + "Bounds: " + ChatColor.YELLOW + claim.getMinX() + ", " + claim.getMinZ()
                + ChatColor.GRAY + " to " + ChatColor.YELLOW + claim.getMaxX() + ", " + claim.getMaxZ());
        // Each trust tier gets its own line, and only when that set has at least one member.
        if (!claim.getTrusted().isEmpty()) {
            player.sendMessage(ChatColor.GRAY + "Trusted (build): " + ChatColor.YELLOW + namesOf(claim.getTrusted()));
        }
        if (!claim.getAccessTrusted().isEmpty()) {
            player.sendMessage(ChatColor.GRAY + "Trusted (redstone): " + ChatColor.YELLOW + namesOf(claim.getAccessTrusted()));
        }
        if (!claim.getContainerTrusted().isEmpty()) {
            player.sendMessage(ChatColor.GRAY + "Trusted (containers): " + ChatColor.YELLOW + namesOf(claim.getContainerTrusted()));
        }
        return true;
    }

    /**
     * Joins the resolved names with ", " in the set's iteration order and falls back to the raw
     * UUID text when a name is unknown. An empty set yields an empty string.
     */
    private String namesOf(Set<UUID> uuids) {
        StringBuilder sb = new StringBuilder();
        for (UUID u : uuids) {
            String name = Bukkit.getOfflinePlayer(u).getName();
            // The separator is added only once the builder holds text, so the first entry has no
            // leading comma.
            if (sb.length() > 0) sb.append(", ");
            sb.append(name != null ? name : u.toString());
        }
        return sb.toString();
    }
}
