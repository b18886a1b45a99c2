package uit.quocnguyen.ledbannerpreview.activity

import android.os.Bundle
import android.view.MenuItem

/**
 * A screen with its layout from getLayoutResId(), its name in the action bar with an up arrow,
 * and its own UI set up in onHandleUI().
 */
abstract class BaseViewPagerActivity : BaseActivity() {
    abstract fun onHandleUI()
    abstract fun getActivityName(): String
    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        supportActionBar?.title = getActivityName()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        onHandleUI()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
