/*
 * Runs MainActivity under Robolectric against a themes file and a loopback animation server to
 * check how the landing screen lists themes, waits for their animations, reacts to database edits
 * and handles the no-data and create-new paths. themes() writes the file and points
 * FirebaseDatabase at it through a system property. Its server holds every response on the serve
 * latch, so a test can inspect rows before any animation arrives and then release them all at once
 * by counting down. Fake time on the main looper moves with idle, while await mixes real sleeps
 * with looper runs to wait on other threads; stop() undoes the latch, server and property after
 * each test.
 */
package com.cyvitix.timewarpscan.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvitix.timewarpscan.MainActivity;
import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.models.LorvaVex;
import com.google.firebase.database.FirebaseDatabase;
import com.sun.net.httpserver.HttpServer;

import app.lorvavex.LorvaVexManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The landing screen: themes from the database, their animations, the empty state and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class LandingFragmentTest {
    /**
     * Returned for every path the server is asked for, whichever theme requested it.
     */
    private static final String ANIMATION = "{\"v\":\"5.5.7\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}";
    /**
     * Null in tests that never call themes(), which stop() allows for.
     */
    private HttpServer server;
    /** The server answers once this opens, so a test sees the rows before their animations. */
    private final CountDownLatch serve = new CountDownLatch(1);

    @After
    public void stop() {
        // Opening the latch first releases handler threads still blocked in serve.await, so none
        // is left waiting once the server stops.
        serve.countDown();
        if (server != null) {
            server.stop(0);
        }
        // Tests that skip themes() must not find an earlier test's file.
        System.clearProperty(FirebaseDatabase.FILE_PROPERTY);
    }

    @Before
    public void device() {
        TimeWarpScanFragmentTest.addDevice(RuntimeEnvironment.getApplication());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms real sleep plus a run of the due main-looper tasks,
        // roughly five seconds, after which the assertion fails if the condition still does not
        // hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Serves the animation on loopback and names it in the database file; "broken" does not map. */
    private void themes() throws Exception {
        themes("b.json");
    }

    /** As themes(), with theme b's animation at the given path under the server. */
    private void themes(String bAnimation) throws Exception {
        // Port 0 asks the system for a free port, read back into the URL below.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                // Each request waits here until the test, or stop(), counts serve down.
                serve.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = ANIMATION.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // One thread per request, so requests blocked on the latch don't hold one another up as
        // they would on the server's single default thread.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        File file = File.createTempFile("themes", ".json");
        file.deleteOnExit();
        // Nodes a and b are well-formed, while broken lacks name and gifUrl and gives verticalScan
        // as a string.
        Files.write(file.toPath(), ("{\"LandingThemes\":{"
                + "\"a\":{\"id\":\"a\",\"name\":\"Wave\",\"gifUrl\":\"" + url + "a.json\",\"verticalScan\":true},"
                + "\"b\":{\"id\":\"b\",\"name\":\"Line\",\"gifUrl\":\"" + url + bAnimation + "\",\"verticalScan\":false},"
                + "\"broken\":{\"id\":\"c\",\"verticalScan\":\"sometimes\"}}}").getBytes(StandardCharsets.UTF_8));
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, file.getAbsolutePath());
    }

    @Test
    public void themesShowWithShimmerUntilTheirAnimationsLoadAndAClickOpensTheScan() throws Exception {
        themes();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        RecyclerView list = activity.findViewById(R.id.themesRecyclerview);
        // Two rows from three nodes: the broken node is not listed.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.noItemLayout).getVisibility());
        View row = list.getLayoutManager().findViewByPosition(0);
        // Before serve opens, the row cannot be clicked and its animation view stays invisible.
        assertFalse(row.isClickable());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.gifImageView).getVisibility());
        serve.countDown();
        await(() -> row.findViewById(R.id.gifImageView).getVisibility() == View.VISIBLE);
        assertTrue(row.isClickable());

        // A theme click, with the camera allowed, starts the way to the scan in the theme's direction.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        idle(1500);
        row.performClick();
        // The click's navigation falls due at 60 ms, as createNewStartsTheWayToTheScan shows at 59
        // and 60 ms.
        idle(60);
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        // Row 0 is theme a, whose verticalScan is true, so the argument carries the clicked
        // theme's direction.
        assertTrue(navController.getBackStackEntry(R.id.timeWarpScanFragment).getArguments().getBoolean("verticalScan"));
    }

    @Test
    public void anEmptyNodeChangesNothingAndAChangedThemeIsOneChange() throws Exception {
        themes();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(R.id.themesRecyclerview)).getAdapter();
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Only full-item changes are counted; partial updates carrying a payload are left
                // out.
                if (payload == null) {
                    events.add("changed " + positionStart + "+" + itemCount);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart + "+" + itemCount);
            }
        });
        // Theme b sits at position 1, so renaming it should touch that row alone.
        FirebaseDatabase.getInstance().getReference().child("LandingThemes/b/name").setValue("Zigzag");
        idle(100);
        assertEquals(List.of("changed 1+1"), events);
        events.clear();
        // Clearing the whole node must keep both rows and send no adapter events.
        FirebaseDatabase.getInstance().getReference().child("LandingThemes").setValue(null);
        idle(100);
        assertEquals(2, adapter.getItemCount());
        assertTrue(events.isEmpty());
    }

    @Test
    public void themesSharingAnAnimationBothShowIt() throws Exception {
        // Both themes now point at a.json, so two rows wait on one URL.
        themes("a.json");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(100);
        serve.countDown();
        RecyclerView list = activity.findViewById(R.id.themesRecyclerview);
        for (int position = 0; position < 2; position++) {
            View row = list.getLayoutManager().findViewByPosition(position);
            // Awaiting each row in turn checks that the shared URL reaches both views, not just
            // the first.
            await(() -> row.findViewById(R.id.gifImageView).getVisibility() == View.VISIBLE);
            assertTrue(row.isClickable());
        }
    }

    @Test
    public void afterTheMenuAndBackEachThemeChangeIsHandledOnce() throws Exception {
        themes();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        activity.findViewById(R.id.menu).performClick();
        idle(100);
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack();
        idle(100);
        // A one-element array, so the lambda can change the count.
        int[] published = {0};
        Observer<ArrayList<LorvaVex>> counter = themes -> published[0]++;
        LorvaVexManager.instance.themesLiveData.observeForever(counter);
        // observeForever hands over the current value at once when the LiveData already holds one,
        // so the count is reset before the edit.
        published[0] = 0;
        FirebaseDatabase.getInstance().getReference().child("LandingThemes/b/name").setValue("Zigzag");
        idle(100);
        LorvaVexManager.instance.themesLiveData.removeObserver(counter);
        // One rename must publish exactly once after the round trip through the menu.
        assertEquals(1, published[0]);
    }

    @Test
    public void unableToLoadShowsAfter3sOnTheFirstViewAndAtOnceLater() {
        // Taken before the build, so the idle below lands exactly 2999 ms after creation however
        // much fake time setup used.
        long created = SystemClock.uptimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(created + 2999 - SystemClock.uptimeMillis());
        TextView unableLoad = activity.findViewById(R.id.unableLoad);
        assertEquals("", unableLoad.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.checkInternet).getVisibility());
        // One more millisecond, at 3000 ms, brings the message and the check-internet view.
        idle(1);
        assertEquals("Unable to load themes", unableLoad.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.checkInternet).getVisibility());

        activity.findViewById(R.id.menu).performClick();
        idle(100);
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.menuFragment, navController.getCurrentDestination().getId());
        navController.popBackStack();
        // A plain idle, with no time advanced, already shows the message on return, without the 3
        // s wait.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to load themes", ((TextView) activity.findViewById(R.id.unableLoad)).getText().toString());
    }

    @Test
    public void createNewStartsTheWayToTheScan() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        NavController navController = Navigation.findNavController(activity, R.id.nav_host_fragment);
        activity.findViewById(R.id.ivCreateNew).performClick();
        // The navigation falls due exactly 60 ms after the click: still on landing at 59 ms, on
        // the scan screen at 60.
        idle(59);
        assertEquals(R.id.landingFragment, navController.getCurrentDestination().getId());
        idle(1);
        assertEquals(R.id.timeWarpScanFragment, navController.getCurrentDestination().getId());
        // Create-new passes verticalScan as false.
        assertFalse(navController.getBackStackEntry(R.id.timeWarpScanFragment).getArguments().getBoolean("verticalScan"));
    }
}
