/*
 * Runs the app from its launcher activity to a rendered landing screen, leaving a text dump and a
 * PNG for inspection. A loopback HTTP server returns the same animation JSON for any path, and a
 * themes file under target names two themes whose gifUrl points at it; the file's path reaches
 * FirebaseDatabase through a system property. RoutingActivity is resumed and the main looper idled
 * until it asks for the next activity, whose intent then builds MainActivity. After about five
 * seconds of mixed real and fake time the server stops, and the window's texts and pixels are
 * written out.
 */
package com.cyvitix.timewarpscan;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.cyvitix.timewarpscan.splash.RoutingActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start command (README): Robolectric hosts the app as a device would. A loopback server
 * serves the theme animations that the database file (the Firebase stand-in's data) names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Body sent for every request, so both themes load the same animation.
     */
    static final String ANIMATION = "{\"v\":\"5.5.7\",\"fr\":30,\"ip\":0,\"op\":60,\"w\":100,\"h\":175,\"layers\":[{\"ty\":1,\"ind\":1,"
            + "\"sc\":\"#26a69a\",\"sw\":100,\"sh\":175,\"ip\":0,\"op\":60,\"st\":0,\"ks\":{\"o\":{\"a\":0,\"k\":100},"
            + "\"p\":{\"a\":0,\"k\":[50,87]},\"a\":{\"a\":0,\"k\":[50,87]},\"s\":{\"a\":0,\"k\":[100,100]},\"r\":{\"a\":0,\"k\":0}}}]}";

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ANIMATION.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // A relative path, so the file lands under target in the working directory, beside the PNG
        // written later.
        File themes = new File("target/start-themes.json");
        Files.write(themes.toPath(), ("{\"LandingThemes\":{"
                + "\"wave\":{\"id\":\"wave\",\"name\":\"Wave\",\"thumbUrl\":\"\",\"gifUrl\":\"" + base + "wave.json\",\"verticalScan\":true,\"purchasable\":false},"
                + "\"line\":{\"id\":\"line\",\"name\":\"Line\",\"thumbUrl\":\"\",\"gifUrl\":\"" + base + "line.json\",\"verticalScan\":false,\"purchasable\":false}}}")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, themes.getAbsolutePath());

        // The launcher starts RoutingActivity; the host starts what it asks for. The splash window is
        // not attached: its keep-on-screen condition holds every frame until MainActivity opens.
        RoutingActivity routing = Robolectric.buildActivity(RoutingActivity.class).create().start().resume().get();
        Intent next;
        // Robolectric only records started activities rather than launching them, so the loop
        // idles in 100 ms steps until the routing activity's request shows up.
        while ((next = shadowOf(routing).getNextStartedActivity()) == null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Let the themes and their animations (fetched on Lottie's threads) arrive.
        for (int i = 0; i < 50; i++) {
            // Each of the 50 rounds sleeps 100 ms of real time for background fetches and advances
            // the looper 100 ms for main-thread callbacks, about five seconds in all.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        server.stop(0);

        View root = main.getWindow().getDecorView();
        System.out.println("Screen: " + Navigation.findNavController(main, R.id.nav_host_fragment).getCurrentDestination().getLabel());
        printTexts(root);
        // Sized to the laid-out decor view; the NATIVE graphics mode set on the class lets draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png (" + root.getWidth() + "x" + root.getHeight() + ")");
    }

    /**
     * Depth-first in child order: a view that is not shown ends the walk for its whole subtree,
     * and a TextView, including subclasses such as buttons, is printed only when its text is
     * non-empty.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
