package com.ixlenix.plugin.commands;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.model.Claim;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Removes the claim the player stands in and gives its area back to the claim's owner. Only the
 * owner or a holder of ixlenix.admin may remove it.
 */
public class UnclaimCommand implements CommandExecutor {

    private final IxleNix plugin;

    public UnclaimCommand(IxleNix plugin) { this.plugin = plugin; }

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

        Claim claim = plugin.getClaimManager().getClaimAt(player.getLocation());
        if (claim == null) {
            plugin.getMessageUtil().send(player, "not-in-claim");
            return true;
        }
        if (!claim.isOwner(player.getUniqueId()) && !player.hasPermission("ixlenix.admin")) {
            plugin.getMessageUtil().send(player, "not-your-claim");
            return true;
        }

        plugin.getClaimManager().removeClaim(claim);
        // The refund goes to the owner, also when an admin removes the claim.
        plugin.getClaimManager().refundClaimBlocks(claim.getOwner(), claim.getArea());
        plugin.getClaimManager().savePlayerData();
        plugin.getMessageUtil().send(player, "claim-removed", Map.of("blocks", String.valueOf(claim.getArea())));
        return true;
    }
}
