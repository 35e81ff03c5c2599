/*
 * testRunStarted holds a class-wide lock over the shared server field, launches the server with
 * this JVM's java binary and class path, and then waits on accepts() until the port opens.
 */
package com.valralix.bachpan;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the stand-in backend (stubs/server) once per test JVM as a separate java process, unless
 * something already answers on 127.0.0.1:443, and stops it when the JVM exits.
 */
public class StandInListener extends RunListener {

    private static Process server;

    @Override
    public void testRunStarted(Description description) throws Exception {
        synchronized (StandInListener.class) {
            // Returning here when a server already answers means this JVM owns no process, so no
            // shutdown hook is added and nothing is destroyed.
            if (server != null || accepts()) return;
            File log = new File("target/stubs/server.log");
            log.getParentFile().mkdirs();
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                    "-cp", System.getProperty("java.class.path"), "com.valralix.standin.StandInServer")
                    .redirectErrorStream(true).redirectOutput(log).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Polls every 200 ms and fails once the process has exited or 30 seconds have passed.
            for (long end = System.currentTimeMillis() + 30_000; !accepts(); Thread.sleep(200))
                if (!server.isAlive() || System.currentTimeMillis() > end)
                    throw new IllegalStateException("stand-in server did not start, see " + log);
        }
    }

    private static boolean accepts() {
        try (Socket s = new Socket()) {
            // Any failure, whether a refusal or the 500 ms timeout, reads as not listening.
            s.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
