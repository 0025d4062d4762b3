/*
 * Shows a landing screen with a toolbar, a list of themes read from the "LandingThemes" node of
 * Firebase Realtime Database, and buttons that lead to the scan screen. onCreate caches the shared
 * LorvaVexManager and gives it a weak reference to this fragment as its ThemeListener.
 * onViewCreated then hands the manager the application context, the view lifecycle and a new
 * ThemesAdapter, attaches the database listener and observes the manager's themesLiveData;
 * onDestroyView detaches these again. A selected theme goes through the camera permission request
 * and then to the scan screen. A background coroutine reads the first-launch flag, may mark it
 * done, and then asks Play for an in-app review on the main thread.
 */
package com.cyvitix.timewarpscan.fragments

import android.Manifest
import android.app.AlertDialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.cyvitix.timewarpscan.R
import com.cyvitix.timewarpscan.databinding.FragmentLandingBinding
import com.cyvitix.timewarpscan.models.LorvaVex
import app.effects.ThemesAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.lorvavex.LorvaVexManager
import app.lorvavex.ObserverAdapter
import app.lorvavex.ThemeClickHandler
import androidx.recyclerview.widget.ThemeListDiffer
import app.lorvavex.ThemeListener
import app.lorvavex.ThemeSnapshotListener
import app.listeners.BaseFragment
import app.listeners.checkFirstTime
import app.listeners.LandingOrScanClickListener
import app.listeners.NavigateToScanRunnable
import app.listeners.RatingTaskListener
import app.listeners.setFirstLaunch
import app.support.AppSettingsClickListener
import app.support.DialogDismissListener
import data.PreferencesRepository
import prefs.PreferenceStore
import viewmodels.LandingViewModel
import java.lang.ref.WeakReference

/**
 * Implements ThemeListener so that onThemeSelected and onThemesLoaded can be reached through the
 * weak reference stored in the manager in onCreate.
 */
class LandingFragment : BaseFragment(), ThemeListener {

    /**
     * Set in onCreateView. Most view code reads it with !!, so those paths need onCreateView to
     * have run first.
     */
    private var _binding: FragmentLandingBinding? = null
    /**
     * Read-only, nullable access to the binding for code outside this class.
     */
    val binding: FragmentLandingBinding? get() = _binding
    /**
     * Created in onCreate and scoped to this fragment, so its firstLoad flag outlives a recreated
     * view. onViewCreated uses it to tell the first view from later ones.
     */
    private var viewModel: LandingViewModel? = null
    /**
     * The shared LorvaVexManager.instance. onViewCreated and the click handler both work on this
     * same object.
     */
    private var themeManager: LorvaVexManager? = null
    /**
     * The exact listener object given to addValueEventListener, kept so onDestroyView can remove
     * that same object.
     */
    private var themesListener: ValueEventListener? = null
    private val TAG = LandingFragment::class.java.name

    // Set by the first-launch check in onViewCreated; firstLoad holds the stored isFirstLaunch.
    lateinit var userPreferencesRepository: PreferencesRepository
    var firstLoad = false
    /**
     * Exposed as a plain field for code outside this class; when it is true, the coroutine in
     * onViewCreated skips setupRatting.
     */
    @JvmField
    var isRated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(LandingViewModel::class.java)
        // Fails fast when the fragment is not attached to an activity
        requireActivity()
        val manager = LorvaVexManager.instance
        themeManager = manager
        // Held weakly so that the shared manager does not keep this fragment reachable after it is
        // gone.
        manager.listenerRef = WeakReference(this)
    }

    /**
     * The same handler posts and removes unableLoadRunnable; removeCallbacks only matches
     * runnables posted through this handler.
     */
    private val mainHandler = android.os.Handler(Looper.getMainLooper())
    /**
     * Shows the failure text and the check-internet view. It writes through _binding!!, so a
     * binding must exist when it runs.
     */
    private val unableLoadRunnable = object : Runnable {
        override fun run() {
            _binding!!.unableLoad.text = "Unable to load themes"
            _binding!!.checkInternet.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        _binding = FragmentLandingBinding.inflate(inflater, container, false)

        return _binding!!.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only the first view of this ViewModel waits 3000 ms before showing the failure text. A
        // view recreated later, for example when returning from the back stack, shows it at once
        // in the else branch.
        if (!viewModel!!.firstLoad) {
            mainHandler.postDelayed(unableLoadRunnable, 3000) // 3 seconds
            // Set right after posting, so every later onViewCreated for this ViewModel takes the
            // else branch.
            viewModel!!.firstLoad = true
        } else {
            _binding!!.unableLoad.text = "Unable to load themes"
            _binding!!.checkInternet.visibility = View.VISIBLE
        }

        // ✅ Step 1: Get the status bar height dynamically
        val resources = requireActivity().resources
        // getIdentifier returns 0 when no such resource exists, and statusBarHeight then falls
        // back to 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0

        // ✅ Step 2: Get the toolbar layout params
        val toolbar = _binding!!.appToolbar
        val layoutParams =
            toolbar.layoutParams as ViewGroup.MarginLayoutParams

        // ✅ Step 3: Add status bar height as top margin
        layoutParams.setMargins(
            layoutParams.leftMargin,
            statusBarHeight / 2,
            layoutParams.rightMargin,
            layoutParams.bottomMargin
        )

        // ✅ Step 4: Apply back to toolbar
        _binding!!.appToolbar.layoutParams = layoutParams

        // Hand the application context and the view lifecycle to the theme manager
        val manager = themeManager!!
        val application = requireActivity().application
        val owner = viewLifecycleOwner
        // The application context rather than the activity, so the shared manager holds no
        // reference to this activity.
        manager.context = application
        // The view's lifecycle, not the fragment's, so the themesLiveData observation below ends
        // when this view is destroyed.
        manager.lifecycleOwner = owner

        // Prepare landing themes
        Log.d("OrinItemCheck", "top")
        if (manager.context == null) {
            throw NullPointerException("Context is null. Call initWithContext() first")
        }
        Log.d("OrinItemCheck", "top2")
        // addValueEventListener returns the listener it was given; .also stores it for removal.
        // The listener receives the node's current data and then every later change.
        FirebaseDatabase.getInstance().reference.child("LandingThemes")
            .addValueEventListener(ThemeSnapshotListener(manager))
            .also { themesListener = it }
        // Database callbacks arrive later on the main thread, so this size reflects the themes the
        // manager held before this listener's first callback.
        Log.d("LorvaVexManager", "prepareLandingThemes: " + manager.themes.size)

        // Setup RecyclerView
        val recyclerView = _binding!!.themesRecyclerview
        WeakReference(recyclerView)
        val clickHandler = ThemeClickHandler(manager)
        val adapter = ThemesAdapter()
        adapter.clickListener = clickHandler
        // Gives the manager the current adapter; onDestroyView clears it and the next view sets a
        // new one.
        manager.adapter = adapter
        recyclerView.adapter = adapter
        // manager.lifecycleOwner was set to viewLifecycleOwner a few lines above, so the !! holds
        // here.
        manager.themesLiveData.observe(manager.lifecycleOwner!!, ObserverAdapter(ThemeListDiffer(manager)))

        _binding?.menu?.setOnClickListener(LandingOrScanClickListener(this, 0))

        // Calls openCamera directly with isVerticalScan false, not through
        // requestCameraPermission.
        _binding?.ivCreateNew?.setOnClickListener {
            openCamera(false)
        }

        // The first-launch check runs on IO and blocks until the stored value is read. A failure
        // there skips the rating setup and the review request.
        CoroutineScope(Dispatchers.IO).launch {
            // Assigned on the IO thread before checkFirstTime runs; any earlier read of this
            // lateinit throws UninitializedPropertyAccessException.
            userPreferencesRepository = PreferencesRepository(PreferenceStore.dataStore)
            // Blocks this IO worker until checkFirstTime returns, so isRated is read only
            // afterwards.
            runBlocking { checkFirstTime(this@LandingFragment) }
            // Rating setup errors are only logged and do not stop the review request.
            if (!isRated) {
                try {
                    setupRatting()
                } catch (e: Exception) {
                    Log.d(TAG, "setupRatting: " + e.message)
                }
            }
            // The review request runs on the main thread. Its requireContext throws if the
            // fragment is detached by the time this runs.
            CoroutineScope(Dispatchers.Main).launch {
                requestInAppReview()
            }
        }
    }

    /**
     * Records the first launch as done, so later launches read isFirstLaunch as false.
     */
    fun setupRatting() {
        // Blocks the calling thread until setFirstLaunch completes; here it is called only from
        // the IO coroutine in onViewCreated.
        runBlocking { setFirstLaunch(this@LandingFragment) }
    }

    /**
     * requestReviewFlow completes asynchronously. RatingTaskListener gets the finished task
     * together with the same ReviewManager, so it can act on the result.
     */
    fun requestInAppReview() {
        val manager = ReviewManagerFactory.create(requireContext())

        val request = manager.requestReviewFlow()
        request.addOnCompleteListener(RatingTaskListener(this, manager))
    }

    /**
     * The theme's verticalScan flag goes through the permission request into openCamera.
     */
    override fun onThemeSelected(theme: LorvaVex) {
        Log.d(TAG, "onLorvaVexSelected: ${theme.verticalScan}")
        requestCameraPermission(theme.verticalScan)
    }

    /**
     * Detaches what onViewCreated attached to this view, so the next view attaches them anew.
     */
    override fun onDestroyView() {
        // Removes the listener from the same "LandingThemes" reference it was added to, so the
        // node stops sending data into the manager.
        themesListener?.let { FirebaseDatabase.getInstance().reference.child("LandingThemes").removeEventListener(it) }
        themesListener = null
        // The manager stays shared, so clearing these keeps it from holding the destroyed view's
        // adapter and lifecycle.
        themeManager?.adapter = null
        themeManager?.lifecycleOwner = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Drops a still-pending unableLoadRunnable so it does not run after the fragment is
        // destroyed.
        mainHandler.removeCallbacks(unableLoadRunnable)
        super.onDestroy()
    }


    /**
     * There are three branches: API 33 and up, API 30 to 32, and below 30. Each one requests
     * CAMERA through Dexter with the same listener body. A full grant opens the camera; a denial
     * shows a dialog whose buttons go to AppSettingsClickListener and DialogDismissListener.
     */
    private fun requestCameraPermission(isVerticalScan: Boolean) {
        // Returns early when the fragment is detached, because the requireActivity below would
        // throw.
        if (activity == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Dexter.withActivity(requireActivity())
                .withPermissions(Manifest.permission.CAMERA).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            openCamera(isVerticalScan)
                        } else {
                            var permissionAlertDialog: AlertDialog.Builder? = null
                            val k1 =  requireContext()
                            // The dialog is themed with Theme_TimeWarpScan through a
                            // ContextThemeWrapper around the fragment's context.
                            permissionAlertDialog = AlertDialog.Builder(
                                ContextThemeWrapper(
                                    k1,
                                    R.style.Theme_TimeWarpScan
                                )
                            )
                            permissionAlertDialog.setTitle("Permission Denied")
                            permissionAlertDialog.setMessage(R.string.setting)
                            permissionAlertDialog.setPositiveButton(
                                R.string.goToSetting,
                                AppSettingsClickListener(k1)
                            )
                            permissionAlertDialog.setNegativeButton(
                                R.string.notNow,
                                DialogDismissListener()
                            )
                            permissionAlertDialog.create().show()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: List<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        // Goes on to the system prompt without a custom rationale; Dexter leaves
                        // the request waiting until the token is continued or cancelled.
                        token.continuePermissionRequest()
                    }
                }).onSameThread().check()
        } else if (Build.VERSION.SDK_INT > 29) {
            Dexter.withActivity(requireActivity())
                .withPermissions(Manifest.permission.CAMERA).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            openCamera(isVerticalScan)
                        } else {
                            var permissionAlertDialog: AlertDialog.Builder? = null
                            val k =  requireContext()
                            permissionAlertDialog = AlertDialog.Builder(
                                ContextThemeWrapper(
                                    k,
                                    R.style.Theme_TimeWarpScan
                                )
                            )
                            permissionAlertDialog.setTitle("Permission Denied")
                            permissionAlertDialog.setMessage(R.string.setting)
                            permissionAlertDialog.setPositiveButton(
                                R.string.goToSetting,
                                AppSettingsClickListener(k)
                            )
                            permissionAlertDialog.setNegativeButton(
                                R.string.notNow,
                                DialogDismissListener()
                            )
                            permissionAlertDialog.create().show()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: List<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).onSameThread().check()
        } else {
            // Reached on API 29 and below.
            Log.d("OrinPermissionDebug", "outside")

            Dexter.withActivity(requireActivity())
                .withPermissions(
                    Manifest.permission.CAMERA
                ).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        if (report.areAllPermissionsGranted()) {
                            openCamera(isVerticalScan)
                        } else {
                            var permissionAlertDialog: AlertDialog.Builder? = null
                            val k =  requireContext()
                            permissionAlertDialog = AlertDialog.Builder(
                                ContextThemeWrapper(
                                    k,
                                    R.style.Theme_TimeWarpScan
                                )
                            )
                            permissionAlertDialog.setTitle("Permission Denied")
                            permissionAlertDialog.setMessage(R.string.setting)
                            permissionAlertDialog.setPositiveButton(
                                R.string.goToSetting,
                                AppSettingsClickListener(k)
                            )
                            permissionAlertDialog.setNegativeButton(
                                R.string.notNow,
                                DialogDismissListener()
                            )
                            permissionAlertDialog.create().show()
                        }
                    }

                    override fun onPermissionRationaleShouldBeShown(
                        permissions: List<PermissionRequest>,
                        token: PermissionToken
                    ) {
                        token.continuePermissionRequest()
                    }
                }).onSameThread().check()
        }
    }


    private fun openCamera(isVerticalScan: Boolean ) {
        // isClickAllowed comes from BaseFragment; when it returns false, the call does nothing.
        if( !isClickAllowed()){
            return
        }
        System.currentTimeMillis()

        // Navigation is posted 60 ms later on the main looper through NavigateToScanRunnable,
        // which carries isVerticalScan.
        android.os.Handler(Looper.getMainLooper()).postDelayed(
            NavigateToScanRunnable(this@LandingFragment, isVerticalScan), 60
        )
    }

    override fun onThemesLoaded() {
        // Does nothing when _binding is null, because of the safe calls.
        _binding?.noItemLayout?.visibility = View.GONE
    }

}
