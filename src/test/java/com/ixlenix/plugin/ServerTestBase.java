package com.ixlenix.plugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server in a temporary folder with the plug-in loaded by its plugin.yml, as the
 * console does with the jar, and drives it with console lines.
 */
abstract class ServerTestBase {

    @TempDir
    File dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        server = new Server(dir, new PrintStream(out, true));
        server.load(new File("target/classes"));
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void restart() throws Exception {
        stop();
        start();
    }

    File dataFile(String name) {
        return new File(dir, "plugins/IxleNix/" + name);
    }

    /** Runs the lines and returns what they printed. */
    String run(String... lines) {
        out.reset();
        for (String line : lines) server.run(line);
        return out.toString();
    }

    /** Claims the corners with the claim tool: a left-click, then a right-click. */
    String claim(String player, int x1, int z1, int x2, int z2) {
        return run("hold " + player + " GOLDEN_SHOVEL", "left " + player + " " + x1 + " 64 " + z1,
                "right " + player + " " + x2 + " 64 " + z2);
    }

    /** Changes config.yml as an admin would, then reloads it. */
    void config(String path, Object value) throws IOException {
        YamlConfiguration config = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        config.set(path, value);
        config.save(dataFile("config.yml"));
        run("/simpleclaimsadmin reload");
    }
}
