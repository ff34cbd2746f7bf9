package com.ixlenix.plugin.model;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.block.Block;

/**
 * A rectangular (X/Z) area of a world claimed by a player, limited vertically
 * by a minimum and maximum Y.
 *
 * <p>The owner always has full build permission inside their own claim. Trust
 * lists allow sharing access with other players at three different levels
 * (full build, redstone only, and containers only).</p>
 */
public class Claim {

    private final UUID id;
    private final UUID owner;
    private final UUID worldId;

    private int minX;
    private int minZ;
    private int maxX;
    private int maxZ;
    private final int minY;
    private final int maxY;

    private boolean pvpEnabled;

    /** Players trusted with full build/break permission. */
    private final Set<UUID> trusted = new LinkedHashSet<>();
    /** Players trusted to use redstone but not build. */
    private final Set<UUID> accessTrusted = new LinkedHashSet<>();
    /** Players trusted to open containers. */
    private final Set<UUID> containerTrusted = new LinkedHashSet<>();

    public Claim(UUID id, UUID owner, UUID worldId, int minX, int minZ, int maxX, int maxZ,
                 int minY, int maxY, boolean pvpEnabled) {
        this.id = id;
        this.owner = owner;
        this.worldId = worldId;
        // X and Z are reordered so each min never exceeds its max, whatever corners are passed. Y
        // values are stored as given, with no reordering.
        this.minX = Math.min(minX, maxX);
        this.maxX = Math.max(minX, maxX);
        this.minZ = Math.min(minZ, maxZ);
        this.maxZ = Math.max(minZ, maxZ);
        this.minY = minY;
        this.maxY = maxY;
        this.pvpEnabled = pvpEnabled;
    }

    public UUID getId() {
        return id;
    }

    public UUID getOwner() {
        return owner;
    }

    public UUID getWorldId() {
        return worldId;
    }

    public World getWorld() {
        return Bukkit.getWorld(worldId);
    }

    public int getMinX() {
        return minX;
    }

    public int getMinZ() {
        return minZ;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxZ() {
        return maxZ;
    }

    public int getMinY() {
        return minY;
    }

    public int getMaxY() {
        return maxY;
    }

    public boolean isPvpEnabled() {
        return pvpEnabled;
    }

    public void setPvpEnabled(boolean pvpEnabled) {
        this.pvpEnabled = pvpEnabled;
    }

    /**
     * @return the number of blocks (X * Z footprint) covered by this claim.
     */
    public long getArea() {
        // Bounds are inclusive, hence the +1: minX 0 and maxX 9 give a width of 10. The long
        // arithmetic keeps the product from overflowing int on very large claims.
        long width = maxX - minX + 1;
        long depth = maxZ - minZ + 1;
        return width * depth;
    }

    /**
     * Checks whether the given location lies within this claim's bounds,
     * including its vertical range.
     */
    public boolean contains(World world, int x, int y, int z) {
        if (world == null || !world.getUID().equals(worldId)) {
            return false;
        }
        // The vertical range is inclusive at both ends.
        if (y < minY || y > maxY) {
            return false;
        }
        return x >= minX && x <= maxX && z >= minZ && z <= maxZ;
    }

    /**
     * Checks whether the given block lies within this claim's bounds.
     */
    public boolean contains(Block block) {
        return contains(block.getWorld(), block.getX(), block.getY(), block.getZ());
    }

    /**
     * Checks whether this claim overlaps another claim's horizontal area.
     */
    public boolean overlaps(Claim other) {
        if (!worldId.equals(other.worldId)) {
            return false;
        }
        // This is an inclusive-bounds test that ignores Y. Claims sharing even one edge column
        // (maxX == other.minX) count as overlapping.
        return minX <= other.maxX && maxX >= other.minX
                && minZ <= other.maxZ && maxZ >= other.minZ;
    }

    /**
     * @return the larger of the X and Z coordinate gaps between this claim and
     * the supplied one. A return value of 0 means the claims overlap; touching
     * claims return 1. Returns {@link Integer#MAX_VALUE} if the claims are in
     * different worlds.
     */
    public int distanceTo(Claim other) {
        if (!worldId.equals(other.worldId)) {
            return Integer.MAX_VALUE;
        }
        // The gap is clamped at 0 when the ranges overlap. Worked example: this.maxX 10 and
        // other.minX 11 give dx 1 (touching); other.minX 12 gives dx 2, leaving one free column.
        int dx = Math.max(0, Math.max(this.minX - other.maxX, other.minX - this.maxX));
        int dz = Math.max(0, Math.max(this.minZ - other.maxZ, other.minZ - this.maxZ));
        // Taking the larger axis means a diagonal neighbour is as far as its widest gap, not the
        // sum of both gaps.
        return Math.max(dx, dz);
    }

    /**
     * This returns the live set, so changes made through it affect this claim directly.
     */
    public Set<UUID> getTrusted() {
        return trusted;
    }

    public Set<UUID> getAccessTrusted() {
        return accessTrusted;
    }

    public Set<UUID> getContainerTrusted() {
        return containerTrusted;
    }

    public boolean isOwner(UUID uuid) {
        return owner.equals(uuid);
    }

    /**
     * @return true if the player has full build access (owner or trusted).
     */
    public boolean canBuild(UUID uuid) {
        return isOwner(uuid) || trusted.contains(uuid);
    }

    /**
     * @return true if the player may use redstone (owner, build-trusted, or
     * access-trusted).
     */
    public boolean canUseRedstone(UUID uuid) {
        // Build trust implies both redstone and container use. Access trust and container trust
        // grant nothing to each other.
        return canBuild(uuid) || accessTrusted.contains(uuid);
    }

    /**
     * @return true if the player may open containers (owner, build-trusted, or
     * container-trusted).
     */
    public boolean canUseContainers(UUID uuid) {
        return canBuild(uuid) || containerTrusted.contains(uuid);
    }

    public void trust(UUID uuid) {
        trusted.add(uuid);
    }

    public void untrust(UUID uuid) {
        trusted.remove(uuid);
    }

    public void accessTrust(UUID uuid) {
        accessTrusted.add(uuid);
    }

    public void accessUntrust(UUID uuid) {
        accessTrusted.remove(uuid);
    }

    public void containerTrust(UUID uuid) {
        containerTrusted.add(uuid);
    }

    public void containerUntrust(UUID uuid) {
        containerTrusted.remove(uuid);
    }

    /**
     * @return the minimum chunk X coordinate that this claim touches.
     */
    public int getMinChunkX() {
        // The arithmetic shift floors toward negative infinity: 15 >> 4 is 0, -1 >> 4 is -1, and
        // -17 >> 4 is -2.
        return minX >> 4;
    }

    /**
     * @return the maximum chunk X coordinate that this claim touches.
     */
    public int getMaxChunkX() {
        return maxX >> 4;
    }

    /**
     * @return the minimum chunk Z coordinate that this claim touches.
     */
    public int getMinChunkZ() {
        return minZ >> 4;
    }

    /**
     * @return the maximum chunk Z coordinate that this claim touches.
     */
    public int getMaxChunkZ() {
        return maxZ >> 4;
    }
}
