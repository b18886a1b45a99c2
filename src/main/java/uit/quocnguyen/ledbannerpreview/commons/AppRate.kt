/*
 * Decides on each app launch whether to show a rate-the-app dialog, using a launch count and a
 * timestamp kept in a private preferences file. app_launched updates both through one editor, may
 * pass that same editor to showRateDialog, and commits it right after showing the dialog, since
 * showing does not block. The dialog buttons later put their flags into that editor and commit
 * again.
 */
package uit.quocnguyen.ledbannerpreview.commons

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.view.LayoutInflater
import android.widget.TextView
import uit.quocnguyen.ledbannerpreview.R

object AppRate {
    private const val DAYS_UNTIL_PROMPT = 2//Min number of days
    private const val LAUNCHES_UNTIL_PROMPT = 2//Min number of launches
    private const val DATE_RECENT_LAUNCH = "date_first_launch"
    private const val LAUNCH_COUNT = "launch_count"
    private const val DONT_SHOW_AGAIN = "dont_show_again"
    private const val REMIND_ME_LATER = "remind_me_later"
    private const val APP_PNAME = "uit.quocnguyen.ledbannerpreview"

    /**
     * Once the user picks rate or no, this returns early, so the launch count freezes at that
     * value.
     */
    fun app_launched(mContext: Context) {
        val prefs = mContext.getSharedPreferences("ledbannerpreviewapprater", 0)
        if (prefs.getBoolean(DONT_SHOW_AGAIN, false)) {
            return
        }

        val editor = prefs.edit()
        // Increment launch counter
        val launch_count = prefs.getLong(LAUNCH_COUNT, 0) + 1
        editor.putLong(LAUNCH_COUNT, launch_count)

        // Get date of first launch
        var date_recent_launch = prefs.getLong(DATE_RECENT_LAUNCH, 0)
        if (date_recent_launch == 0L) {
            date_recent_launch = System.currentTimeMillis()
            editor.putLong(DATE_RECENT_LAUNCH, date_recent_launch)
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            if (prefs.getBoolean(REMIND_ME_LATER, false)) {
                // After remind-me-later the wait is 2 days, 172,800,000 ms, which still fits in
                // Int before it is added to the Long timestamp.
                if (System.currentTimeMillis() >= date_recent_launch + 60 * 60 * 24 * 1000 * DAYS_UNTIL_PROMPT) {
                    //force change show
                    editor.putLong(DATE_RECENT_LAUNCH, System.currentTimeMillis())
                    showRateDialog(mContext, editor)
                }
            } else if (System.currentTimeMillis() >= date_recent_launch + 60 * 60 * 1000) {
                editor.putLong(DATE_RECENT_LAUNCH, System.currentTimeMillis())
                showRateDialog(mContext, editor)
            }
        }
        editor.commit()
    }

    /**
     * True once the stored launch count reaches 3, and also when reading the preferences throws.
     */
    fun isShouldShowAdsForThisUser(mContext: Context): Boolean {
        try {
            return  mContext.getSharedPreferences("ledbannerpreviewapprater", 0).getLong(LAUNCH_COUNT, 0) >= 3
        } catch (ex:Exception){
            ex.printStackTrace()
        }
        return true
    }

    /**
     * With a null editor the buttons only dismiss the dialog and nothing is remembered. Back and
     * outside touches cannot cancel it, so one of the three buttons must close it.
     */
    fun showRateDialog(mContext: Context, editor: SharedPreferences.Editor?) {
        val dialog = Dialog(mContext, R.style.MyCustomDialog)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.setTitle("Rate " + mContext.getResources().getString(R.string.app_name))

        val layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_rate_promote, null, false)
        dialog.setContentView(layout)

        val tvRate = layout.findViewById<TextView>(R.id.tvRateUs)
        val tvLaterOrNo = layout.findViewById<TextView>(R.id.tvCancel)
        val tvPostpone = layout.findViewById<TextView>(R.id.tvRemind)

        // Tries Utils.openAppRating, then the store app URI, then the web page, each only if the
        // one before throws. Rating also stops all future prompts.
        tvRate.setOnClickListener {
            try {
                Utils.openAppRating(mContext)
            } catch (e: Exception) {
                try {
                    mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$APP_PNAME")))
                } catch (anfe: Exception) {
                    mContext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=$APP_PNAME")))
                }
            }

            if (editor != null) {
                editor.putBoolean(DONT_SHOW_AGAIN, true)
                editor.commit()
            }
            dialog.dismiss()
        }

        tvLaterOrNo.setOnClickListener {
            if (editor != null) {
                editor.putBoolean(DONT_SHOW_AGAIN, true)
                editor.commit()
            }
            dialog.dismiss()
        }

        // Sets REMIND_ME_LATER, which switches app_launched to the 2-day wait.
        tvPostpone.setOnClickListener {
            if (editor != null) {
                editor.putBoolean(REMIND_ME_LATER, true)
                editor.commit()
            }
            dialog.dismiss()
        }
        dialog.show()
    }
}
