/*
 * Shows one banner full screen from the editor's stored settings, then either logs it or records
 * it. onCreate builds a HistoryItem from SharedPreference plus the DISPLAY_TEXT extra, and
 * showBanner animates a TextView from it. In PREVIEW_MODE the item goes into the history table on
 * a worker thread. In SAVE_MODE, onActivityResult receives the capture consent, registers a finish
 * receiver and starts ScreenRecordService with a target file. When the service broadcasts
 * ACTION_RECORD_FINISHED, onRecordFinished stores a VideoItem and closes the screen.
 */
package uit.quocnguyen.ledbannerpreview.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import uit.quocnguyen.ledbannerpreview.NewApiCalls
import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.common.SeekBarUtils
import uit.quocnguyen.ledbannerpreview.commons.BACKGROUND_COLOR_PROGRESS_DEFAULT
import uit.quocnguyen.ledbannerpreview.commons.BLINK_SPEED_MIN
import uit.quocnguyen.ledbannerpreview.commons.BLINK_SPEED_STEP
import uit.quocnguyen.ledbannerpreview.commons.DISPLAY_TEXT
import uit.quocnguyen.ledbannerpreview.commons.GRID_COLOR_PROGRESS_DEFAULT
import uit.quocnguyen.ledbannerpreview.commons.PREVIEW_MODE
import uit.quocnguyen.ledbannerpreview.commons.SAVE_MODE
import uit.quocnguyen.ledbannerpreview.commons.SCREEN_MODE
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import uit.quocnguyen.ledbannerpreview.commons.TEXT_COLOR_PROGRESS_DEFAULT
import uit.quocnguyen.ledbannerpreview.commons.TEXT_SIZE_MIN
import uit.quocnguyen.ledbannerpreview.commons.TEXT_SIZE_STEP
import uit.quocnguyen.ledbannerpreview.commons.TRANSLATE_SPEED_MIN
import uit.quocnguyen.ledbannerpreview.commons.TRANSLATE_SPEED_STEP
import uit.quocnguyen.ledbannerpreview.commons.VIDEO_DURATION
import uit.quocnguyen.ledbannerpreview.customview.OverlayView
import uit.quocnguyen.ledbannerpreview.models.HistoryItem
import uit.quocnguyen.ledbannerpreview.models.LedBannerPreviewDatabase
import uit.quocnguyen.ledbannerpreview.models.VideoItem
import uit.quocnguyen.ledbannerpreview.service.ScreenRecordService
import java.io.File

/**
 * The banner full screen with the saved settings. PREVIEW_MODE keeps it in the history;
 * SAVE_MODE records VIDEO_DURATION seconds of the screen through ScreenRecordService and keeps
 * the video.
 */
class PreviewActivity : BaseActivity() {
    /**
     * Set once in onCreate; showBanner and onRecordFinished both read it, so both must run after
     * onCreate.
     */
    private lateinit var historyItem: HistoryItem
    /**
     * Assigned only in onActivityResult, before the receiver that leads to onRecordFinished is
     * registered, so that read finds it set.
     */
    private lateinit var videoFile: File
    /**
     * Stays null unless capture consent was given, so onDestroy unregisters only what was
     * registered.
     */
    private var recordFinishedReceiver: BroadcastReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        // A missing DISPLAY_TEXT gives an empty text. showBanner replaces it with the placeholder
        // string for display, but the stored item keeps it empty.
        val sharedPreference = SharedPreference(this)
        // The editor's own fallbacks: each seek bar's max / 2 (grid size max / 3).
        historyItem = HistoryItem(
            enterText = intent.getStringExtra(DISPLAY_TEXT) ?: "",
            textSize = sharedPreference.getValueInt("LED_BANNER_PREVIEW_TEXT_SIZE", 5),
            translateSpeedDuration = sharedPreference.getValueInt("LED_BANNER_PREVIEW_TRANSLATE_SPEED", 49),
            isBlinkEnable = sharedPreference.getValueBoolean("LED_BANNER_PREVIEW_SWITCH_BLINK_ENABLE", true),
            blinkSpeedDuration = sharedPreference.getValueInt("LED_BANNER_PREVIEW_BLINK_SPEED", 49),
            gridSize = sharedPreference.getValueInt("LED_BANNER_PREVIEW_GRID_SIZE", 6),
            textColorSeekBarProgress = sharedPreference.getValueInt("LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", TEXT_COLOR_PROGRESS_DEFAULT),
            backGroundColorSeekBarProgress = sharedPreference.getValueInt("LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", BACKGROUND_COLOR_PROGRESS_DEFAULT),
            gridColorSeekBarProgress = sharedPreference.getValueInt("LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", GRID_COLOR_PROGRESS_DEFAULT),
            directionIndex = sharedPreference.getValueInt("LED_BANNER_PREVIEW_DIRECTION_INDEX", 1),
            gridStyleIndex = sharedPreference.getValueInt("LED_BANNER_PREVIEW_GRID_STYLE_INDEX", 1)
        )
        // The banner starts before the mode branch, so it is already animating behind the consent
        // dialog.
        showBanner()

        if (intent.getIntExtra(SCREEN_MODE, PREVIEW_MODE) == SAVE_MODE) {
            val mediaProjectionManager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), SCREEN_CAPTURE_REQUEST_CODE)
        } else {
            // The insert runs off the main thread, where Room refuses queries by default. The
            // application context keeps the thread from holding this activity.
            val context = applicationContext
            Thread {
                LedBannerPreviewDatabase.getAppDataBase(context)!!.historyDao().insertHistory(historyItem)
            }.start()
        }
    }

    /**
     * Builds the banner as the editor does: text size and colour, width padded for short texts,
     * scroll across the screen in the saved direction and speed, blink when enabled.
     */
    private fun showBanner() {
        val flContainerParent = findViewById<FrameLayout>(R.id.flContainerParent)
        val flContainer = findViewById<FrameLayout>(R.id.flContainer)
        flContainerParent.setBackgroundColor(SeekBarUtils.getColorCodeBySeekBarProgress(historyItem.backGroundColorSeekBarProgress))
        findViewById<OverlayView>(R.id.overlayView).onChangeOverlayView(historyItem)

        // Inflated with no parent, so the layout params that size it come from addView below.
        val tvLedBanner = layoutInflater.inflate(R.layout.textview_layout, null) as TextView
        tvLedBanner.setTextColor(SeekBarUtils.getColorCodeBySeekBarProgress(historyItem.textColorSeekBarProgress))
        // TextView.textSize is set in scaled pixels, so the mapped value is in sp.
        tvLedBanner.textSize = SeekBarUtils.getValueFromProgressForSeekBar(TEXT_SIZE_MIN, historyItem.textSize, TEXT_SIZE_STEP)
        val text = historyItem.enterText.ifEmpty { resources.getString(R.string.enter_text_here) }
        val bounds = Rect()
        tvLedBanner.paint.getTextBounds(text, 0, text.length, bounds)
        val textWidth = bounds.left + bounds.width()
        // Short texts get extra width picked by length. For example, 1 character adds 650 px and
        // "HELLO" (index 4) adds 250 px. Seven or more characters, or direction 2, add 150 px.
        // maxOf keeps the index at 0 for an empty string.
        val viewWidth = if (historyItem.directionIndex == 2 || text.length >= 7) textWidth + 150
        else textWidth + listOf(650, 550, 450, 350, 250, 200)[maxOf(text.length - 1, 0)]
        val params = FrameLayout.LayoutParams(viewWidth, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        flContainer.addView(tvLedBanner, params)
        tvLedBanner.text = text

        val screenWidth = resources.displayMetrics.widthPixels.toFloat()
        // Direction 0 moves the view from fully off the left edge to the right edge. Every other
        // index moves it from screenWidth to fully off the left edge.
        val animator = if (historyItem.directionIndex == 0) ValueAnimator.ofFloat(-viewWidth.toFloat(), screenWidth)
        else ValueAnimator.ofFloat(screenWidth, -viewWidth.toFloat())
        animator.addUpdateListener { tvLedBanner.x = it.animatedValue as Float }
        animator.interpolator = LinearInterpolator()
        // The speed value is scaled by view width over screen width, with a floor of one half.
        // With speed value S on a 1080 px screen, a 2160 px view takes 2S per pass and a 300 px
        // view takes 0.5S. The division is in floats because screenWidth is a Float.
        animator.duration = (SeekBarUtils.getValueFromProgressForSeekBar(TRANSLATE_SPEED_MIN, historyItem.translateSpeedDuration, TRANSLATE_SPEED_STEP) *
                maxOf(viewWidth / screenWidth, 0.5f)).toLong()
        animator.repeatCount = ValueAnimator.INFINITE
        // With direction 2, REVERSE bounces the view between the two ends instead of jumping back
        // to the start.
        animator.repeatMode = if (historyItem.directionIndex == 2) ValueAnimator.REVERSE else ValueAnimator.RESTART
        animator.start()

        if (historyItem.isBlinkEnable) {
            // Alpha runs from 0 to 1 and back, so one full blink takes twice the computed
            // duration.
            val blinkAnimator = ValueAnimator.ofFloat(0f, 1f)
            blinkAnimator.addUpdateListener { tvLedBanner.alpha = it.animatedValue as Float }
            blinkAnimator.interpolator = LinearInterpolator()
            blinkAnimator.duration = SeekBarUtils.getValueFromProgressForSeekBar(BLINK_SPEED_MIN, historyItem.blinkSpeedDuration, BLINK_SPEED_STEP).toLong()
            blinkAnimator.repeatCount = ValueAnimator.INFINITE
            blinkAnimator.repeatMode = ValueAnimator.REVERSE
            blinkAnimator.start()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != SCREEN_CAPTURE_REQUEST_CODE) return
        // A refusal or missing data shows a toast and closes the screen. No receiver is registered
        // in that case, so onDestroy has nothing to undo.
        if (resultCode != Activity.RESULT_OK || data == null) {
            Toast.makeText(applicationContext, R.string.screen_capture_refused, Toast.LENGTH_LONG).show()
            finish()
            return
        }
        // getExternalFilesDir returns null when shared storage is unavailable, and the video then
        // goes to internal storage. The name is unique per millisecond.
        val dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: filesDir
        videoFile = File(dir, "LED_BANNER_${System.currentTimeMillis()}.mp4")
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) = onRecordFinished()
        }
        recordFinishedReceiver = receiver
        val filter = IntentFilter(ScreenRecordService.ACTION_RECORD_FINISHED)
        // From API 33 the receiver is not exported, so only this app or the system can deliver to
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NewApiCalls.registerReceiver(this, receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
        // The service gets the consent code and data, the output path, and the duration, which
        // falls back to 5 when the starter set none.
        val serviceIntent = Intent(this, ScreenRecordService::class.java)
            .putExtra(ScreenRecordService.EXTRA_RESULT_CODE, resultCode)
            .putExtra(ScreenRecordService.EXTRA_RESULT_DATA, data)
            .putExtra(ScreenRecordService.EXTRA_VIDEO_PATH, videoFile.absolutePath)
            .putExtra(VIDEO_DURATION, intent.getIntExtra(VIDEO_DURATION, 5))
        // From API 26, startForegroundService obliges ScreenRecordService to call startForeground
        // shortly after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NewApiCalls.startForegroundService(this, serviceIntent)
        } else {
            startService(serviceIntent)
        }
    }

    private fun onRecordFinished() {
        val videoItem = VideoItem(
            enterText = historyItem.enterText,
            url = videoFile.absolutePath,
            textSize = historyItem.textSize,
            translateSpeedDuration = historyItem.translateSpeedDuration,
            isBlinkEnable = historyItem.isBlinkEnable,
            blinkSpeedDuration = historyItem.blinkSpeedDuration,
            gridSize = historyItem.gridSize,
            textColorSeekBarProgress = historyItem.textColorSeekBarProgress,
            backGroundColorSeekBarProgress = historyItem.backGroundColorSeekBarProgress,
            gridColorSeekBarProgress = historyItem.gridColorSeekBarProgress,
            directionIndex = historyItem.directionIndex,
            gridStyleIndex = historyItem.gridStyleIndex,
            isFavorite = false,
            isPin = false
        )
        val context = applicationContext
        // The insert runs off the main thread, then the toast and finish run on it, so the screen
        // closes only after the row is stored.
        Thread {
            LedBannerPreviewDatabase.getAppDataBase(context)!!.videoDao().insertVideo(videoItem)
            runOnUiThread {
                Toast.makeText(context, R.string.video_saved, Toast.LENGTH_LONG).show()
                finish()
            }
        }.start()
    }

    override fun onDestroy() {
        // In preview mode nothing was registered, so nothing is unregistered here.
        recordFinishedReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    companion object {
        const val SCREEN_CAPTURE_REQUEST_CODE = 4545
    }
}
