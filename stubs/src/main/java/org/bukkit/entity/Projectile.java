// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

/** An arrow or other projectile, which stands in for its shooter when it hits. */
public class Projectile implements Entity {

    private final ProjectileSource shooter;

    public Projectile(ProjectileSource shooter) { this.shooter = shooter; }

    public ProjectileSource getShooter() { return shooter; }
}
