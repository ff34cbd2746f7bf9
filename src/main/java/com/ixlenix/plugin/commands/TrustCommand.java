package com.ixlenix.plugin.commands;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.model.Claim;

import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Serves all six trust commands for the claim the sender stands in: trust/untrust (build),
 * actrust/acuntrust (redstone) and ctrust/cuntrust (containers). Only the owner or a holder of
 * ixlenix.admin may change the lists.
 */
public class TrustCommand implements CommandExecutor {

    private final IxleNix plugin;

    public TrustCommand(IxleNix plugin) { this.plugin = plugin; }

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
        if (args.length != 1) {
            player.sendMessage(ChatColor.YELLOW + "Usage: /" + command.getName() + " <player>");
            return true;
        }

        OfflinePlayer target = findPlayer(plugin, player, args[0]);
        if (target == null) return true;

        UUID uuid = target.getUniqueId();
        switch (command.getName()) {
            case "trust" -> claim.trust(uuid);
            case "untrust" -> claim.untrust(uuid);
            case "actrust" -> claim.accessTrust(uuid);
            case "acuntrust" -> claim.accessUntrust(uuid);
            case "ctrust" -> claim.containerTrust(uuid);
            default -> claim.containerUntrust(uuid);
        }
        plugin.getClaimManager().saveClaims();

        plugin.getMessageUtil().send(player, command.getName().contains("untrust") ? "untrusted" : "trusted",
                Map.of("player", target.getName()));
        return true;
    }

    /**
     * The player of that name, or null after telling the sender player-not-found. A name the server
     * has never seen still gives an OfflinePlayer, so it is told apart by whether it ever played.
     */
    static OfflinePlayer findPlayer(IxleNix plugin, CommandSender sender, String name) {
        OfflinePlayer target = Bukkit.getOfflinePlayer(name);
        if (target.hasPlayedBefore() || target.isOnline()) return target;
        plugin.getMessageUtil().send(sender, "player-not-found", Map.of("player", name));
        return null;
    }
}
