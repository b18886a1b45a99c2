/*
 * Shows saved LED banner settings as a list in which each row replays its own banner animation.
 * The adapter inflates a HistoryViewHolder per row and, on every bind, attaches the save, preview,
 * share and menu click handlers before the holder rebuilds its banner text view and starts fresh
 * animators. Save and preview go to the OnHistoryItemClickListener, and share goes to
 * Utils.shareConfig. The popup menu deletes, favorites or pins an item: it writes to the database
 * on a new thread, then changes historyItems on the main thread and refreshes every row.
 * historyItems is the list object passed in, so these changes also show wherever the caller holds
 * it.
 */
package uit.quocnguyen.ledbannerpreview.adapters

import android.animation.ValueAnimator
import android.graphics.Rect
import android.text.TextPaint
import android.util.Log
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
import uit.quocnguyen.ledbannerpreview.listeners.OnHistoryItemClickListener
import uit.quocnguyen.ledbannerpreview.models.HistoryItem
import uit.quocnguyen.ledbannerpreview.models.LedBannerPreviewDatabase

/**
 * Rows come from historyItems, so its size is the row count. Each row's buttons report back
 * through onHistoryItemClickListener, which can be replaced because it is a var.
 */
class HistoryAdapter(val historyItems: ArrayList<HistoryItem>, var onHistoryItemClickListener: OnHistoryItemClickListener) :
    RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Holds one row's views. Each bind throws away the previous banner TextView and builds a new
     * one, so nothing from an earlier item stays in flContainer.
     */
    class HistoryViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val flContainer: FrameLayout = view.findViewById(R.id.flContainer)
        private val flContainerParent: FrameLayout = view.findViewById(R.id.flContainerParent)
        /**
         * Set at the start of every bind. The animator listeners read this field rather than a
         * local, so after a rebind they point at the new view.
         */
        private lateinit var tvLedBanner: TextView
        // The banner animators of the last bind, stopped when the holder is bound again.
        private val animators = arrayListOf<ValueAnimator>()

        private val overlayView: OverlayView = view.findViewById(R.id.overlayView)
        val ivMenu: ImageView = view.findViewById(R.id.ivMenu)
        private val ivPin: ImageView = view.findViewById(R.id.ivPin)

        /**
         * Exposed so onBindViewHolder can attach its click handlers. The banner drawing itself
         * stays private to bind.
         */
        val flSave: FrameLayout = view.findViewById(R.id.flSave)
        val flShareConfig: FrameLayout = view.findViewById(R.id.flShareConfig)
        var flPreview: FrameLayout = view.findViewById(R.id.flPreview)

        /**
         * The earlier animators must be cancelled first. Their update listeners read the
         * tvLedBanner field, so any left running would also move and fade the view created below.
         */
        fun bind(historyItem: HistoryItem) {
            animators.forEach { it.cancel() }
            animators.clear()

            flContainerParent.setBackgroundColor(SeekBarUtils.getColorCodeBySeekBarProgress(historyItem.backGroundColorSeekBarProgress))

            if (historyItem.isPin) {
                ivPin.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the pin icon's space, so rows do not shift when
                // pin state changes.
                ivPin.visibility = View.INVISIBLE
            }

            overlayView.onChangeOverlayView(historyItem)

            // A new TextView is inflated with no parent; it is attached to flContainer further
            // down with explicit layout params.
            tvLedBanner = LayoutInflater.from(itemView.context).inflate(R.layout.textview_layout, null, false) as TextView

            tvLedBanner.clearAnimation()
            tvLedBanner.setTextColor(SeekBarUtils.getColorCodeBySeekBarProgress(historyItem.textColorSeekBarProgress))
            // The TextView textSize setter takes scaled pixels, so the seek bar value is used as
            // sp.
            tvLedBanner.textSize = SeekBarUtils.getValueFromProgressForSeekBar(TEXT_SIZE_MIN, historyItem.textSize, TEXT_SIZE_STEP)
            Log.d("devlog", "Textsize:" + SeekBarUtils.getValueFromProgressForSeekBar(TEXT_SIZE_MIN, historyItem.textSize, TEXT_SIZE_STEP))
            val paint: TextPaint = tvLedBanner.paint

            var text = historyItem.enterText
            if (text == null || text == "") {
                text = itemView.resources.getString(R.string.enter_text_here)
            }

            val bound = Rect()
            // getTextBounds gives the ink box of the glyphs. Adding bound.left measures from the
            // text origin to the right edge, e.g. left 3 and width 200 give textWidth 203.
            paint.getTextBounds(text, 0, text.length, bound)

            val textWidth = bound.width() + bound.left

            // Short texts get a wider container, except in direction 2
            var layoutWith = textWidth + 50
            if (historyItem.directionIndex != 2) {
                when {
                    text.length < 2 -> {
                        layoutWith = textWidth + 550
                    }
                    text.length < 3 -> {
                        layoutWith = textWidth + 450
                    }
                    text.length < 4 -> {
                        layoutWith = textWidth + 350
                    }
                    text.length < 5 -> {
                        layoutWith = textWidth + 250
                    }
                    text.length < 6 -> {
                        layoutWith = textWidth + 150
                    }
                    text.length < 7 -> {
                        layoutWith = textWidth + 100
                    }

                }
            }

            // The width is in pixels and the height wraps the text. The view is centered in
            // flContainer until the animator starts setting x.
            val layoutParams = FrameLayout.LayoutParams(layoutWith, FrameLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER

            // Drops the previous bind's TextView so only the new one is shown.
            flContainer.removeAllViews()
            flContainer.addView(tvLedBanner, layoutParams)

            tvLedBanner.text = text

            var initialX: Float
            var targetX: Float
            // Direction 0 starts fully off the left edge and moves right to the screen width. All
            // other directions start at the right edge and move left until the whole container is
            // past the left edge.
            if (historyItem.directionIndex == 0) {
                initialX = -layoutWith.toFloat()
                targetX = itemView.resources.displayMetrics.widthPixels.toFloat()
            } else {
                initialX = itemView.resources.displayMetrics.widthPixels.toFloat()
                targetX = -layoutWith.toFloat()
            }

            val animatorTranslate = ValueAnimator.ofFloat(initialX, targetX)
            animatorTranslate.addUpdateListener {
                val value = it.animatedValue as Float
                tvLedBanner.x = value
            }
            animatorTranslate.interpolator = LinearInterpolator()

            // Base duration is the container width as a share of screen width, clamped to at least
            // 0.5. On a 1080 px screen, a 300 px container gives 0.28, which is raised to 0.5; a
            // 2160 px container gives 2.0. The value is then multiplied by the speed from the seek
            // bar.
            var duration = (layoutWith.toFloat() / itemView.resources.displayMetrics.widthPixels.toFloat())
            if (duration < 0.5f) duration = 0.5f
            duration *= SeekBarUtils.getValueFromProgressForSeekBar(TRANSLATE_SPEED_MIN, historyItem.translateSpeedDuration, TRANSLATE_SPEED_STEP)

            // toLong drops the fractional milliseconds.
            animatorTranslate.duration = duration.toLong()

            animatorTranslate.repeatCount = ValueAnimator.INFINITE

            // In direction 2 the text travels back and forth between the two ends instead of
            // jumping back to the start.
            if (historyItem.directionIndex == 2) {
                animatorTranslate.repeatMode = ValueAnimator.REVERSE
            } else {
                animatorTranslate.repeatMode = ValueAnimator.RESTART
            }

            animatorTranslate.start()
            animators.add(animatorTranslate)

            // The blink animator fades alpha from 0 to 1 and back with no end. It runs alongside
            // the translation and is also kept in animators, so the next bind cancels it.
            if (historyItem.isBlinkEnable) {
                val animatorBlink = ValueAnimator.ofFloat(0F, 1F)
                animatorBlink.addUpdateListener {
                    val value = it.animatedValue as Float
                    // The flag is read again on each frame, so clearing isBlinkEnable on the same
                    // item stops alpha from changing until the holder is bound again.
                    if (historyItem.isBlinkEnable) {
                        tvLedBanner.alpha = value
                    }
                }
                animatorBlink.interpolator = LinearInterpolator()
                // Each fade, in or out, takes the blink seek bar value in milliseconds.
                animatorBlink.duration = SeekBarUtils.getValueFromProgressForSeekBar(BLINK_SPEED_MIN, historyItem.blinkSpeedDuration, BLINK_SPEED_STEP).toLong()
                animatorBlink.repeatCount = ValueAnimator.INFINITE
                animatorBlink.repeatMode = ValueAnimator.REVERSE

                animatorBlink.start()
                animators.add(animatorBlink)
            }
        }
    }

    /**
     * parent is passed only so the row gets the right layout params; attachToRoot is false because
     * RecyclerView adds the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        return HistoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.history_item,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return historyItems.size
    }

    /**
     * Every handler below indexes historyItems by the position captured at this bind, not by the
     * holder's current position.
     */
    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.flSave.setOnClickListener { v ->
            ViewUtils.onDelayClick(v, 200)
            onHistoryItemClickListener.onSave(historyItems[position])
        }

        holder.flPreview.setOnClickListener { v ->
            ViewUtils.onDelayClick(v, 200)
            onHistoryItemClickListener.onPreview(historyItems[position])
        }

        holder.flShareConfig.setOnClickListener { v ->
            ViewUtils.onDelayClick(v, 200)

            Utils.shareConfig(holder.itemView.context, historyItems[position])
        }

        // Rebuilds the banner and restarts its animators for this row's item.
        holder.bind(historyItems[position])

        holder.ivMenu.setOnClickListener { v ->
            ViewUtils.onDelayClick(v, 200)

            // The menu is rebuilt on every tap, so its titles always reflect the item's current
            // favorite and pin flags.
            val popUp = PopupMenu(holder.itemView.context, holder.ivMenu)
            popUp.menuInflater.inflate(
                R.menu.history_popup_menu,
                popUp.menu
            )

            // Items are addressed by index: item 1 toggles favorite and item 2 toggles pin. Their
            // titles are swapped here to show the action a tap will take.
            if (historyItems[position].isFavorite) {
                popUp.menu.getItem(1).setTitle(R.string.unfavorite)
            } else {
                popUp.menu.getItem(1).setTitle(R.string.favorite)
            }

            if (historyItems[position].isPin) {
                popUp.menu.getItem(2).setTitle(R.string.unpin)
            } else {
                popUp.menu.getItem(2).setTitle(R.string.pin)
            }

            popUp.setOnMenuItemClickListener(object : PopupMenu.OnMenuItemClickListener,
                MenuItem.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        // The tapped item is matched by comparing titles with items 0, 1 and 2 in
                        // turn, and the first match wins. Item 0 leads to delete.
                        if (item.title == popUp.menu.getItem(0).title) {
                            // Database access runs on a background thread. Changes to the list and
                            // the adapter are posted back to the main thread through
                            // itemView.post. The row is taken now, as an earlier change may
                            // shift the list before the thread runs.
                            val historyItem = historyItems[position]
                            Thread {
                                val ledBannerPreviewDatabase =
                                    LedBannerPreviewDatabase.getAppDataBase(holder.itemView.context)
                                val historyDAO = ledBannerPreviewDatabase!!.historyDao()
                                historyDAO.deleteHistory(historyItem)

                                holder.itemView.post {
                                    Toast.makeText(
                                        holder.itemView.context,
                                        R.string.delete_successful,
                                        Toast.LENGTH_LONG
                                    ).show()
                                    // remove takes out the first element equal to the captured
                                    // item. notifyDataSetChanged then rebinds every row.
                                    historyItems.remove(historyItem)
                                    notifyDataSetChanged()
                                }
                            }.start()
                        } else if (item.title == popUp.menu.getItem(1).title) {
                            Thread {
                                // The flag is flipped before updateHistory, so the database stores
                                // the new favorite state.
                                historyItems[position].isFavorite = !historyItems[position].isFavorite
                                val ledBannerPreviewDatabase =
                                    LedBannerPreviewDatabase.getAppDataBase(holder.itemView.context)
                                val historyDAO = ledBannerPreviewDatabase!!.historyDao()
                                historyDAO.updateHistory(historyItems[position])

                                holder.itemView.post {
                                    if (historyItems[position].isFavorite) {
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
                                    // After a favorite change the row is removed from this list
                                    // whichever way the flag went.
                                    historyItems.removeAt(position)
                                    notifyDataSetChanged()
                                }
                            }.start()
                        } else if (item.title == popUp.menu.getItem(2).title) {
                            Thread {
                                // The flag is flipped before the write, so the stored item has the
                                // new pin state.
                                historyItems[position].isPin = !historyItems[position].isPin
                                val ledBannerPreviewDatabase =
                                    LedBannerPreviewDatabase.getAppDataBase(holder.itemView.context)
                                val historyDAO = ledBannerPreviewDatabase!!.historyDao()
                                historyDAO.updateHistory(historyItems[position])

                                holder.itemView.post {
                                    // A newly pinned item moves to index 0. On unpin, the list is
                                    // reordered by LEDUtils.onSortPinnedForHistoryItemsList, and
                                    // the result is copied back into the same list object rather
                                    // than replacing it.
                                    if (historyItems[position].isPin) {
                                        val item = historyItems[position]
                                        historyItems.removeAt(position)
                                        historyItems.add(0, item)
                                    } else {
                                        val list = LEDUtils.onSortPinnedForHistoryItemsList(historyItems)
                                        historyItems.clear()
                                        historyItems.addAll(list)
                                    }
                                    notifyDataSetChanged()
                                }
                            }.start()
                        }
                        // Returns true for every tap, including a title that matches no branch, so
                        // each tap counts as handled.
                        return true
                    }

                })
            // The popup is anchored to ivMenu.
            popUp.show()
        }
    }
}
