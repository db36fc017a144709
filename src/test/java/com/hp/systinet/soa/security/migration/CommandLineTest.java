package com.hp.systinet.soa.security.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.systinet.soa.security.migration.l10n.L10nSecurityMigration;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** main as a user starts it, in a child JVM on the sample installation. */
class CommandLineTest {
    private String output;

    private int run(String extraClassPath, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
                "-Dinstall.location=stubs/install", "-cp", System.getProperty("java.class.path") + extraClassPath,
                SecurityOnlineMigration.class.getName()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        output = new String(p.getInputStream().readAllBytes());
        return p.waitFor();
    }

    @Test
    void helpAndUnknownOption() throws Exception {
        String help = new L10nSecurityMigration("SOM_HELP").toString();
        assertEquals(0, run(""));
        assertTrue(output.contains(help), output);
        assertEquals(0, run("", "--help"));
        assertTrue(output.contains(help), output);
        assertEquals(255, run("", "--unknown"));
    }
}
