package uit.quocnguyen.ledbannerpreview

import android.app.AlertDialog
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import uit.quocnguyen.ledbannerpreview.AppDriver.drag
import uit.quocnguyen.ledbannerpreview.AppDriver.tap
import uit.quocnguyen.ledbannerpreview.activity.SingleLineActivity
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference

@RunWith(RobolectricTestRunner::class)
class EditorTest {
    private fun SingleLineActivity.banner() =
        findViewById<FrameLayout>(R.id.flContainer).getChildAt(0) as TextView

    private fun SingleLineActivity.label(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun typingRebuildsTheScrollingBanner() {
        val editor = AppDriver.launchEditor()
        assertEquals("Enter text here", editor.banner().text.toString())
        editor.findViewById<TextView>(R.id.edtInput).text = "Hello"
        val animators = AppDriver.runningAnimators()
        editor.findViewById<TextView>(R.id.edtInput).text = "  Hello LED "
        // The banner before stopped scrolling and blinking when this one replaced it.
        assertEquals(animators, AppDriver.runningAnimators())
        AppDriver.idle(100)
        assertEquals("Hello LED", editor.banner().text.toString())
        assertEquals(1, editor.findViewById<FrameLayout>(R.id.flContainer).childCount)
    }

    @Test
    fun eachControlSavesItsValueUpdatesItsLabelAndIsRestoredOnTheNextStart() {
        val editor = AppDriver.launchEditor()
        drag(editor.findViewById(R.id.seekBarTextSize), 3)
        drag(editor.findViewById(R.id.seekBarTranslateSpeed), 9)
        tap(editor.findViewById<SwitchCompat>(R.id.switchBlink))
        drag(editor.findViewById(R.id.seekBarGridSize), 10)
        drag(editor.findViewById(R.id.seekBarTextColor), 255)
        drag(editor.findViewById(R.id.seekBarBackgroundColor), 1791)
        drag(editor.findViewById(R.id.seekBarGridColor), 1024)
        tap(editor.findViewById<RadioButton>(R.id.rbReserve))
        tap(editor.findViewById<RadioButton>(R.id.rbSquare))

        assertEquals("80px", editor.label(R.id.tvTextSize))
        assertEquals("1000ms", editor.label(R.id.tvScrollDuration))
        assertEquals("15px", editor.label(R.id.tvGridSize))
        assertEquals("#0000ff", editor.label(R.id.tvTextColorHex))
        assertEquals("#ffffff", editor.label(R.id.tvBackgroundColorHex))
        assertEquals("#ff0000", editor.label(R.id.tvGridColorHex))
        assertFalse(editor.findViewById<SeekBar>(R.id.seekBarBlinkSpeed).isEnabled)
        val prefs = SharedPreference(editor)
        assertEquals(2, prefs.getValueInt("LED_BANNER_PREVIEW_DIRECTION_INDEX", -1))
        assertEquals(2, prefs.getValueInt("LED_BANNER_PREVIEW_GRID_STYLE_INDEX", -1))

        val next = AppDriver.launch() as SingleLineActivity
        assertEquals(3, next.findViewById<SeekBar>(R.id.seekBarTextSize).progress)
        assertEquals(9, next.findViewById<SeekBar>(R.id.seekBarTranslateSpeed).progress)
        assertFalse(next.findViewById<SwitchCompat>(R.id.switchBlink).isChecked)
        assertEquals(10, next.findViewById<SeekBar>(R.id.seekBarGridSize).progress)
        assertEquals(255, next.findViewById<SeekBar>(R.id.seekBarTextColor).progress)
        assertEquals(1791, next.findViewById<SeekBar>(R.id.seekBarBackgroundColor).progress)
        assertEquals(1024, next.findViewById<SeekBar>(R.id.seekBarGridColor).progress)
        assertTrue(next.findViewById<RadioButton>(R.id.rbReserve).isChecked)
        assertTrue(next.findViewById<RadioButton>(R.id.rbSquare).isChecked)
        assertEquals("80px", next.label(R.id.tvTextSize))
        assertEquals("#ffffff", next.label(R.id.tvBackgroundColorHex))
    }

    @Test
    fun saveDialogProposesFiveSecondsPlusOneForEveryTwoCharactersBeyondFive() {
        val editor = AppDriver.launchEditor()
        editor.findViewById<TextView>(R.id.edtInput).text = "Seventeen letters"
        editor.findViewById<FrameLayout>(R.id.flSave).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("11s", dialog.findViewById<TextView>(R.id.tvCurrentDuration).text.toString())
        val seekBar = dialog.findViewById<SeekBar>(R.id.seekBarVideoDuration)
        assertEquals(6, seekBar.progress)
        drag(seekBar, 95)
        assertEquals("100s", dialog.findViewById<TextView>(R.id.tvCurrentDuration).text.toString())
    }

    @Test
    fun backArrowClosesTheEditor() {
        val editor = AppDriver.launchEditor()
        editor.findViewById<android.view.View>(R.id.ivBack).performClick()
        assertTrue(editor.isFinishing)
    }
}
