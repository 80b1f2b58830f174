package com.jalrevex.math;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs the main looper for the tests, and the server stand-in (stubs/ApiServer.java) on the port
 * of the app's api_base_url setting, once per test JVM.
 */
public final class TestSupport {

    private static final LinkedBlockingQueue<String> serverLines = new LinkedBlockingQueue<>();
    private static Process server;

    private TestSupport() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the screen a frame at a time for a second, so that slides and animations finish. */
    public static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            Thread.sleep(20);
        }
    }

    public static synchronized void startServer() throws Exception {
        if (server != null) {
            return;
        }
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ApiServer.java").redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    serverLines.add(line);
                }
            } catch (Exception ignored) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        String first = serverLines.poll(30, TimeUnit.SECONDS);
        if (first == null || !first.startsWith("ApiServer listening")) {
            throw new IllegalStateException("stand-in did not start: " + first);
        }
    }

    /** The code the stand-in printed for the phone: the SMS that it stands in for. */
    public static String authCodeFor(String phone) throws InterruptedException {
        String prefix = "auth code for " + phone + ": ";
        while (true) {
            String line = serverLines.poll(10, TimeUnit.SECONDS);
            if (line == null) {
                throw new AssertionError("no code printed for " + phone);
            }
            if (line.startsWith(prefix)) {
                return line.substring(prefix.length());
            }
        }
    }
}
