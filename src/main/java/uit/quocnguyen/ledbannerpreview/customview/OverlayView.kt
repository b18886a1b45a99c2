/*
 * Draws a see-through grid mask over other content. It fills an offscreen bitmap with a grid
 * colour and clears circles or squares out of it, so what lies beneath shows only through the
 * holes. The colour, style and cell size come from a history item, else a video item, else the
 * stored preferences, in that order. Callers pass an item through an onChangeOverlayView overload,
 * which requests a layout; onLayout rebuilds the bitmap and onDraw copies it to the screen.
 */
package uit.quocnguyen.ledbannerpreview.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import uit.quocnguyen.ledbannerpreview.common.SeekBarUtils
import uit.quocnguyen.ledbannerpreview.commons.GRID_COLOR_PROGRESS_DEFAULT
import uit.quocnguyen.ledbannerpreview.commons.GRID_SIZE_MIN
import uit.quocnguyen.ledbannerpreview.commons.GRID_SIZE_STEP
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import uit.quocnguyen.ledbannerpreview.models.HistoryItem
import uit.quocnguyen.ledbannerpreview.models.VideoItem

class OverlayView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) :
    View(context, attrs, defStyleAttr) {
    private var paintBackground: Paint? = null
    private var paintCircle: Paint? = null
    /**
     * Assigned only in onLayout once the view has a non-zero size, and onDraw reads it.
     */
    private lateinit var bitmapBackground: Bitmap
    /**
     * 0 draws no grid, 1 clears circles, and any other value clears squares.
     */
    private var gridStyleIndex: Int = 0
    /**
     * Cells repeat every 2 × radius pixels, so this is half the spacing between cell origins.
     */
    private var radius = 15f
    private var columns = 0
    private var rows = 0
    /**
     * Nothing here sets these back to null, so once a history item is held it wins over any later
     * video item in onLayout.
     */
    private var historyItem: HistoryItem? = null
    private var videoItem: VideoItem? = null

    fun onChangeOverlayView(historyItem: HistoryItem) {
        this.historyItem = historyItem
        requestLayout()
        invalidate()
    }

    fun onChangeOverlayView(videoItem: VideoItem) {
        this.videoItem = videoItem
        requestLayout()
        invalidate()
    }

    fun onChangeOverlayView() {
        requestLayout()
        invalidate()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Any exception while building is swallowed, and the fields stay as far as they got.
        try {
            if (width > 0 && height > 0) {
                // The grid cells are cut out of the background with CLEAR
                paintCircle = Paint()
                paintCircle!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                bitmapBackground = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val sharedPreferences = SharedPreference(context)
                paintBackground = Paint()
                if (historyItem != null) {
                    paintBackground!!.color =
                        SeekBarUtils.getColorCodeBySeekBarProgress(historyItem!!.gridColorSeekBarProgress)
                    gridStyleIndex = historyItem!!.gridStyleIndex
                    radius = SeekBarUtils.getValueFromProgressForSeekBar(
                        GRID_SIZE_MIN,
                        historyItem!!.gridSize,
                        GRID_SIZE_STEP
                    )
                    // The radius is widened by the screen's aspect ratio only when the mapped
                    // value equals the raw stored size and the display is landscape; e.g. 10 on a
                    // 1920×1080 screen becomes 10 × 1920 / 1080 ≈ 17.8.
                    if (radius == historyItem!!.gridSize.toFloat() && resources.displayMetrics.widthPixels.toFloat() > resources.displayMetrics.heightPixels) {
                        radius *= resources.displayMetrics.widthPixels.toFloat() / resources.displayMetrics.heightPixels
                    }
                } else if (videoItem != null) {
                    paintBackground!!.color =
                        SeekBarUtils.getColorCodeBySeekBarProgress(videoItem!!.gridColorSeekBarProgress)
                    gridStyleIndex = videoItem!!.gridStyleIndex
                    radius = SeekBarUtils.getValueFromProgressForSeekBar(
                        GRID_SIZE_MIN,
                        videoItem!!.gridSize,
                        GRID_SIZE_STEP
                    )
                    if (radius == videoItem!!.gridSize.toFloat() && resources.displayMetrics.widthPixels.toFloat() > resources.displayMetrics.heightPixels) {
                        radius *= resources.displayMetrics.widthPixels.toFloat() / resources.displayMetrics.heightPixels
                    }
                } else {
                    // With no item, the settings come from the preference keys that
                    // VideoFragment.onPreview writes, defaulting to circles and a size progress of
                    // 6.
                    paintBackground!!.color = SeekBarUtils.getColorCodeBySeekBarProgress(
                        sharedPreferences.getValueInt(
                            "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS",
                            GRID_COLOR_PROGRESS_DEFAULT
                        )
                    )
                    gridStyleIndex = sharedPreferences.getValueInt("LED_BANNER_PREVIEW_GRID_STYLE_INDEX", 1)
                    radius = SeekBarUtils.getValueFromProgressForSeekBar(GRID_SIZE_MIN, sharedPreferences.getValueInt(
                        "LED_BANNER_PREVIEW_GRID_SIZE",
                        6
                    ) , GRID_SIZE_STEP)
                    if (radius == SeekBarUtils.getValueFromProgressForSeekBar(GRID_SIZE_MIN, sharedPreferences.getValueInt(
                            "LED_BANNER_PREVIEW_GRID_SIZE",
                            6
                        ) , GRID_SIZE_STEP) && resources.displayMetrics.widthPixels.toFloat() > resources.displayMetrics.heightPixels) {
                        radius *= resources.displayMetrics.widthPixels.toFloat() / resources.displayMetrics.heightPixels
                    }
                }
                val canvas = Canvas(bitmapBackground)
                if (gridStyleIndex == 1) {
                    rows = (measuredHeight / radius).toInt()
                    columns = (measuredWidth / radius).toInt()
                } else {
                    rows = (measuredHeight / radius).toInt()
                    columns = (measuredWidth / radius).toInt()
                }
                // The whole bitmap is filled first, so every area the holes do not reach keeps the
                // grid colour.
                canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paintBackground!!)
                // The outer index i sets x and the inner j sets y; both run 50 past the counted
                // rows and columns, and cells outside the bitmap are clipped away.
                for (i in 0 until rows + 50) {
                    for (j in 0 until columns + 50) {
                        if (gridStyleIndex == 0) continue
                        if (gridStyleIndex == 1) {
                            // CLEAR makes the drawn pixels fully transparent; with radius 15, i =
                            // 0 and i = 1 give centres at 15.5 and 45.5, so neighbouring circles
                            // just touch.
                            canvas.drawCircle(
                                i * radius * 2 + radius + 0.5f,
                                j * radius * 2 + radius + 0.5f,
                                radius, paintCircle!!
                            )
                        } else {
                            // Each square starts 1 px into its cell and ends at the cell edge,
                            // leaving a 1 px strip of grid colour between squares; radius 15 and i
                            // = 1 span x 31 to 60.
                            val rect = RectF(
                                i * radius * 2 + 1f,
                                j * radius * 2 + 1f,
                                i * radius * 2 + radius * 2,
                                j * radius * 2 + radius * 2
                            )
                            canvas.drawRect(rect, paintCircle!!)
                        }
                    }
                }
                invalidate()
            }
        } catch (_: Exception) {
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Style 0 skips the bitmap, so no grid is drawn.
        if (gridStyleIndex == 0) return
        canvas.drawBitmap(bitmapBackground, 0f, 0f, null)
    }
}
