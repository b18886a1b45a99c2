/*
 * Shows the splash layout for one second and then routes the user. If no language is stored under
 * LED_BANNER_PREVIEW_LANGUAGE_APP it opens LanguagesActivity, otherwise SingleLineActivity, and it
 * finishes so Back cannot return here.
 */
package uit.quocnguyen.ledbannerpreview.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference

class SplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        val activity = this
        Handler(Looper.myLooper()!!).postDelayed(Runnable {
            val valueString = SharedPreference(activity).getValueString("LED_BANNER_PREVIEW_LANGUAGE_APP")
            if (valueString == null) {
                activity.startActivity(Intent(activity, LanguagesActivity::class.java))
            } else {
                activity.startActivity(Intent(activity, SingleLineActivity::class.java))
            }
            finish()
        }, 1000)
    }


}
