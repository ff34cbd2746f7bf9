/*
 * Keeps every claim in memory and answers which claim covers a block, and stores each player's
 * claim-block balance. It saves both to two YAML files in the plugin data folder. Claims live in
 * an id map and also in a chunk index that lists each claim under every chunk its footprint
 * touches, so both maps must change together. `load` sets the file paths, reads both files and
 * then starts the repeating accrual timer, so it must run before any save. Creating or removing a
 * claim saves claims.yml at once. Balance changes are not written here; they reach disk on the
 * next accrual run, `savePlayerData` or `saveAll`.
 */
package com.ixlenix.plugin.storage;

import com.ixlenix.plugin.IxleNix;
import com.ixlenix.plugin.model.Claim;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

/**
 * Central registry for every claim on the server. Responsible for looking up
 * which claim (if any) a given block or location belongs to as well as
 * loading and saving all claim and player data to YAML files.
 *
 * <p>Claims are indexed by the chunks they touch so that looking up whether a
 * particular block is inside a claim only checks nearby claims.</p>
 */
public class ClaimManager {

    private final IxleNix plugin;
    /**
     * The full set of loaded claims. `chunkIndex` holds the same objects under chunk keys.
     */
    private final Map<UUID, Claim> claimsById = new HashMap<>();
    /**
     * Keys have the form "worldUUID:chunkX:chunkZ" (see `chunkKey`). A claim spanning several
     * chunks appears in several lists.
     */
    private final Map<String, List<Claim>> chunkIndex = new HashMap<>();
    /**
     * Balance per player. Entries are also created lazily by `getClaimBlocks` with the starting
     * amount.
     */
    private final Map<UUID, Integer> claimBlocks = new HashMap<>();

    private File claimsFile;
    private File playerDataFile;

    private BukkitTask accrualTask;

    public ClaimManager(IxleNix plugin) {
        this.plugin = plugin;
    }

    public void load() {
        // The file fields are assigned only here, so saving before `load` has no target file.
        this.claimsFile = new File(plugin.getDataFolder(), "claims.yml");
        this.playerDataFile = new File(plugin.getDataFolder(), "playerdata.yml");

        loadClaims();
        loadPlayerData();

        // Started last, so the first run works on balances that are already loaded.
        startAccrualTask();
    }

    public void saveAll() {
        saveClaims();
        savePlayerData();
    }

    public void shutdown() {
        // The timer is cancelled before the final save so no accrual run changes balances
        // afterwards.
        if (accrualTask != null) {
            accrualTask.cancel();
        }
        saveAll();
    }

    private void startAccrualTask() {
        // Cancelling first keeps a restart from leaving two timers running. When accrual is
        // disabled, the old timer is still stopped.
        if (accrualTask != null) {
            accrualTask.cancel();
        }
        if (!plugin.getConfig().getBoolean("claim-block-accrual.enabled", true)) {
            return;
        }
        long intervalMinutes = Math.max(1, plugin.getConfig()
                .getLong("claim-block-accrual.accrual-interval-minutes", 60));
        // Uses 20 ticks per second. The default of 60 minutes gives 72000 ticks, and the first run
        // happens after one full period, not at once.
        long periodTicks = intervalMinutes * 60L * 20L;
        accrualTask = Bukkit.getScheduler().runTaskTimer(plugin, this::runAccrual,
                periodTicks, periodTicks);
    }

    public void restartAccrualTask() {
        startAccrualTask();
    }

    private void runAccrual() {
        // Settings are read on every run, so config changes apply without restarting the timer. A
        // negative max, such as the default -1, means no cap.
        int perInterval = plugin.getConfig().getInt("claim-block-accrual.blocks-per-interval", 100);
        int max = plugin.getConfig().getInt("claim-block-accrual.max-accrued-blocks", -1);
        boolean offlineToo = plugin.getConfig().getBoolean("claim-block-accrual.accrue-offline-players", false);

        // A set, so a player who is online and also has a stored balance is credited only once.
        Set<UUID> targets = new HashSet<>();
        for (Player player : Bukkit.getOnlinePlayers()) {
            targets.add(player.getUniqueId());
        }
        if (offlineToo) {
            targets.addAll(claimBlocks.keySet());
        }

        for (UUID uuid : targets) {
            // A player with no entry starts from the starting amount. With both defaults that is
            // 100 + 100 = 200 after the first run.
            int current = getClaimBlocks(uuid);
            int updated = current + perInterval;
            // The cap also lowers balances already above it. A balance of 1500 with max 1000
            // becomes 1000.
            if (max >= 0) {
                updated = Math.min(updated, max);
            }
            claimBlocks.put(uuid, updated);
        }
        savePlayerData();
    }

    // ------------------------------------------------------------------
    // Claim lookup
    // ------------------------------------------------------------------

    public Collection<Claim> getAllClaims() {
        // Returns the map's live values view, so it reflects later additions and removals.
        return claimsById.values();
    }

    /**
     * Linear scan over all claims, returned as a new list.
     */
    public List<Claim> getClaimsOwnedBy(UUID owner) {
        List<Claim> list = new ArrayList<>();
        for (Claim claim : claimsById.values()) {
            if (claim.isOwner(owner)) {
                list.add(claim);
            }
        }
        return list;
    }

    public Claim getClaimAt(Block block) {
        return getClaimAt(block.getWorld(), block.getX(), block.getY(), block.getZ());
    }

    public Claim getClaimAt(World world, int x, int y, int z) {
        if (world == null) {
            return null;
        }
        // Only claims indexed under the block's chunk are checked. `>> 4` floors, so x = -1 maps
        // to chunk -1. Of overlapping claims, the first in the list wins.
        List<Claim> candidates = chunkIndex.get(chunkKey(world.getUID(), x >> 4, z >> 4));
        if (candidates == null) {
            return null;
        }
        for (Claim claim : candidates) {
            if (claim.contains(world, x, y, z)) {
                return claim;
            }
        }
        return null;
    }

    public Claim getClaimAt(Location loc) {
        if (loc.getWorld() == null) {
            return null;
        }
        return getClaimAt(loc.getWorld(), loc.getBlockX(), loc.getBlockY(), loc.getBlockZ());
    }

    /**
     * Checks whether the given bounds would conflict with any existing claim,
     * either by overlapping it or by being too close to another player's claim.
     *
     * @return the first conflicting claim, or null if the bounds are free.
     */
    public Claim findConflict(World world, int minX, int minZ, int maxX, int maxZ,
                              UUID excludingOwner, int minDistance) {
        UUID worldId = world.getUID();
        for (Claim existing : claimsById.values()) {
            if (!existing.getWorldId().equals(worldId)) {
                continue;
            }
            // The probe copies the existing claim's Y range only to satisfy the constructor, since
            // `overlaps` and `distanceTo` compare X/Z alone. The constructor also sorts swapped
            // min/max bounds.
            Claim probe = new Claim(UUID.randomUUID(), excludingOwner, worldId,
                    minX, minZ, maxX, maxZ, existing.getMinY(), existing.getMaxY(), false);
            // Overlap is a conflict with any claim, including the requester's own.
            if (existing.overlaps(probe)) {
                return existing;
            }
            // The spacing rule skips the requester's own claims. With an existing maxX of 100, a
            // probe minX of 103 and minDistance 5, the gap is 3, so this is a conflict.
            if (!existing.isOwner(excludingOwner) && minDistance > 0
                    && existing.distanceTo(probe) < minDistance) {
                return existing;
            }
        }
        return null;
    }

    public Claim createClaim(UUID owner, World world, int minX, int minZ, int maxX, int maxZ) {
        // New claims always span the world's full height range.
        int minY = world.getMinHeight();
        int maxY = world.getMaxHeight();
        boolean defaultPvp = plugin.getConfig().getBoolean("default-pvp", false);
        UUID id = UUID.randomUUID();
        Claim claim = new Claim(id, owner, world.getUID(), minX, minZ, maxX, maxZ, minY, maxY, defaultPvp);
        // The claim must be in both maps before saving, or lookups and the file would disagree.
        claimsById.put(id, claim);
        indexClaim(claim);
        saveClaims();
        return claim;
    }

    public void removeClaim(Claim claim) {
        claimsById.remove(claim.getId());
        // Unindexing walks the same chunk rectangle as indexing, using the claim's current bounds.
        unindexClaim(claim);
        saveClaims();
    }

    private void indexClaim(Claim claim) {
        // For example, X from 0 to 31 with Z from 0 to 15 covers chunks (0,0) and (1,0).
        for (int chunkX = claim.getMinChunkX(); chunkX <= claim.getMaxChunkX(); chunkX++) {
            for (int chunkZ = claim.getMinChunkZ(); chunkZ <= claim.getMaxChunkZ(); chunkZ++) {
                chunkIndex.computeIfAbsent(chunkKey(claim.getWorldId(), chunkX, chunkZ),
                        k -> new ArrayList<>()).add(claim);
            }
        }
    }

    private void unindexClaim(Claim claim) {
        for (int chunkX = claim.getMinChunkX(); chunkX <= claim.getMaxChunkX(); chunkX++) {
            for (int chunkZ = claim.getMinChunkZ(); chunkZ <= claim.getMaxChunkZ(); chunkZ++) {
                List<Claim> list = chunkIndex.get(chunkKey(claim.getWorldId(), chunkX, chunkZ));
                if (list != null) {
                    list.remove(claim);
                    // Empty lists are dropped so `getClaimAt` sees null for chunks with no claims.
                    if (list.isEmpty()) {
                        chunkIndex.remove(chunkKey(claim.getWorldId(), chunkX, chunkZ));
                    }
                }
            }
        }
    }

    private String chunkKey(UUID worldId, int chunkX, int chunkZ) {
        return worldId + ":" + chunkX + ":" + chunkZ;
    }

    // ------------------------------------------------------------------
    // Claim blocks
    // ------------------------------------------------------------------

    public int getClaimBlocks(UUID uuid) {
        // Even a plain read stores the starting balance. That player is then saved and, when
        // offline accrual is on, accrues.
        return claimBlocks.computeIfAbsent(uuid,
                u -> plugin.getConfig().getInt("starting-claim-blocks", 100));
    }

    public void setClaimBlocks(UUID uuid, int amount) {
        // Clamped at zero, so a negative amount passed to `addClaimBlocks` cannot push a balance
        // below 0.
        claimBlocks.put(uuid, Math.max(0, amount));
    }

    public void addClaimBlocks(UUID uuid, int amount) {
        setClaimBlocks(uuid, getClaimBlocks(uuid) + amount);
    }

    /**
     * Returns false and leaves the balance unchanged when it is short.
     */
    public boolean spendClaimBlocks(UUID uuid, int amount) {
        int current = getClaimBlocks(uuid);
        if (current < amount) {
            return false;
        }
        claimBlocks.put(uuid, current - amount);
        return true;
    }

    public void refundClaimBlocks(UUID uuid, long amount) {
        // The sum is done in long and capped at Integer.MAX_VALUE before the cast, so a large
        // refund cannot wrap negative.
        long updated = getClaimBlocks(uuid) + amount;
        claimBlocks.put(uuid, (int) Math.min(updated, Integer.MAX_VALUE));
    }

    // ------------------------------------------------------------------
    // Persistence
    // ------------------------------------------------------------------

    private void loadClaims() {
        // Clearing first makes a reload replace the in-memory state instead of merging into it.
        claimsById.clear();
        chunkIndex.clear();
        if (!claimsFile.exists()) {
            return;
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(claimsFile);
        ConfigurationSection section = yaml.getConfigurationSection("claims");
        if (section == null) {
            return;
        }
        for (String key : section.getKeys(false)) {
            // Each claim has its own try, so a bad entry is logged and skipped. A malformed
            // trusted UUID drops the whole claim, because it is added to the maps only after all
            // lists parse.
            try {
                ConfigurationSection c = section.getConfigurationSection(key);
                if (c == null) {
                    continue;
                }
                UUID id = UUID.fromString(key);
                UUID owner = UUID.fromString(c.getString("owner"));
                UUID worldId = UUID.fromString(c.getString("world"));
                // Missing coordinates read as 0. The constructor reorders them if min exceeds max.
                int minX = c.getInt("minX");
                int minZ = c.getInt("minZ");
                int maxX = c.getInt("maxX");
                int maxZ = c.getInt("maxZ");
                int minY = c.getInt("minY");
                int maxY = c.getInt("maxY");
                boolean pvp = c.getBoolean("pvp", false);

                Claim claim = new Claim(id, owner, worldId, minX, minZ, maxX, maxZ, minY, maxY, pvp);
                for (String s : c.getStringList("trusted")) {
                    claim.trust(UUID.fromString(s));
                }
                for (String s : c.getStringList("accessTrusted")) {
                    claim.accessTrust(UUID.fromString(s));
                }
                for (String s : c.getStringList("containerTrusted")) {
                    claim.containerTrust(UUID.fromString(s));
                }
                claimsById.put(id, claim);
                indexClaim(claim);
            } catch (Exception ex) {
                plugin.getLogger().log(Level.WARNING, "Failed to load claim " + key, ex);
            }
        }
        plugin.getLogger().info("Loaded " + claimsById.size() + " claim(s).");
    }

    public void saveClaims() {
        // Built fresh from memory, so removed claims disappear from the file on every save.
        YamlConfiguration yaml = new YamlConfiguration();
        for (Claim claim : claimsById.values()) {
            String path = "claims." + claim.getId();
            yaml.set(path + ".owner", claim.getOwner().toString());
            yaml.set(path + ".world", claim.getWorldId().toString());
            yaml.set(path + ".minX", claim.getMinX());
            yaml.set(path + ".minZ", claim.getMinZ());
            yaml.set(path + ".maxX", claim.getMaxX());
            yaml.set(path + ".maxZ", claim.getMaxZ());
            yaml.set(path + ".minY", claim.getMinY());
            yaml.set(path + ".maxY", claim.getMaxY());
            yaml.set(path + ".pvp", claim.isPvpEnabled());
            yaml.set(path + ".trusted", uuidsToStrings(claim.getTrusted()));
            yaml.set(path + ".accessTrusted", uuidsToStrings(claim.getAccessTrusted()));
            yaml.set(path + ".containerTrusted", uuidsToStrings(claim.getContainerTrusted()));
        }
        try {
            yaml.save(claimsFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save claims.yml", e);
        }
    }

    private void loadPlayerData() {
        claimBlocks.clear();
        if (!playerDataFile.exists()) {
            return;
        }
        YamlConfiguration yaml = YamlConfiguration.loadConfiguration(playerDataFile);
        ConfigurationSection section = yaml.getConfigurationSection("blocks");
        if (section == null) {
            return;
        }
        for (String key : section.getKeys(false)) {
            try {
                // One malformed UUID key is skipped without a log entry. Other players still load.
                claimBlocks.put(UUID.fromString(key), section.getInt(key));
            } catch (Exception ignored) {
                // skip malformed entries
            }
        }
    }

    public void savePlayerData() {
        // Rewrites the whole file from the map, including lazily created default balances.
        YamlConfiguration yaml = new YamlConfiguration();
        for (Map.Entry<UUID, Integer> entry : claimBlocks.entrySet()) {
            yaml.set("blocks." + entry.getKey(), entry.getValue());
        }
        try {
            yaml.save(playerDataFile);
        } catch (IOException e) {
            plugin.getLogger().log(Level.SEVERE, "Failed to save playerdata.yml", e);
        }
    }

    private List<String> uuidsToStrings(Set<UUID> uuids) {
        List<String> list = new ArrayList<>();
        for (UUID u : uuids) {
            list.add(u.toString());
        }
        return list;
    }
}
