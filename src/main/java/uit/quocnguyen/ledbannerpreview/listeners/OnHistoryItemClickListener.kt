/*
 * Callbacks a host implements to preview or save a history entry.
 */
package uit.quocnguyen.ledbannerpreview.listeners

import uit.quocnguyen.ledbannerpreview.models.HistoryItem

interface OnHistoryItemClickListener {
    fun onPreview(historyItem: HistoryItem)
    fun onSave(historyItem: HistoryItem)
}
