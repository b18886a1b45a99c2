/*
 * Checks the editor's menu: each entry is picked from the popup, and its result is read from the
 * intents recorded as started. Guideline opens a screen with usage text; Feedback, Rate app and
 * Privacy policy yield intents carrying the expected action or data. With the first-launch time
 * moved back, a launch shows a rating dialog whose button opens the store page and turns the
 * prompt off. Reset settings returns the seek bars to default positions, drops the stored text
 * size and keeps the language.
 */
package uit.quocnguyen.ledbannerpreview

import android.content.Intent
import android.widget.SeekBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import uit.quocnguyen.ledbannerpreview.AppDriver.drag
import uit.quocnguyen.ledbannerpreview.activity.GuidelineActivity
import uit.quocnguyen.ledbannerpreview.activity.SingleLineActivity
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private fun choose(editor: SingleLineActivity, title: String): Intent? {
        editor.ivMenu.performClick()
        AppDriver.chooseFromPopup(title)
        // A start may be recorded on the activity or on the application, so the activity's queue
        // is read first and the application's second; the result is null when neither recorded
        // one.
        return shadowOf(editor).nextStartedActivity ?: shadowOf(AppDriver.app).nextStartedActivity
    }

    @Test
    fun menuItemsAndTheRatePromptStartWhatTheyName() {
        val editor = AppDriver.launchEditor()
        val guideline = AppDriver.start<GuidelineActivity>(choose(editor, "Guideline")!!)
        assertEquals("Guideline", guideline.supportActionBar!!.title)
        assertTrue(AppDriver.visibleTexts(guideline.window.decorView).any { it.startsWith("How to use the editor") })

        val mail = choose(editor, "Feedback")
        assertEquals(Intent.ACTION_SENDTO, mail!!.action)
        assertEquals("mailto:feedback@example.com", mail.dataString)
        assertEquals("market://details?id=${BuildConfig.APPLICATION_ID}", choose(editor, "Rate app")!!.dataString)
        assertEquals("https://example.com/privacy", choose(editor, "Privacy policy")!!.dataString)

        // A second launch, an hour after the first, prompts for a rating.
        AppDriver.app.getSharedPreferences("ledbannerpreviewapprater", 0).edit()
            .putLong("date_first_launch", System.currentTimeMillis() - 2 * 60 * 60 * 1000).commit()
        // commit writes at once, so this launch already reads the backdated date_first_launch and
        // shows the dialog that getLatestDialog returns.
        AppDriver.launch()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRateUs).performClick()
        assertEquals("market://details?id=${BuildConfig.APPLICATION_ID}", shadowOf(AppDriver.app).nextStartedActivity.dataString)
        // The flag is read with a default of false, so it only passes if tapping rate wrote
        // dont_show_again as true.
        assertTrue(AppDriver.app.getSharedPreferences("ledbannerpreviewapprater", 0).getBoolean("dont_show_again", false))
    }

    @Test
    fun resetBringsTheDefaultsBackAndKeepsTheLanguage() {
        val editor = AppDriver.launchEditor()
        drag(editor.findViewById(R.id.seekBarTextSize), 1)
        drag(editor.findViewById(R.id.seekBarTextColor), 3)
        choose(editor, "Reset settings")
        // Reset's result is read on whatever activity AppDriver.current returns after the queued
        // work has run, not on the editor the test held.
        AppDriver.idle(700)
        val reset = AppDriver.current(editor)
        // The defaults are progress 5 for text size and 1279 for colour, the magenta position that
        // RulesTest maps.
        assertEquals(5, reset.findViewById<SeekBar>(R.id.seekBarTextSize).progress)
        assertEquals(1279, reset.findViewById<SeekBar>(R.id.seekBarTextColor).progress)
        val prefs = SharedPreference(reset)
        // The size key is removed rather than rewritten, so all[] gives null for it, while the
        // language entry stays "en".
        assertNull(prefs.sharedPref.all["LED_BANNER_PREVIEW_TEXT_SIZE"])
        assertEquals("en", prefs.getValueString("LED_BANNER_PREVIEW_LANGUAGE_APP"))
    }
}
