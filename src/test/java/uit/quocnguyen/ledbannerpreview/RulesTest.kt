/*
 * Pins down the pure helpers: SeekBarUtils' conversion of seek-bar progress into size values and
 * picker colours, and LEDUtils' pinned-first sorting of history and video lists. The items are
 * built positionally with fixed values; only the text, the video path and the pin flag vary.
 */
package uit.quocnguyen.ledbannerpreview

import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uit.quocnguyen.ledbannerpreview.common.LEDUtils
import uit.quocnguyen.ledbannerpreview.common.SeekBarUtils
import uit.quocnguyen.ledbannerpreview.commons.GRID_SIZE_MAX
import uit.quocnguyen.ledbannerpreview.commons.GRID_SIZE_MIN
import uit.quocnguyen.ledbannerpreview.commons.GRID_SIZE_STEP
import uit.quocnguyen.ledbannerpreview.commons.TEXT_SIZE_MAX
import uit.quocnguyen.ledbannerpreview.commons.TEXT_SIZE_MIN
import uit.quocnguyen.ledbannerpreview.commons.TEXT_SIZE_STEP
import uit.quocnguyen.ledbannerpreview.models.HistoryItem
import uit.quocnguyen.ledbannerpreview.models.VideoItem

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun seekBarValueIsMinPlusProgressTimesStepUpToTheMax() {
        // The value is min + progress × step, so 11 steps of text size and 20 steps of grid size
        // each land exactly on their maximum; with min 5, progress 0 and step 1 the result is 5f.
        // The results are Float, hence toFloat.
        assertEquals(TEXT_SIZE_MAX.toFloat(), SeekBarUtils.getValueFromProgressForSeekBar(TEXT_SIZE_MIN, 11, TEXT_SIZE_STEP))
        assertEquals(GRID_SIZE_MAX.toFloat(), SeekBarUtils.getValueFromProgressForSeekBar(GRID_SIZE_MIN, 20, GRID_SIZE_STEP))
        assertEquals(5f, SeekBarUtils.getValueFromProgressForSeekBar(5, 0, 1))
    }

    @Test
    fun pickerColoursFollowTheGradientInSegmentsOf256() {
        // Progress runs in 256-wide segments. From 0 to 255 the colour goes from black to blue, so
        // 128 is halfway, rgb(0, 0, 128). 256 starts the next segment at blue, and each segment's
        // last value (511, 767 … 1791) reaches the next listed colour.
        val expected = mapOf(
            0 to Color.BLACK, 255 to Color.BLUE, 256 to Color.BLUE, 511 to Color.GREEN,
            767 to Color.CYAN, 1023 to Color.RED, 1279 to Color.MAGENTA, 1535 to Color.YELLOW,
            1791 to Color.WHITE, 128 to Color.rgb(0, 0, 128)
        )
        expected.forEach { (progress, colour) ->
            assertEquals("progress $progress", colour, SeekBarUtils.getColorCodeBySeekBarProgress(progress))
        }
    }

    /**
     * The last argument is the pin flag that the sorters group on.
     */
    private fun history(text: String, pin: Boolean) = HistoryItem(null, text, 5, 49, true, 49, 6, 1279, 0, 0, 1, 1, false, pin)
    private fun video(text: String, pin: Boolean) = VideoItem(null, text, "/v/$text", 5, 49, true, 49, 6, 1279, 0, 0, 1, 1, false, pin)

    @Test
    fun pinnedItemsComeFirstInANewListAndEachGroupKeepsItsOrder() {
        val histories = listOf(history("a", false), history("b", true), history("c", false), history("d", true))
        val sorted = LEDUtils.onSortPinnedForHistoryItemsList(histories)
        // Pinned items come first, and b stays before d as in the input, so each group keeps its
        // order.
        assertEquals(listOf("b", "d", "a", "c"), sorted.map { it.enterText })
        // The input is unchanged, so sorting builds a new list.
        assertEquals(listOf("a", "b", "c", "d"), histories.map { it.enterText })

        val videos = arrayListOf(video("a", false), video("b", true), video("c", true))
        val sortedVideos = LEDUtils.onSortPinnedForVideoItemList(videos)
        // Clearing the input after sorting shows that the result does not share storage with it.
        videos.clear()
        assertEquals(listOf("b", "c", "a"), sortedVideos.map { it.enterText })
    }
}
