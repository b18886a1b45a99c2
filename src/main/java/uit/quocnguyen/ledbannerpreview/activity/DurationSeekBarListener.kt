/*
 * Keeps a shared duration, in whole seconds, in step with a seek bar. Each progress change turns
 * the position into a value through SeekBarUtils, stores it in the shared IntRef and shows it with
 * an "s" suffix.
 */
package uit.quocnguyen.ledbannerpreview.activity

import android.widget.SeekBar
import android.widget.TextView

import kotlin.jvm.internal.Ref

import uit.quocnguyen.ledbannerpreview.common.SeekBarUtils

class DurationSeekBarListener(
        private val videoDuration: Ref.IntRef,
        private val tvCurrentDuration: Ref.ObjectRef<TextView>
) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        videoDuration.element = SeekBarUtils.getValueFromProgressForSeekBar(5, progress, 1).toInt()
        // The TextView ref must already hold a view before the first progress change, because the
        // !! throws on a null element.
        tvCurrentDuration.element!!.text = "${videoDuration.element}s"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
