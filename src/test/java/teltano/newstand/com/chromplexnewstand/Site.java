package teltano.newstand.com.chromplexnewstand;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import teltano.newstand.com.chromplexnewstand.ui.MainActivity;

/**
 * Host side of the tests and the start: brings up the stand-in site from stubs/site when nothing
 * answers on 443, stops it when the JVM ends, and runs the main looper while the app waits.
 */
public final class Site {
    private static Process server;

    public static synchronized void up() throws Exception {
        if (server == null && !answers()) {
            server = new ProcessBuilder("java", "stubs/site/WordPressSite.java", "stubs/site/data/site.json",
                    "target/stubs/site.p12", "changeit").redirectErrorStream(true)
                    .redirectOutput(new File("target/stubs/site.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            long end = System.currentTimeMillis() + 60000;
            while (!answers() && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
        }
        // Resolved once before the app runs, so no interrupted Volley thread caches a failure.
        InetAddress.getByName("newsportal.example");
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 500);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Launches MainActivity from the launcher intent, as Android does. */
    public static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("teltano.newstand.com.chromplexnewstand", MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** Runs the main looper until the condition holds, for at most 20 seconds. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper for the given time. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }
}
