/*
 * Each test starts from AppDriver.freshProcess and an English editor holding the same text. The
 * Save path is split into two steps: saveFromDialog reaches the banner, and answerConsent feeds
 * back the capture result. The accepted case puts a fake projection token in the result extras,
 * runs ScreenRecordService by hand and advances the clock by the recorded seconds. Results are
 * then read from the database through AppDriver.background, the started service and the latest
 * toast.
 */
package uit.quocnguyen.ledbannerpreview

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.SeekBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import uit.quocnguyen.ledbannerpreview.activity.PreviewActivity
import uit.quocnguyen.ledbannerpreview.activity.SingleLineActivity
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import uit.quocnguyen.ledbannerpreview.commons.VIDEO_DURATION
import uit.quocnguyen.ledbannerpreview.service.ScreenRecordService
import java.io.File

/**
 * The banner screen, reached from the editor as a user would: Preview shows the text and keeps it
 * in the history; Save records the screen (the test answers the system's consent screen) and
 * keeps the video; a refused consent closes the screen with a message.
 */
@RunWith(RobolectricTestRunner::class)
class PreviewActivityTest {
    private val text = "HELLO LED"
    /**
     * Set in openEditor before each test and shared by the helpers.
     */
    private lateinit var editor: SingleLineActivity

    /** Stands in for the system's projection token: every call succeeds with a default answer. */
    private class FakeProjectionToken : Binder() {
        override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
            // Binder answers INTERFACE_TRANSACTION itself with its descriptor. Every other code
            // gets a no-exception header in reply and true, so callers read default values; reply
            // is null for one-way calls, hence the safe call.
            if (code == INTERFACE_TRANSACTION) return super.onTransact(code, data, reply, flags)
            reply?.writeNoException()
            return true
        }
    }

    @Before
    fun freshProcess() = AppDriver.freshProcess()

    @Before
    fun openEditor() {
        // A stored language makes the launch open the editor instead of the picker, with English
        // strings for the button and toast checks.
        SharedPreference(AppDriver.app).save("LED_BANNER_PREVIEW_LANGUAGE_APP", "en")
        editor = AppDriver.launch() as SingleLineActivity
        editor.findViewById<EditText>(R.id.edtInput).setText(text)
        // Lets the editor react to the new text before any button is clicked.
        AppDriver.idle()
    }

    /** Clicks Save, takes the dialog's shortest duration, clicks its Save; returns the banner. */
    private fun saveFromDialog(): PreviewActivity {
        editor.findViewById<View>(R.id.flSave).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Progress 0 is the shortest choice, which the Save test expects to arrive as 5 seconds.
        dialog.findViewById<SeekBar>(R.id.seekBarVideoDuration).progress = 0
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppDriver.idle()
        return AppDriver.follow(editor) as PreviewActivity
    }

    /** Answers the activity's screen-capture request as the consent screen would. */
    private fun answerConsent(preview: PreviewActivity, resultCode: Int, data: Intent?) {
        val request = shadowOf(preview).nextStartedActivityForResult
        // Confirms that the pending start is the capture request before its answer is fed back
        // with receiveResult.
        assertEquals(PreviewActivity.SCREEN_CAPTURE_REQUEST_CODE, request.requestCode)
        shadowOf(preview).receiveResult(request.intent, resultCode, data)
        AppDriver.idle()
    }

    /**
     * Each call queries again, so settleUntil can poll it until a background insert shows up.
     */
    private fun histories() = AppDriver.background { AppDriver.db.historyDao().getHistories() }

    @Test
    fun previewShowsTheTextAndKeepsItInTheHistory() {
        editor.findViewById<View>(R.id.btnPreview).performClick()
        val preview = AppDriver.follow(editor) as PreviewActivity

        assertEquals(listOf(text), AppDriver.visibleTexts(preview.findViewById<FrameLayout>(R.id.flContainer)))
        // The history row is not written at once, so the query repeats until a row with the text
        // appears.
        AppDriver.settleUntil { histories().any { it.enterText == text } }
    }

    @Test
    fun saveRecordsTheBannerAndKeepsTheVideo() {
        val preview = saveFromDialog()
        // The default of -1 makes a missing extra fail; dialog progress 0 arrives as 5.
        val seconds = preview.intent.getIntExtra(VIDEO_DURATION, -1)
        assertEquals(5, seconds)

        val token = Bundle().apply {
            // The platform's key for the projection binder in the consent result.
            putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", FakeProjectionToken())
        }
        answerConsent(preview, Activity.RESULT_OK, Intent().putExtras(token))

        val serviceIntent = shadowOf(AppDriver.app).nextStartedService
        assertEquals(ScreenRecordService::class.java.name, serviceIntent.component!!.className)
        // Robolectric only records a started service, so the service is built from that intent and
        // onStartCommand runs with flags 0 and start id 1.
        Robolectric.buildService(ScreenRecordService::class.java, serviceIntent).create().startCommand(0, 1)
        // Advances the clock by the whole duration, 5 × 1000 = 5000 ms, before waiting for the
        // banner to finish.
        AppDriver.idle(seconds * 1000L)
        AppDriver.settleUntil { preview.isFinishing }

        val videos = AppDriver.background { AppDriver.db.videoDao().getVideos() }
        // single fails on zero or several matches, so exactly one video must hold the text.
        val video = videos.single { it.enterText == text }
        assertTrue(File(video.url).exists())
        assertEquals(AppDriver.app.getString(R.string.video_saved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun refusedConsentSaysSoAndCloses() {
        val preview = saveFromDialog()
        answerConsent(preview, Activity.RESULT_CANCELED, null)

        assertEquals(AppDriver.app.getString(R.string.screen_capture_refused), ShadowToast.getTextOfLatestToast())
        assertTrue(preview.isFinishing)
        // A refusal starts no service, so the application's service queue stays empty.
        assertEquals(null, shadowOf(AppDriver.app).nextStartedService)
    }
}
