/*
 * Starts SecurityOnlineMigration's main in a separate java process, the way a user would, against
 * the sample installation, and checks what it prints and the exit code it returns. The run helper
 * builds the command line, collects stdout and stderr together into output, and waits for the
 * process to finish. One test covers the help text and an unknown option. The other puts database
 * settings on the class path and then reads the database that the run filled.
 */
package com.hp.systinet.soa.security.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.systinet.soa.security.migration.l10n.L10nSecurityMigration;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** main as a user starts it, in a child JVM on the sample installation. */
class CommandLineTest {
    /**
     * Holds stdout and stderr of the most recent run, merged into one string. The assertions check
     * it, and it also serves as their failure message.
     */
    private String output;

    /**
     * Uses the java binary of the JVM running the test, with the test's own class path.
     * extraClassPath is appended to that class path exactly as given, so any extra entry must
     * begin with File.pathSeparator. install.location is a relative path, so it resolves against
     * the working directory. Returns the child's exit code.
     */
    private int run(String extraClassPath, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java",
                "-Dinstall.location=stubs/install", "-cp", System.getProperty("java.class.path") + extraClassPath,
                SecurityOnlineMigration.class.getName()));
        cmd.addAll(List.of(args));
        // stderr is merged into stdout, and the stream is read to its end before waitFor. This
        // keeps the child from stalling on a full pipe that nobody drains.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        output = new String(p.getInputStream().readAllBytes());
        return p.waitFor();
    }

    @Test
    void helpAndUnknownOption() throws Exception {
        String help = new L10nSecurityMigration("SOM_HELP").toString();
        // Both ways of getting the localized help text must give the same string, so that the
        // contains checks below compare against the text main prints.
        assertEquals(help, L10nSecurityMigration.getMessage("SOM_HELP").toString());
        // Running with no arguments must show the help and exit with 0, just as --help does.
        assertEquals(0, run(""));
        assertTrue(output.contains(help), output);
        assertEquals(0, run("", "--help"));
        assertTrue(output.contains(help), output);
        // An unknown option must end the process with status 255. On POSIX systems, an exit code
        // of -1 is reported as 255.
        assertEquals(255, run("", "--unknown"));
    }

    @Test
    void jdbcPropertiesOnTheClassPathReplaceTheLocalFile(@TempDir Path dir) throws Exception {
        // The database file lives in the per-test temporary directory, so it starts out empty.
        String url = "jdbc:h2:" + dir.resolve("db").toAbsolutePath();
        Files.createDirectories(dir.resolve("META-INF"));
        // Once dir is on the class path, this file can be found there as META-INF/jdbc.properties.
        // The empty password matches the one used to open the database below.
        Files.writeString(dir.resolve("META-INF/jdbc.properties"), "shared.db.url=" + url
                + "\nshared.db.username=sa\nshared.db.password=\nshared.db.driver.class=org.h2.Driver\n");
        // The leading File.pathSeparator is needed because run appends this string directly to the
        // existing class path.
        assertEquals(0, run(File.pathSeparator + dir, "--imageRootDir=stubs/install/image"), output);
        try (Connection c = DriverManager.getConnection(url, "sa", "");
             ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM CONFIGURATION")) {
            rs.next();
            // Counts every CONFIGURATION row in a database that started empty, so exactly three
            // rows must have been written by this run.
            assertEquals(3, rs.getInt(1), "a primary owner for each person of the sample");
        }
        assertTrue(output.contains(new L10nSecurityMigration("SOM.perspectiveMigrationEnd").toString()), output);
    }
}
