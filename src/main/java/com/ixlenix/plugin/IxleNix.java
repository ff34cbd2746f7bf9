/*
 * Serves as the Bukkit plugin entry point. On enable it writes the default config if none exists,
 * builds the message helper and claim manager, loads stored claims, and then registers every
 * command executor and event listener. Each executor and listener is given this plugin so it can
 * reach the shared ClaimManager and MessageUtil through the getters. Claims are loaded before any
 * handler is registered, so commands and listeners only receive input once that data is in place.
 * On disable the claim manager is shut down.
 */
package com.ixlenix.plugin;

import com.ixlenix.plugin.commands.AdminCommand;
import com.ixlenix.plugin.commands.ClaimBlocksCommand;
import com.ixlenix.plugin.commands.ClaimCommand;
import com.ixlenix.plugin.commands.ClaimInfoCommand;
import com.ixlenix.plugin.commands.ClaimListCommand;
import com.ixlenix.plugin.commands.ClaimPvpCommand;
import com.ixlenix.plugin.commands.TrustCommand;
import com.ixlenix.plugin.commands.UnclaimCommand;
import com.ixlenix.plugin.listeners.BlockProtectionListener;
import com.ixlenix.plugin.listeners.ExplosionProtectionListener;
import com.ixlenix.plugin.listeners.InteractProtectionListener;
import com.ixlenix.plugin.listeners.MiscProtectionListener;
import com.ixlenix.plugin.listeners.PvpListener;
import com.ixlenix.plugin.listeners.ShovelListener;
import com.ixlenix.plugin.storage.ClaimManager;
import com.ixlenix.plugin.util.MessageUtil;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class IxleNix extends JavaPlugin {

    /**
     * Set at the start of onEnable and never cleared, so getInstance returns null until the plugin
     * has been enabled.
     */
    private static IxleNix instance;
    private ClaimManager claimManager;
    private MessageUtil messageUtil;

    @Override
    public void onEnable() {
        instance = this;
        // The config file is written before MessageUtil and ClaimManager are constructed, so it
        // exists on disk when those helpers are built.
        saveDefaultConfig();
        this.messageUtil = new MessageUtil(this);
        this.claimManager = new ClaimManager(this);
        claimManager.load();

        registerCommands();
        registerListeners();

        getLogger().info("IxleNix has been enabled.");
    }

    @Override
    public void onDisable() {
        // The null check covers an onEnable that stopped before claimManager was assigned, so
        // disabling does not throw a second exception.
        if (claimManager != null) claimManager.shutdown();
        getLogger().info("IxleNix has been disabled.");
    }

    private void registerCommands() {
        // getCommand returns null for any name not declared in the plugin descriptor, so every
        // label used here must be declared there.
        getCommand("claim").setExecutor(new ClaimCommand(this));
        getCommand("unclaim").setExecutor(new UnclaimCommand(this));
        getCommand("claiminfo").setExecutor(new ClaimInfoCommand(this));
        getCommand("claimlist").setExecutor(new ClaimListCommand(this));
        // One TrustCommand instance serves all six trust and untrust labels, so it must tell them
        // apart from the Command or label it receives.
        TrustCommand trustCommand = new TrustCommand(this);
        getCommand("trust").setExecutor(trustCommand);
        getCommand("untrust").setExecutor(trustCommand);
        getCommand("actrust").setExecutor(trustCommand);
        getCommand("acuntrust").setExecutor(trustCommand);
        getCommand("ctrust").setExecutor(trustCommand);
        getCommand("cuntrust").setExecutor(trustCommand);
        getCommand("claimpvp").setExecutor(new ClaimPvpCommand(this));
        getCommand("claimblocks").setExecutor(new ClaimBlocksCommand(this));
        getCommand("simpleclaimsadmin").setExecutor(new AdminCommand(this));
    }

    private void registerListeners() {
        // All six listeners are registered against this plugin, so Bukkit unregisters them when
        // the plugin is disabled.
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new ShovelListener(this), this);
        pm.registerEvents(new BlockProtectionListener(this), this);
        pm.registerEvents(new ExplosionProtectionListener(this), this);
        pm.registerEvents(new InteractProtectionListener(this), this);
        pm.registerEvents(new PvpListener(this), this);
        pm.registerEvents(new MiscProtectionListener(this), this);
    }

    public static IxleNix getInstance() { return instance; }
    public ClaimManager getClaimManager() { return claimManager; }
    public MessageUtil getMessageUtil() { return messageUtil; }
}
