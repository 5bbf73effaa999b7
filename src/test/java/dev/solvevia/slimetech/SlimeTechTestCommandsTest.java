package dev.solvevia.slimetech;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.solvevia.slimetech.example.SlimeTechExample;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class SlimeTechTestCommandsTest {
    /**
     * Boots the example server and runs the command from a source with the given permission level,
     * collecting every message the command sends.
     */
    private static List<String> run(int permission, String command) {
        MinecraftServer server = SlimeTechExample.boot();
        List<String> lines = new ArrayList<>();
        CommandSourceStack source = server.createCommandSourceStack().withPermission(permission)
                .withSource(message -> lines.add(message.getString()));
        server.getCommands().performPrefixedCommand(source, command);
        return lines;
    }

    @Test
    void operatorRunsEverySuite() {
        List<String> lines = run(2, "/slimetech_test all");
        // The per-suite counts below add up to these totals: 48 passed, with both skips in pipes.
        assertEquals("[Slime Tech Tests] Summary for all: passed=48, failed=0, skipped=2", lines.get(lines.size() - 1));
        assertEquals(51, lines.size());
    }

    @Test
    void eachSuiteRunsOnItsOwn() {
        String[][] suites = {{"smoke", "3", "0"}, {"registry", "19", "0"}, {"recipes", "5", "0"}, {"machines", "8", "0"},
            {"pipes", "3", "2"}, {"fluids", "5", "0"}, {"energy", "5", "0"}};
        for (String[] suite : suites) {
            List<String> lines = run(2, "/slimetech_test " + suite[0]);
            assertEquals("[Slime Tech Tests] Summary for " + suite[0] + ": passed=" + suite[1] + ", failed=0, skipped=" + suite[2],
                    lines.get(lines.size() - 1));
        }
    }

    @Test
    void sourceWithoutOperatorPermissionIsRefused() {
        // Level 1 is below the operator level 2 used above, so there is a single reply and no test
        // runs.
        List<String> lines = run(1, "/slimetech_test all");
        assertEquals(1, lines.size());
        assertTrue(lines.stream().noneMatch(line -> line.contains("Summary") || line.startsWith("PASS")), lines.toString());
    }
}
