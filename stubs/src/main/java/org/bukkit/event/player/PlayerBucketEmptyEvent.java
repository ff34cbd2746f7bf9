// Stand-in for the Bukkit API, which no registry here serves.
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockEvent;

/** The block is the one whose liquid the bucket changes. */
public class PlayerBucketEmptyEvent extends BlockEvent {

    public PlayerBucketEmptyEvent(Block block, Player player) { super(block, player); }
}
