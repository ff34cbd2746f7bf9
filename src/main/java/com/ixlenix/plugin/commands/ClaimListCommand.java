/*
 * Lists every claim the player owns, numbered from 1, with its world, corner coordinates and area,
 * taken from ClaimManager.getClaimsOwnedBy. It ends with the player's unused claim-block balance.
 */
package com.ixlenix.plugin.commands;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.model.Claim;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ClaimListCommand implements CommandExecutor {

    private final IxleNix plugin;

    public ClaimListCommand(IxleNix plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
            return true;
        }
        if (!player.hasPermission("ixlenix.claim")) {
            plugin.getMessageUtil().send(player, "no-permission");
            return true;
        }

        List<Claim> claims = plugin.getClaimManager().getClaimsOwnedBy(player.getUniqueId());
        // With no claims the command stops here, so the claim-block balance is not shown.
        if (claims.isEmpty()) {
            player.sendMessage(ChatColor.YELLOW + "You don't own any claims.");
            return true;
        }

        player.sendMessage(ChatColor.GOLD + "Your claims (" + claims.size() + "):");
        // Display index only, starting at 1. For example, three claims print as 1., 2. and 3.
        int i = 1;
        for (Claim c : claims) {
            // A claim whose world is null is still listed, with "unknown" as its world name.
            String worldName = c.getWorld() != null ? c.getWorld().getName() : "unknown";
            player.sendMessage(ChatColor.GRAY + " " + i + ". " + ChatColor.YELLOW + worldName
                    + ChatColor.GRAY + " (" + c.getMinX() + ", " + c.getMinZ() + ") to ("
                    + c.getMaxX() + ", " + c.getMaxZ() + ") "
                    + ChatColor.GRAY + "- " + ChatColor.YELLOW + c.getArea() + " blocks");
            i++;
        }
        // This is the stored balance of unspent blocks, not the sum of the listed areas.
        int remaining = plugin.getClaimManager().getClaimBlocks(player.getUniqueId());
        player.sendMessage(ChatColor.GRAY + "Unused claim blocks: " + ChatColor.YELLOW + remaining);
        return true;
    }
}
