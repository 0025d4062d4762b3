package app.listeners

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment

class ResizeLayoutListener(private val layout: ConstraintLayout, private val fragment:TimeWarpScanFragment, private val width: Int, private val height: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removes the listener held in fragment.layoutListener. This runs only once if that field
        // is this instance.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(fragment.layoutListener)
        val layoutParams = layout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        // Reassigning layoutParams is what makes the layout measure again at the new size.
        layout.layoutParams = layoutParams
    }
}
