/*
 * Claims a square around the player's current block by passing its centre column and a radius to
 * ClaimCreationUtil.attemptClaim.
 */
package com.ixlenix.plugin.commands;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.util.ClaimCreationUtil;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Claims a square centred on the block the player stands on. Without an argument the radius is
 * min-claim-radius.
 */
public class ClaimCommand implements CommandExecutor {

    private final IxleNix plugin;

    public ClaimCommand(IxleNix plugin) { this.plugin = plugin; }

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

        // The default comes from min-claim-radius, falling back to 5; radius 5 gives an 11 by 11
        // square of 121 blocks.
        int radius = plugin.getConfig().getInt("min-claim-radius", 5);
        if (args.length > 0) {
            try {
                // Only a non-number such as 7x is refused here; the parsed value is passed on
                // unchecked.
                radius = Integer.parseInt(args[0]);
            } catch (NumberFormatException e) {
                player.sendMessage(ChatColor.YELLOW + "Usage: /claim [radius]");
                return true;
            }
        }

        // Size, conflict and balance checks and their messages all come from attemptClaim.
        Location loc = player.getLocation();
        // Block coordinates floor the position, so standing anywhere in block 10, 10 centres the
        // claim on 10, 10.
        ClaimCreationUtil.attemptClaim(plugin, player, loc.getBlockX(), loc.getBlockZ(), radius);
        return true;
    }
}
