/*
 * Robolectric tests that drive the editor screen through previews into the history screen, then
 * check the list order, restoring a row, and the row menu actions. Every test starts from
 * AppDriver.freshProcess(), then builds history only through preview(), which types the text,
 * presses preview, and closes the preview screen that opens. openHistory() then follows the
 * editor's click into HistoryActivity and lets it settle, so the rows are bound before the
 * assertions read them.
 */
package uit.quocnguyen.ledbannerpreview

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uit.quocnguyen.ledbannerpreview.activity.HistoryActivity
import uit.quocnguyen.ledbannerpreview.activity.SingleLineActivity
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference

@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {
    @Before
    fun freshProcess() = AppDriver.freshProcess()

    private fun preview(editor: SingleLineActivity, text: String) {
        editor.findViewById<TextView>(R.id.edtInput).text = text
        editor.findViewById<android.view.View>(R.id.btnPreview).performClick()
        AppDriver.follow(editor)!!.finish()
        // The history insert runs off the main thread, so this polls the stored rows until the new
        // text appears; without it, later previews or list reads could race the write.
        AppDriver.settleUntil { AppDriver.background { AppDriver.db.historyDao().getHistories() }.any { it.enterText == text } }
    }

    private fun openHistory(editor: SingleLineActivity): HistoryActivity {
        editor.findViewById<FrameLayout>(R.id.flHistory).performClick()
        return (AppDriver.follow(editor) as HistoryActivity).also { AppDriver.settle() }
    }

    @Test
    fun previewsAreListedNewestFirstAndARowsPreviewGoesBackToTheEditor() {
        val editor = AppDriver.launchEditor()
        preview(editor, "first")
        // The size is saved between previews: "second" is previewed while the size is 8, and it
        // becomes 2 only afterwards. The check at the end expects 8 after restoring "second", so a
        // row keeps the size that was in effect when it was previewed.
        SharedPreference(editor).save("LED_BANNER_PREVIEW_TEXT_SIZE", 8)
        preview(editor, "second")
        SharedPreference(editor).save("LED_BANNER_PREVIEW_TEXT_SIZE", 2)

        val history = openHistory(editor)
        assertEquals("History", history.supportActionBar!!.title)
        assertEquals(listOf("second", "first"), AppDriver.rows(history, 0).map(AppDriver::text))

        AppDriver.rows(history, 0)[0].itemView.findViewById<FrameLayout>(R.id.flPreview).performClick()
        assertTrue(history.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(history).resultCode)
        // The history screen's result is handed back to the editor by hand, paired with the intent
        // the editor started it with.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(history).resultIntent)
        AppDriver.idle(600)
        // After the result and the wait, the editor shown is fetched again rather than reusing the
        // old reference.
        val recreated = AppDriver.current(editor)
        assertEquals("second", recreated.findViewById<TextView>(R.id.edtInput).text.toString())
        assertEquals("second", (recreated.findViewById<FrameLayout>(R.id.flContainer).getChildAt(0) as TextView).text.toString())
        assertEquals(8, SharedPreference(editor).getValueInt("LED_BANNER_PREVIEW_TEXT_SIZE", -1))
    }

    private fun menu(history: HistoryActivity, row: Int, title: String) {
        AppDriver.rows(history, 0)[row].itemView.findViewById<android.view.View>(R.id.ivMenu).performClick()
        AppDriver.chooseFromPopup(title)
        AppDriver.settle()
    }

    @Test
    fun pinMovesARowToTheTopFavouriteMovesItToTheSecondTabDeleteRemovesIt() {
        val editor = AppDriver.launchEditor()
        listOf("a", "b", "c").forEach { preview(editor, it) }
        val history = openHistory(editor)
        assertEquals(listOf("c", "b", "a"), AppDriver.rows(history, 0).map(AppDriver::text))

        // Row 2 of c, b, a is "a"; pinning it lifts it above the unpinned rows, giving a, c, b.
        menu(history, 2, "Pin")
        assertEquals(listOf("a", "c", "b"), AppDriver.rows(history, 0).map(AppDriver::text))
        assertTrue(AppDriver.rows(history, 0)[0].itemView.findViewById<android.view.View>(R.id.ivPin).isShown)

        menu(history, 1, "Favourite")
        assertEquals(listOf("a", "b"), AppDriver.rows(history, 0).map(AppDriver::text))
        history.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        AppDriver.settle()
        assertEquals(listOf("c"), AppDriver.rows(history, 1).map(AppDriver::text))

        // The menu still reads tab 0, where row 1 is now "b", so "b" is deleted while the
        // favourite "c" stays stored.
        menu(history, 1, "Delete")
        val stored = AppDriver.background { AppDriver.db.historyDao().getHistories() }
        assertEquals(listOf("a" to true, "c" to false), stored.map { it.enterText to it.isPin })
        assertTrue(stored.single { it.enterText == "c" }.isFavorite)
    }

    @Test
    fun aRowBoundToAnotherBannerStopsThePreviousOne() {
        val editor = AppDriver.launchEditor()
        listOf("a", "b", "c").forEach { preview(editor, it) }
        val history = openHistory(editor)
        // Held frames keep the banner animators running, so the set can be compared across
        // rebinding.
        AppDriver.holdAnimationFrames()
        menu(history, 2, "Pin")
        assertEquals(listOf("a", "c", "b"), AppDriver.rows(history, 0).map(AppDriver::text))
        val animators = AppDriver.runningAnimators()
        menu(history, 2, "Pin")
        assertEquals(listOf("b", "a", "c"), AppDriver.rows(history, 0).map(AppDriver::text))
        // Pinning "b" rebinds rows to other texts, and the set of running animators must not grow,
        // so each rebound row stops its earlier animation.
        assertEquals(animators, AppDriver.runningAnimators())
    }
}
