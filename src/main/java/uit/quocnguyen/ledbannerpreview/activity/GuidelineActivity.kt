/*
 * A static help screen: BaseViewPagerActivity shows activity_guideline under the guideline title,
 * and onHandleUI adds nothing.
 */
package uit.quocnguyen.ledbannerpreview.activity

import uit.quocnguyen.ledbannerpreview.R

/**
 * Tells how to use the editor.
 */
class GuidelineActivity : BaseViewPagerActivity() {
    override fun onHandleUI() {}

    override fun getActivityName(): String = resources.getString(R.string.guideline)

    override fun getLayoutResId(): Int = R.layout.activity_guideline
}
