/*
 * Blocks repeat taps on a view by half-fading and disabling it, then restoring it after duration
 * milliseconds.
 */
package uit.quocnguyen.ledbannerpreview.commons

import android.view.View

object ViewUtils {

    fun onDelayClick(v: View, duration: Long) {
        v.alpha = 0.5f
        v.isClickable = false
        v.isEnabled = false
        v.postDelayed({
            v.alpha = 1f
            v.isClickable = true
            v.isEnabled = true
        }, duration)
    }
}
