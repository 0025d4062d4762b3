/*
 * Opens the output preview screen by navigating MainActivity's nav host to it with a file path, a
 * photo flag and a camera size, using files that the helpers write into app storage. Photo tests
 * write a real JPEG. Video tests write a small file and register media info with
 * ShadowMediaPlayer, so playback runs on the shadow. Save tests first shape the environment: free
 * space through ShadowStatFs, granted permissions, and a registered output stream for the new
 * gallery entry. They then check the MediaStore insert and update and the status text. Some tests
 * override Build.VERSION.SDK_INT to steer the permission and save paths, and restoreSdk puts it
 * back after each test. The fragment throttles clicks, so tests reset its last click time between
 * clicks.
 */
package com.cyvitix.timewarpscan.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.cyvitix.timewarpscan.MainActivity;
import com.cyvitix.timewarpscan.R;
import app.support.ScreenUtils;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.karumi.dexter.DexterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The preview screen as MainActivity's navigation host shows it, on files the test makes. */
@RunWith(RobolectricTestRunner.class)
public class OutputPreviewFragmentTest {
    /**
     * Permissions asked at API 33, as the permission test asserts.
     */
    private static final String[] MEDIA = {"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
    /**
     * At API 30 only read access is asked.
     */
    private static final String[] READ = {"android.permission.READ_EXTERNAL_STORAGE"};
    /**
     * At API 29 the legacy path asks for read and write.
     */
    private static final String[] LEGACY = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Captured when the test instance is built, before any test changes it, so restoreSdk can put
     * back the runner's own level.
     */
    private final int sdk = Build.VERSION.SDK_INT;
    private ActivityController<MainActivity> controller;
    private NavController nav;

    @After
    public void restoreSdk() {
        // SDK_INT is static, so without this reset a changed level would carry into later tests in
        // the same JVM.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    /**
     * setup and idle let the landing screen settle first. The preview is then pushed on top of it,
     * which is why back leads to the landing screen.
     */
    private OutputPreviewFragment open(String path, boolean isPhoto, int width, int height) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        nav = Navigation.findNavController(controller.get(), R.id.nav_host_fragment);
        Bundle args = new Bundle();
        // The argument names must match the destination's argument names, or the fragment reads
        // defaults.
        args.putString("filePath", path);
        args.putBoolean("isPhoto", isPhoto);
        args.putInt("cameraWidth", width);
        args.putInt("cameraHeight", height);
        nav.navigate(R.id.outputPreviewFragment, args);
        idle();
        // The cast throws if navigation did not reach the preview.
        return (OutputPreviewFragment) current();
    }

    private Fragment current() {
        NavHostFragment host = (NavHostFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String photo(int width, int height) throws Exception {
        // Both file helpers use fixed names in the files directory, so each call overwrites the
        // previous file of that kind.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "TimeWarp.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap compressed at quality 90 yields a decodable JPEG of exactly the
            // requested size.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static String video() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "TimeWarp.mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // ShadowMediaPlayer does not decode this file. Playback is driven by the media info
            // registered for its path below.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        // MediaInfo(1000, 0) means a 1000 ms duration with no preparation delay, so playback
        // starts at once and completes after 1 s of simulated time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file.getPath();
    }

    /** Stands for the new gallery entry's stream; updatesAtClose[0] counts the updates run when it was closed. */
    private static int[] entryStream(ShadowContentResolver resolver, Uri collection) {
        // -1 means the stream was never closed.
        int[] updatesAtClose = {-1};
        // Robolectric's media provider gives a test's first entry id 1.
        resolver.registerOutputStream(ContentUris.withAppendedId(collection, 1), new ByteArrayOutputStream() {
            @Override
            public void close() {
                // Holding the update count at close time lets a test check that the file was
                // finished before any update ran.
                updatesAtClose[0] = resolver.getUpdateStatements().size();
            }
        });
        return updatesAtClose;
    }

    /** Free space on the data partition, in blocks of 4096 bytes. */
    private static void freeBlocks(int blocks) {
        // Registers 100000 blocks in total, with the given count free and available. At 4096 bytes
        // per block, 14649 blocks is 60,002,304 bytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, blocks, blocks);
    }

    private static void grant(String... permissions) {
        // Grants on the application's shadow, so permission checks made through any context of the
        // app see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the request Dexter opened; returns the permissions it asked the system for. */
    private List<String> answerDexter(int result) {
        // The intent is taken from the application's shadow, not MainActivity's, and must name
        // DexterActivity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        // Setting up DexterActivity makes it issue the system permission request, which its shadow
        // records.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED. On a grant, the permissions are
        // also granted on the shadow so later checks pass.
        if (result == 0) {
            grant(request.requestedPermissions);
        }
        // Delivers the answer with the request code Dexter used, so its listener receives the
        // outcome.
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return Arrays.asList(request.requestedPermissions);
    }

    @Test
    public void photoIsDecodedSizedAfterLayoutAndShownWithTheBarAtItsCorner() throws Exception {
        OutputPreviewFragment fragment = open(photo(120, 200), true, 120, 200);
        // A photo shows the image view and keeps the video view invisible rather than gone.
        assertEquals(View.VISIBLE, fragment.binding.photoPreview.getVisibility());
        assertEquals(View.INVISIBLE, fragment.binding.videoPlayerView.getVisibility());
        BitmapDrawable shown = (BitmapDrawable) fragment.binding.photoPreview.getDrawable();
        // The decoded bitmap keeps the written width of 120.
        assertEquals(120, shown.getBitmap().getWidth());
        // The layout params equal the camera size, 120 by 200, once laid out.
        assertEquals(200, fragment.binding.photoPreview.getLayoutParams().height);
        assertEquals(120, fragment.binding.photoPreview.getLayoutParams().width);
        ViewGroup.MarginLayoutParams bar = (ViewGroup.MarginLayoutParams) fragment.binding.upperActionLayout.getLayoutParams();
        Activity activity = fragment.requireActivity();
        // The side margins centre the bar over the photo: on a 320 px wide screen, (320 - 120) / 2
        // = 100. Math.max keeps the margin at 0 when the photo is wider than the screen.
        assertEquals(Math.max(0, (ScreenUtils.getScreenWidth(activity) - 120) / 2), bar.leftMargin);
        assertEquals(bar.leftMargin, bar.rightMargin);
        // The top margin is the photo's top edge plus 12 dp: on a 480 px high screen, (480 - 200)
        // / 2 = 140, plus 12 dp in pixels.
        assertEquals(Math.max(0, (ScreenUtils.getScreenHeight(activity) - 200) / 2) + ScreenUtils.dpToPx(12), bar.topMargin);
    }

    @Test
    public void videoPlaysAtOnceTapsPauseAndPlayAndTheEndShowsPlay() throws Exception {
        OutputPreviewFragment fragment = open(video(), false, 320, 240);
        MediaPlayer player = fragment.binding.videoPlayerView.mediaPlayer;
        // Playback has already started once the preview is open, with no tap needed.
        assertTrue(player.isPlaying());
        // The first tap leaves playback running with the play button gone. Only later taps toggle
        // pause and play.
        fragment.binding.videoPlayerView.performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, fragment.binding.playButton.getVisibility());
        fragment.binding.videoPlayerView.performClick();
        assertEquals(false, player.isPlaying());
        assertEquals(View.VISIBLE, fragment.binding.playButton.getVisibility());
        fragment.binding.videoPlayerView.performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, fragment.binding.playButton.getVisibility());
        // 1500 ms of simulated time passes the 1000 ms duration, so completion shows the play
        // button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.VISIBLE, fragment.binding.playButton.getVisibility());
        // After completion, autoPlayPending is false.
        assertEquals(false, fragment.autoPlayPending);
    }

    @Test
    public void savePhotoGoesToMediaStoreAndTheBannerHidesAfterItsTime() throws Exception {
        OutputPreviewFragment fragment = open(photo(64, 48), true, 64, 48);
        // 14649 blocks is just above the free-space bound, so the save goes ahead.
        freeBlocks(14649);
        grant(MEDIA);
        ShadowContentResolver resolver = shadowOf(fragment.requireContext().getContentResolver());
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList("_data"));
        // Any query on the resolver returns one row with a _data path column.
        cursor.setResults(new Object[][]{{"/storage/emulated/0/Pictures/TimeWarp/TimeWarp1.jpeg"}});
        resolver.setCursor(cursor);
        int[] updatesAtClose = entryStream(resolver, imagesUri());
        fragment.binding.saveButton.performClick();
        // The JPEG is closed before is_pending is cleared.
        assertEquals(0, updatesAtClose[0]);
        // The insert carries the relative path, MIME type, is_pending set to 1, a TimeWarp name
        // with digits and a .jpeg suffix, and the photo's 64 by 48 size.
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("Pictures/TimeWarp", values.getAsString("relative_path"));
        assertEquals("image/jpeg", values.getAsString("mime_type"));
        assertEquals(1, (int) values.getAsInteger("is_pending"));
        assertTrue(values.getAsString("_display_name").matches("TimeWarp\\d+\\.jpeg"));
        assertEquals(64, (int) values.getAsInteger("width"));
        assertEquals(48, (int) values.getAsInteger("height"));
        assertEquals(imagesUri(), resolver.getInsertStatements().get(0).getUri());
        // The first update clears is_pending, which finishes the entry.
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger("is_pending"));
        assertEquals("Saved to gallery", fragment.binding.saveStatus.getText().toString());
        // The banner is visible right after the save.
        assertEquals(View.VISIBLE, fragment.binding.savingProgressLayout.getVisibility());
        // After 2.5 s of simulated time the banner is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, fragment.binding.savingProgressLayout.getVisibility());
    }

    private static Uri imagesUri() {
        // external_primary names the primary external volume in MediaStore URIs.
        return android.provider.MediaStore.Images.Media.getContentUri("external_primary");
    }

    @Test
    public void saveVideoGoesToMoviesWithItsMimeType() throws Exception {
        OutputPreviewFragment fragment = open(video(), false, 320, 240);
        freeBlocks(20000);
        grant(MEDIA);
        ShadowContentResolver resolver = shadowOf(fragment.requireContext().getContentResolver());
        int[] updatesAtClose = entryStream(resolver, android.provider.MediaStore.Video.Media.getContentUri("external_primary"));
        fragment.binding.saveButton.performClick();
        assertEquals(0, updatesAtClose[0]);
        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        // Videos go under Movies with an mp4 MIME type, into the video collection.
        assertEquals("Movies/TimeWarp", values.getAsString("relative_path"));
        assertEquals("video/mp4", values.getAsString("mime_type"));
        assertEquals(android.provider.MediaStore.Video.Media.getContentUri("external_primary"), resolver.getInsertStatements().get(0).getUri());
        assertEquals(0, (int) resolver.getUpdateStatements().get(0).getContentValues().getAsInteger("is_pending"));
        assertEquals("Saved to gallery", fragment.binding.saveStatus.getText().toString());
    }

    @Test
    public void storageAtOrBelowSixtyMegabytesStopsTheSave() throws Exception {
        OutputPreviewFragment fragment = open(photo(64, 48), true, 64, 48);
        grant(MEDIA);
        freeBlocks(14648); // 59,998,208 bytes
        fragment.binding.saveButton.performClick();
        // 59,998,208 bytes is refused with a toast and no banner. The bound therefore lies between
        // this and the 60,002,304 bytes accepted below.
        assertEquals("Your Device Storage Is Almost Full!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, fragment.binding.savingProgressLayout.getVisibility());
        // Resets the fragment's last click time so the throttle does not swallow the second click.
        fragment.setLastClickTime2(0);
        freeBlocks(14649); // 60,002,304 bytes
        fragment.binding.saveButton.performClick();
        assertEquals(View.VISIBLE, fragment.binding.savingProgressLayout.getVisibility());
    }

    @Test
    public void eachApiLevelAsksForItsOwnPermissionsAndADenialShowsTheDialog() throws Exception {
        OutputPreviewFragment fragment = open(photo(64, 48), true, 64, 48);
        freeBlocks(20000);
        // At API 33 the media read permissions are asked. Answering -1 denies them, which shows an
        // alert dialog and starts no save.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 33);
        fragment.binding.saveButton.performClick();
        assertEquals(Arrays.asList(MEDIA), answerDexter(-1));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, fragment.binding.savingProgressLayout.getVisibility());

        // At API 30 only READ_EXTERNAL_STORAGE is asked, and granting it lets the save proceed.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        fragment.setLastClickTime2(0);
        fragment.binding.saveButton.performClick();
        assertEquals(Arrays.asList(READ), answerDexter(0));
        assertEquals(View.VISIBLE, fragment.binding.savingProgressLayout.getVisibility());
    }

    @Test
    public void legacySaveWritesThePublicFolderAndAsksForAScan() throws Exception {
        OutputPreviewFragment fragment = open(photo(64, 48), true, 64, 48);
        freeBlocks(20000);
        // At API 29 the save takes the legacy path: read and write storage, a file in the public
        // Pictures/TimeWarp folder, and a media scanner broadcast.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        fragment.binding.saveButton.performClick();
        assertEquals(Arrays.asList(LEGACY), answerDexter(0));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TimeWarp").listFiles();
        assertEquals(1, saved.length);
        // Exactly one file is written. Its suffix is .jpg, unlike the .jpeg display name used on
        // the MediaStore path.
        assertTrue(saved[0].getName().matches("TimeWarp\\d+\\.jpg"));
        // The first broadcast asks the scanner to index that exact file URI.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals("Saved to gallery", fragment.binding.saveStatus.getText().toString());
    }

    @Test
    public void shareSendsTheFileThroughTheProvider() throws Exception {
        OutputPreviewFragment fragment = open(photo(64, 48), true, 64, 48);
        fragment.binding.shareButton.performClick();
        // The chooser is started from MainActivity, so it is read from the activity's shadow.
        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The MIME type follows the photo flag.
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared through the app's FileProvider authority, so the receiver gets a
        // content URI.
        assertEquals("com.cyvitix.timewarpscan.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("TimeWarp.jpg"));
    }

    @Test
    public void backGoesBackAtOnceWithoutAnAd() throws Exception {
        OutputPreviewFragment fragment = open(photo(64, 48), true, 64, 48);
        // With no ad held, back navigates at once.
        fragment.rewardedAd = null;
        fragment.binding.backButton.performClick();
        idle();
        assertEquals(R.id.landingFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void systemBackShowsTheLoadedAdThenGoesBackAfterItIsDismissed() throws Exception {
        OutputPreviewFragment fragment = open(photo(64, 48), true, 64, 48);
        // The ads stand-in has delivered its ad through AdLoadListener
        assertTrue(fragment.rewardedAd instanceof InterstitialAd);
        controller.get().getOnBackPressedDispatcher().onBackPressed();
        // The back press shows the ad, and navigation waits for its dismissal, which comes at 60
        // ms of simulated time. At 59 ms the preview is still current; one more millisecond brings
        // the landing screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(59));
        assertEquals(R.id.outputPreviewFragment, nav.getCurrentDestination().getId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(R.id.landingFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void recreatedThePreviewReturnsToTheLandingScreen() throws Exception {
        open(photo(64, 48), true, 64, 48);
        // Recreating the activity rebuilds the nav host. The preview does not survive it, and the
        // landing screen is current.
        controller.recreate();
        idle();
        // The nav controller is looked up again because the old one belonged to the destroyed
        // activity.
        nav = Navigation.findNavController(controller.get(), R.id.nav_host_fragment);
        assertEquals(R.id.landingFragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void clicksWithinTwoSecondsOfTheLastAcceptedOneAreRefused() throws Exception {
        OutputPreviewFragment fragment = open(photo(64, 48), true, 64, 48);
        // The first call accepts and records the time, so an immediate second call is refused.
        // 1500 ms ago is still refused, while 2001 ms ago is accepted, which puts the interval at
        // 2 s.
        assertTrue(fragment.canHandleClick());
        assertEquals(false, fragment.canHandleClick());
        fragment.setLastClickTime2(System.currentTimeMillis() - 1500);
        assertEquals(false, fragment.canHandleClick());
        fragment.setLastClickTime2(System.currentTimeMillis() - 2001);
        assertTrue(fragment.canHandleClick());
    }
}
