/*
 * Handles clicks on the SingleLineActivity menu and works as either a MenuItem or a PopupMenu
 * listener. It dispatches on the item id to open the guideline, saved-videos or language screens,
 * pick a text config file, send feedback, open rating or the privacy policy, or reset settings.
 * Screens started for a result report back to the same activity.
 */
package uit.quocnguyen.ledbannerpreview.activity

import android.content.Intent
import android.view.MenuItem
import androidx.appcompat.widget.PopupMenu

import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.commons.HISTORY_REQUEST_CODE
import uit.quocnguyen.ledbannerpreview.commons.Utils

class SingleLineMenuItemClickListener(private val activity: SingleLineActivity) :
    MenuItem.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_guideline -> activity.startActivity(
                Intent(
                    activity,
                    GuidelineActivity::class.java
                )
            )
            // HISTORY_REQUEST_CODE is the request code this activity gets back in onActivityResult
            // when SavedVideosActivity returns.
            R.id.nav_saved_videos -> {
                activity.startActivityForResult(
                    Intent(
                        activity,
                        SavedVideosActivity::class.java
                    ), HISTORY_REQUEST_CODE
                )

            }
            R.id.nav_load_config -> {
                try {
                    // It asks for any app that offers a plain-text file. If starting that throws,
                    // the catch retries with the Samsung file manager's pick action under the same
                    // request code.
                    val FileIntent = Intent("android.intent.action.GET_CONTENT")
                    FileIntent.type = "text/plain"
                    activity.startActivityForResult(FileIntent, activity.PICKFILE_REQUEST_CODE)
                } catch (ignored: Exception) {
                    // Open for Samsung File
                    val FileIntent = Intent("com.sec.android.app.myfiles.PICK_DATA")
                    FileIntent.type = "text/plain"
                    activity.startActivityForResult(FileIntent, activity.PICKFILE_REQUEST_CODE)
                }
            }

            R.id.nav_language -> {
                activity.startActivity(
                    Intent(
                        activity,
                        LanguagesActivity::class.java
                    )
                )
            }

            R.id.nav_feedback -> {
                Utils.onSendMailToMe(activity)
            }
            R.id.nav_rate -> {
                Utils.openAppRating(activity.applicationContext)
            }
            R.id.nav_policy_privacy -> {
                Utils.onOpenPrivacyPolicy(activity)
            }
            R.id.nav_reset_settings -> {
                // The reset goes through the activity's shared preferences. The recreate is posted
                // 100 ms later on ivMenu, so it runs after this click handler has returned and the
                // activity then rebuilds from the reset values.
                Utils.onResetAllSettings(activity.sharedPreference)
                activity.ivMenu.postDelayed(Runnable {
                    activity.recreate()
                }, 100)
            }
        }
        // Returns true for every item, including unmatched ids, so the click is always reported as
        // consumed.
        return true
    }

}
