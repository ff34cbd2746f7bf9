/*
 * Checks the plug-in end to end. It covers config and data files across a restart, the claim tool,
 * claiminfo and claimlist, PvP toggling, and timed accrual with its cap. It also covers conflict
 * and size checks and loading past a bad entry in claims.yml. Config changes are saved and
 * reloaded through the base class.
 */
package com.ixlenix.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class IxleNixTest extends ServerTestBase {

    @Test
    void startWritesConfigAndStopKeepsClaimsAndBalances() throws Exception {
        assertTrue(dataFile("config.yml").exists());
        run("join Alex");
        claim("Alex", 0, 0, 9, 9);
        // The restart stops and starts the server, so the claim and the zero balance must come
        // back from the saved files.
        restart();
        assertTrue(dataFile("claims.yml").exists());
        assertEquals("Alex joined the game\n[Alex] Claim of Alex: 100 blocks, PvP disabled\n"
                + "[Alex] Bounds: 0, 0 to 9, 9\n[Alex] You have 0 claim blocks.\n",
                run("join Alex", "Alex /claiminfo", "Alex /claimblocks"));
    }

    @Test
    void claimToolMakesCornerAndRadiusClaims() throws Exception {
        run("join Alex");
        // A left-click sets a corner and the right-click completes a 10 by 10 claim that spends
        // all 100 starting blocks; each click is cancelled.
        assertEquals("[Alex] First corner set at (0, 0). Right-click another block to claim, or right-click "
                + "the same spot to claim a default radius.\ncancelled\n"
                + "[Alex] Claim created with 100 blocks; 0 left.\ncancelled\n", claim("Alex", 0, 0, 9, 9));
        config("starting-claim-blocks", 500);
        run("join Sam", "hold Sam GOLDEN_SHOVEL");
        // A right-click with no corner set claims the default radius around 50, 50, and 121 blocks
        // from 500 leaves 379.
        assertEquals("[Sam] Claim created with 121 blocks; 379 left.\ncancelled\n", run("right Sam 50 64 50"));
        assertEquals("allowed\n", run("hold Sam STICK", "right Sam 70 64 70"));
    }

    @Test
    void claimInfoShowsTheClaimStoodIn() {
        run("join Alex", "join Sam");
        claim("Alex", 0, 0, 9, 9);
        assertEquals("[Sam] You are not standing in a claim.\n", run("tp Sam 20 64 20", "Sam /claiminfo"));
        // 9, 9 is the far corner and still counts as inside, so bounds are inclusive.
        assertEquals("[Sam] Claim of Alex: 100 blocks, PvP disabled\n[Sam] Bounds: 0, 0 to 9, 9\n",
                run("tp Sam 9 64 9", "Sam /claiminfo"));
    }

    @Test
    void claimListShowsOwnClaimsAndBalance() {
        run("join Alex");
        assertEquals("[Alex] You don't own any claims.\n", run("Alex /claimlist"));
        claim("Alex", 0, 0, 9, 9);
        assertEquals("[Alex] Your claims (1):\n[Alex]  1. world (0, 0) to (9, 9) - 100 blocks\n"
                + "[Alex] Unused claim blocks: 0\n", run("Alex /claimlist"));
    }

    @Test
    void claimPvpSetsTogglesAndRefuses() {
        run("join Alex", "join Sam");
        claim("Alex", 0, 0, 9, 9);
        assertEquals("[Alex] PvP in this claim is now ALLOWED.\n", run("Alex /claimpvp allow"));
        assertEquals("[Alex] PvP in this claim is now DISABLED.\n", run("Alex /claimpvp"));
        assertEquals("[Alex] Usage: /claimpvp <allow|deny>\n", run("Alex /claimpvp maybe"));
        assertEquals("[Sam] This claim is not yours.\n", run("Sam /claimpvp allow"));
    }

    @Test
    void accrualAddsBlocksEachIntervalUpToTheCap() throws Exception {
        run("join Alex");
        // Under the default settings one accrual falls at 72000 ticks, so 71999 ticks leave the
        // starting 100.
        assertEquals("[Alex] You have 100 claim blocks.\n", run("tick 71999", "Alex /claimblocks"));
        assertEquals("[Alex] You have 200 claim blocks.\n", run("tick 1", "Alex /claimblocks"));
        config("claim-block-accrual.max-accrued-blocks", 250);
        // The cap of 250 holds the balance at 250, although another interval would reach 300.
        assertEquals("[Alex] You have 250 claim blocks.\n", run("tick 72000", "Alex /claimblocks"));
    }

    @Test
    void conflictsTellOverlapFromTooCloseAndSpareOwnClaims() throws Exception {
        config("min-distance-between-claims", 5);
        run("join Alex", "join Sam", "/claimblocks set Alex 1000");
        claim("Alex", 0, 0, 9, 9);
        // Sam's area shares column 9 with Alex's claim, so it overlaps; starting at 12 it no
        // longer overlaps but lies within the minimum distance of 5.
        assertTrue(claim("Sam", 9, 0, 18, 9).contains("That area overlaps a claim of Alex."));
        assertTrue(claim("Sam", 12, 0, 21, 9).contains("That area is within 5 blocks of a claim of Alex."));
        // Alex's own claim is exempt from the distance rule: 1000 minus 100 for each of the two
        // claims leaves 800.
        assertTrue(claim("Alex", 12, 0, 21, 9).contains("Claim created with 100 blocks; 800 left."));
        assertTrue(claim("Alex", 5, 0, 14, 9).contains("That area overlaps a claim of Alex."));
    }

    @Test
    void sizeLimitsBalanceAndDisabledWorldsAreChecked() throws Exception {
        config("disabled-worlds", java.util.List.of("nether"));
        run("join Alex", "world nether");
        assertEquals("[Alex] Claiming is disabled in this world.\n", run("tp Alex 0 64 0 nether", "Alex /claim", "tp Alex 0 64 0 world"));
        assertEquals("[Alex] A claim must reach at least 5 blocks from its centre.\n", run("Alex /claim 4"));
        assertEquals("[Alex] A claim may reach at most 100 blocks from its centre.\n", run("Alex /claim 101"));
        // A corner claim 9 blocks wide gets the same minimum-size refusal.
        assertTrue(claim("Alex", 0, 0, 8, 9).contains("at least 5 blocks"));
        // Plain /claim uses radius 5, which costs 121 blocks, more than the 100 Alex has.
        assertEquals("[Alex] That claim needs 121 claim blocks; you have 100.\n", run("Alex /claim"));
    }

    @Test
    void malformedClaimEntryIsSkippedOnLoad() throws Exception {
        run("join Alex");
        claim("Alex", 0, 0, 9, 9);
        stop();
        String claims = Files.readString(dataFile("claims.yml").toPath());
        // The entry keyed by a non-UUID must be skipped on load, and Alex's claim must still be
        // restored.
        Files.writeString(dataFile("claims.yml").toPath(), claims + "  not-a-uuid:\n    owner: nobody\n");
        start();
        assertTrue(run("join Alex", "Alex /claiminfo").contains("Claim of Alex: 100 blocks"));
    }
}
