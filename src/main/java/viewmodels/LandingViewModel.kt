package viewmodels

import androidx.lifecycle.ViewModel

/**
 * Landing screen state that outlives the fragment's view: firstLoad is set once the first view
 * has been shown.
 */
class LandingViewModel : ViewModel() {
    var firstLoad = false
}
