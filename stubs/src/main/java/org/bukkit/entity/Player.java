// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final String name;
    private double maxHealth = 20;

    public Player(String name) { this.name = name; }

    public String getName() { return name; }

    public double getMaxHealth() { return maxHealth; }

    /**
     * Unlike Bukkit, this accepts values of zero or below.
     */
    public void setMaxHealth(double health) { maxHealth = health; }

    public void resetMaxHealth() { maxHealth = 20; }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }
}
