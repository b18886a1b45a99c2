/*
 * Exercises the saved-videos screen, reached from the editor's menu. video() writes a small file
 * only when asked, so a row can point at a file that exists or at one that is absent. Tests insert
 * rows through AppDriver.background, open the screen with open() and read bound rows with
 * AppDriver.rows. The cases cover pruning missing files, sharing, previewing back to the caller,
 * deleting, and re-pinning without leaving extra animators.
 */
package uit.quocnguyen.ledbannerpreview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uit.quocnguyen.ledbannerpreview.activity.SavedVideosActivity
import uit.quocnguyen.ledbannerpreview.models.VideoItem
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SavedVideosScreenTest {
    @Before
    fun freshProcess() = AppDriver.freshProcess()

    private fun video(text: String, exists: Boolean, blink: Boolean = false): VideoItem {
        val file = File(AppDriver.app.filesDir, "$text.mp4")
        // The file holds the text "video", which the share test reads back through the content
        // URI.
        if (exists) file.writeText("video")
        return VideoItem(null, text, file.absolutePath, 4, 20, blink, 30, 8, 255, 0, 0, 0, 2, false, false)
    }

    private fun open(): Pair<SavedVideosActivity, List<RecyclerView.ViewHolder>> {
        val editor = AppDriver.launchEditor()
        editor.ivMenu.performClick()
        AppDriver.chooseFromPopup("Saved videos")
        val screen = AppDriver.follow(editor) as SavedVideosActivity
        // Lets the list load before its rows are read.
        AppDriver.settle()
        return screen to AppDriver.rows(screen, 0)
    }

    @Test
    fun listsTheVideosWhoseFileExistsSharesAndPreviewsThem() {
        val kept = video("kept", true)
        // "gone" has no file on disk, so it is the row expected to be dropped.
        AppDriver.background { AppDriver.db.videoDao().run { insertVideo(kept); insertVideo(video("gone", false)) } }
        val (screen, rows) = open()
        assertEquals("Saved videos", screen.supportActionBar!!.title)
        assertEquals(listOf("kept"), rows.map(AppDriver::text))
        // The missing-file entry is also deleted from the database, not just left out of the list.
        assertEquals(listOf("kept"), AppDriver.background { AppDriver.db.videoDao().getVideos() }.map { it.enterText })

        rows[0].itemView.findViewById<View>(R.id.flShareVideo).performClick()
        val chooser = shadowOf(AppDriver.app).nextStartedActivity
        // The started activity is a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT. Its
        // stream is a content URI that the resolver opens, giving back the "video" text that
        // video() wrote.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("video", AppDriver.app.contentResolver.openInputStream(uri)!!.reader().readText())

        rows[0].itemView.findViewById<View>(R.id.flPreview).performClick()
        AppDriver.idle(200)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // Previewing finishes the screen with RESULT_OK and the row's text under ENTER_TEXT.
        assertEquals("kept", shadowOf(screen).resultIntent.getStringExtra("ENTER_TEXT"))
    }

    @Test
    fun deleteRemovesTheFileAndTheRow() {
        val item = video("doomed", true)
        AppDriver.background { AppDriver.db.videoDao().insertVideo(item) }
        val (_, rows) = open()
        rows[0].itemView.findViewById<View>(R.id.ivMenu).performClick()
        AppDriver.chooseFromPopup("Delete")
        AppDriver.settle()
        // Delete removes both the file on disk and the database row.
        assertFalse(File(item.url).exists())
        assertTrue(AppDriver.background { AppDriver.db.videoDao().getVideos() }.isEmpty())
    }

    @Test
    fun aRowBoundToAnotherBannerStopsThePreviousOne() {
        AppDriver.background { AppDriver.db.videoDao().run { insertVideo(video("one", true)); insertVideo(video("two", true, blink = true)) } }
        val (screen, _) = open()
        AppDriver.holdAnimationFrames()
        // Each pin reorders the list, so rows are rebound to other items. The animator set taken
        // after the first pin must be the same after the second, meaning a rebound row stopped the
        // banner it showed before.
        pin(screen, 1)
        assertEquals(listOf("one", "two"), AppDriver.rows(screen, 0).map(AppDriver::text))
        val animators = AppDriver.runningAnimators()
        pin(screen, 1)
        assertEquals(listOf("two", "one"), AppDriver.rows(screen, 0).map(AppDriver::text))
        assertEquals(animators, AppDriver.runningAnimators())
    }

    /**
     * The row index is the position in the list as currently bound, which changes after each pin.
     */
    private fun pin(screen: SavedVideosActivity, row: Int) {
        AppDriver.rows(screen, 0)[row].itemView.findViewById<View>(R.id.ivMenu).performClick()
        AppDriver.chooseFromPopup("Pin")
        AppDriver.settle()
    }
}
