package com.selbebex.carkalam;

import android.app.Activity;
import android.os.Looper;

import com.android.framework.utils.Utils;

import com.android.network.listener.ServiceResponseListener;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the stub backend (stubs/server/server.py) as its own process, on the port the app's service
 * table names, with fresh seed data for each test class; and waits for the app's asynchronous calls.
 */
public class StubServer extends ExternalResource {

    public static final int PORT = Integer.getInteger("stub.port", 8089);
    /** The port of the app's fixed https address (gmailLogin); the test run points its host at this machine. */
    public static final int HTTPS_PORT = 443;
    private Process process;
    private boolean https;

    /**
     * Also serves HTTPS on HTTPS_PORT with the build's certificate (stub.https.dir), for the Google
     * sign-in test only: the port is fixed, so parallel runs can't each have one.
     */
    public StubServer withHttps() {
        https = true;
        return this;
    }

    @Override
    protected void before() throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("python3", "stubs/server/server.py", "--port", String.valueOf(PORT)));
        if (https) {
            String dir = System.getProperty("stub.https.dir", "target/stub-https");
            command.addAll(Arrays.asList("--https-port", String.valueOf(HTTPS_PORT),
                    "--cert", dir + "/cert.pem", "--key", dir + "/key.pem"));
        }
        process = new ProcessBuilder(command)
                .redirectErrorStream(true)
                .redirectOutput(new File(System.getProperty("stub.log", "target/stub-server.log")))
                .start();
        awaitPort(PORT);
        if (https) {
            awaitPort(HTTPS_PORT);
        }
    }

    private void awaitPort(int port) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket ignored = new Socket("localhost", port)) {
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

    /**
     * Waits until the server has answered a request for the service key (its log names each one),
     * then runs the main looper for a second more, for the app's callback to that answer.
     */
    public static void waitForAnswer(String key) {
        File log = new File(System.getProperty("stub.log", "target/stub-server.log"));
        waitFor(() -> {
            try {
                return new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("/api/v1/" + key + " ");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /**
     * Starts the screen with its list service answering pages of one row; the second page, asked
     * for once the first shows, goes to the address secondPage instead.
     */
    public static <T extends Activity> T withSecondPage(Class<T> screen, String key, String secondPage) {
        Map<String, Object> services = Utils.getResponse().getdata().getApiservice();
        services.put(key, key + "?page_size=1");
        ActivityController<T> controller = Robolectric.buildActivity(screen).create();
        services.put(key, secondPage);
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** The parsed reply of one of the app's ServiceManager calls, made with the listener given to call. */
    public static <T> T reply(Consumer<ServiceResponseListener<T>> call) {
        AtomicReference<T> reply = new AtomicReference<>();
        call.accept(new ServiceResponseListener<T>() {
            @Override
            public void onSuccess(T response) {
                reply.set(response);
            }

            @Override
            public void onFailure(Throwable throwable, String reason) {
                throw new AssertionError(reason, throwable);
            }
        });
        waitFor(() -> reply.get() != null);
        return reply.get();
    }

    /** The stub server's reply to the service key, posted the form (urlencoded) if not null. */
    public static JSONObject fromServer(String key, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/api/v1/" + key).openConnection();
        if (form != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
