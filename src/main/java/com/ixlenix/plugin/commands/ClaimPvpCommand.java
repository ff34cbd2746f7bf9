/*
 * Flow: the player check comes first, then the ixlenix.claim permission, then the lookup of the
 * claim at the player's location, then the ownership or admin check. Next it works out the new PvP
 * flag from an argument or by toggling. The flag is then written to the claim, claims are saved,
 * and the pvp-set message confirms the result through its state placeholder.
 */
package com.ixlenix.plugin.commands;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.model.Claim;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sets or toggles PvP for the claim the player stands in. Only the owner or a holder of
 * ixlenix.admin may change it.
 */
public class ClaimPvpCommand implements CommandExecutor {

    private final IxleNix plugin;

    public ClaimPvpCommand(IxleNix plugin) { this.plugin = plugin; }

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
        // Both checks are evaluated, so an admin passes even without owning the claim.
        boolean isOwner = claim.isOwner(player.getUniqueId());
        boolean isAdmin = player.hasPermission("ixlenix.admin");
        if (!isOwner && !isAdmin) {
            plugin.getMessageUtil().send(player, "not-your-claim");
            return true;
        }

        // Parse state: allow = PvP enabled, deny = PvP disabled.
        boolean newState;
        // An argument is parsed only when there is exactly one. Zero arguments, or two or more,
        // fall through to the toggle. For example, "/claimpvp on extra" flips the current state
        // rather than enabling PvP.
        if (args.length == 1) {
            if (args[0].equalsIgnoreCase("allow") || args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("on")) {
                newState = true;
            } else if (args[0].equalsIgnoreCase("deny") || args[0].equalsIgnoreCase("disable") || args[0].equalsIgnoreCase("off")) {
                newState = false;
            } else {
                // An unrecognised word changes nothing and triggers no save.
                player.sendMessage(ChatColor.YELLOW + "Usage: /claimpvp <allow|deny>");
                return true;
            }
        } else {
            // No args: toggle based on current state
            newState = !claim.isPvpEnabled();
        }

        claim.setPvpEnabled(newState);
        // Every successful change is saved at once, so the flag persists without waiting for
        // shutdown.
        plugin.getClaimManager().saveClaims();

        Map<String, String> ph = new HashMap<>();
        // This message uses ALLOWED or DISABLED, while claim-info reports the same flag as enabled
        // or disabled.
        ph.put("state", newState ? "ALLOWED" : "DISABLED");
        plugin.getMessageUtil().send(player, "pvp-set", ph);
        return true;
    }
}
