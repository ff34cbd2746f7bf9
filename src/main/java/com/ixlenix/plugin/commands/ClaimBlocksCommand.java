/*
 * Routes /claimblocks by argument count. With no arguments it shows the sender's own balance, and
 * with three arguments starting with give or set it changes another player's balance. The admin
 * forms parse the amount, resolve the name through TrustCommand.findPlayer, change the balance in
 * the claim manager and save player data. They then report the balance read back from the manager.
 */
package com.ixlenix.plugin.commands;

import com.ixlenix.plugin.IxleNix;

import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Without arguments, shows the player's own claim block balance. "give" and "set" change another
 * player's balance and need ixlenix.admin; the console may use them too.
 */
public class ClaimBlocksCommand implements CommandExecutor {

    private static final String USAGE = ChatColor.YELLOW + "Usage: /claimblocks [give|set <player> <amount>]";

    private final IxleNix plugin;

    public ClaimBlocksCommand(IxleNix plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Only the bare form needs a player sender and ixlenix.claim; every form with arguments
        // goes straight to the admin check below.
        if (args.length == 0) {
            if (!(sender instanceof Player player)) {
                sender.sendMessage(ChatColor.RED + "This command can only be used by players.");
                return true;
            }
            if (!player.hasPermission("ixlenix.claim")) {
                plugin.getMessageUtil().send(player, "no-permission");
                return true;
            }
            int blocks = plugin.getClaimManager().getClaimBlocks(player.getUniqueId());
            plugin.getMessageUtil().send(player, "claim-blocks", Map.of("blocks", String.valueOf(blocks)));
            return true;
        }

        if (!sender.hasPermission("ixlenix.admin")) {
            plugin.getMessageUtil().send(sender, "no-permission");
            return true;
        }
        // args[0] exists here because the bare case has already returned. Since && binds tighter
        // than ||, "take Alex 5" fails both verbs and prints usage.
        boolean give = args[0].equalsIgnoreCase("give");
        if (args.length != 3 || !give && !args[0].equalsIgnoreCase("set")) {
            sender.sendMessage(USAGE);
            return true;
        }
        int amount;
        try {
            amount = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            sender.sendMessage(USAGE);
            return true;
        }

        // A null result means findPlayer has already sent player-not-found.
        OfflinePlayer target = TrustCommand.findPlayer(plugin, sender, args[1]);
        if (target == null) return true;

        UUID uuid = target.getUniqueId();
        if (give) {
            plugin.getClaimManager().addClaimBlocks(uuid, amount);
        } else {
            plugin.getClaimManager().setClaimBlocks(uuid, amount);
        }
        plugin.getClaimManager().savePlayerData();

        // The figure is read back after the change, so give 50 on a balance of 100 reports 150.
        plugin.getMessageUtil().send(sender, "claim-blocks-set", Map.of("player", target.getName(),
                "blocks", String.valueOf(plugin.getClaimManager().getClaimBlocks(uuid))));
        return true;
    }
}
