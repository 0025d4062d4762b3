/*
 * Shows a captured photo or video whose path, type and pixel size come from the navigation
 * arguments, and lets the user save it to the shared gallery, share it or leave. onCreate reads
 * the arguments, onCreateView builds the view binding by hand, and onViewCreated positions the
 * previews, starts a bitmap layout listener or video playback, and hands clicks and back presses
 * to listener objects that receive this fragment. saveMedia writes the media either by a direct
 * file copy into a public folder on API 29 and lower, or through a pending MediaStore entry on
 * newer versions, then fades in a status banner. Back navigation first shows rewardedAd when one
 * is set. All delayed work goes through mainHandler, which onDestroy clears.
 */
package com.cyvitix.timewarpscan.fragments

import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.webkit.MimeTypeMap
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.k_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings

import databinding.OutputPreviewBinding

import com.cyvitix.timewarpscan.R
import com.cyvitix.timewarpscan.views.TextureVideoView

import com.google.android.gms.ads.AdRequest

import ads.provider.AdsListener
import ads.provider.NativeAdProvider

import com.google.android.gms.ads.interstitial.InterstitialAd

import com.google.android.gms.ads.FullScreenContentCallback

import app.listeners.AdLoadListener
import app.listeners.BackPressCallback
import app.listeners.BaseFragment
import app.listeners.BitmapLayoutListener
import app.listeners.OutputPreviewArgs
import app.listeners.PermissionClickListener
import app.listeners.PreviewToggleClickListener
import app.listeners.VideoPlaybackListener
import app.listeners.ViewClickListener

import app.support.MediaUriResolver
import app.support.ScreenUtils

import t6.ClickListener

import com.google.android.gms.ads.AdError

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar

import kotlin.math.max

/**
 * Several listener objects receive this fragment, so its view-touching members are public.
 */
class OutputPreviewFragment : BaseFragment() {
    /**
     * Set only in onCreateView and read everywhere else with !!, so any member that touches views
     * throws if it runs before onCreateView.
     */
    @JvmField
    var binding: OutputPreviewBinding? = null
    /**
     * Assigned in onCreate from the navigation arguments, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mediaPath: String
    var isPhoto: Boolean = true
    /**
     * Replaced in onCreate by the camera width from the arguments; onViewCreated treats it as the
     * on-screen pixel width of the centered media.
     */
    var mediaWidth = 1080
    /**
     * Replaced in onCreate by the camera height; onViewCreated uses it to compute the top offset
     * and the spare space below the media.
     */
    var mediaHeight = 1920
    @JvmField
    val TAG = Companion::class.java.name
    val navArgs: OutputPreviewArgs by navArgs()
    /**
     * Time in milliseconds of the last click that canHandleClick accepted; the starting value of 0
     * makes the first click always pass.
     */
    var lastClickTime2: Long = 0
    /**
     * onResume clicks the video view while this is true, and handleBackPress pauses the video only
     * when it is true.
     */
    @JvmField
    var autoPlayPending = true
    /**
     * Assigned only in the photo branch of onViewCreated, so reading it for a video throws.
     */
    lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    @JvmField
    var rewardedAd: InterstitialAd? = null
    /**
     * Shared by the posted back-stack pop, the banner hide and the delayed runnable after the ad;
     * onDestroy removes all of them at once.
     */
    var mainHandler = Handler(Looper.getMainLooper())


    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseFragment>.onCreate(savedInstanceState)
        // When re-created, go back to the landing fragment
        // once the restored host has its NavController again
        if (savedInstanceState != null) {
            // The posted block runs only after the current main-looper work finishes, which is
            // when the restored host can resolve its NavController.
            mainHandler.post {
                NavHostFragment.findNavController(this).popBackStack(R.id.landingFragment, false)
            }
        }
        // The flag is removed from the whole host window, so the screen may turn off while the
        // preview is showing.
        requireActivity().getWindow().clearFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // All four values are read in onCreate, before any view exists, so onViewCreated can rely
        // on them.
        mediaPath = navArgs.filePath
        isPhoto = navArgs.isPhoto
        mediaWidth = navArgs.cameraWidth
        mediaHeight = navArgs.cameraHeight
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binds the layout's views; a missing one fails with its resource name
        val view = inflater.inflate(R.layout.fragment_output_preview, null, false)
        // Holds the id of the view being looked up, so when a lookup returns null the exception
        // after the chain names exactly that view. For example, if playButton is absent, the chain
        // stops with missingId equal to R.id.playButton.
        var missingId = R.id.backButton
        val backButton: ImageView? = ViewBindings.findChildViewById(view, R.id.backButton)
        if (backButton != null) {
            // The layout's root must be a ConstraintLayout; otherwise the cast throws
            // ClassCastException.
            val root = view as ConstraintLayout
            missingId = R.id.photoPreview
            val photoPreview: ImageView? = ViewBindings.findChildViewById(view, R.id.photoPreview)
            if (photoPreview != null) {
                missingId = R.id.playButton
                val playButton: ImageView? = ViewBindings.findChildViewById(view, R.id.playButton)
                if (playButton != null) {
                    missingId = R.id.saveButton
                    val saveButton: ImageView? = ViewBindings.findChildViewById(view, R.id.saveButton)
                    if (saveButton != null) {
                        missingId = R.id.save_icon
                        val saveIcon: ImageView? = ViewBindings.findChildViewById(view, R.id.save_icon)
                        if (saveIcon != null) {
                            missingId = R.id.save_status
                            val saveStatus: TextView? = ViewBindings.findChildViewById(view, R.id.save_status)
                            if (saveStatus != null) {
                                missingId = R.id.savingProgressLayout
                                val savingProgressLayout: ConstraintLayout? =
                                    ViewBindings.findChildViewById(view, R.id.savingProgressLayout)
                                if (savingProgressLayout != null) {
                                    missingId = R.id.shareButton
                                    val shareButton: ImageView? = ViewBindings.findChildViewById(view, R.id.shareButton)
                                    if (shareButton != null) {
                                        missingId = R.id.upperActionLayout
                                        val upperActionLayout: ConstraintLayout? =
                                            ViewBindings.findChildViewById(view, R.id.upperActionLayout)
                                        if (upperActionLayout != null) {
                                            missingId = R.id.videoPlayerView
                                            val videoPlayerView: TextureVideoView? =
                                                ViewBindings.findChildViewById(view, R.id.videoPlayerView)
                                            if (videoPlayerView != null) {
                                                // Built only when every lookup in the chain
                                                // succeeded, so binding never holds a partial set of
                                                // views.
                                                this.binding = OutputPreviewBinding(
                                                    root,
                                                    backButton,
                                                    photoPreview,
                                                    playButton,
                                                    saveButton,
                                                    saveStatus,
                                                    savingProgressLayout,
                                                    shareButton,
                                                    upperActionLayout,
                                                    videoPlayerView
                                                )
                                                // Returning the root here is the only normal way
                                                // out; falling through means some view was missing.
                                                return root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package, type and name text for the
        // message.
        val resourceName = view.getResources().getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        // Release the video player and drop pending callbacks
        this.binding?.videoPlayerView?.let { view ->
            val mediaPlayer = view.mediaPlayer
            // The player may already be null, for example after an earlier release, so it is
            // stopped and released only when present.
            if (mediaPlayer != null) {
                mediaPlayer.stop()
                view.mediaPlayer.release()
                // Clearing the reference keeps a later call from releasing the same player twice.
                view.mediaPlayer = null
            }
        }
        // Without this, the delayed banner hide, the posted back-stack pop or the runnable after
        // the ad could still run after the fragment is gone.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The click goes to whatever click listener the video view has; onViewCreated sets one
        // only for videos, so for photos no listener from this class handles it.
        if (this.autoPlayPending) {
            binding!!.videoPlayerView.performClick()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Lift the previews by half the navigation bar when there is room below them
        val navBarHeight = if (ScreenUtils.needsNavBarOffset()) ScreenUtils.getNavigationBarHeight(
            requireContext()
        ) else 0
        // Spare vertical space once the navigation bar is included. For example, a 2000 px screen,
        // a 120 px bar and 1920 px media give 2000 + 120 − 1920 = 200, which is at least 60, so
        // both previews move up by 60 px.
        val bottomSpaceAvailable = ScreenUtils.getScreenHeight(requireActivity()) + navBarHeight - mediaHeight

        // When no offset is needed, navBarHeight is 0 and this test is false, so nothing moves.
        if (ScreenUtils.needsNavBarOffset() && bottomSpaceAvailable >= navBarHeight / 2) {
            binding!!.photoPreview.translationY = -navBarHeight.toFloat() / 2
            binding!!.videoPlayerView.translationY = -navBarHeight.toFloat() / 2
        }

        // Place the action bar at the top-left corner of the centered media
        val mediaTopY =
            max(0, (ScreenUtils.getScreenHeight(requireActivity()) - mediaHeight) / 2)
        val mediaLeftX =
            max(0, (ScreenUtils.getScreenWidth(requireActivity()) - mediaWidth) / 2)
        val upperActionLayoutParams =
            binding!!.upperActionLayout.layoutParams as ViewGroup.MarginLayoutParams
        // The same margin on the left and right keeps the bar within the media's width; the
        // existing bottom margin is kept.
        upperActionLayoutParams.setMargins(
            mediaLeftX,
            mediaTopY + ScreenUtils.dpToPx(12),
            mediaLeftX,
            upperActionLayoutParams.bottomMargin
        )
        // Setting the params back on the view makes the new margins take effect.
        binding!!.upperActionLayout.layoutParams = upperActionLayoutParams


        // The listener only logs count changes and load failures, so a failed ad load does not
        // change what the fragment shows.
        val nativeAdProvider = NativeAdProvider(
            requireContext(),
            "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
            AdRequest.Builder(),
            object : AdsListener {
                override fun onAdCountChanged(count: Int) {
                    Log.d(TAG, "onAdCountChanged: " + count)
                }

                override fun onAdLoadFailed(message: String) {
                    Log.d(TAG, "onAdLoadFailed: " + message)
                }
            }
        )

        // Registered so that an ad arriving after the view is destroyed is dropped
        viewLifecycleOwner.lifecycle.addObserver(
            nativeAdProvider.Fetcher<InterstitialAd>(AdLoadListener(this@OutputPreviewFragment))
        )

        // INVISIBLE rather than GONE keeps the hidden preview in the layout, so both views keep
        // their size and position.
        if (this.isPhoto) {
            binding!!.photoPreview.setVisibility(View.VISIBLE)
            binding!!.videoPlayerView.setVisibility(View.INVISIBLE)
        } else {
            binding!!.photoPreview.setVisibility(View.INVISIBLE)
            binding!!.videoPlayerView.setVisibility(View.VISIBLE)
        }


        // Each listener receives this fragment and calls back into it; what the numeric argument
        // selects is decided inside those classes.
        binding!!.backButton.setOnClickListener(ViewClickListener(this, 0))
        binding!!.shareButton.setOnClickListener(ClickListener(1, this))
        binding!!.saveButton.setOnClickListener(PermissionClickListener(this, 0))
        if (this.isPhoto) {
            // The full file is decoded into memory so BitmapLayoutListener can fit it once the
            // preview has been laid out.
            val decodeFile = BitmapFactory.decodeFile(mediaPath)
            Log.d(
                "AlexBitmapSize",
                "height: " + decodeFile.height + "  width: " + decodeFile.width
            )
            // Kept in a field so the same listener instance can later be found on the view tree
            // observer.
            globalLayoutListener =
                BitmapLayoutListener(
                    this,
                    decodeFile
                )
            binding!!.photoPreview.getViewTreeObserver()
                .addOnGlobalLayoutListener(globalLayoutListener)
        } else {
            // The data source must be set before play(); the listener and the click toggle are
            // attached after playback starts.
            binding!!.videoPlayerView.setDataSource(mediaPath)
            autoPlayPending = true
            binding!!.videoPlayerView.play()
            binding!!.videoPlayerView.setListener(VideoPlaybackListener(this))
            binding!!.videoPlayerView.setOnClickListener(PreviewToggleClickListener(this, 0))
        }
        // Tied to viewLifecycleOwner, so the callback is removed automatically when the view is
        // destroyed and is added again with each new view.
        requireActivity().getOnBackPressedDispatcher()
            .addCallback(viewLifecycleOwner, BackPressCallback(this))
    }


    /**
     * Success is tracked through str: any failure leaves it null, which sets i to 0 and selects
     * the "Save failed" text. Both branches end by fading in savingProgressLayout for 400 ms and
     * hiding it 2500 ms later.
     */
    fun saveMedia() {
        var str: String?
        var i = 1
        if (isPhoto) {
            // The photo is decoded from disk again rather than reusing the preview's bitmap.
            val decodeFile = BitmapFactory.decodeFile(mediaPath)
            val context = context
            // Without a context, for example when the fragment is detached, nothing is written and
            // the banner reports failure.
            if (context != null) {
                // On API 29 and lower the file is written straight into the public Pictures
                // folder; newer versions go through MediaStore.
                if (Build.VERSION.SDK_INT <= 29) {
                    val byteArrayOutputStream = ByteArrayOutputStream()
                    // Re-encodes the photo as JPEG at quality 100 in memory, then copies those
                    // bytes to disk in 1024-byte chunks.
                    decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                    val byteArrayInputStream =
                        ByteArrayInputStream(byteArrayOutputStream.toByteArray())
                    // The millisecond timestamp gives each save its own name unless two saves
                    // happen in the same millisecond.
                    val f = "TimeWarp" + System.currentTimeMillis().toString() + ".jpg"
                    val absolutePath =
                        Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                        ).toString() + File.separator + "TimeWarp"
                    val file = File(absolutePath)
                    // If mkdirs fails, opening the output stream throws FileNotFoundException,
                    // which is caught and turns into a failed save.
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    var fileOutputStream: FileOutputStream? = null
                    try {
                        val file2 = File(file, f)
                        fileOutputStream = FileOutputStream(file2)
                        val bArr = ByteArray(1024)
                        while (true) {
                            val read = byteArrayInputStream.read(bArr)
                            // read returns -1 at the end of the stream, and the <= 0 test also
                            // stops on a zero-length read.
                            if (read <= 0) {
                                break
                            }
                            fileOutputStream.write(bArr, 0, read)
                        }
                        byteArrayInputStream.close()
                        fileOutputStream.close()
                        str = file2.path
                    } catch (e: FileNotFoundException) {
                        e.printStackTrace()
                        str = null
                    } catch (e2: IOException) {
                        e2.printStackTrace()
                        str = null
                    } finally {
                        // Closing again after a successful copy does nothing.
                        runCatching { fileOutputStream?.close() }
                    }
                    // The bitmap is no longer used in this branch after compress, so its pixel
                    // memory is freed here.
                    decodeFile.recycle()
                    if (str != null) {
                        // The scanner broadcast asks the system to index the new file so it
                        // appears in the gallery.
                        context.sendBroadcast(
                            Intent(
                                "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                Uri.fromFile(File(str))
                            )
                        )
                    }
                } else {
                    Log.d("save_debug", "savePhoto: started")
                    val instance = Calendar.getInstance()
                    val sb2 = StringBuilder()
                    sb2.append(
                        instance[Calendar.MONTH].toLong().toString() + instance[Calendar.DATE]
                            .toLong().toString() + instance[Calendar.YEAR].toLong()
                            .toString() + instance[Calendar.HOUR_OF_DAY].toLong()
                            .toString() + instance[Calendar.MINUTE].toLong()
                            .toString() + instance[Calendar.SECOND].toLong()
                            .toString()
                    )
                    val sb3 = StringBuilder()
                    sb3.append(
                        "TimeWarp" + System.currentTimeMillis().toString() + ".jpeg"
                    )
                    val str3 = "jpg"
                    val str4 = "_size"
                    val str5 = "_display_name"
                    val relativePath = "Pictures/TimeWarp"
                    // Inserts into the images collection on the primary external volume.
                    val contentUri = MediaStore.Images.Media.getContentUri("external_primary")
                    val contentValues = ContentValues()
                    val singleton = MimeTypeMap.getSingleton()
                    // The MIME type is looked up from the jpg extension, while the display name
                    // ends in .jpeg.
                    val mimeType = singleton?.getMimeTypeFromExtension(str3)


                    contentValues.put(
                        str5,
                        sb3.toString()
                    )
                    contentValues.put("mime_type", mimeType)
                    contentValues.put("date_added", System.currentTimeMillis() / 1000)
                    contentValues.put("date_modified", System.currentTimeMillis() / 1000)
                    contentValues.put(str4, decodeFile.getByteCount())
                    contentValues.put("width", decodeFile.getWidth())
                    contentValues.put("height", decodeFile.getHeight())
                    contentValues.put("relative_path", relativePath)
                    // While is_pending is 1, MediaStore hides the entry from other apps; it is
                    // cleared only after the bytes are written.
                    contentValues.put("is_pending", 1)
                    val insert = context.getContentResolver().insert(contentUri, contentValues)
                    var failed = false
                    if (insert != null) {
                        try {

                            val openOutputStream =
                                context.getContentResolver().openOutputStream(insert, "w")

                            // A null stream from openOutputStream makes the !! throw; the catch
                            // below then marks the save as failed.
                            decodeFile.compress(
                                Bitmap.CompressFormat.JPEG,
                                100,
                                openOutputStream!!
                            )
                            // Closed before the entry is published, so the whole JPEG is written.
                            openOutputStream.close()
                            // Clearing first makes the update send only is_pending, leaving the
                            // other columns as inserted.
                            contentValues.clear()

                            contentValues.put("is_pending", 0)
                            context.getContentResolver()
                                .update(insert, contentValues, null, null)
                        } catch (e4: Exception) {
                            e4.printStackTrace()
                            failed = true
                        }
                    }
                    if (failed) {
                        str = null
                    } else {
                        Log.d("save_debug", "savePhoto: finished ")
                        // The path that MediaUriResolver returns for the new entry decides
                        // success: null means the banner shows failure.
                        str = MediaUriResolver.getPath(context, insert)
                    }
                }
            } else {
                str = null

            }

            if (str == null) {
                i = 0
            }
            val obj = if (i != 0) "Saved to gallery" else "Save failed"
            binding!!.saveStatus.setText(obj)
            Log.d("AlexSaveNotification", "saving")
            // The set holds a single 0-to-1 alpha animation lasting 400 ms, so the banner fades
            // in.
            val animationSet = AnimationSet(true)
            val alphaAnimation2 = AlphaAnimation(0.0f, 1.0f)
            animationSet.addAnimation(alphaAnimation2)
            animationSet.duration = 400
            binding!!.savingProgressLayout.startAnimation(animationSet)
            binding!!.savingProgressLayout.setVisibility(View.VISIBLE)
            // The hide is posted on mainHandler so onDestroy can cancel it; it runs 2500 ms after
            // the fade starts, no matter how the save ended.
            mainHandler.postDelayed(
                { binding!!.savingProgressLayout.setVisibility(View.GONE) },
                2500
            )
        } else {
            // Videos are copied byte for byte from mediaPath with no re-encoding, in 1024-byte
            // chunks.
            val file = File(mediaPath)
            val context2 = context

            var obj: String
            val saveVideo: Uri?
            if (Build.VERSION.SDK_INT <= 29) {
                // Same naming scheme as photos, with the .mp4 extension, in the public Movies
                // folder.
                val f2 = "TimeWarp" + System.currentTimeMillis().toString() + ".mp4"
                val absolutePath2 =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString() + File.separator + "TimeWarp"
                val file3 = File(absolutePath2)
                if (!file3.exists()) {
                    file3.mkdirs()
                }
                var fileInputStream: FileInputStream? = null
                var fileOutputStream2: FileOutputStream? = null
                try {
                    fileInputStream = FileInputStream(file)
                    val file4 = File(file3, f2)
                    fileOutputStream2 = FileOutputStream(file4)
                    val bArr2 = ByteArray(1024)
                    while (true) {
                        val read2 = fileInputStream.read(bArr2)
                        if (read2 <= 0) {
                            break
                        }
                        fileOutputStream2.write(bArr2, 0, read2)

                    }
                    fileInputStream.close()
                    fileOutputStream2.close()

                    str = file4.path

                } catch (e5: FileNotFoundException) {
                    e5.printStackTrace()
                    str = null
                } catch (e6: IOException) {
                    e6.printStackTrace()
                    str = null
                } finally {
                    // Closing again after a successful copy does nothing.
                    runCatching { fileInputStream?.close() }
                    runCatching { fileOutputStream2?.close() }
                }
                // Only a completed copy is announced to the media scanner.
                if (str != null) {
                    context2!!.sendBroadcast(
                        Intent(
                            "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                            Uri.fromFile(File(str))
                        )
                    )
                }
            } else {

                val str8 = "_display_name"
                val str9 = "Movies/TimeWarp"
                val instance2 = Calendar.getInstance()
                val sb6 = StringBuilder()
                sb6.append(
                    instance2[Calendar.MONTH].toLong().toString() + instance2[Calendar.DATE]
                        .toLong().toString() + instance2[Calendar.YEAR].toLong()
                        .toString() + instance2[Calendar.HOUR_OF_DAY].toLong()
                        .toString() + instance2[Calendar.MINUTE].toLong()
                        .toString() + instance2[Calendar.SECOND].toLong()
                        .toString()
                )
                val f3 = "TimeWarp" + System.currentTimeMillis().toString() + ".mp4"
                val MEDIA_TYPE = "mp4"
                // Uses the video collection on the same primary volume, again with is_pending held
                // at 1 until the copy is done.
                val contentUri2 = MediaStore.Video.Media.getContentUri("external_primary")
                val contentValues2 = ContentValues()
                val singleton2 = MimeTypeMap.getSingleton()

                val mimeType2 = singleton2?.getMimeTypeFromExtension(MEDIA_TYPE)
                contentValues2.put(str8, f3)
                contentValues2.put("mime_type", mimeType2)
                contentValues2.put("date_added", System.currentTimeMillis() / 1000)
                contentValues2.put("date_modified", System.currentTimeMillis() / 1000)
                contentValues2.put("relative_path", str9)
                contentValues2.put("is_pending", 1)
                // A null result skips the copy and leaves failed false, so the outcome then
                // depends on what MediaUriResolver returns for the null entry.
                saveVideo = context2!!.getContentResolver().insert(contentUri2, contentValues2)
                var failed = false
                if (saveVideo != null) {
                    try {
                        val fileInputStream2 = FileInputStream(file)
                        val openOutputStream2 =
                            context2.getContentResolver().openOutputStream(saveVideo, "w")
                        val bArr3 = ByteArray(1024)
                        while (true) {
                            val read3 = fileInputStream2.read(bArr3)
                            if (read3 <= 0) {
                                break
                            }
                            // A null output stream makes this !! throw on the first chunk, and the
                            // catch marks the save as failed.
                            openOutputStream2!!.write(bArr3, 0, read3)

                        }
                        // Closed before the entry is published, so the whole video is written.
                        fileInputStream2.close()
                        openOutputStream2?.close()
                        contentValues2.clear()

                        contentValues2.put("is_pending", 0)
                        // Publishing with is_pending 0 is what makes the finished video visible to
                        // other apps.
                        context2.contentResolver.update(saveVideo, contentValues2, null, null)
                    } catch (e7: Exception) {
                        e7.printStackTrace()
                        failed = true
                    }
                }
                if (failed) {
                    str = null
                } else {
                    str = MediaUriResolver.getPath(context2, saveVideo)
                }
            }
            // The same success rule and banner sequence as the photo branch follow.
            if (str == null) {
                i = 0
            }
            if (i != 0) {
                obj = "Saved to gallery"
            } else {
                obj = "Save failed"
            }

            binding!!.saveStatus.setText(obj)
            Log.d("AlexSaveNotification", "saving")
            val animationSet2 = AnimationSet(true)
            val alphaAnimation3 = AlphaAnimation(0.0f, 1.0f)
            animationSet2.addAnimation(alphaAnimation3)
            animationSet2.duration = 400
            binding!!.savingProgressLayout.startAnimation(animationSet2)
            binding!!.savingProgressLayout.setVisibility(View.VISIBLE)
            val handler = mainHandler
            handler.postDelayed(
                { binding!!.savingProgressLayout.setVisibility(View.GONE) },
                2500
            )
        }
    }

    /**
     * Accepts at most one click in any 2000 ms window. For example, after a click accepted at
     * 10000 ms, a click at 11500 ms is refused and the timestamp stays 10000, so the next click
     * accepted comes after 12000 ms.
     */
    fun canHandleClick(): Boolean {
        return if (System.currentTimeMillis() - lastClickTime2 <= 2000) {
            false
        } else {
            lastClickTime2 = System.currentTimeMillis()
            true
        }
    }

    fun handleBackPress() {
        // Only a video that autoPlayPending marks as playing is paused, so it does not keep
        // running behind the ad or during navigation.
        if (!isPhoto && autoPlayPending) {
            binding!!.videoPlayerView.pause()
        }
        // With no ad loaded, the user leaves at once and no callback is set.
        val ad = rewardedAd
        if (ad == null) {
            NavHostFragment.findNavController(this).navigateUp()
            return
        }
        // The callback is set before show, so both the dismissal and a failure to show lead to
        // leaving the screen.
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // The runnable runs 60 ms later on mainHandler, so onDestroy drops it if the
                // fragment is destroyed first.
                mainHandler.postDelayed(k_2(4, this@OutputPreviewFragment), 60L)
            }

            // If the ad cannot be shown, navigation goes up at once instead of leaving the user on
            // this screen.
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                NavHostFragment.findNavController(this@OutputPreviewFragment).navigateUp()
            }
        })
        // show needs the host activity; requireActivity throws if the fragment is not attached.
        rewardedAd!!.show(requireActivity())
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
