/*
 * Shows saved videos on two ViewPager pages: a non-favorite VideoFragment and a favorite one. The
 * tab titles come from the history_tab_arr string array. A page-change listener calls onLoadData
 * on the fragment whose page becomes selected, so that page reloads its data each time it is
 * shown. The layout and the screen title are supplied to BaseViewPagerActivity through the two
 * overrides.
 */
package uit.quocnguyen.ledbannerpreview.activity

import androidx.viewpager.widget.ViewPager

import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.fragment.VideoFragment

class SavedVideosActivity : BaseViewPagerActivity() {

    private lateinit var simplePagerAdapter: SimplePagerAdapter
    private lateinit var viewPager: ViewPager
    override fun onHandleUI() {
        viewPager = findViewById(R.id.viewPager)

        val historyArr = resources.getStringArray(R.array.history_tab_arr)
        val videoFragments = mutableListOf<VideoFragment>()
        val videoFragment = VideoFragment()
        videoFragment.isFavoriteTab = false

        val videoFragmentFavorite = VideoFragment()
        videoFragmentFavorite.isFavoriteTab = true

        videoFragments.add(videoFragment)
        videoFragments.add(videoFragmentFavorite)

        simplePagerAdapter =
            SimplePagerAdapter(supportFragmentManager, historyArr.toList(), videoFragments)

        // Setting the limit to the number of tabs keeps the pages next to the current one attached
        // instead of destroyed, so the fragment instances held here stay in use.
        viewPager.offscreenPageLimit = historyArr.size
        viewPager.adapter = simplePagerAdapter

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Position 0 maps to the non-favorite fragment, and any other position maps to the
                // favorite one. A third tab would need its own branch here.
                when (position) {
                    0 -> {
                        videoFragment.onLoadData()
                    }
                    else -> {
                        videoFragmentFavorite.onLoadData()
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    override fun getActivityName(): String {
        return resources.getString(R.string.saved_videos)
    }

    override fun getLayoutResId(): Int = R.layout.activity_view_pager

}
