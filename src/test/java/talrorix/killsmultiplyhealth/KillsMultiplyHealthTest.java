/*
 * Runs the plugin end to end by feeding scripted lines to the simulated server and comparing
 * everything it prints. Each test goes through run, which swaps standard input and output, lets
 * Server.main load the plugin and play the script, and then strips colour codes and sender
 * prefixes from the output. Player state is read afterwards through Bukkit.getPlayer, which still
 * points at the server from the latest run.
 */
package talrorix.killsmultiplyhealth;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.Test;

public class KillsMultiplyHealthTest {
    private static final String HEALTH_USAGE = "Invalid Usage. Please try:\n/health set <num>\n/health reset\n";
    private static final String KMH_USAGE = "Invalid Usage. Please try:\n/kmh add <player>\n/kmh remove <player>\n";

    // The stand-in server's output for these lines, without colours and names.
    private static String run(String lines) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setIn(new ByteArrayInputStream(lines.getBytes()));
        System.setOut(new PrintStream(out, true, "UTF-8"));
        Server.main(null);
        System.setOut(stdout);
        // Drops § together with its code letter, and any "[name] " prefix, so "[Steve] §aHi"
        // becomes "Hi".
        return out.toString("UTF-8").replaceAll("\u00a7.|\\[\\w+] ", "");
    }

    @Test
    public void healthSet() throws Exception {
        // The reported hearts are half the health value, so 40 is shown as 20.0.
        assertEquals("Your max health has been set to 20.0 hearts!\n", run("Steve: /health set 40"));
        assertEquals(40, Bukkit.getPlayer("Steve").getMaxHealth(), 0);
    }

    @Test
    public void healthReset() throws Exception {
        assertEquals("Your max health has been set to 5.0 hearts!\nYour max health has been reset!\n",
                run("Steve: /health set 10\nSteve: /killsmultiplyhealth:health reset"));
        assertEquals(20, Bukkit.getPlayer("Steve").getMaxHealth(), 0);
    }

    @Test
    public void kmhAddAndRemove() throws Exception {
        assertEquals("Challenge activated for Steve\nChallenge deactivated for Steve\nChallenge not activated for Steve\n",
                run("Steve: /kmh add Steve\n/kmh remove Steve\n/kmh remove Steve"));
    }

    @Test
    public void fifthKillOfAChallengedPlayerDoublesMaxHealth() throws Exception {
        // A dies before /kmh add, and the zombie survives its first 5 damage. B to E are then four
        // kills, and the reset leaves max health at 20. The zombie's last 15 damage is the fifth
        // kill, which doubles 20 to 40.
        assertEquals("Challenge activated for Steve\nYour max health has been reset!\n"
                + "Your max health has been increased to 20.0 hearts!\n",
                run("Steve hits A 20\nSteve: /kmh add Steve\nSteve hits Zombie 5\nSteve hits B 20\nSteve hits C 20\n"
                        + "Steve hits D 20\nSteve hits E 20\nSteve: /health reset\nSteve hits Zombie 15"));
        assertEquals(40, Bukkit.getPlayer("Steve").getMaxHealth(), 0);
    }

    @Test
    public void healthErrors() throws Exception {
        // A bare /health, an unknown subcommand and a console /health reset each give the usage
        // text.
        assertEquals("Number invalid.\n" + HEALTH_USAGE + HEALTH_USAGE + HEALTH_USAGE,
                run("Steve: /health set x\nSteve: /health\nSteve: /health grow\n/health reset"));
    }

    @Test
    public void kmhErrors() throws Exception {
        assertEquals("Invalid player!\n" + KMH_USAGE + KMH_USAGE, run("Steve: /kmh add Nobody\nSteve: /kmh add\nSteve: /kmh grow Steve"));
    }
}
