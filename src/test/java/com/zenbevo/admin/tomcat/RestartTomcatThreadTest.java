package com.zenbevo.admin.tomcat;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The restart for real, in a new JVM, on a catalina.base whose scripts only leave a mark; the classes
 * and the base lie under folders whose names hold a space. It ends every process named after
 * Tomcat's Bootstrap that it sees: run it in a private PID namespace.
 */
public class RestartTomcatThreadTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void restartRunsShutdownThenStartupFifteenSecondsLater() throws Exception {
        // The space in the folder names checks that paths reach the new JVM and the scripts
        // intact.
        File base = tmp.newFolder("tomcat base");
        File bin = new File(base, "bin");
        bin.mkdir();
        for (String script : new String[] { "shutdown", "startup" }) {
            File f = new File(bin, script + ".sh");
            // Writing to .tmp and then moving it means .done appears only once complete, so the
            // poll below never reads half a timestamp; %N gives nanoseconds.
            Files.write(f.toPath(), ("#!/bin/sh\ndate +%s%N > " + tmp.getRoot() + "/" + script + ".tmp && mv "
                    + tmp.getRoot() + "/" + script + ".tmp " + tmp.getRoot() + "/" + script + ".done\n").getBytes());
            f.setExecutable(true);
        }
        System.setProperty("catalina.base", base.getPath());
        File classes = tmp.newFolder("web app", "classes");
        File pack = new File(classes, "com/zenbevo/admin/tomcat");
        pack.mkdirs();
        for (File c : new File("target/classes/com/zenbevo/admin/tomcat").listFiles()) {
            Files.copy(c.toPath(), new File(pack, c.getName()).toPath());
        }

        // With a null parent the class loads only from the copy under the spaced folder, not from
        // target/classes.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, null)) {
            ((Runnable) loader.loadClass(RestartTomcatThread.class.getName()).getDeclaredConstructor().newInstance()).run();
        }

        File stopped = new File(tmp.getRoot(), "shutdown.done");
        File started = new File(tmp.getRoot(), "startup.done");
        // Waits up to 60 s for startup.sh, which comes last.
        for (int i = 0; i < 60 && !started.exists(); i++) {
            Thread.sleep(1000);
        }
        assertTrue("startup.sh ran", started.exists());
        assertTrue("shutdown.sh ran", stopped.exists());
        // 14 s leaves one second of slack under the 15 s pause for timing granularity.
        assertTrue("startup.sh ran 15 s after shutdown.sh", nanos(started) - nanos(stopped) >= 14_000_000_000L);
    }

    private static long nanos(File f) throws Exception {
        return Long.parseLong(new String(Files.readAllBytes(f.toPath())).trim());
    }
}
