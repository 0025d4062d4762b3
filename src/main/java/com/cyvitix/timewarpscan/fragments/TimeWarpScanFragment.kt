/*
 * Runs a camera preview through an OpenGL renderer for time-warp scanning and captures a photo or
 * video. onCreate sets up the view model and a background thread, onCreateView binds the views and
 * click listeners, and onViewCreated sizes the 9:16 surface, builds the renderer and, for the back
 * camera, calls restartCamera. openCamera picks a camera by facing, works out the
 * sensor-to-display rotation, texture coordinates and preview size, and opens the device
 * asynchronously. FragmentHandler's message 0 then brings a SurfaceTexture and starts the capture
 * session. cameraDevice, captureSession and the isRecording and paused flags are shared with the
 * listeners, the renderer and the camera callbacks.
 */
package com.cyvitix.timewarpscan.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfigurationMap
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.util.DisplayMetrics
import android.util.Log
import android.util.Size
import android.util.SparseIntArray
import android.view.ContextThemeWrapper
import android.view.Display
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast
import androidx.activity.g_2
import androidx.activity.k_2
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvitix.timewarpscan.R
import com.cyvitix.timewarpscan.views.pulsecountdown.PulseCountDown
import app.listeners.ApplyEffectRunnable
import app.listeners.BackClickListener
import app.listeners.BaseFragment
import app.listeners.CameraSessionCallback
import app.listeners.DispatchClickListener
import app.listeners.FocusTouchListener
import app.listeners.LandingOrScanClickListener
import app.listeners.ModeSwitchCallback
import app.listeners.MenuOrScanClickListener
import app.listeners.NullCheckRunnable
import app.listeners.OrientationClickListener
import app.listeners.PermissionClickListener
import app.listeners.PreviewToggleClickListener
import app.listeners.ReleaseRendererRunnable
import app.listeners.ResetViewsClickListener
import app.listeners.ResizeLayoutListener
import app.listeners.ShowPanelClickListener
import app.listeners.Speed1xClickListener
import app.listeners.Speed2xClickListener
import app.listeners.Speed3xClickListener
import app.listeners.SpeedPanelClickListener
import app.listeners.ThumbnailSelectLambda
import app.listeners.Timer10sClickListener
import app.listeners.Timer3sClickListener
import app.listeners.ToggleFlagClickListener
import app.listeners.ViewClickListener
import app.listeners.TimeWarpScanFragmentArgs
import app.timewarp.render.MovieEncoder
import render.SizeChooser
import app.timewarp.render.TimeWarpRenderer
import app.support.AppSettingsClickListener
import app.support.AvcEncoderFinder
import app.support.DialogDismissListener
import app.support.ScreenUtils
import app.viewmodel.CameraState
import app.effects.EffectsAdapter
import control.Controller
import databinding.EffectsControlBinding
import databinding.SpeedControlBinding
import app.databinding.TimeWarpScanBinding
import databinding.TimerControlBinding
import java.lang.ref.WeakReference

/**
 * Each new camera frame triggers a render through onFrameAvailable, a spinner choice applies an
 * effect through onItemSelected, and Controller's onComplete schedules the capture step.
 */
class TimeWarpScanFragment : BaseFragment(), SurfaceTexture.OnFrameAvailableListener,
    AdapterView.OnItemSelectedListener, Controller {

    /**
     * Settings kept across calls: camera facing, photo or video mode, timer, speed, effect and
     * orientation.
     */
    lateinit var viewModel: CameraState
    /**
     * Set in onComplete, so it holds no value until the first capture finishes.
     */
    lateinit var outputPath: String
    lateinit var binding: TimeWarpScanBinding
    /**
     * Assigned in onViewCreated and used by onPause and onResume, so those must not run before it
     * or the lateinit read throws.
     */
    lateinit var glSurfaceView: GLSurfaceView
    lateinit var renderer: TimeWarpRenderer

    @JvmField
    var captureRunning: Boolean = false
    /**
     * Read by FragmentHandler: while false, each session setup shows the controls and the capture
     * button.
     */
    var previewReady: Boolean = false
    @JvmField
    var isRecording: Boolean = false
    @JvmField
    var isCountingDown: Boolean = false

    /**
     * Navigation arguments; only verticalScan is read, once, in onCreate.
     */
    val viewModelLazy: TimeWarpScanFragmentArgs by navArgs()

    var cameraManager: CameraManager? = null
    @JvmField
    var captureSession: CameraCaptureSession? = null
    @JvmField
    var cameraDevice: CameraDevice? = null
    /**
     * Handler on the thread that openCamera starts. Both the device-open callbacks and the capture
     * session callbacks run on it.
     */
    @JvmField
    var cameraHandler: Handler? = null
    /**
     * Handler on the "Camera2Thread" from onCreate; onDestroy clears it and quits its thread.
     */
    var backgroundHandler: Handler? = null
    var cameraThread: HandlerThread? = null
    /**
     * Clockwise degrees from sensor to display, 0 to 359. Example: back camera, display ROTATION_0
     * and sensor 90 gives (0 + 90 + 360) % 360 = 90.
     */
    var targetRotation = 0
    var deviceRotation = 0
    var sensorOrientation = 0
    lateinit var cameraCharacteristics: CameraCharacteristics
    /**
     * Sizes the chosen camera can stream to a SurfaceTexture; openCamera picks the preview size
     * from them.
     */
    lateinit var outputSizes: Array<Size>
    lateinit var requestBuilder: CaptureRequest.Builder
    @JvmField
    var stopRequested = false
    /**
     * Defaults until openCamera stores the chosen size. The layout code uses previewWidth as the
     * preview's on-screen height.
     */
    @JvmField
    var previewWidth = 1080
    @JvmField
    var previewHeight = 720
    /**
     * Kept so the preview layout can be resized to previewHeight by previewWidth once layout runs.
     */
    var layoutListener: ResizeLayoutListener? = null
    @JvmField
    var paused = false
    /**
     * Target drawing size, recomputed by updateSurfaceSize and swapped by openCamera for 90 and
     * 270 degree rotations.
     */
    var surfaceHeight = 1920 // 9:16
    var surfaceWidth = 1080 // 9:16

    /**
     * Navigation bar height cached by updateInsets. It starts at 0, so a device whose bar height
     * is 0 never runs the inset maths.
     */
    var bottomInset: Int = 0
    /**
     * Half the height left over when a 9:16 area of the screen width is cut from the screen plus
     * bar, floored at 0.
     */
    var topInset: Int = 0
    /**
     * Set in onViewCreated: true when the real display is larger than the usable area in either
     * direction, meaning system bars take space.
     */
    var isLandscape: Boolean = true

    companion object {
        /**
         * Maps Surface.ROTATION_* constants to degrees for the rotation maths in openCamera.
         */
        val rotationDegrees: SparseIntArray
        /**
         * Held in the companion, so every instance of this fragment passes the same encoder to its
         * renderer.
         */
        @JvmField val renderHelper: MovieEncoder = MovieEncoder()

        /**
         * Initialize static objects
         */
        init {
            rotationDegrees = SparseIntArray()
            rotationDegrees.append(Surface.ROTATION_0, 0)
            rotationDegrees.append(Surface.ROTATION_90, 90)
            rotationDegrees.append(Surface.ROTATION_180, 180)
            rotationDegrees.append(Surface.ROTATION_270, 270)
        }
    }

    /**
     * Created in onViewCreated. onDestroy checks isInitialized before clearing it, because a view
     * may never have been created.
     */
    lateinit var uiHandler: FragmentHandler

    init {
        Rect()
    }

    /**
     * Passed to CameraManager.openCamera, so its methods run on cameraHandler's thread.
     */
    val deviceStateCallback: CameraDevice.StateCallback = object : CameraDevice.StateCallback() {
        // Only stores the device. The session is built later by FragmentHandler once the renderer
        // supplies a SurfaceTexture.
        override fun onOpened(cameraDevice: CameraDevice) {
            this@TimeWarpScanFragment.cameraDevice = cameraDevice
        }

        // Closes the stored device rather than the argument, and clears it so message 0 or
        // restartCamera will reopen it.
        override fun onDisconnected(cameraDevice: CameraDevice) {
            if (this@TimeWarpScanFragment.cameraDevice != null) {
                this@TimeWarpScanFragment.cameraDevice!!.close()
                this@TimeWarpScanFragment.cameraDevice = null
            }
        }

        override fun onError(cameraDevice: CameraDevice, error: Int) {
            // A device in error is of no more use: it is released so a later open starts afresh.
            cameraDevice.close()
            this@TimeWarpScanFragment.cameraDevice = null
        }
    }
    /**
     * Main-thread handler. Its pending posts, such as captureRunnable, are dropped in onDestroy.
     */
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Posted by onComplete after a 250 ms delay.
     */
    val captureRunnable: k_2 = k_2(5, this)

    /**
     * Keeps the screen on, resets the effect to 0 (onViewCreated reads that value with !!) and
     * starts the background thread before its looper is read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreation from saved state is not supported: a restored fragment leaves the screen
        // straight away.
        if (savedInstanceState != null) {
            this.navigateBack()
        }
        this.requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        this.viewModel = ViewModelProvider(this)[CameraState::class.java]
        this.viewModel.selectedEffect.value = 0
        this.viewModel.isVertical = this.viewModelLazy.verticalScan
        this.cameraThread = HandlerThread("Camera2Thread")
        this.cameraThread!!.start()
        this.backgroundHandler = Handler(this.cameraThread!!.looper)

    }

    /**
     * Looks up a child view of [parent], failing like a generated view binding when it is missing.
     */
    private fun <T : View> findRequiredView(parent: View, id: Int): T {
        val found: View? = parent.findViewById(id)
        if (found == null) {
            throw NullPointerException("Missing required view with ID: " + parent.resources.getResourceName(id))
        }
        @Suppress("UNCHECKED_CAST")
        return found as T
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent and not attached: the Fragment adds the returned root itself.
        val root: View = inflater.inflate(R.layout.fragment_time_warp_scan, null, false)
        val backButton: ImageView = findRequiredView(root, R.id.backButton)
        val cameraCaptureButton: ImageView = findRequiredView(root, R.id.cameraCaptureButton)
        val cameraControlLayout: ConstraintLayout = findRequiredView(root, R.id.cameraControlLayout)
        val cameraModeSwitchLayout: ConstraintLayout = findRequiredView(root, R.id.cameraModeSwitchLayout)
        val cameraPreviewLayout: ConstraintLayout = findRequiredView(root, R.id.cameraPreviewLayout)
        val cameraPreviewSurfaceView: GLSurfaceView = findRequiredView(root, R.id.cameraPreviewSurfaceView)
        val cameraSwitchButton: ImageView = findRequiredView(root, R.id.cameraSwitchButton)
        val chosenMode: ImageView = findRequiredView(root, R.id.chosenMode)
        val controlLayout: ConstraintLayout = findRequiredView(root, R.id.controlLayout)
        val effectsControlButton: ImageView = findRequiredView(root, R.id.effectsControlButton)

        // The included panel's root is its own container, so the same view fills two slots of
        // EffectsControlBinding.
        val effectsControlLayout: View = findRequiredView(root, R.id.effectsControlLayoutContainer)
        val backToControlButton1: ImageView = findRequiredView(effectsControlLayout, R.id.backToControlButton)
        val effectsControlLayoutContainer: ConstraintLayout = effectsControlLayout as ConstraintLayout
        val effectsRecyclerView: RecyclerView = findRequiredView(effectsControlLayout, R.id.effectsRecyclerView)
        val effectsLayoutBinding = EffectsControlBinding(effectsControlLayoutContainer, backToControlButton1,
            effectsControlLayoutContainer, effectsRecyclerView)
        val rootLayout: ConstraintLayout = root as ConstraintLayout

        val orientationControlButton: ImageView = findRequiredView(root, R.id.orientationControlButton)
        val photoChooser: ImageView = findRequiredView(root, R.id.photoChooser)
        val pulseCountDown: PulseCountDown = findRequiredView(root, R.id.pulseCountDown)

        val speedControlButton: ImageView = findRequiredView(root, R.id.speedControlButton)

        val speedControlLayout: View = findRequiredView(root, R.id.speedControlLayoutContainer)
        // Each of the three panels has a backToControlButton, so the lookup is scoped to the
        // panel's container. A lookup from root would return only the first one.
        val backToControlButton2: ImageView = findRequiredView(speedControlLayout, R.id.backToControlButton)
        val oneXSpeed: ImageView = findRequiredView(speedControlLayout, R.id.oneXSpeed)
        val speedControlLayoutContainer: ConstraintLayout = speedControlLayout as ConstraintLayout
        val threeXSpeed: ImageView = findRequiredView(speedControlLayout, R.id.threeXSpeed)
        val twoXSpeed: ImageView = findRequiredView(speedControlLayout, R.id.twoXSpeed)
        val speedLayoutBinding = SpeedControlBinding(backToControlButton2, oneXSpeed, speedControlLayoutContainer,
            threeXSpeed, twoXSpeed)

        val timerControlButton: ImageView = findRequiredView(root, R.id.timerControlButton)

        val timerControlLayout: View = findRequiredView(root, R.id.timerControlLayoutContainer)
        val backToControlButton3: ImageView = findRequiredView(timerControlLayout, R.id.backToControlButton)
        val tenSecTimer: ImageView = findRequiredView(timerControlLayout, R.id.tenSecTimer)
        val threeSecTimer: ImageView = findRequiredView(timerControlLayout, R.id.threeSecTimer)
        val timerControlLayoutContainer: ConstraintLayout = timerControlLayout as ConstraintLayout
        val timerLayoutBinding = TimerControlBinding(backToControlButton3, tenSecTimer, threeSecTimer,
            timerControlLayoutContainer)

        val videoChooser: ImageView = findRequiredView(root, R.id.videoChooser)
        // rootLayout fills two slots of the binding; binding.mainLayout, which openCamera moves,
        // is read from it.
        this.binding = TimeWarpScanBinding(rootLayout, backButton, cameraCaptureButton, cameraControlLayout, cameraModeSwitchLayout,
            cameraPreviewLayout, cameraPreviewSurfaceView, cameraSwitchButton, chosenMode, controlLayout,
            effectsControlButton, effectsLayoutBinding, rootLayout, orientationControlButton, photoChooser, pulseCountDown,
            speedControlButton, speedLayoutBinding, timerControlButton, timerLayoutBinding, videoChooser)

        backButton.setOnClickListener(BackClickListener(this))
        this.binding.cameraSwitchButton.setOnClickListener(ToggleFlagClickListener(this))
        this.binding.cameraCaptureButton.setOnClickListener(MenuOrScanClickListener(this, 1))
        this.binding.photoChooser.setOnClickListener(DispatchClickListener(1, this))
        this.binding.videoChooser.setOnClickListener(ViewClickListener(this, 1))
        this.binding.orientationControlButton.setOnClickListener(OrientationClickListener(this))
        this.binding.effectsControlButton.setOnClickListener(PermissionClickListener(this, 1))
        this.binding.effectsControlLayoutContainer.backToControlButton.setOnClickListener(PreviewToggleClickListener(this, 1))
        this.binding.speedControlButton.setOnClickListener(SpeedPanelClickListener(this))
        this.binding.speedControlLayoutContainer.backToControlButton.setOnClickListener(ShowPanelClickListener(this))
        this.binding.speedControlLayoutContainer.oneXSpeed.setOnClickListener(Speed1xClickListener(this))
        this.binding.speedControlLayoutContainer.twoXSpeed.setOnClickListener(Speed2xClickListener(this))
        this.binding.speedControlLayoutContainer.threeXSpeed.setOnClickListener(Speed3xClickListener(this))
        this.binding.timerControlButton.setOnClickListener(ResetViewsClickListener(this))
        this.binding.timerControlLayoutContainer.backToControlButton.setOnClickListener(LandingOrScanClickListener(this, 1))
        this.binding.timerControlLayoutContainer.threeSecTimer.setOnClickListener(Timer3sClickListener(this))
        this.binding.timerControlLayoutContainer.tenSecTimer.setOnClickListener(Timer10sClickListener(this))
        // Replaced in onViewCreated by ModeSwitchCallback, because a View holds only one touch
        // listener.
        this.binding.cameraPreviewSurfaceView.setOnTouchListener(FocusTouchListener(this))
        // The screen starts with every control hidden and the capture button invisible.
        // FragmentHandler message 0 reveals them once a session is requested.
        this.hideControls()
        this.binding.cameraCaptureButton.visibility = View.INVISIBLE
        return this.binding.root
    }

    /**
     * Pending callbacks are removed before the thread quits. quitSafely still lets messages that
     * are already due run.
     */
    override fun onDestroy() {
        this.mainHandler.removeCallbacksAndMessages(null)
        cameraHandler?.removeCallbacksAndMessages(null)
        backgroundHandler?.removeCallbacksAndMessages(null)
        cameraThread?.quitSafely()
        super.onDestroy()
        // Clearing the weak reference makes any message that arrives later return early in
        // handleMessage.
        if (::uiHandler.isInitialized) {
            this.uiHandler.fragmentRef.clear()
        }
    }

    /**
     * The camera is closed before the renderer is released, so frames stop arriving first.
     */
    override fun onPause() {
        super.onPause()

        cameraDevice?.close()
        cameraDevice = null
        captureSession?.close()
        captureSession = null
        // The camera thread that openCamera made served only the device closed above.
        cameraHandler?.looper?.quitSafely()

        // paused is cleared before the click so the capture button's handler sees a running,
        // unpaused scan.
        paused = false
        if (isRecording) {
            this.binding.cameraCaptureButton.performClick()
        }
        // Queued to the GL thread, because the renderer's GL resources belong to that thread.
        this.glSurfaceView.queueEvent(ReleaseRendererRunnable(this))
        this.glSurfaceView.onPause()
    }

    /**
     * requestPermissions callback on Permission Result.
     * */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // requestCode and grantResults are ignored. The live permission state decides the outcome,
        // so any request's result opens the camera once access is granted.
        if (ContextCompat.checkSelfPermission(
                this.requireContext(),
                "android.permission.CAMERA"
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Toast.makeText(
                this.context,
                "Camera permission is needed to run this application",
                Toast.LENGTH_LONG
            ).show()
            val context0: Context = this.requireContext()
            val builder: AlertDialog.Builder =
                AlertDialog.Builder(ContextThemeWrapper(context0, R.style.Theme_TimeWarpScan))
            builder.setTitle("Permission Denied")
            builder.setMessage(R.string.setting)
            builder.setPositiveButton(R.string.goToSetting,
                AppSettingsClickListener(context0))
            builder.setNegativeButton(R.string.notNow,
                DialogDismissListener()
            )
            builder.create().show()
            // The dialog is shown and the fragment leaves at once. The dialog's buttons act from
            // outside this screen.
            findNavController().navigateUp()
            return
        }
        openCamera()
    }

    override fun onResume() {
        super.onResume()
        // Open Camera if permission is granted.
        if (ContextCompat.checkSelfPermission(
                this.requireContext(),
                "android.permission.CAMERA"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // On first start onViewCreated's restartCamera also opens the camera for the back
            // lens. Each openCamera call starts a new camera thread.
            this.openCamera()
        } else {
            this.navigateBack()
            return
        }
        // Runs before the icons are set, since it may change controlsOverPreview.
        this.updateInsets()
        this.binding.cameraCaptureButton.setImageResource(if (viewModel.isPhotoMode) R.drawable.ic_camera else R.drawable.ic_video)
        this.glSurfaceView.onResume()
        // Queued to the GL thread after onResume, so it runs once rendering is live again.
        this.glSurfaceView.queueEvent(NullCheckRunnable(this, 2))
    }

    /**
     * Fits a 9:16 portrait area into the display plus bottom inset, with integer division.
     * Example: 1080x2340: 2340*9 = 21060 > 1080*16 = 17280, so height = 1920. For 1200x1920, width
     * = 1920*9/16 = 1080.
     */
    fun updateSurfaceSize() {
        val displayMetrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(displayMetrics)
        this.surfaceWidth = displayMetrics.widthPixels
        this.surfaceHeight = displayMetrics.heightPixels + bottomInset // Height of the bottom view.
        if (surfaceHeight * 9 > surfaceWidth * 16) {
            surfaceHeight = surfaceWidth * 16 / 9 // 9:16 of surfaceWidth
        } else {
            surfaceWidth = surfaceHeight * 9 / 16 // 9:16 of surfaceHeight
        }
    }

    /**
     * Compares real display metrics with usable metrics to set isLandscape, then sets the surface
     * size and insets before any icon is chosen from controlsOverPreview.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val display: Display = this.requireActivity().windowManager.defaultDisplay
        val size: DisplayMetrics = DisplayMetrics()
        display.getRealMetrics(size)
        val height: Int = size.heightPixels
        val width: Int = size.widthPixels
        val real: DisplayMetrics = DisplayMetrics()
        display.getMetrics(real)
        val height1: Int = real.heightPixels
        this.isLandscape = (width - real.widthPixels > 0) || (height - height1 > 0)
        this.updateSurfaceSize()
        this.updateInsets()
        binding.photoChooser.setImageResource(
            if (viewModel.controlsOverPreview) R.drawable.photo_chooser
            else R.drawable.photo_chooser_white
        )
        binding.videoChooser.setImageResource(
            if (viewModel.controlsOverPreview) R.drawable.video_chooser
            else R.drawable.video_chooser_white
        )
        if (viewModel.isPhotoMode) {
            binding.photoChooser.visibility = View.GONE
            binding.videoChooser.visibility = View.VISIBLE
            binding.chosenMode.setImageResource(
                if (viewModel.controlsOverPreview) R.drawable.photo_chosen
                else R.drawable.photo_chosen_white
            )
            binding.cameraCaptureButton.setImageResource(R.drawable.ic_camera)
        } else {
            binding.videoChooser.visibility = View.GONE
            binding.photoChooser.visibility = View.VISIBLE
            binding.chosenMode.setImageResource(
                if (viewModel.controlsOverPreview) R.drawable.video_chosen
                else R.drawable.video_chosen_white
            )
            binding.cameraCaptureButton.setImageResource(R.drawable.ic_video)
        }
        binding.orientationControlButton.setImageResource(
            if (viewModel.isVertical) R.drawable.ic_vertical
            else R.drawable.ic_horizontal
        )
        // 0 ms shows the plain timer and 3000 ms the 3 s icon; any other delay shows the 10 s
        // icon.
        when (viewModel.timerDelay) {
            0L -> binding.timerControlButton.setImageResource(R.drawable.ic_timer)
            3000L -> binding.timerControlButton.setImageResource(R.drawable.ic_timer_3s)
            else -> binding.timerControlButton.setImageResource(R.drawable.ic_timer_10s)
        }
        // Exact Double comparison: 1.0 and 2.0 get their own icons, and any other speed shows 3x.
        when (viewModel.speed) {
            1.0 -> binding.speedControlButton.setImageResource(R.drawable.ic_speed_1x)
            2.0 -> binding.speedControlButton.setImageResource(R.drawable.ic_speed_2x)
            else -> binding.speedControlButton.setImageResource(R.drawable.ic_speed_3x)
        }
        val effectsAdapter: EffectsAdapter =
            EffectsAdapter(this.viewModel, this.viewModel.effects)
        this.binding.effectsControlLayoutContainer.effectsRecyclerView.layoutManager =
            LinearLayoutManager(this.requireContext())
        this.binding.effectsControlLayoutContainer.effectsRecyclerView.adapter = effectsAdapter
        val onEffectSelected = ThumbnailSelectLambda(this, effectsAdapter)
        // Bound to viewLifecycleOwner, so it stops with the view. LiveData also delivers the
        // current value when the observer becomes active.
        this.viewModel.selectedEffect.observe(
            this.viewLifecycleOwner,
            Observer<Int> { onEffectSelected.invoke(it) })
        this.uiHandler = FragmentHandler(this)
        this.isRecording = false
        this.glSurfaceView = this.binding.cameraPreviewSurfaceView
        // Must be set before setRenderer; GLSurfaceView rejects this call afterwards.
        this.glSurfaceView.setEGLContextClientVersion(2)
        val context1: Context? = this.context
        val handler: FragmentHandler = this.uiHandler
        val companion: MovieEncoder = renderHelper
        val capture: ImageView = this.binding.cameraCaptureButton
        val photo: Boolean = this.viewModel.isPhotoMode
        // Speed and scan direction are set before setRenderer so the first GL frame already uses
        // them.
        this.renderer =
            TimeWarpRenderer(context1, handler, companion, capture, photo, this)
        this.renderer.setScanSpeed(this.viewModel.speed.toFloat())
        this.renderer.configureScanShaders(this.viewModel.isVertical)
        this.glSurfaceView.setRenderer(this.renderer)
        // 0 is RENDERMODE_WHEN_DIRTY: frames are drawn only when onFrameAvailable calls
        // requestRender.
        this.glSurfaceView.setRenderMode(0)
        // Non-null because onCreate set the value to 0.
        val effectIndex: Int = viewModel.selectedEffect.value!!
        try {
            this.glSurfaceView.queueEvent(ApplyEffectRunnable(this, effectIndex))
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        this.binding.cameraPreviewSurfaceView.setOnTouchListener(ModeSwitchCallback(this, this.requireContext()))
        // restartCamera uses the GL surface and the renderer, so it runs once both are set up.
        if (!viewModel.isFrontCamera) {
            this.restartCamera()
        }
    }

    /**
     * Toggle form Recording On/Off.
     * */
    fun toggleScan() {
        if (!isRecording) {
            if (viewModel.timerDelay == 0L) {
                hideControls()
            }
            binding.cameraCaptureButton.setImageResource(R.drawable.ic_pause)
            binding.backButton.visibility = View.INVISIBLE
            isRecording = true
            paused = true
        } else {
            if (!paused) {
                showControls()
            }
            binding.backButton.visibility = View.VISIBLE
            binding.cameraCaptureButton.setImageResource(if (paused) {
                R.drawable.ic_resume
            } else if (viewModel.isPhotoMode) {
                R.drawable.ic_camera
            } else {
                R.drawable.ic_video
            })
            isRecording = false
        }
        glSurfaceView.queueEvent(g_2(2, this))
    }

    /**
     * Reset Camera settings
     */
    fun restartCamera() {
        cameraDevice?.close()
        cameraDevice = null
        captureSession?.close()
        captureSession = null
        // The camera thread that openCamera made served only the device closed above.
        cameraHandler?.looper?.quitSafely()
        paused = false
        if (isRecording) {
            binding.cameraCaptureButton.performClick()
        }
        glSurfaceView.queueEvent(ReleaseRendererRunnable(this))
        glSurfaceView.onPause()
        val cameraPermissionStatus = ContextCompat.checkSelfPermission(
            requireActivity(),
            "android.permission.CAMERA"
        )
        if (cameraPermissionStatus == PackageManager.PERMISSION_GRANTED) {
            if (cameraDevice == null) {
                openCamera()
            }
        } else {
            navigateBack()
        }
        glSurfaceView.onResume()
        glSurfaceView.queueEvent(NullCheckRunnable(this, 3))
    }

    /**
     * Open camera and set System parameters.
     */
    fun openCamera() {
        Log.d("TimeWarpScanFragment", "openCamera: called")
        val cameraThread = HandlerThread("Camera2")
        cameraThread.start()
        val cameraHandler = Handler(cameraThread.looper)
        this.cameraHandler = cameraHandler
        val systemService = this.requireContext().getSystemService(Context.CAMERA_SERVICE)
        this.cameraManager = systemService as CameraManager
        try {
            // Takes the first camera whose facing matches isFrontCamera. A camera that lacks
            // LENS_FACING fails on the !! below.
            for (cameraId in cameraManager!!.cameraIdList) {
                val lensFacingCharacteristics: CameraCharacteristics =
                    cameraManager!!.getCameraCharacteristics(cameraId)
                val lensFacing =
                    lensFacingCharacteristics.get(CameraCharacteristics.LENS_FACING) as Int?
                if ((lensFacing!! == CameraCharacteristics.LENS_FACING_FRONT) && viewModel.isFrontCamera) {
                    viewModel.cameraId = cameraId
                    break
                }
                if ((lensFacing == CameraCharacteristics.LENS_FACING_BACK) && !viewModel.isFrontCamera) {
                    viewModel.cameraId = cameraId
                    break
                }
            }
            // cameraId is kept in the view model, so an id found by an earlier call stays in place
            // if nothing matches now.
            if (viewModel.cameraId == null) {
                throw CameraAccessException(CameraAccessException.CAMERA_ERROR)
            }
            cameraCharacteristics = cameraManager!!.getCameraCharacteristics(viewModel.cameraId)
            val characteristics = cameraCharacteristics
            characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
            val map : StreamConfigurationMap? =
                cameraCharacteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
            if (map != null) {
                val outputSizes1_sizes =
                    map.getOutputSizes(SurfaceTexture::class.java)
                outputSizes = outputSizes1_sizes
            }
            deviceRotation = requireActivity().windowManager.defaultDisplay.rotation
            sensorOrientation = cameraCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)!!
            targetRotation = rotationDegrees[deviceRotation]
            // Front cameras subtract the sensor angle and back cameras add it; +360 keeps the
            // result positive. Example: front, ROTATION_0, sensor 270 gives (0 - 270 + 360) % 360
            // = 90.
            targetRotation = ((if (viewModel.isFrontCamera) (targetRotation - sensorOrientation) else (targetRotation + sensorOrientation)) + 360) % 360
            // Texture coordinates matching the rotation between sensor and display
            var numArray0: FloatArray
            // The 90-degree branch and the default branch use the same array; only 270 degrees
            // gets different coordinates.
            when (targetRotation) {

                90 -> {
                    numArray0 =
                        floatArrayOf(1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F)
                    renderer.mainPass.textureCoords = numArray0
                    renderer.mainPass.updateTextureCoords()
                }

                270 -> {
                    numArray0 =
                        floatArrayOf(1.0F, 1.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F)
                    renderer.mainPass.textureCoords = numArray0
                    renderer.mainPass.updateTextureCoords()
                }

                else -> {
                    numArray0 =
                        floatArrayOf(1.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 0.0F, 1.0F)
                    renderer.mainPass.textureCoords = numArray0
                    renderer.mainPass.updateTextureCoords()
                }
            }
            updateSurfaceSize()
            // Swaps to the sensor's orientation for sideways rotations, e.g. 1080x1920 becomes
            // 1920x1080.
            if (targetRotation == 90 || targetRotation == 270) {
                val temp: Int = surfaceWidth
                surfaceWidth = surfaceHeight
                surfaceHeight = temp
            }
            // The encoder's largest width and height cap the preview bounds. If the encoder
            // reports no video capabilities the cap is 0x0.
            val codecInfo = AvcEncoderFinder.findAvcEncoder()
            val minSize = codecInfo.getCapabilitiesForType("video/avc")
            val videoCapabilities = minSize.videoCapabilities
            var maxSize = Size(0, 0)
            maxSize = if (videoCapabilities == null) {
                Size(0, 0)
            } else {
                val supportedWidths = videoCapabilities.supportedWidths
                val supportedHeights = videoCapabilities.supportedHeights
                Size(supportedWidths.upper, supportedHeights.upper)
            }
            val availableSizes: Array<Size> = outputSizes
            // The bounds are the surface size capped by the encoder's limits, with a 9:16 aspect.
            val calculatedSize: Size = SizeChooser.chooseOptimalSize(
                availableSizes,
                surfaceWidth,
                surfaceHeight,
                minOf(surfaceWidth, maxSize.width),
                minOf(surfaceHeight, maxSize.height),
                Size(9, 16))
            previewHeight = calculatedSize.height
            previewWidth = calculatedSize.width

            val cameraPreviewLayout = this.binding.cameraPreviewLayout
            this.layoutListener = ResizeLayoutListener(cameraPreviewLayout, this, previewHeight, previewWidth)
            cameraPreviewLayout.viewTreeObserver.addOnGlobalLayoutListener(this.layoutListener)
            // Flags the renderer to pick up the new preview size on its next frame, with
            // paused cleared. Its frame is portrait: previewWidth is the sensor's long side.
            this.renderer.needsResize = true
            this.renderer.frameWidth = previewHeight
            this.renderer.frameHeight = previewWidth
            this.renderer.paused = false
            this.renderer.filterActive = true

        } catch (e: CameraAccessException) {
            e.printStackTrace()
        }
        if (ContextCompat.checkSelfPermission(
                this.requireContext(),
                "android.permission.CAMERA"
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The device is opened with its callbacks on the thread made above. A failure here is
            // only logged.
            try {
                (this.cameraManager!!).openCamera(viewModel.cameraId, this.deviceStateCallback, this.cameraHandler)
            } catch (e: CameraAccessException) {
                e.printStackTrace()
            }
        }
        val cameraModeSwitchLayout: ConstraintLayout = this.binding.cameraModeSwitchLayout
        val cameraControlLayout: ConstraintLayout = this.binding.cameraControlLayout
        val layoutParams: ConstraintLayout.LayoutParams =
            (cameraControlLayout.layoutParams as ConstraintLayout.LayoutParams)
        val layoutParams2: ConstraintLayout.LayoutParams =
            cameraModeSwitchLayout.layoutParams as ConstraintLayout.LayoutParams
        // previewWidth is taken as the preview's on-screen height. Example: a 2000 px screen plus
        // a 100 px offset, minus 1920, leaves 180 ≥ 50, so the layout shifts up 50 px.
        val remainedSpace: Int = ScreenUtils.getScreenHeight(this.requireActivity()) + (
                if (ScreenUtils.needsNavBarOffset()) this.bottomInset else 0) - this.previewWidth
        if (ScreenUtils.needsNavBarOffset() && (remainedSpace) >= this.bottomInset / 2) {
            binding.mainLayout.translationY = -this.bottomInset.toFloat() / 2
        }
        // Controls below the preview get 10 dp. Controls over the preview get 50 dp, plus the
        // bottom inset when topInset < bottomInset and isLandscape.
        layoutParams.bottomMargin =
            if (!this.viewModel.controlsOverPreview) ScreenUtils.dpToPx(10) else ScreenUtils.dpToPx(50) + ( if (topInset < bottomInset) (
                    if (this.isLandscape) {
                        bottomInset
                    } else {
                        0
                    } ) else 0)
        cameraControlLayout.layoutParams = layoutParams
        layoutParams2.topMargin = ScreenUtils.dpToPx(20)
        cameraModeSwitchLayout.layoutParams = layoutParams2
    }

    /**
     * Fixed file names in the app's files directory, so each capture replaces the previous file of
     * its type.
     */
    override fun onComplete() {
        this.outputPath = requireContext().filesDir.toString() + '/' + "TimeWarp" + (if (this.viewModel.isPhotoMode) ".jpg" else ".mp4")
        this.mainHandler.postDelayed(this.captureRunnable, 250L)
    }

    /**
     * Update Surface view for different device navigationBarHeight.
     */
    fun updateInsets() {
            if (this.bottomInset != ScreenUtils.getNavigationBarHeight(this.requireContext())) {
                this.bottomInset = ScreenUtils.getNavigationBarHeight(this.requireContext())
                this.topInset = (ScreenUtils.getScreenHeight(this.requireActivity()) + bottomInset - (ScreenUtils.getScreenWidth(
                    this.requireActivity()
                ) * 16.0F / 9.0F).toInt()) / 2
                if (topInset < 0) topInset = 0
                val buffer = ScreenUtils.dpToPx(35)
                // Only ever turns controlsOverPreview off, never on.
                if (topInset >= bottomInset + buffer) viewModel.controlsOverPreview = false
            } else return
    }

    /**
     * Hide camera controls.
     * */
    fun hideControls() {
        // 8 is View.GONE, so the hidden controls give up their layout space.
        this.binding.backButton.visibility = 8
        this.binding.cameraSwitchButton.visibility = 8
        this.binding.cameraModeSwitchLayout.visibility = 8
        this.binding.controlsLayout.visibility = 8
        this.binding.effectsControlLayoutContainer.effectsControlLayout.visibility = 8
        this.binding.timerControlLayoutContainer.timerControlLayout.visibility = 8
        this.binding.speedControlLayoutContainer.speedControlLayout.visibility = 8
    }

    /**
     * Show camera controls.
     */
    fun showControls() {
        // Panels get 4 (View.INVISIBLE) and keep their space; the main controls get 0
        // (View.VISIBLE).
        this.binding.effectsControlLayoutContainer.effectsControlLayout.visibility = 4
        this.binding.timerControlLayoutContainer.timerControlLayout.visibility = 4
        this.binding.speedControlLayoutContainer.speedControlLayout.visibility = 4
        this.binding.backButton.visibility = 0
        this.binding.cameraSwitchButton.visibility = 0
        this.binding.cameraModeSwitchLayout.visibility = 0
        this.binding.controlsLayout.visibility = 0
    }

    fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * With render mode 0 this is the only draw trigger here; requestRender may be called from any
     * thread.
     */
    override fun onFrameAvailable(st: SurfaceTexture) {
        this.glSurfaceView.requestRender()
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val spinner: Spinner = parent as Spinner
        // Uses the spinner's current selection rather than the position argument, and applies it
        // on the GL thread.
        glSurfaceView.queueEvent(ApplyEffectRunnable(this, spinner.selectedItemPosition))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Do nothing here.
    }

    /**
     * The no-argument Handler uses the looper of the thread that creates it; onViewCreated builds
     * it on the main thread. The weak reference keeps pending messages from holding the fragment
     * alive.
     */
    class FragmentHandler(fragment : TimeWarpScanFragment) : Handler() {
        val fragmentRef : WeakReference<TimeWarpScanFragment> = WeakReference( fragment )

        override fun handleMessage(inputMessage: Message) {
            val what = inputMessage.what
            val fragment = fragmentRef.get() ?: return
            when (what) {
                // Message 0 carries the renderer's SurfaceTexture. Without camera permission it
                // navigates back but still goes on.
                0 -> {
                    val temp = inputMessage.obj as SurfaceTexture

                    if (ContextCompat.checkSelfPermission(
                            fragment.requireActivity(),
                            "android.permission.CAMERA"
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        fragment.navigateBack()
                    }
                    // With an open device, it builds a preview request aimed at the texture's
                    // Surface and a session whose callbacks run on cameraHandler. If onOpened has
                    // not yet arrived, it calls openCamera again.
                    if (fragment.cameraDevice != null) {
                        temp.setOnFrameAvailableListener(fragment)
                        try {
                            val sur = Surface(temp)

                            try {
                                fragment.cameraDevice!!.apply {
                                    fragment.requestBuilder = createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW).apply {
                                        this.addTarget(sur)
                                    }
                                    createCaptureSession(listOf(sur),
                                        CameraSessionCallback(fragment), fragment.cameraHandler)
                                }
                            } catch (e1: CameraAccessException) {
                                e1.printStackTrace()
                            }
                        } catch (ex: Exception) {
                            fragment.navigateBack()
                        }
                        // A failure while creating the Surface navigates back and still reaches
                        // this check.
                        if (!fragment.previewReady) {
                            fragment.showControls()
                            fragment.binding.cameraCaptureButton.visibility = View.VISIBLE
                        }
                    } else {
                        fragment.openCamera()
                    }
                }

                // Message 1 clears paused, which changes how toggleScan ends a scan.
                1 -> {
                    fragment.paused = false
                }

                else -> {
                    fragment.navigateBack()
                }
            }
        }

    }

}
