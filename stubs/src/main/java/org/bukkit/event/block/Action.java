// Stand-in for the Bukkit API of a Minecraft server; no registry here serves the real one.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, PHYSICAL
}
