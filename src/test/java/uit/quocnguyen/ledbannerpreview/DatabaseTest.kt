package uit.quocnguyen.ledbannerpreview

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uit.quocnguyen.ledbannerpreview.AppDriver.background
import uit.quocnguyen.ledbannerpreview.models.HistoryItem
import uit.quocnguyen.ledbannerpreview.models.VideoItem

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    @Before
    fun freshProcess() = AppDriver.freshProcess()

    @Test
    fun historyRowsAreInsertedListedByFavouriteUpdatedAndDeleted() {
        val dao = AppDriver.db.historyDao()
        background {
            dao.insertHistory(HistoryItem(null, "one", 5, 49, true, 49, 6, 1279, 0, 0, 1, 1, false, false))
            dao.insertHistory(HistoryItem(null, "two", 3, 9, false, 20, 10, 255, 1791, 1024, 2, 2, true, true))
        }
        val all = background { dao.getHistories() }
        assertEquals(listOf("one", "two"), all.map { it.enterText })
        val two = background { dao.getHistoriesByFavorite(true) }.single()
        assertEquals(listOf(3, 9, 20, 10, 255, 1791, 1024, 2, 2), with(two) {
            listOf(textSize, translateSpeedDuration, blinkSpeedDuration, gridSize, textColorSeekBarProgress,
                backGroundColorSeekBarProgress, gridColorSeekBarProgress, directionIndex, gridStyleIndex)
        })
        assertTrue(two.isPin && !two.isBlinkEnable)

        val one = all.first()
        one.isFavorite = true
        background { dao.updateHistory(one); dao.deleteHistory(two) }
        assertEquals(listOf(one.id), background { dao.getHistoriesByFavorite(true) }.map { it.id })
        assertEquals(0, background { dao.getHistoriesByFavorite(false) }.size)
    }

    @Test
    fun videoRowsAreInsertedListedByFavouriteUpdatedAndDeleted() {
        val dao = AppDriver.db.videoDao()
        background {
            dao.insertVideo(VideoItem(null, "clip", "/movies/a.mp4", 5, 49, true, 49, 6, 1279, 0, 0, 1, 1, false, false))
            dao.insertVideo(VideoItem(null, "other", "/movies/b.mp4", 5, 49, true, 49, 6, 1279, 0, 0, 0, 1, false, false))
        }
        val clip = background { dao.getVideos() }.first()
        assertEquals("/movies/a.mp4", clip.url)
        clip.isFavorite = true
        background { dao.updateVideo(clip) }
        assertEquals(listOf(clip), background { dao.getVideosByFavorite(true) })
        background { dao.deleteVideo(clip) }
        assertEquals(listOf("other"), background { dao.getVideos() }.map { it.enterText })
    }
}
