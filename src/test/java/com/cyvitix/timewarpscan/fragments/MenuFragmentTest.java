/*
 * Exercises the menu screen inside a fully set-up MainActivity under Robolectric with native
 * graphics, reaching it through the landing screen's menu button. Each test gets a fresh activity
 * from startApp. openMenu moves the simulated clock past the click interval, clicks, and returns
 * the shown fragment. click and idle drain the main looper so that navigation, toasts and started
 * intents are visible to the asserts. online rewires the shadow ConnectivityManager to report
 * either a validated Wi-Fi network or none. Only the contact test waits on wall time, polling for
 * the intent that its capture thread leads to.
 */
package com.cyvitix.timewarpscan.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.cyvitix.timewarpscan.MainActivity;
import com.cyvitix.timewarpscan.R;
import com.cyvitix.timewarpscan.views.TermsAndServicesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.device.DeviceInfoPaths;
import app.device.DeviceInfoView;

/** The menu screen as MainActivity shows it, opened from the landing screen's menu button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuFragmentTest {
    /**
     * Toast text expected for each terms or privacy click made without a network.
     */
    private static final String OFFLINE = "Please check your internet connection!";
    private MainActivity activity;

    @Before
    public void startApp() {
        // setup drives the activity through create, start and resume, so the nav host and its
        // landing screen exist before any test runs.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the landing's menu button once BaseFragment's 1.5 s click interval has passed. */
    private MenuFragment openMenu() {
        // idleFor advances the looper's simulated clock, not wall time, and runs every task that
        // falls due within those 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.findViewById(R.id.menu).performClick();
        idle();
        // The cast throws ClassCastException if the click did not navigate to the menu.
        return (MenuFragment) shownFragment();
    }

    private Fragment shownFragment() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment is the nav graph's current destination, so this reflects
        // navigation as soon as the looper is idled.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void online(boolean connected) {
        // Both branches act on the shadow of the activity's ConnectivityManager, so they must run
        // before the click that checks connectivity.
        ConnectivityManager manager = activity.getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(manager);
        if (connected) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            // INTERNET and VALIDATED are both added on a Wi-Fi transport, so a check that asks for
            // either capability sees a connection.
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadow.setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        } else {
            // Clearing the networks, the legacy active NetworkInfo and the default-network flag
            // makes both capability-based and NetworkInfo-based checks see no connection.
            shadow.clearAllNetworks();
            shadow.setActiveNetworkInfo(null);
            shadow.setDefaultNetworkActive(false);
        }
    }

    /** The capture thread waits 2 s before it writes the image and calls back. */
    private Intent awaitStartedActivity() throws InterruptedException {
        // Waits up to 20 s of wall time, polling every 50 ms. The capture runs off the main
        // thread, and its callback only runs when the looper is idled. Returns null if nothing was
        // started by the deadline.
        long end = System.currentTimeMillis() + 20_000;
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        idle();
        // getNextStartedActivity removes the intent it returns, so the next call sees only later
        // starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuOpensWithTheToolbarHalfTheStatusBarDown() {
        MenuFragment menu = openMenu();

        // The binding's root must be the very view the fragment returned as its content.
        assertSame(menu.getBinding().getRoot(), menu.getView());
        // Looks up the platform's status_bar_height dimen by name. The following assert guards
        // that it resolved to a measurable size.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = activity.getResources().getDimensionPixelSize(id);
        assertTrue(statusBar > 1);
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) menu.getBinding().appToolbar.getLayoutParams();
        // Integer division: a 63 px status bar gives a top margin of 31.
        assertEquals(statusBar / 2, params.topMargin);
    }

    @Test
    public void reviewRunsThePlayReviewFlowAndStaysOnTheMenu() {
        MenuFragment menu = openMenu();

        click(R.id.review);

        // Staying on the same fragment instance with no started intent is what the test accepts as
        // running the review flow in place.
        assertSame(menu, shownFragment());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactMailsTheCapturedDeviceInfoThroughAChooserOrGmail() throws Exception {
        MenuFragment menu = openMenu();
        ViewGroup root = menu.getBinding().getRoot();
        // Child count before the click. The device-info view is appended at this index and must be
        // gone again at the end.
        int children = root.getChildCount();
        // A model that the device-names database knows.
        ShadowBuild.setDevice("starlte");
        ShadowBuild.setModel("SM-G960F");

        // Clicked without idling, so the progress dialog and the attached view are checked while
        // the capture is still pending.
        activity.findViewById(R.id.contact).performClick();

        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Processing...", ((ShadowProgressDialog) shadowOf(dialog)).getMessage().toString());
        View deviceInfo = root.getChildAt(children);
        assertTrue(deviceInfo instanceof DeviceInfoView);
        assertEquals("Device: Galaxy S9", ((DeviceInfoView) deviceInfo).deviceNameTextView.getText().toString());
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // The view fills the display, and the decoded image below must have those same dimensions.
        assertEquals(display.widthPixels, deviceInfo.getLayoutParams().width);
        assertEquals(display.heightPixels, deviceInfo.getLayoutParams().height);

        // Blocks until the capture thread's callback starts the chooser, which wraps the
        // ACTION_SEND mail intent.
        Intent chooser = awaitStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@feedback.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        File image = new File(DeviceInfoPaths.getDeviceInfoImagePath());
        // The attachment is the captured file exposed through the app's FileProvider authority, so
        // the stream is a content URI rather than a file path.
        assertEquals(FileProvider.getUriForFile(activity, "com.cyvitix.timewarpscan.provider", image),
                mail.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        // Decodes the written file to prove it holds an image at display size.
        byte[] bytes = Files.readAllBytes(image.toPath());
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(display.widthPixels, bitmap.getWidth());
        assertEquals(display.heightPixels, bitmap.getHeight());
        // By the time the intent is started, the dialog is dismissed and the temporary view is
        // removed, restoring the original child count.
        assertFalse(dialog.isShowing());
        assertEquals(children, root.getChildCount());

        // With Gmail installed, the mail goes straight to it, with no chooser.
        ComponentName gmail = new ComponentName("com.google.android.gm", "com.google.android.gm.Compose");
        // Registers a compose activity with an ACTION_SEND filter for message/rfc822, so resolving
        // the mail intent finds a matching app.
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(gmail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("message/rfc822");
        packages.addIntentFilterForActivity(gmail, filter);
        click(R.id.contact);
        mail = awaitStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The intent targets that component directly, rather than being wrapped in a chooser.
        assertEquals(gmail, mail.getComponent());
    }

    @Test
    public void moreAppsOpensTheDeveloperStorePage() {
        openMenu();

        click(R.id.more_apps);

        // Started synchronously on the click, so no wait is needed.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"), intent.getData());
    }

    @Test
    public void termsAndPrivacyOpenTheirPageWhenConnected() {
        openMenu();
        // Connectivity is set after the menu opens, because it is checked at click time.
        online(true);

        click(R.id.terms);
        // Each intent is popped right after its own click, so terms and privacy are read in click
        // order.
        Intent terms = shadowOf(activity).getNextStartedActivity();
        click(R.id.privacy);
        Intent privacy = shadowOf(activity).getNextStartedActivity();

        assertEquals(TermsAndServicesActivity.class.getName(), terms.getComponent().getClassName());
        // The target page reaches TermsAndServicesActivity through the url and title string
        // extras.
        assertEquals("https://policy.example/terms-conditions", terms.getStringExtra("url"));
        assertEquals("Terms and Conditions", terms.getStringExtra("title"));
        assertEquals(TermsAndServicesActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://policy.example/privacy-policy", privacy.getStringExtra("url"));
        assertEquals("Privacy Policy", privacy.getStringExtra("title"));
    }

    @Test
    public void offlineTermsAndPrivacyOnlyToast() {
        openMenu();
        online(false);

        click(R.id.terms);
        click(R.id.privacy);

        // One toast per click, both with the offline text, and no activity is started.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closeGoesBackToTheLanding() {
        openMenu();

        click(R.id.close_button);

        assertTrue(shownFragment() instanceof LandingFragment);
    }

    @Test
    public void closeIgnoresAClickWithinTheClickInterval() {
        MenuFragment menu = openMenu();
        // isClickAllowed holds here because openMenu advanced the clock by 2 s.
        assertTrue(menu.isClickAllowed());

        // This close click comes right after the menu opened, with no simulated time passing, and
        // is refused, so the same menu instance stays shown.
        click(R.id.close_button);
        assertSame(menu, shownFragment());

        // Exactly 1.5 s is enough for the next click to be accepted, so reaching the interval
        // boundary counts as passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        click(R.id.close_button);
        assertTrue(shownFragment() instanceof LandingFragment);
    }

    @Test
    public void aMissingViewFailsWithItsResourceName() {
        // The activity's inflater, which the fragment's clones, leaves the terms entry without id.
        LayoutInflater.from(activity).setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                // Reads android:id as a resource id, or 0 when the tag has none.
                int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0);
                return id == R.id.terms ? new View(context) : null;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });

        // The binding fails while openMenu's navigation inflates the menu. Its message names the
        // missing view by its full resource name.
        NullPointerException error = assertThrows(NullPointerException.class, this::openMenu);

        assertEquals("Missing required view with ID: com.cyvitix.timewarpscan:id/terms", error.getMessage());
    }
}
