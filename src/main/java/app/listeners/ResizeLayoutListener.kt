package app.listeners

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyvitix.timewarpscan.fragments.TimeWarpScanFragment

class ResizeLayoutListener(private val layout: ConstraintLayout, private val fragment:TimeWarpScanFragment, private val width: Int, private val height: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Runs once: a listener left behind by an earlier openCamera would otherwise set the
        // layout params on every layout pass, and each of those asks for another pass.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val layoutParams = layout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.width = width
        layoutParams.height = height
        // Reassigning layoutParams is what makes the layout measure again at the new size.
        layout.layoutParams = layoutParams
    }
}
