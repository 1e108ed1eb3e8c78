// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private double health = 20;

    public UUID getUniqueId() { return uuid; }

    public boolean isDead() { return health <= 0; }

    /**
     * Health can drop below zero here, while in Bukkit it stops at zero.
     */
    public void damage(double amount) { health -= amount; }
}
