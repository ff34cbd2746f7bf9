/*
 * Drives the claim, unclaim, trust, claimblocks and reload commands through console lines,
 * including their refusals, and compares the exact chat output. Each test starts with Alex and Sam
 * online.
 */
package com.ixlenix.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTestBase {

    @BeforeEach
    void players() {
        run("join Alex", "join Sam");
    }

    @Test
    void claimCentresOnThePlayer() {
        run("/claimblocks give Alex 50", "tp Alex 10 64 10");
        // Alex has 100 blocks plus 50; a radius-5 claim centred on 10, 10 spans 5 to 15, costs 121
        // and leaves 29.
        assertEquals("[Alex] Claim created with 121 blocks; 29 left.\n[Alex] Claim of Alex: 121 blocks, PvP disabled\n"
                + "[Alex] Bounds: 5, 5 to 15, 15\n", run("Alex /claim", "Alex /claiminfo"));
    }

    @Test
    void unclaimRefundsTheOwner() {
        claim("Alex", 0, 0, 9, 9);
        run("op Sam", "tp Sam 5 64 5");
        // Sam, made op, removes Alex's claim, and the 100 blocks return to Alex, whose balance
        // goes from 0 back to 100.
        assertEquals("[Sam] Claim removed; 100 blocks were refunded.\n[Alex] You have 100 claim blocks.\n"
                + "[Alex] You are not standing in a claim.\n", run("Sam /unclaim", "Alex /claimblocks", "Alex /claiminfo"));
    }

    @Test
    void trustCommandsEditTheThreeLists() {
        claim("Alex", 0, 0, 9, 9);
        assertEquals("[Alex] Sam is now trusted in this claim.\n".repeat(3) + "[Alex] Claim of Alex: 100 blocks, PvP disabled\n"
                + "[Alex] Bounds: 0, 0 to 9, 9\n[Alex] Trusted (build): Sam\n[Alex] Trusted (redstone): Sam\n"
                + "[Alex] Trusted (containers): Sam\n",
                run("Alex /trust Sam", "Alex /actrust Sam", "Alex /ctrust Sam", "Alex /claiminfo"));
        // After all three untrusts claiminfo prints no trust lines, so empty lists are left out.
        assertEquals("[Alex] Sam is no longer trusted in this claim.\n".repeat(3) + "[Alex] Claim of Alex: 100 blocks, "
                + "PvP disabled\n[Alex] Bounds: 0, 0 to 9, 9\n",
                run("Alex /untrust Sam", "Alex /acuntrust Sam", "Alex /cuntrust Sam", "Alex /claiminfo"));
    }

    @Test
    void claimBlocksShowsGivesAndSets() {
        // Console replies carry no player prefix; 100 plus 50 gives 150, then set replaces it with
        // 500.
        assertEquals("Alex now has 150 claim blocks.\nAlex now has 500 claim blocks.\n[Alex] You have 500 claim blocks.\n",
                run("/claimblocks give Alex 50", "/claimblocks set Alex 500", "Alex /claimblocks"));
    }

    @Test
    void reloadAppliesTheChangedConfig() throws Exception {
        config("claim-block-accrual.accrual-interval-minutes", 1);
        // With the interval reloaded to one minute, 1200 ticks at 20 a second add one accrual of
        // 100 to the starting 100.
        assertEquals("[Alex] You have 200 claim blocks.\n", run("tick 1200", "Alex /claimblocks"));
    }

    @Test
    void refusals() {
        claim("Alex", 0, 0, 9, 9);
        assertEquals("[Sam] This claim is not yours.\n", run("tp Sam 5 64 5", "Sam /unclaim"));
        assertEquals("[Sam] This claim is not yours.\n", run("Sam /trust Sam"));
        assertEquals("[Alex] No player named Nobody has played here.\n", run("Alex /trust Nobody"));
        assertEquals("No player named Nobody has played here.\n", run("/claimblocks give Nobody 5"));
        assertEquals("[Alex] Usage: /ctrust <player>\n", run("Alex /ctrust"));
        assertEquals("[Alex] Usage: /claim [radius]\n", run("Alex /claim 7x"));
        assertEquals("Usage: /claimblocks [give|set <player> <amount>]\n".repeat(2),
                run("/claimblocks give Alex 5x", "/claimblocks take Alex 5"));
        assertEquals("[Sam] You don't have permission to do that.\n".repeat(2),
                run("Sam /claimblocks set Sam 900", "Sam /simpleclaimsadmin reload"));
        // The console passes the admin check, so it gets usage rather than a refusal, while /claim
        // refuses it as a non-player.
        assertEquals("Usage: /simpleclaimsadmin reload\nThis command can only be used by players.\n",
                run("/simpleclaimsadmin", "/claim"));
        assertEquals("[Alex] You don't have permission to do that.\n",
                run("perm Alex ixlenix.claim false", "Alex /claim"));
    }
}
