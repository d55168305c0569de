package com.selbebex.carkalam;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stub backend (stubs/server/server.py) as its own process, on the port the app's service
 * table names, with fresh seed data for each test class; and waits for the app's asynchronous calls.
 */
public class StubServer extends ExternalResource {

    public static final int PORT = Integer.getInteger("stub.port", 8089);
    private Process process;

    @Override
    protected void before() throws Exception {
        process = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(PORT))
                .redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("stub.log", "target/stub-server.log")))
                .start();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("localhost", PORT)) {
                return;
            } catch (Exception e) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    throw new IllegalStateException("stub server did not start", e);
                }
                Thread.sleep(50);
            }
        }
    }

    @Override
    protected void after() {
        process.destroy();
        try {
            process.waitFor();
        } catch (InterruptedException ignored) {
        }
    }

    /** Runs the main looper until the condition holds: callbacks of the app's requests arrive there. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
