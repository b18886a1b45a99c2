/*
 * Makes every screen that extends BaseActivity follow the app language. attachBaseContext swaps in
 * a context localized to the stored code before any resources load. A local broadcast of
 * CHANGE_LANGUAGE_APP_ACTION finishes each such screen that is still alive.
 */
package uit.quocnguyen.ledbannerpreview.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import uit.quocnguyen.ledbannerpreview.MyApplication
import uit.quocnguyen.ledbannerpreview.commons.CHANGE_LANGUAGE_APP_ACTION
import uit.quocnguyen.ledbannerpreview.commons.LED_BANNER_PREVIEW_LANGUAGE_APP
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference

/**
 * Applies the saved app language to the screen, and closes the screen when the language changes
 * (LanguagesActivity then opens the editor again in the new language).
 */
open class BaseActivity : AppCompatActivity() {
    private val changeLanguageReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            finish()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The cast throws a ClassCastException if the application object is not a MyApplication.
        val myApplication = newBase.applicationContext as MyApplication
        val language = myApplication.normalizeLanguageCode(
            SharedPreference(newBase).getValueString(LED_BANNER_PREVIEW_LANGUAGE_APP)
        )
        // A null or empty stored code keeps newBase, so the device locale applies.
        super.attachBaseContext(
            if (language.isNullOrEmpty()) newBase else myApplication.updateResources(newBase, language)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the application context's LocalBroadcastManager, so only in-process
        // broadcasts reach it. onDestroy must unregister it, or the manager keeps a reference to
        // the destroyed screen.
        LocalBroadcastManager.getInstance(applicationContext)
            .registerReceiver(changeLanguageReceiver, IntentFilter(CHANGE_LANGUAGE_APP_ACTION))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(changeLanguageReceiver)
        super.onDestroy()
    }
}
