package uit.quocnguyen.ledbannerpreview.common

import android.graphics.Color

object SeekBarUtils {
    /**
     * The colours of ColorPickerSeekBar's gradient, in order. Each pair of neighbours is one
     * segment of 256 progress steps, so the picker's max is 7 * 256 - 1 = 1791.
     */
    private val GRADIENT_COLORS = intArrayOf(
        Color.BLACK, Color.BLUE, Color.GREEN, Color.CYAN,
        Color.RED, Color.MAGENTA, Color.YELLOW, Color.WHITE
    )

    /**
     * Maps a seek bar progress onto its MIN + progress * STEP value (see Constant.kt).
     */
    fun getValueFromProgressForSeekBar(min: Int, progress: Int, step: Int): Float =
        (min + progress * step).toFloat()

    /**
     * The opaque colour at this progress of the picker's gradient: 0 is black, 1791 is white.
     */
    fun getColorCodeBySeekBarProgress(progress: Int): Int {
        val clamped = progress.coerceIn(0, (GRADIENT_COLORS.size - 1) * 256 - 1)
        val from = GRADIENT_COLORS[clamped / 256]
        val to = GRADIENT_COLORS[clamped / 256 + 1]
        val fraction = (clamped % 256) / 255f
        fun mix(a: Int, b: Int) = Math.round(a + (b - a) * fraction)
        return Color.rgb(
            mix(Color.red(from), Color.red(to)),
            mix(Color.green(from), Color.green(to)),
            mix(Color.blue(from), Color.blue(to))
        )
    }
}
