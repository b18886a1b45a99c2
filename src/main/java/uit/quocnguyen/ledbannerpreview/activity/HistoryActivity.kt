/*
 * Shows history in two swipeable tabs, each a HistoryFragment: the first lists all entries and the
 * second is flagged as the favorites tab. Tab titles come from history_tab_arr, whose order must
 * match the fragment list.
 */
package uit.quocnguyen.ledbannerpreview.activity

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.fragment.HistoryFragment

class HistoryActivity : BaseViewPagerActivity() {
    private lateinit var simplePagerAdapter: SimplePagerAdapter
    private lateinit var viewPager: ViewPager
    override fun onHandleUI() {
        viewPager = findViewById(R.id.viewPager)
        val tabs = resources.getStringArray(R.array.history_tab_arr)
        val fragments: MutableList<Fragment> = mutableListOf<Fragment>()
        val normalHistory = HistoryFragment()
        normalHistory.setFavoriteTab(false)
        val favoriteHistory = HistoryFragment()
        favoriteHistory.setFavoriteTab(true)
        fragments.add(normalHistory)
        fragments.add(favoriteHistory)

        simplePagerAdapter = SimplePagerAdapter(
            supportFragmentManager,
            tabs.toList(),
            fragments
        )
        // Keeps every tab's fragment alive rather than recreating it when swiping away.
        viewPager.offscreenPageLimit = tabs.size
        viewPager.adapter = simplePagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Reloads the page that just became visible so it shows current data; position 0 is
            // the normal list and any other position the favorites.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    normalHistory.onLoadData()
                } else {
                    favoriteHistory.onLoadData()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun getActivityName(): String {
        return resources.getString(R.string.history)
    }

    override fun getLayoutResId(): Int = R.layout.activity_view_pager
}
