/*
 * Shows saved videos as a list in which each row replays its banner as a live animated preview and
 * offers share, preview and a pop-up menu for delete, favourite and pin. The adapter and its rows
 * share the videoItems list: onBindViewHolder wires each row's listeners to the item at its
 * position, then calls VideoViewHolder.bind, which rebuilds the banner text view and its
 * animators. Menu actions do file and database work on a new thread, then post back to the row's
 * view so the list is changed and notifyDataSetChanged runs on the main thread. Deleting or
 * toggling favourite takes the item out of this list; pinning moves it to the front or reorders
 * the list.
 */
package uit.quocnguyen.ledbannerpreview.adapters

import android.animation.ValueAnimator
import android.graphics.Rect
import android.text.TextPaint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView

import java.io.File

import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.common.LEDUtils
import uit.quocnguyen.ledbannerpreview.common.SeekBarUtils
import uit.quocnguyen.ledbannerpreview.commons.BLINK_SPEED_MIN
import uit.quocnguyen.ledbannerpreview.commons.BLINK_SPEED_STEP
import uit.quocnguyen.ledbannerpreview.commons.TEXT_SIZE_MIN
import uit.quocnguyen.ledbannerpreview.commons.TEXT_SIZE_STEP
import uit.quocnguyen.ledbannerpreview.commons.TRANSLATE_SPEED_MIN
import uit.quocnguyen.ledbannerpreview.commons.TRANSLATE_SPEED_STEP
import uit.quocnguyen.ledbannerpreview.commons.Utils
import uit.quocnguyen.ledbannerpreview.commons.ViewUtils
import uit.quocnguyen.ledbannerpreview.customview.OverlayView
import uit.quocnguyen.ledbannerpreview.listeners.OnSavedVideoItemClickListener
import uit.quocnguyen.ledbannerpreview.models.HistoryItem
import uit.quocnguyen.ledbannerpreview.models.LedBannerPreviewDatabase
import uit.quocnguyen.ledbannerpreview.models.VideoItem

/**
 * The list is held by reference and edited in place by the menu actions, so the caller's list
 * changes with it; the listener only receives preview clicks.
 */
class SavedVideosAdapter(
    val videoItems: ArrayList<VideoItem>,
    var onSavedVideoItemClickListener: OnSavedVideoItemClickListener
) : RecyclerView.Adapter<SavedVideosAdapter.VideoViewHolder>() {
    /**
     * The adapter reaches ivMenu and the share and preview frames directly to set listeners, while
     * bind alone owns the banner view and its animators.
     */
    class VideoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Hosts the banner text view; bind empties it before adding a new one, so it holds one
         * child at a time.
         */
        private val flContainer: FrameLayout =
            view.findViewById(R.id.flContainer)
        /**
         * Takes the background colour derived from the item's seek bar progress.
         */
        private val flContainerParent: FrameLayout =
            view.findViewById(R.id.flContainerParent)
        private val overlayView: OverlayView = view.findViewById(R.id.overlayView)
        val ivMenu: ImageView = view.findViewById(R.id.ivMenu)
        private val ivPin: ImageView = view.findViewById(
            R.id.ivPin
        )

        val flShareVideo: FrameLayout = view.findViewById(
            R.id.flShareVideo
        )

        val flShareConfig: FrameLayout = view.findViewById(
            R.id.flShareConfig
        )

        var flPreview: FrameLayout = view.findViewById(R.id.flPreview)

        /**
         * Replaced by a newly inflated view on every bind; the animator listeners read this
         * property on each frame, so they move whichever view was bound last.
         */
        private lateinit var tvLedBanner: TextView
        // The banner animators of the last bind, stopped when the holder is bound again.
        private val animators = arrayListOf<ValueAnimator>()

        /**
         * Rebuilds the banner view and starts new animators each time the holder is bound, after
         * stopping those of the previous bind.
         */
        fun bind(videoItem: VideoItem) {
            animators.forEach { it.cancel() }
            animators.clear()
            // INVISIBLE rather than GONE keeps the pin icon's space, so the row layout does not
            // shift between pinned and unpinned items.
            if (videoItem.isPin) {
                ivPin.visibility = View.VISIBLE
            } else {
                ivPin.visibility = View.INVISIBLE
            }
            flContainerParent.setBackgroundColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    videoItem.backGroundColorSeekBarProgress
                )
            )
            overlayView.onChangeOverlayView(videoItem)

            val inflater = LayoutInflater.from(itemView.context)
            // Inflated with no parent, so the layout's root parameters are not applied; the
            // FrameLayout parameters built below set its size instead.
            tvLedBanner = inflater.inflate(
                R.layout.textview_layout,
                null
            ) as TextView
            tvLedBanner.clearAnimation()
            tvLedBanner.setTextColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    videoItem.textColorSeekBarProgress
                )
            )
            tvLedBanner.textSize = SeekBarUtils.getValueFromProgressForSeekBar(
                TEXT_SIZE_MIN,
                videoItem.textSize,
                TEXT_SIZE_STEP
            )
            // Measures with the view's own paint after the text size is set, so the width matches
            // what is drawn.
            val paint: TextPaint = tvLedBanner.paint
            var strLEDText = videoItem.enterText
            // A null or empty entry falls back to the placeholder string, so the row still has
            // text to scroll.
            if (strLEDText == null || strLEDText == "") {
                strLEDText = itemView.resources.getString(R.string.enter_text_here)
            }
            val bounds = Rect()
            paint.getTextBounds(strLEDText, 0, strLEDText.length, bounds)
            // Adds the left offset of the bounds to their width, so the span runs from the view's
            // origin to the right edge of the glyphs.
            val textBoundsWidth: Int = bounds.left + bounds.width()
            // This 50 px slack is kept only for directionIndex 2 and for texts of seven or more
            // characters.
            var textWidth: Int = textBoundsWidth + 50
            // Short texts get extra room so the scrolling stays visible
            if (videoItem.directionIndex != 2) {
                // Worked: a 3-character text measuring 200 px gets 200 + 350 = 550 px, while the
                // same text with directionIndex 2 gets 200 + 50 = 250 px.
                textWidth = if (strLEDText.length < 2) {
                    textBoundsWidth + 550
                } else if (strLEDText.length < 3) {
                    textBoundsWidth + 450
                } else if (strLEDText.length < 4) {
                    textBoundsWidth + 350
                } else if (strLEDText.length < 5) {
                    textBoundsWidth + 250
                } else if (strLEDText.length < 6) {
                    textBoundsWidth + 150
                } else if (strLEDText.length < 7) {
                    textBoundsWidth + 100
                } else {
                    textWidth
                }
            }

            val layoutParams = FrameLayout.LayoutParams(
                textWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.CENTER
            flContainer.removeAllViews()
            flContainer.addView(tvLedBanner, layoutParams)
            tvLedBanner.text = strLEDText
            val startX: Float
            val endX: Float
            // Index 0 moves the banner from fully off the left edge to the screen's right edge;
            // every other index, 2 included, moves it from the right edge to fully off the left.
            // The screen width, not the row width, bounds the path.
            if (videoItem.directionIndex == 0) {
                startX = -textWidth.toFloat()
                endX = itemView.resources.displayMetrics.widthPixels.toFloat()
            } else {
                startX = itemView.resources.displayMetrics.widthPixels.toFloat()
                endX = (-textWidth).toFloat()
            }
            val animator = ValueAnimator.ofFloat(startX, endX)
            // Sets x on each frame instead of using a view animation, so the travel is measured in
            // pixels across the container.
            animator.addUpdateListener { u: ValueAnimator ->
                val animatedValue = u.animatedValue as Float
                tvLedBanner.x = animatedValue
            }
            animator.interpolator = LinearInterpolator()

            // Ratio of banner width to screen width; worked: 1620 px on a 1080 px screen gives
            // 1.5, so the pass lasts one and a half times the speed value, while 270 px gives 0.25
            // and is raised to 0.5.
            var numberFinishScreen = textWidth / itemView.resources.displayMetrics.widthPixels.toFloat()
            if (numberFinishScreen < 0.5) {
                // Scale the duration by at least half a screen width
                numberFinishScreen = 0.5f
            }
            // The speed value is used as a duration, so a larger value gives a slower pass; toLong
            // truncates the product to whole milliseconds.
            val animatorDuration =
                (numberFinishScreen * SeekBarUtils.getValueFromProgressForSeekBar(
                    TRANSLATE_SPEED_MIN,
                    videoItem.translateSpeedDuration,
                    TRANSLATE_SPEED_STEP
                )).toLong()
            animator.duration = animatorDuration
            animator.repeatCount = ValueAnimator.INFINITE
            // RESTART jumps back to the start after each pass; for directionIndex 2, REVERSE makes
            // the banner sweep back and forth instead.
            if (videoItem.directionIndex != 2) {
                animator.repeatMode = ValueAnimator.RESTART
            } else {
                animator.repeatMode = ValueAnimator.REVERSE
            }
            animator.start()
            animators.add(animator)

            // Only blink-enabled items get this second animator; it fades alpha from 0 to 1, then
            // snaps back to 0 each cycle because of RESTART.
            if (videoItem.isBlinkEnable) {
                val alphaAnimator = ValueAnimator.ofFloat(0f, 1f)
                alphaAnimator.addUpdateListener { animation: ValueAnimator ->
                    val alpha = animation.animatedValue as Float
                    // The flag is checked again on every frame, so clearing isBlinkEnable on this
                    // item stops alpha updates without cancelling the animator.
                    if (videoItem.isBlinkEnable) tvLedBanner.alpha = alpha
                }
                alphaAnimator.interpolator = LinearInterpolator()
                alphaAnimator.duration =
                    (SeekBarUtils.getValueFromProgressForSeekBar(
                        BLINK_SPEED_MIN,
                        videoItem.blinkSpeedDuration,
                        BLINK_SPEED_STEP
                    )).toLong()

                alphaAnimator.repeatMode = ValueAnimator.RESTART
                alphaAnimator.repeatCount = ValueAnimator.INFINITE
                alphaAnimator.start()
                // Stored beside the scroll animator so the next bind cancels both.
                animators.add(alphaAnimator)
            }
        }
    }

    /**
     * Inflated against the parent without attaching, so RecyclerView adds the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.video_item, parent, false)
        return VideoViewHolder(itemView)
    }

    override fun getItemCount() = videoItems.size

    /**
     * Each bind replaces all the click listeners; they capture this bind's position and read
     * videoItems only when clicked.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        holder.flShareVideo.setOnClickListener {
            ViewUtils.onDelayClick(it, 200L)

            // Handle share
            Utils.shareIt(holder.itemView.context, videoItems[position])
        }

        holder.flPreview.setOnClickListener {
            ViewUtils.onDelayClick(it, 200L)
            onSavedVideoItemClickListener.onPreview(videoItems[position])
        }

        holder.flShareConfig.setOnClickListener {
            ViewUtils.onDelayClick(it, 200L)

            // Builds a HistoryItem from the video's settings, passed in constructor order after a
            // leading null, and hands it to Utils.shareConfig.
            val videoItem: VideoItem = videoItems[position]
            val sharedItem = HistoryItem(null,
                videoItem.enterText,
                videoItem.textSize,
                videoItem.translateSpeedDuration,
                videoItem.isBlinkEnable,
                videoItem.blinkSpeedDuration,
                videoItem.gridSize,
                videoItem.textColorSeekBarProgress,
                videoItem.backGroundColorSeekBarProgress,
                videoItem.gridColorSeekBarProgress,
                videoItem.directionIndex,
                videoItem.gridStyleIndex,
                videoItem.isFavorite,
                videoItem.isPin)

            Utils.shareConfig(holder.itemView.context, sharedItem)
        }

        // Handle bind to view holder
        holder.bind(videoItems[position])

        // Handle popupmenu for each item in recycler view
        holder.ivMenu.setOnClickListener {
            // Anchored on the menu icon; the titles of items 1 and 2 are set from the current
            // favourite and pin state before the menu is shown.
            val popupMenu = PopupMenu(holder.itemView.context, holder.ivMenu)
            popupMenu.menuInflater.inflate(R.menu.video_popup_menu, popupMenu.menu)

            // Update Favorite menu item
            if (videoItems[position].isFavorite) {
                // Update Menu Item
                popupMenu.menu.getItem(1).setTitle(R.string.unfavorite)
            } else {
                // Update Menu Item
                popupMenu.menu.getItem(1).setTitle(R.string.favorite)
            }

            // Update Pin menu item
            if (videoItems[position].isPin) {
                // Update Menu Item
                popupMenu.menu.getItem(2).setTitle(R.string.unpin)
            } else {
                // Update Menu Item
                popupMenu.menu.getItem(2).setTitle(R.string.pin)
            }

            popupMenu.setOnMenuItemClickListener(
                object : MenuItem.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {
                    // when clicking items
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        // Clicks are told apart by comparing titles with the menu's items at index
                        // 0, 1 and 2, so those titles must all differ.
                        if (item.title == popupMenu.menu.getItem(0).title) {
                            // do thing on delete button here
                            val videoItem = videoItems[position]
                            // File and database work run on a new thread; only the toast and list
                            // change are posted back to the view's thread.
                            Thread {
                                try {
                                    // A missing file or a failing delete does not stop the
                                    // database record from being removed, since the exception is
                                    // only printed.
                                    val file =
                                        File(videoItem.url)
                                    if (file.exists()) {
                                        file.delete()
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                                // The non-null assertion throws inside this thread if
                                // getAppDataBase returns null.
                                val ledBannerPreviewDatabase: LedBannerPreviewDatabase =
                                    LedBannerPreviewDatabase.getAppDataBase(
                                        holder.itemView.context
                                    )!!
                                ledBannerPreviewDatabase.videoDao()
                                    .deleteVideo(videoItem)
                                holder.itemView.post {
                                    Toast.makeText(
                                        holder.itemView.context,
                                        R.string.delete_successful,
                                        Toast.LENGTH_LONG
                                    ).show()
                                    // Removes by the item itself, so the position captured at bind
                                    // time is not used for this removal.
                                    videoItems.remove(videoItem)
                                    notifyDataSetChanged()
                                }
                            }.start()
                        } else if (item.title == popupMenu.menu.getItem(1).title) {
                            // The flag is flipped in the shared list before the update, so the
                            // database receives the toggled value.
                            Thread {
                                videoItems[position].isFavorite = !videoItems[position].isFavorite
                                val ledBannerPreviewDatabase: LedBannerPreviewDatabase =
                                    LedBannerPreviewDatabase.getAppDataBase(
                                        holder.itemView.context
                                    )!!
                                ledBannerPreviewDatabase.videoDao()
                                    .updateVideo(videoItems[position])
                                holder.itemView.post {
                                    // The toast reports the new state; afterwards the item is
                                    // removed from this list at the captured position.
                                    if (videoItems[position].isFavorite) {
                                        Toast.makeText(
                                            holder.itemView.context,
                                            R.string.favorite_successful,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            holder.itemView.context,
                                            R.string.un_favorite_successful,
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                    videoItems.removeAt(position)
                                    notifyDataSetChanged()
                                }
                            }.start()
                        } else if (item.title == popupMenu.menu.getItem(2).title) {
                            Thread {
                                videoItems[position].isPin = !videoItems[position].isPin
                                val ledBannerPreviewDatabase: LedBannerPreviewDatabase =
                                    LedBannerPreviewDatabase.getAppDataBase(
                                        holder.itemView.context
                                    )!!
                                ledBannerPreviewDatabase.videoDao()
                                    .updateVideo(videoItems[position])
                                holder.itemView.post {
                                    // A newly pinned item moves to index 0; an unpinned one leaves
                                    // the order to LEDUtils.onSortPinnedForVideoItemList, whose
                                    // result replaces the list contents.
                                    if (videoItems[position].isPin) {
                                        val videoItem: VideoItem = videoItems[position]
                                        videoItems.removeAt(position)
                                        videoItems.add(0, videoItem)
                                    } else {
                                        val videoItemList: List<VideoItem> =
                                            LEDUtils.onSortPinnedForVideoItemList(
                                                videoItems
                                            )
                                        // Clearing and refilling keeps the same list object that
                                        // the adapter and the caller share.
                                        videoItems.clear()
                                        videoItems.addAll(videoItemList)
                                    }
                                    notifyDataSetChanged()
                                }
                            }.start()
                        }
                        // Returns true for every item, marking the click as handled.
                        return true
                    }
                })
            popupMenu.show()
        }
    }
}
