/*
 * Serves a fixed list of fragments to a ViewPager, titling page i with titles[i]; a titles list
 * shorter than fragments makes getPageTitle throw. Only the visible page's fragment is resumed.
 */
package uit.quocnguyen.ledbannerpreview.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * One page per fragment, titled by the title at the same position.
 */
class SimplePagerAdapter(
    fragmentManager: FragmentManager,
    private val titles: List<String>,
    private val fragments: List<Fragment>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
