/*
 * Lets the user choose the app language from the lists MyApplication loaded, preselects the
 * current choice, and saves the pick under LED_BANNER_PREVIEW_LANGUAGE_APP. The adapter shows
 * countryNames while the saved value comes from countryCodes at the same index, so both arrays
 * must stay aligned. Confirming broadcasts CHANGE_LANGUAGE_APP_ACTION locally, then opens
 * SingleLineActivity and closes this screen.
 */
package uit.quocnguyen.ledbannerpreview.activity

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Button
import androidx.core.os.ConfigurationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uit.quocnguyen.ledbannerpreview.MyApplication
import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.adapters.LanguageAdapter
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import uit.quocnguyen.ledbannerpreview.commons.Utils
import java.util.Locale

class LanguagesActivity : BaseActivity() {
    lateinit var btnConfirm: Button
    lateinit var languageAdapter: LanguageAdapter

    lateinit var rvLanguage: RecyclerView
    lateinit var sharedPreferences: SharedPreference

    lateinit var myApplication: MyApplication

    lateinit var defaultAppLanguage: String
    lateinit var defaultDeviceLanguage: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_languages)
        supportActionBar!!.title = resources.getString(R.string.language)

        rvLanguage = findViewById(R.id.rvLanguage)
        btnConfirm = findViewById(R.id.btnConfirm)
        sharedPreferences = SharedPreference(this)
        // Up navigation is offered only once a language has already been saved.
        if (sharedPreferences.getValueString("LED_BANNER_PREVIEW_LANGUAGE_APP") != null) {
            try {
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            } catch (ignored: Exception) {

            }
        }

        myApplication = application as MyApplication
        // Requires MyApplication to have loaded the arrays in onCreate; the adapter gets a copy of
        // the names.
        languageAdapter = LanguageAdapter(myApplication.countryNames!!.toMutableList())
        rvLanguage.layoutManager = LinearLayoutManager(this)
        rvLanguage.adapter = languageAdapter


        // Reflects the locale set by MyApplication.updateResources when a language was stored,
        // otherwise the device default.
        defaultAppLanguage = Locale.getDefault().language
        val locales = ConfigurationCompat.getLocales(Resources.getSystem().configuration)

        // Reads the system configuration rather than the app's, falling back to the app language
        // when the list is empty; here it is only logged.
        defaultDeviceLanguage = locales.get(0)?.language ?: defaultAppLanguage

        val valueString = sharedPreferences.getValueString("LED_BANNER_PREVIEW_LANGUAGE_APP")
        // A saved, non-blank code is matched against the trimmed codes; the loop does not stop at
        // a match, so with duplicate codes the last one is selected.
        if (valueString?.trim() != null && valueString.trim() != "") {
            for (i in 0 until myApplication.countryCodes!!.size) {
                if (myApplication.countryCodes!!.get(i).trim() == valueString.trim()) {
                    languageAdapter.updateCurrentLanguagePosition(i)
                }
            }
        } else {
            for (i in 0 until myApplication.countryCodes!!.size) {
                var appLang = defaultAppLanguage.trim()
                // Compares with "in" for Indonesian, the form used in the code list; MyApplication
                // maps "in" to "id" when applying the saved value.
                if (appLang == "id") appLang = "in"
                if (myApplication.countryCodes!!.get(i).trim() == appLang) {
                    languageAdapter.updateCurrentLanguagePosition(i)
                }
            }
        }
        Log.d("nvquoc", "${defaultAppLanguage}-----${defaultDeviceLanguage}")


        btnConfirm.setOnClickListener {
            // Saves the code at the adapter's current position; a failure is reported, but the
            // screen still broadcasts and moves on.
            try {
                sharedPreferences.save(
                    "LED_BANNER_PREVIEW_LANGUAGE_APP",
                    myApplication.countryCodes!!.get(languageAdapter.currentLanguagePosition)
                )
            } catch (e: Exception) {
                Utils.onSendCrashToFireBase(e)
                e.printStackTrace()
            }

            // Notifies in-process receivers that the language changed before switching screens.
            LocalBroadcastManager.getInstance(applicationContext)
                .sendBroadcast(Intent("CHANGE_LANGUAGE_APP_ACTION"))

            startActivity(Intent(this, SingleLineActivity::class.java))
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
