package uit.quocnguyen.ledbannerpreview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import uit.quocnguyen.ledbannerpreview.AppDriver.drag
import uit.quocnguyen.ledbannerpreview.activity.SingleLineActivity
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ConfigFileTest {
    @Before
    fun freshProcess() = AppDriver.freshProcess()

    /** Menu > Load config, answered by the picker with a content: URI. */
    private fun loadConfig(editor: SingleLineActivity, uri: Uri) {
        editor.ivMenu.performClick()
        AppDriver.chooseFromPopup("Load config")
        val request = shadowOf(editor).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        AppDriver.idle(600)
    }

    @Test
    fun aSharedConfigLoadedAfterChangesBringsBackItsTextAndEverySetting() {
        val editor = AppDriver.launchEditor()
        editor.findViewById<TextView>(R.id.edtInput).text = "Shared banner"
        drag(editor.findViewById(R.id.seekBarTextSize), 9)
        drag(editor.findViewById(R.id.seekBarGridColor), 700)
        editor.findViewById<View>(R.id.flShareConfig).performClick()
        val send = shadowOf(AppDriver.app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        val shared = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", shared.scheme)

        editor.findViewById<TextView>(R.id.edtInput).text = "Changed"
        drag(editor.findViewById(R.id.seekBarTextSize), 1)
        drag(editor.findViewById(R.id.seekBarGridColor), 5)
        loadConfig(editor, shared)

        val loaded = AppDriver.current(editor)
        assertEquals("Shared banner", loaded.findViewById<TextView>(R.id.edtInput).text.toString())
        assertEquals(9, loaded.findViewById<SeekBar>(R.id.seekBarTextSize).progress)
        assertEquals(700, loaded.findViewById<SeekBar>(R.id.seekBarGridColor).progress)
    }

    @Test
    fun aFileThatIsNotAConfigSaysSo() {
        val editor = AppDriver.launchEditor()
        val notes = File(AppDriver.app.filesDir, "notes.txt").apply { writeText("just some notes") }
        loadConfig(editor, FileProvider.getUriForFile(AppDriver.app, "${BuildConfig.APPLICATION_ID}.provider", notes))
        assertEquals(AppDriver.app.getString(R.string.it_is_not_config_file), ShadowToast.getTextOfLatestToast())
    }
}
