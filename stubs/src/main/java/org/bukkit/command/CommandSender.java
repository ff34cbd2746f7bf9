// Stand-in for the Bukkit API of a Minecraft server; no registry here serves the real one.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
