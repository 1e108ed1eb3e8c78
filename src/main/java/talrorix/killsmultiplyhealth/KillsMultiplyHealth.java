/*
 * Counts kills made by players who have joined a challenge, and doubles a player's maximum health
 * on every fifth counted kill. onEnable registers the listener and creates the two in-memory
 * collections that onDeath and onCommand share, so all counts and sign-ups are lost when the
 * plugin is disabled. The /kmh command adds online players to the joined list or removes them, and
 * onDeath checks that list before counting. The /health command lets the sender reset or set their
 * own max health directly.
 */
package talrorix.killsmultiplyhealth;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class KillsMultiplyHealth extends JavaPlugin implements Listener {
    /**
     * Kill count per player UUID; an entry is created only at a player's first counted kill.
     */
    public HashMap<UUID, Integer> kills;
    /**
     * UUIDs of players who joined through /kmh add; only their kills are counted.
     */
    private ArrayList<UUID> players;
    public void onEnable() {
        getServer().getPluginManager().registerEvents(this, this);
        // The collections are created after the listener is registered, which is why onDeath still
        // guards against kills being null.
        kills = new HashMap<>();
        players = new ArrayList<>();
    }

    @EventHandler
    public void onDeath(EntityDamageByEntityEvent event) {
        // Checked one tick later, once the damage has been applied and the entity may be dead
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, () -> {
            // Any entity counts, not only players, as long as it is dead one tick after being hit
            // by a player.
            if (event.getEntity().isDead() && event.getDamager() instanceof Player) {
                if (players.contains(event.getDamager().getUniqueId())) {
                    Player p = (Player) event.getDamager();
                    UUID uuid = p.getUniqueId();
                    if (kills != null) {
                        // A first kill stores 1 and skips the multiple-of-five check, so doubling
                        // happens at kills 5, 10, 15 and so on.
                        if (kills.containsKey(uuid)) {
                            kills.put(uuid, kills.get(uuid) + 1);
                            if (kills.get(uuid) % 5 == 0) {
                                // Doubles the current max rather than the starting value, so 20
                                // becomes 40 at kill 5 and 80 at kill 10.
                                double max = p.getMaxHealth();
                                p.setMaxHealth(max * 2);
                                p.sendMessage(ChatColor.GREEN + "Your max health has been increased to " + ChatColor.GOLD + ChatColor.BOLD + max + ChatColor.RESET + ChatColor.GREEN + " hearts!");
                            }
                        } else {
                            kills.put(uuid, 1);
                        }
                    }
                }
            }
        }, 1L);
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Accepts both the plain and the plugin-prefixed command label, ignoring case.
        if (sender instanceof Player && (args.length == 1 || args.length == 2) && (label.equalsIgnoreCase("killsmultiplyhealth:health") || label.equalsIgnoreCase("health"))) {
            Player player = (Player) sender;
            // Other subcommands, and "set" without a number, fall through to the usage message.
            if (args[0].equalsIgnoreCase("reset")) {
                player.resetMaxHealth();
                sender.sendMessage(ChatColor.GREEN + "Your max health has been reset!");
            } else if (args[0].equalsIgnoreCase("set") && args.length > 1) {
                // A value that does not parse becomes null, so it takes the same "Number invalid"
                // path as zero or a negative number.
                Integer parsed;
                try {
                    parsed = Integer.valueOf(args[1]);
                } catch (NumberFormatException e) {
                    parsed = null;
                }
                if (parsed != null && parsed > 0) {
                    int health = parsed;
                    player.setMaxHealth(health);
                    // Max health is in half-hearts, so it is divided by 2.0 for display; for
                    // example, 30 shows as 15.0 hearts.
                    sender.sendMessage(ChatColor.GREEN + "Your max health has been set to " + ChatColor.GOLD + ChatColor.BOLD + (health / 2.0) + ChatColor.RESET + ChatColor.GREEN + " hearts!");
                } else {
                    sender.sendMessage(ChatColor.RED + "Number invalid.");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "Invalid Usage. Please try:");
                sender.sendMessage(ChatColor.GREEN + "/health set <num>");
                sender.sendMessage(ChatColor.GREEN + "/health reset");
            }
        } else if (label.equalsIgnoreCase("killsmultiplyhealth:health") || label.equalsIgnoreCase("health")) {
            sender.sendMessage(ChatColor.RED + "Invalid Usage. Please try:");
            sender.sendMessage(ChatColor.GREEN + "/health set <num>");
            sender.sendMessage(ChatColor.GREEN + "/health reset");
        }

        // Runs separately from the /health block. The labels are compared with case, unlike
        // /health, and the sender can be anyone.
        if (args.length == 2 && (label.equals("kmh") || label.equals("killsmultiplyhealth:kmh"))) {
            // Looks up the player by name among those on the server; if no match is found, the
            // result is null and the "Invalid player" reply is sent.
            Player p = Bukkit.getPlayer(args[1]);
            if (p != null) {
                if (args[0].equalsIgnoreCase("add")) {
                    if (!players.contains(p.getUniqueId())) {
                        players.add(p.getUniqueId());
                        sender.sendMessage(ChatColor.GREEN + "Challenge activated for " + ChatColor.RESET + ChatColor.GOLD + ChatColor.BOLD + p.getName());
                    } else {
                        sender.sendMessage(ChatColor.RED + "Challenge already activated for " + ChatColor.RESET + ChatColor.GOLD + ChatColor.BOLD + p.getName());
                    }
                } else if (args[0].equalsIgnoreCase("remove")) {
                    if (players.contains(p.getUniqueId())) {
                        players.remove(p.getUniqueId());
                        sender.sendMessage(ChatColor.GREEN + "Challenge deactivated for " + ChatColor.RESET + ChatColor.GOLD + ChatColor.BOLD + p.getName());
                    } else {
                        sender.sendMessage(ChatColor.RED + "Challenge not activated for " + ChatColor.RESET + ChatColor.GOLD + ChatColor.BOLD + p.getName());
                    }
                } else {
                    sender.sendMessage(ChatColor.RED + "Invalid Usage. Please try:");
                    sender.sendMessage(ChatColor.GREEN + "/kmh add <player>");
                    sender.sendMessage(ChatColor.GREEN + "/kmh remove <player>");
                }
            } else {
                sender.sendMessage(ChatColor.RED + "Invalid player!");
            }
        } else if (label.equals("kmh") || label.equals("killsmultiplyhealth:kmh")) {
            sender.sendMessage(ChatColor.RED + "Invalid Usage. Please try:");
            sender.sendMessage(ChatColor.GREEN + "/kmh add <player>");
            sender.sendMessage(ChatColor.GREEN + "/kmh remove <player>");
        }
        // Always returns true, so Bukkit never shows its own usage text, even for labels neither
        // block handles.
        return true;
    }
}
