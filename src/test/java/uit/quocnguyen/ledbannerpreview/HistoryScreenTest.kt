package uit.quocnguyen.ledbannerpreview

import android.app.Activity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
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
        AppDriver.settleUntil { AppDriver.background { AppDriver.db.historyDao().getHistories() }.any { it.enterText == text } }
    }

    private fun openHistory(editor: SingleLineActivity): HistoryActivity {
        editor.findViewById<FrameLayout>(R.id.flHistory).performClick()
        return (AppDriver.follow(editor) as HistoryActivity).also { AppDriver.settle() }
    }

    private fun rows(history: HistoryActivity, page: Int): List<RecyclerView.ViewHolder> {
        val pager = history.findViewById<ViewPager>(R.id.viewPager)
        val list = (pager.adapter as FragmentPagerAdapter).getItem(page).requireView().findViewById<RecyclerView>(R.id.rvList)
        list.measure(0, 0); list.layout(0, 0, 320, 2000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!! }
    }

    private fun text(row: RecyclerView.ViewHolder) =
        (row.itemView.findViewById<FrameLayout>(R.id.flContainer).getChildAt(0) as TextView).text.toString()

    @Test
    fun previewsAreListedNewestFirstAndARowsPreviewGoesBackToTheEditor() {
        val editor = AppDriver.launchEditor()
        preview(editor, "first")
        SharedPreference(editor).save("LED_BANNER_PREVIEW_TEXT_SIZE", 8)
        preview(editor, "second")
        SharedPreference(editor).save("LED_BANNER_PREVIEW_TEXT_SIZE", 2)

        val history = openHistory(editor)
        assertEquals("History", history.supportActionBar!!.title)
        assertEquals(listOf("second", "first"), rows(history, 0).map(::text))

        rows(history, 0)[0].itemView.findViewById<FrameLayout>(R.id.flPreview).performClick()
        assertTrue(history.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(history).resultCode)
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, shadowOf(history).resultIntent)
        AppDriver.idle(600)
        val recreated = AppDriver.current(editor)
        assertEquals("second", recreated.findViewById<TextView>(R.id.edtInput).text.toString())
        assertEquals("second", (recreated.findViewById<FrameLayout>(R.id.flContainer).getChildAt(0) as TextView).text.toString())
        assertEquals(8, SharedPreference(editor).getValueInt("LED_BANNER_PREVIEW_TEXT_SIZE", -1))
    }

    private fun menu(history: HistoryActivity, row: Int, title: String) {
        rows(history, 0)[row].itemView.findViewById<android.view.View>(R.id.ivMenu).performClick()
        AppDriver.chooseFromPopup(title)
        AppDriver.settle()
    }

    @Test
    fun pinMovesARowToTheTopFavouriteMovesItToTheSecondTabDeleteRemovesIt() {
        val editor = AppDriver.launchEditor()
        listOf("a", "b", "c").forEach { preview(editor, it) }
        val history = openHistory(editor)
        assertEquals(listOf("c", "b", "a"), rows(history, 0).map(::text))

        menu(history, 2, "Pin")
        assertEquals(listOf("a", "c", "b"), rows(history, 0).map(::text))
        assertTrue(rows(history, 0)[0].itemView.findViewById<android.view.View>(R.id.ivPin).isShown)

        menu(history, 1, "Favourite")
        assertEquals(listOf("a", "b"), rows(history, 0).map(::text))
        history.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        AppDriver.settle()
        assertEquals(listOf("c"), rows(history, 1).map(::text))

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
        AppDriver.holdAnimationFrames()
        menu(history, 2, "Pin")
        assertEquals(listOf("a", "c", "b"), rows(history, 0).map(::text))
        val animators = AppDriver.runningAnimators()
        menu(history, 2, "Pin")
        assertEquals(listOf("b", "a", "c"), rows(history, 0).map(::text))
        assertEquals(animators, AppDriver.runningAnimators())
    }
}
