// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public class JavaPlugin {
    /**
     * Returns the shared static Bukkit.server, unlike Bukkit, which returns the server set for
     * each plugin.
     */
    public Server getServer() { return Bukkit.server; }

    public void onEnable() { }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { return false; }
}
