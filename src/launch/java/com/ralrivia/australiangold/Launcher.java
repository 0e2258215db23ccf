package com.ralrivia.australiangold;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here, where Robolectric is its host. This does the host's part only: it brings
 * up the stand-in web services of stubs/server (unless http.proxyHost already points at them) as
 * the device's HTTP proxy, creates MainActivity as Android would with the permissions a user
 * grants, delivers one location fix (-Dstart.location=LAT,LNG, else the app's default point), lets
 * the main looper run, prints the texts the home screen shows and writes target/home.png; then it
 * opens the weather screen, which nothing in the app opens, and does the same (target/meteo.png).
 * Run it with: mvn -q test-compile exec:exec@start
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        Process server = startWebServices();
        Result result = JUnitCore.runClasses(Host.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        if (server != null) {
            server.destroy();
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts stubs/server/WebServices.java on a free port of 127.0.0.1 and makes it the HTTP proxy,
     * once per JVM. Returns the process, or null when a proxy is already set.
     */
    public static synchronized Process startWebServices() throws Exception {
        if (System.getProperty("http.proxyHost") != null) {
            return null;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/WebServices.java", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // "WebServices listening on 127.0.0.1:PORT"
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        String port = line.substring(line.lastIndexOf(':') + 1).trim();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        return server;
    }

    /** Lets the main looper and the clock run for the given time, in real time too. */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Delivers a GPS fix at the given point, as the device's location service does. */
    public static void deliverFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(locationManager()).simulateLocation(fix);
    }

    public static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The texts of the shown text views, one a line. */
    public static String texts(View view) {
        if (!view.isShown()) {
            return "";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public static class Host {
        @Test
        public void start() throws Exception {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_NETWORK_STATE);
            Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            run(1000);

            String[] point = System.getProperty("start.location", "").isEmpty()
                    ? new String[]{"44.073692321777344", "12.579377174377441"}
                    : System.getProperty("start.location").split(",");
            deliverFix(Double.parseDouble(point[0].trim()), Double.parseDouble(point[1].trim()));
            run(3000);
            show(home, "home");

            show(Robolectric.buildActivity(MeteoActivity.class).setup().get(), "meteo");
        }

        private static void show(Activity activity, String name) throws Exception {
            run(500);
            System.out.println("== " + activity.getClass().getSimpleName() + ": " + activity.getTitle());
            View root = activity.getWindow().getDecorView();
            for (String text : texts(root).split("\n")) {
                if (!text.isEmpty()) {
                    System.out.println("   " + text);
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("   screenshot: target/" + name + ".png");
        }
    }
}
