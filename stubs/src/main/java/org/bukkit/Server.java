// Stand-in for the Minecraft server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final Map<String, Player> players = new HashMap<>();
    private final Map<String, Entity> mobs = new HashMap<>();
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long ticks;

    public static void main(String[] args) throws Exception {
        Map<String, Object> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        Server server = Bukkit.server = new Server();
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Each input line is one tick, so task delays count lines instead of Bukkit's twentieths
        // of a second.
        for (String line; (line = in.readLine()) != null; server.tick()) {
            String[] parts = line.split(": ", 2);
            CommandSender sender = parts.length == 2 ? server.join(parts[0]) : message -> System.out.println("[console] " + message);
            String[] words = parts[parts.length - 1].split(" ");
            if (words[0].startsWith("/")) {
                String label = words[0].substring(1).toLowerCase();
                // Only names listed under commands match here, while Bukkit also accepts their
                // aliases.
                if (((Map<?, ?>) yml.get("commands")).containsKey(label.replace(yml.get("name").toString().toLowerCase() + ":", ""))) {
                    // The return value is ignored here, while Bukkit sends the plugin.yml usage
                    // text when it is false.
                    plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, 1, words.length));
                } else {
                    sender.sendMessage("Unknown command.");
                }
            } else if (words.length == 4 && words[1].equals("hits")) {
                Entity target = server.players.containsKey(words[2]) ? server.players.get(words[2]) : server.mobs.computeIfAbsent(words[2], k -> new Entity());
                EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(server.join(words[0]), target);
                for (Method method : server.handlers.keySet()) {
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        method.invoke(server.handlers.get(method), event);
                    }
                }
                target.damage(Double.parseDouble(words[3]));
            }
        }
    }

    private Player join(String name) { return players.computeIfAbsent(name, Player::new); }

    private void tick() {
        ticks++;
        new LinkedHashMap<>(tasks).forEach((task, due) -> {
            if (due <= ticks) {
                tasks.remove(task);
                task.run();
            }
        });
    }

    public Server getPluginManager() { return this; }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.put(task, ticks + delay);
    }
}
