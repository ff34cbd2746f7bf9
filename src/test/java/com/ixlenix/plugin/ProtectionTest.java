/*
 * Checks each protection listener through simulated actions that print cancelled or allowed per
 * event. Before each test, Alex claims 0, 0 to 9, 9 and a chest, a lever and a stone pressure
 * plate are placed inside.
 */
package com.ixlenix.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Alex owns the claim from 0, 0 to 9, 9; Sam is a stranger to it. */
class ProtectionTest extends ServerTestBase {

    @BeforeEach
    void claimed() {
        run("join Alex", "join Sam");
        claim("Alex", 0, 0, 9, 9);
        run("hold Alex STICK", "block 1 64 1 CHEST", "block 2 64 2 LEVER", "block 3 64 3 STONE_PRESSURE_PLATE");
    }

    @Test
    void blocksNeedBuildTrust() {
        assertEquals("[Sam] You may not build in this claim.\ncancelled\n".repeat(2),
                run("break Sam 5 64 5", "place Sam 5 65 5"));
        // 10, 64, 5 lies just outside the claim, so Sam may break it.
        assertEquals("allowed\n".repeat(3), run("break Alex 5 64 5", "place Alex 5 65 5", "break Sam 10 64 5"));
    }

    @Test
    void containersAndRedstoneNeedTheirTrust() {
        // The step on the plate is cancelled without a message, and the right-click at 4, 64, 4
        // hits a block in neither set, so it is allowed.
        assertEquals("[Sam] You may not open containers in this claim.\ncancelled\n"
                + "[Sam] You may not use redstone in this claim.\ncancelled\ncancelled\nallowed\n",
                run("right Sam 1 64 1", "right Sam 2 64 2", "step Sam 3 64 3", "right Sam 4 64 4"));
        assertEquals("allowed\n".repeat(3), run("right Alex 1 64 1", "right Alex 2 64 2", "step Alex 3 64 3"));
    }

    @Test
    void explosionsSpareClaimedBlocks() {
        // The explosion at 5, 5 lies inside the claim, so nothing breaks; the blast at 10, 5
        // straddles the edge and destroys only unclaimed blocks.
        assertEquals("0 blocks destroyed\n23 blocks destroyed\n33 blocks destroyed\n",
                run("explode 5 64 5 2", "blast 10 64 5 2", "explode 30 64 30 2"));
    }

    @Test
    void pvpIsOffInTheClaimUnlessAllowed() {
        assertEquals("[Sam] PvP is off in this claim.\ncancelled\n".repeat(2), run("hit Sam Alex", "shoot Sam Alex"));
        // Alex's replies are stripped, leaving one hit outside the claim and one shot after PvP is
        // allowed.
        assertEquals("allowed\n".repeat(2), run("tp Alex 20 64 20", "hit Sam Alex", "tp Alex 0 64 0",
                "Alex /claimpvp allow", "shoot Sam Alex").replaceAll("\\[Alex].*\n", ""));
    }

    @Test
    void bucketsAndFireNeedBuildTrust() {
        assertEquals("[Sam] You may not build in this claim.\ncancelled\n".repeat(3),
                run("empty Sam 5 64 5", "fill Sam 5 64 5", "ignite Sam 5 64 5"));
        assertEquals("allowed\n".repeat(3), run("empty Alex 5 64 5", "fill Alex 5 64 5", "ignite Alex 5 64 5"));
    }

    @Test
    void trustLevelsGrantOnlyWhatTheyName() {
        run("join Kim", "join Lee", "Alex /actrust Sam", "Alex /ctrust Kim", "Alex /trust Lee");
        // Redstone trust lets Sam use the lever but not the chest or breaking; Kim's container
        // trust opens only the chest; Lee's build trust covers all three.
        assertEquals("allowed\ncancelled\ncancelled\n",
                run("right Sam 2 64 2", "right Sam 1 64 1", "break Sam 5 64 5").replaceAll("\\[Sam].*\n", ""));
        assertEquals("allowed\ncancelled\n", run("right Kim 1 64 1", "right Kim 2 64 2").replaceAll("\\[Kim].*\n", ""));
        assertEquals("allowed\n".repeat(3), run("right Lee 1 64 1", "step Lee 3 64 3", "break Lee 5 64 5"));
    }
}
