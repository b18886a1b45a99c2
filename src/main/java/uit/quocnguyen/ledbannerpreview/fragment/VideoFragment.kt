/*
 * Lists saved videos, either favourites or all of them depending on isFavoriteTab, and lets the
 * user reopen one in the preview. onViewCreated wires the RecyclerView to a list shared with the
 * adapter. onLoadData then queries the database on a worker thread, deletes records whose file is
 * gone and posts the rest to the UI thread. Choosing a video copies its settings into
 * SharedPreference, where OverlayView reads the grid ones, and returns its text to the host
 * activity.
 */
package uit.quocnguyen.ledbannerpreview.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.io.File
import java.util.ArrayList
import java.util.Collections

import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.adapters.SavedVideosAdapter
import uit.quocnguyen.ledbannerpreview.common.LEDUtils
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import uit.quocnguyen.ledbannerpreview.listeners.OnSavedVideoItemClickListener
import uit.quocnguyen.ledbannerpreview.models.LedBannerPreviewDatabase
import uit.quocnguyen.ledbannerpreview.models.VideoItem

class VideoFragment : Fragment(), OnSavedVideoItemClickListener {
    private lateinit var rvList: RecyclerView
    private lateinit var tvEmpty: TextView
    /**
     * The adapter holds this same list, so it has to be cleared and refilled in place before
     * notifyDataSetChanged.
     */
    private lateinit var videoItems: ArrayList<VideoItem>
    private lateinit var videosAdapter: SavedVideosAdapter
    /**
     * Must be set before the view is created, because onViewCreated loads with its value right
     * away.
     */
    var isFavoriteTab = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_base_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvList = view.findViewById(R.id.rvList)
        tvEmpty = view.findViewById(R.id.tvEmpty)
        videoItems = arrayListOf()
        videosAdapter = SavedVideosAdapter(videoItems, this)
        rvList.layoutManager = LinearLayoutManager(requireContext())
        rvList.adapter = videosAdapter
        onLoadData()
    }

    fun onLoadData() {
        val context = requireContext().applicationContext
        Thread {
            val videoItemsData =
                LedBannerPreviewDatabase.getAppDataBase(context)!!.videoDao()
                    .getVideosByFavorite(isFavoriteTab)
            val videoItemFinal: ArrayList<VideoItem> = arrayListOf()
            // The items before this index were kept or deleted; a failed check keeps the rest.
            var checked = 0
            try {
                for (i in 0 until videoItemsData.size) {
                    val videoItem: VideoItem = videoItemsData[i]
                    val mFile = File(videoItem.url)
                    // A record whose file no longer exists is deleted from the database and left
                    // out of the list.
                    if (!mFile.exists()) {
                        LedBannerPreviewDatabase.getAppDataBase(context)!!.videoDao()
                            .deleteVideo(videoItem)
                    } else {
                        videoItemFinal.add(videoItem)
                    }
                    checked = i + 1
                }
            } catch (e: Exception) {
                // For example, five records failing at index 2 leave checked at 2, so records 2, 3
                // and 4 are kept unchecked.
                videoItemFinal.addAll(videoItemsData.drop(checked))
                e.printStackTrace()
            }
            // The thread can finish after the fragment is detached or the activity is closing, and
            // then the result is dropped.
            if (activity == null || requireActivity().isFinishing) return@Thread
            requireActivity().runOnUiThread {
                if (videoItemFinal.size > 0) {
                    // The database order is reversed before LEDUtils sorts the pinned items.
                    Collections.reverse(videoItemFinal)
                    tvEmpty.visibility = View.INVISIBLE
                    videoItems.clear()
                    videoItems.addAll(LEDUtils.onSortPinnedForVideoItemList(videoItemFinal))
                    videosAdapter.notifyDataSetChanged()
                } else {
                    // With no records the empty label shows, and the adapter list stays as it was.
                    tvEmpty.visibility = View.VISIBLE
                }
            }
        }.start()
    }

    override fun onPreview(videoItem: VideoItem) {
        Log.d("appdebug", "onClick:" + videoItem)
        // The grid size, grid colour and grid style keys written here are what OverlayView reads
        // when it holds no item.
        val sharedPreferences = SharedPreference(requireContext())
        sharedPreferences.save("LED_BANNER_PREVIEW_TEXT_SIZE", videoItem.textSize)
        sharedPreferences.save("LED_BANNER_PREVIEW_TRANSLATE_SPEED", videoItem.translateSpeedDuration)
        sharedPreferences.save("LED_BANNER_PREVIEW_BLINK_SPEED", videoItem.blinkSpeedDuration)
        sharedPreferences.save("LED_BANNER_PREVIEW_SWITCH_BLINK_ENABLE", videoItem.isBlinkEnable)
        sharedPreferences.save("LED_BANNER_PREVIEW_GRID_SIZE", videoItem.gridSize)
        sharedPreferences.save("LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", videoItem.textColorSeekBarProgress)
        sharedPreferences.save(
            "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS",
            videoItem.backGroundColorSeekBarProgress
        )
        sharedPreferences.save(
            "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS",
            videoItem.gridColorSeekBarProgress
        )
        sharedPreferences.save("LED_BANNER_PREVIEW_DIRECTION_INDEX", videoItem.directionIndex)
        sharedPreferences.save("LED_BANNER_PREVIEW_GRID_STYLE_INDEX", videoItem.gridStyleIndex)
        // After 200 ms the entered text goes back with RESULT_OK and the host activity finishes;
        // an exception, such as requireActivity failing on a detached fragment, is swallowed.
        tvEmpty.postDelayed({
            try {
                val intent = Intent()
                intent.putExtra("ENTER_TEXT", videoItem.enterText)
                requireActivity().setResult(Activity.RESULT_OK, intent)
                requireActivity().finish()
            } catch (_: Exception) {
            }
        }, 200)
    }
}
