/*
 * Handles the admin reload subcommand. After a permission check and a check for exactly one
 * argument, it rereads the config, restarts the claim manager's accrual timer and sends the
 * reloaded message. Any other argument shape only prints usage.
 */
package com.ixlenix.plugin.commands;

import com.ixlenix.plugin.IxleNix;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * "reload" rereads config.yml and restarts the accrual timer so a changed interval takes effect.
 * Needs ixlenix.admin; the console may use it.
 */
public class AdminCommand implements CommandExecutor {

    private final IxleNix plugin;

    public AdminCommand(IxleNix plugin) { this.plugin = plugin; }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("ixlenix.admin")) {
            plugin.getMessageUtil().send(sender, "no-permission");
            return true;
        }
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload")) {
            sender.sendMessage(ChatColor.YELLOW + "Usage: /simpleclaimsadmin reload");
            return true;
        }

        // The config is reread before the timer restarts, so the restarted timer can pick up a
        // changed interval.
        plugin.reloadConfig();
        plugin.getClaimManager().restartAccrualTask();
        plugin.getMessageUtil().send(sender, "reloaded");
        return true;
    }
}
