/*
 * Paints a seek bar's track with a horizontal eight-colour gradient in place of a progress fill.
 * The gradient's end point depends on the measured width, so each size change rebuilds it and
 * swaps in a rectangle drawable painted with it.
 */
package uit.quocnguyen.ledbannerpreview.customview

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatSeekBar

class ColorPickerSeekBar : AppCompatSeekBar {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        init()
    }

    fun init() {
        // With null positions the eight colours are spaced evenly from x 0 to the width minus the
        // thumb width, and CLAMP repeats the end colour beyond that; e.g. width 400 and thumb 40
        // give one stop every 360 / 7 ≈ 51.4 px.
        val shader: Shader = LinearGradient(
            0f,
            0f,
            (measuredWidth - thumb.intrinsicWidth).toFloat(),
            0f,
            intArrayOf(
                Color.BLACK,
                Color.BLUE,
                Color.GREEN,
                Color.CYAN,
                Color.RED,
                Color.MAGENTA,
                Color.YELLOW,
                Color.WHITE
            ), null, Shader.TileMode.CLAMP
        )
        val mProgressDrawable = ShapeDrawable(RectShape())
        val paint: Paint = mProgressDrawable.paint
        paint.shader = shader
        progressDrawable = mProgressDrawable
    }
}
