/*
 * One callback a host implements to preview a saved video.
 */
package uit.quocnguyen.ledbannerpreview.listeners

import uit.quocnguyen.ledbannerpreview.models.VideoItem

interface OnSavedVideoItemClickListener {
    fun onPreview(videoItem: VideoItem)
}
