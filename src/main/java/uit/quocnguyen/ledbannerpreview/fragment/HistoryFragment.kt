/*
 * Lists the stored banners of one history tab and hands a chosen one back to the editor or on to
 * recording. onViewCreated wires historyItems into HistoryAdapter and calls onLoadData. onLoadData
 * reads the history table on a worker thread and swaps the list on the UI thread. onPreview and
 * onSave first write the row's settings into SharedPreference under the keys PreviewActivity
 * reads. onPreview then returns the text as this screen's result, and onSave starts
 * PreviewActivity in SAVE_MODE.
 */
package uit.quocnguyen.ledbannerpreview.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.activity.PreviewActivity
import uit.quocnguyen.ledbannerpreview.adapters.HistoryAdapter
import uit.quocnguyen.ledbannerpreview.common.LEDUtils
import uit.quocnguyen.ledbannerpreview.commons.DISPLAY_TEXT
import uit.quocnguyen.ledbannerpreview.commons.ENTER_TEXT
import uit.quocnguyen.ledbannerpreview.commons.SAVE_MODE
import uit.quocnguyen.ledbannerpreview.commons.SCREEN_MODE
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import uit.quocnguyen.ledbannerpreview.commons.VIDEO_DURATION
import uit.quocnguyen.ledbannerpreview.listeners.OnHistoryItemClickListener
import uit.quocnguyen.ledbannerpreview.models.HistoryItem
import uit.quocnguyen.ledbannerpreview.models.LedBannerPreviewDatabase

/**
 * The history twin of VideoFragment: the kept banners of one tab, newest and pinned first.
 */
class HistoryFragment : Fragment(), OnHistoryItemClickListener {
    private lateinit var rvList: RecyclerView
    private lateinit var tvEmpty: TextView
    /**
     * Owned by this fragment and handed to the adapter. onLoadData refills it in place so the
     * adapter keeps the same list.
     */
    private val historyItems = arrayListOf<HistoryItem>()
    private lateinit var historyAdapter: HistoryAdapter
    private var isFavoriteTab = false

    /**
     * Call this before the view is created, because onViewCreated loads at once with whatever
     * isFavoriteTab holds, which is false by default.
     */
    fun setFavoriteTab(isFavoriteTab: Boolean) {
        this.isFavoriteTab = isFavoriteTab
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_base_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvList = view.findViewById(R.id.rvList)
        tvEmpty = view.findViewById(R.id.tvEmpty)
        historyAdapter = HistoryAdapter(historyItems, this)
        rvList.layoutManager = LinearLayoutManager(requireContext())
        rvList.adapter = historyAdapter
        onLoadData()
    }

    fun onLoadData() {
        val context = requireContext().applicationContext
        Thread {
            // The DAO's order is reversed and then stably sorted pinned-first. For example, A,
            // B(pinned), C becomes C, B, A and then B, C, A.
            val items = LedBannerPreviewDatabase.getAppDataBase(context)!!.historyDao()
                .getHistoriesByFavorite(isFavoriteTab)
            items.reverse()
            val sorted = LEDUtils.onSortPinnedForHistoryItemsList(items)
            // A detached fragment has no activity and requireActivity would throw. The result is
            // therefore dropped when the fragment is detached or its activity is finishing.
            if (activity == null || requireActivity().isFinishing) return@Thread
            requireActivity().runOnUiThread {
                // INVISIBLE keeps the empty label's place in the layout.
                tvEmpty.visibility = if (sorted.isEmpty()) View.VISIBLE else View.INVISIBLE
                historyItems.clear()
                historyItems.addAll(sorted)
                historyAdapter.notifyDataSetChanged()
            }
        }.start()
    }

    /**
     * The row's settings go back to the editor with its text, as VideoFragment.onPreview does.
     */
    override fun onPreview(historyItem: HistoryItem) {
        saveSettings(historyItem)
        // Only the text travels in the result; every other setting reaches the editor through
        // SharedPreference.
        val intent = Intent()
        intent.putExtra(ENTER_TEXT, historyItem.enterText)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /**
     * Records a video of the row with the editor's duration rule: 5 s, plus 1 s for every two
     * characters beyond five.
     */
    override fun onSave(historyItem: HistoryItem) {
        // This must run first, because PreviewActivity reads these preferences in onCreate.
        saveSettings(historyItem)
        // The text is trimmed before measuring. "HELLO WORLD" has 11 characters, so 5 + (11 - 5) /
        // 2 = 8 s. Five or fewer characters give 5 s, and integer division drops a lone extra
        // character, so 6 characters also give 5 s.
        val text = historyItem.enterText.trim()
        startActivity(Intent(requireContext(), PreviewActivity::class.java).apply {
            putExtra(DISPLAY_TEXT, text)
            putExtra(SCREEN_MODE, SAVE_MODE)
            putExtra(VIDEO_DURATION, 5 + maxOf(text.length - 5, 0) / 2)
        })
    }

    /**
     * isFavorite, isPin and the text are not written. The keys are the same literals
     * PreviewActivity reads.
     */
    private fun saveSettings(historyItem: HistoryItem) {
        val sharedPreferences = SharedPreference(requireContext())
        sharedPreferences.save("LED_BANNER_PREVIEW_TEXT_SIZE", historyItem.textSize)
        sharedPreferences.save("LED_BANNER_PREVIEW_TRANSLATE_SPEED", historyItem.translateSpeedDuration)
        sharedPreferences.save("LED_BANNER_PREVIEW_BLINK_SPEED", historyItem.blinkSpeedDuration)
        sharedPreferences.save("LED_BANNER_PREVIEW_SWITCH_BLINK_ENABLE", historyItem.isBlinkEnable)
        sharedPreferences.save("LED_BANNER_PREVIEW_GRID_SIZE", historyItem.gridSize)
        sharedPreferences.save("LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", historyItem.textColorSeekBarProgress)
        sharedPreferences.save("LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", historyItem.backGroundColorSeekBarProgress)
        sharedPreferences.save("LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", historyItem.gridColorSeekBarProgress)
        sharedPreferences.save("LED_BANNER_PREVIEW_DIRECTION_INDEX", historyItem.directionIndex)
        sharedPreferences.save("LED_BANNER_PREVIEW_GRID_STYLE_INDEX", historyItem.gridStyleIndex)
    }
}
