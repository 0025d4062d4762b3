/*
 * Builds the menu screen. onCreateView inflates the menu layout, checks that each expected view
 * exists, and wraps the toolbar, the close button and five entry groups in a MenuFragmentBinding;
 * it also creates a DeviceInfoCapture from the activity and a path from DeviceInfoPaths.
 * onViewCreated reads that binding, so it depends on onCreateView having returned normally first.
 * It then moves the toolbar down by half the status bar height and gives each entry group and the
 * close button its own click listener.
 */
package com.cyvitix.timewarpscan.fragments

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.cyvitix.timewarpscan.R
import databinding.MenuFragmentBinding
import app.device.DeviceInfoCapture
import app.device.DeviceInfoPaths
import app.listeners.BaseFragment
import app.listeners.MenuOrScanClickListener
import app.listeners.OpenDeveloperStoreLambda
import app.listeners.PrivacyLambda
import app.listeners.ProcessingLambda
import app.listeners.ReviewClickListener
import app.listeners.TermsLambda
import app.listeners.GroupUtilsKt.setGroupClickListener
import java.io.File

/**
 * Menu screen of the App with entries for review, contact, more apps, terms and privacy.
 */
class MenuFragment:  BaseFragment() {

    /**
     * DEFAULT_INDEX is both the value getIdentifier returns when no resource is found and the
     * fallback status bar height of zero.
     */
    companion object{
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned only in onCreateView, and only after every view check passes; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: MenuFragmentBinding
    /**
     * Rebuilt on every onCreateView, so a recreated view gets a new capture object bound to the
     * current activity.
     */
    lateinit var deviceInfoManager : DeviceInfoCapture

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = requireActivity()
        val path = DeviceInfoPaths.getDeviceInfoImagePath()
        storageIfAvailableOrGetInternal()
        deviceInfoManager = DeviceInfoCapture(activity, path)
        val view = layoutInflater.inflate(R.layout.fragment_menu, container, false)
        // Every view of the layout must be present; the first missing one is reported by its id
        var id = R.id.appIcon
        // run is inline, so the return of binding.root leaves onCreateView directly. return@run
        // only leaves this block, so control falls through to the throw with id still holding the
        // view that failed.
        run {
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.appIconContainer
            if (ViewBindings.findChildViewById<CardView>(view, id) == null) return@run
            id = R.id.app_title_txt
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.app_toolbar
            // Only the views the binding needs are kept in locals; the others are checked for
            // presence and then not used.
            val appToolbar = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.cardView3
            if (ViewBindings.findChildViewById<CardView>(view, id) == null) return@run
            id = R.id.close_button
            val closeButton = ViewBindings.findChildViewById<RelativeLayout>(view, id) ?: return@run
            id = R.id.contact
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.group_contact
            val groupContact = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.group_more_apps
            val groupMoreApps = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.group_privacy
            val groupPrivacy = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.group_review
            val groupReview = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.group_terms
            val groupTerms = ViewBindings.findChildViewById<Group>(view, id) ?: return@run
            id = R.id.guideline10
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) return@run
            id = R.id.guideline9
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) return@run
            id = R.id.guideline_left
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) return@run
            id = R.id.guideline_right
            if (ViewBindings.findChildViewById<Guideline>(view, id) == null) return@run
            id = R.id.imageView10
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.imageView6
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.imageView7
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.imageView8
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.imageView9
            if (ViewBindings.findChildViewById<ImageView>(view, id) == null) return@run
            id = R.id.more_apps
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.privacy
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.review
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            id = R.id.terms
            if (ViewBindings.findChildViewById<TextView>(view, id) == null) return@run
            // The root is cast to ConstraintLayout, so a layout with a different root type fails
            // here with a ClassCastException rather than the NullPointerException below.
            binding = MenuFragmentBinding(
                view as ConstraintLayout, appToolbar, closeButton,
                groupContact, groupMoreApps, groupPrivacy, groupReview, groupTerms
            )
            return binding.root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * The app's external files folder when external storage is mounted, else its internal files
     * folder. Asking for the external folder creates it.
     */
    private fun storageIfAvailableOrGetInternal(): File {
        val context = requireContext()
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.getExternalFilesDir(null)?.let { return it }
        }
        return context.filesDir
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val context = requireActivity()
        // Looks up the platform's status bar dimension by name; a result of 0 means the platform
        // has no such resource, and the check below then uses a height of zero.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")

        val statusBarHeight = if (resourceId > DEFAULT_INDEX) { context.resources.getDimensionPixelSize(resourceId) } else { DEFAULT_INDEX }

        val params = binding.appToolbar.layoutParams as ViewGroup.MarginLayoutParams
        // Integer division rounds down, so a 63 px status bar gives 31. The value is passed as the
        // top margin, while the left, right and bottom margins keep their current values.
        val marginBottom = statusBarHeight / 2

        params.setMargins(params.leftMargin, marginBottom, params.rightMargin, params.bottomMargin)
        // Assigning layoutParams back is what makes the view lay itself out again with the changed
        // margin.
        binding.appToolbar.layoutParams = params

        // Each entry group gets its own listener object built around this fragment, so a tap on
        // any view in the group goes to the listener for that entry.
        setGroupClickListener(binding.groupReview, ReviewClickListener(this))
        setGroupClickListener(binding.groupContact, ProcessingLambda(this))
        setGroupClickListener(binding.groupMoreApps, OpenDeveloperStoreLambda(this))
        setGroupClickListener(binding.groupTerms, TermsLambda(this))
        setGroupClickListener(binding.groupPrivacy, PrivacyLambda(this))
        // The close button is a single view rather than a group, so it takes its listener
        // directly.
        binding.closeButton.setOnClickListener(MenuOrScanClickListener(this, 0))
    }
}
