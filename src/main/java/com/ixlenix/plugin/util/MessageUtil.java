package com.ixlenix.plugin.util;

import com.ixlenix.plugin.IxleNix;

import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

/**
 * Sends the texts under "messages" in config.yml. The text is read at each send, so a reload takes
 * effect at once; a key with no text sends the key itself.
 */
public class MessageUtil {

    private final IxleNix plugin;

    public MessageUtil(IxleNix plugin) { this.plugin = plugin; }

    public void send(CommandSender sender, String key) {
        send(sender, key, Map.of());
    }

    /**
     * Each {name} in the text is replaced by its placeholder value, then & colour codes are
     * translated.
     */
    public void send(CommandSender sender, String key, Map<String, String> placeholders) {
        String text = plugin.getConfig().getString("messages." + key, key);
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            text = text.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', text));
    }
}
