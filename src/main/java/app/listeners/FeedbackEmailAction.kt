/*
 * Once device info capture completes, dismisses the progress dialog and opens an email compose
 * screen with the captured image attached through a FileProvider URI. It sends straight to an
 * activity of the com.google.android.gm package when one resolves, and otherwise goes through a
 * system chooser.
 */
package app.listeners

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import app.device.DeviceInfoCapture
import app.device.DeviceInfoPaths
import com.cyvitix.timewarpscan.fragments.MenuFragment
import java.io.File

class FeedbackEmailAction(private val fragment: MenuFragment, private val progressDialog: ProgressDialog) : DeviceInfoCapture.OnCaptureListener {
    override fun onComplete() {
        progressDialog.dismiss()
        // Requires the fragment to be attached, since a null context fails this cast.
        val activity = fragment.context as FragmentActivity
        val path: String = DeviceInfoPaths.getDeviceInfoImagePath()
        val intent = Intent(Intent.ACTION_SEND)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@feedback.example"))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Time Warp")
        intent.type = "message/rfc822"
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        val authority = activity.applicationContext.packageName + ".provider"
        intent.putExtra(
            Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity.applicationContext,
                authority, File(path)))
        var className: String? = null

        val packageManager = activity.packageManager
        val resInfoList = packageManager.queryIntentActivities(intent, 0)
        run {
            // The first activity from that package with a non-empty class name ends the search.
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                if (packageName == "com.google.android.gm") {
                    className = resolveInfo.activityInfo.name
                    if (className == null || className!!.isEmpty()) {
                        continue
                    }
                    break
                }
            }
        }
        // Null means no activity from that package resolved.
        if (className == null) {
            val chooser = Intent.createChooser(intent, "Send email...")
            activity.startActivity(chooser)
        } else {
            intent.setClassName(
                "com.google.android.gm",
                className!!
            )
            activity.startActivity(intent)
        }
    }
}
