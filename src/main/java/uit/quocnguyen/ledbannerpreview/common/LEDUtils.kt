package uit.quocnguyen.ledbannerpreview.common

import uit.quocnguyen.ledbannerpreview.models.HistoryItem
import uit.quocnguyen.ledbannerpreview.models.VideoItem

object LEDUtils {
    /**
     * A new list with the pinned items first; each group keeps its given order.
     */
    fun onSortPinnedForHistoryItemsList(historyItems: List<HistoryItem>): List<HistoryItem> =
        historyItems.sortedBy { !it.isPin }

    fun onSortPinnedForVideoItemList(videoItems: List<VideoItem>): List<VideoItem> =
        videoItems.sortedBy { !it.isPin }
}
