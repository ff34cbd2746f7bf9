package com.ixlenix.plugin.listeners;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.model.Claim;

import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

/**
 * Stops a player hurting another player, directly or with a projectile, while the victim stands in
 * a claim whose PvP is off.
 */
public class PvpListener implements Listener {

    private final IxleNix plugin;

    public PvpListener(IxleNix plugin) { this.plugin = plugin; }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        if (!(event.getEntity() instanceof Player victim)) return;
        Player attacker = null;
        if (event.getDamager() instanceof Player player) {
            attacker = player;
        } else if (event.getDamager() instanceof Projectile projectile
                && projectile.getShooter() instanceof Player shooter) {
            attacker = shooter;
        }
        if (attacker == null) return;

        // The victim's position decides, so a player cannot shoot into a protected claim.
        Claim claim = plugin.getClaimManager().getClaimAt(victim.getLocation());
        if (claim != null && !claim.isPvpEnabled()) {
            event.setCancelled(true);
            plugin.getMessageUtil().send(attacker, "pvp-denied");
        }
    }
}
