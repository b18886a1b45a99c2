/*
 * Keeps process-wide state: before onCreate, attachBaseContext wraps the base context in the
 * language saved under LED_BANNER_PREVIEW_LANGUAGE_APP, and onCreate then loads the parallel
 * country code and name arrays that the language screen reads. A failed locale switch falls back
 * to the plain context. It also reports the screen's long-to-short side ratio.
 */
package uit.quocnguyen.ledbannerpreview

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.StrictMode
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import uit.quocnguyen.ledbannerpreview.commons.Utils
import java.util.Locale

class MyApplication : Application() {
    /**
     * Index-aligned with countryNames; stays null if loading the arrays throws.
     */
    var countryCodes: MutableList<String>? = null
    var countryNames: MutableList<String>? = null

    override fun onCreate() {
        super.onCreate()
        try {
            countryCodes = resources.getStringArray(R.array.country_codes).toMutableList()
            countryNames = resources.getStringArray(R.array.country_names).toMutableList()
        } catch (e: Exception) {
            Utils.onSendCrashToFireBase(e)
        }
        // On API 34 and above, unsafe intent launches are only logged, not blocked.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectUnsafeIntentLaunch()
                    .penaltyLog()
                    .build()
            )
        }
    }


    /**
     * Divides the longer screen side by the shorter, so the result is at least 1 in either
     * orientation; 1080x2400 gives 2400/1080 ≈ 2.22.
     */
    fun getRatioWidthAndHeight(): Float {
        val ratio = if (resources.displayMetrics.widthPixels > resources.displayMetrics.heightPixels)
            resources.displayMetrics.widthPixels / resources.displayMetrics.heightPixels.toFloat()
        else resources.displayMetrics.heightPixels / resources.displayMetrics.widthPixels.toFloat()
        return ratio
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(null)
            return
        }
        try {
            val language =
                normalizeLanguageCode(SharedPreference(newBase).getValueString("LED_BANNER_PREVIEW_LANGUAGE_APP"))
            if (!language.isNullOrEmpty()) {
                val updateBase = updateResources(newBase, language)
                super.attachBaseContext(updateBase)
            } else {
                super.attachBaseContext(newBase)
            }
        } catch (e: Exception) {
            // On any failure the plain context is used and the stored language is removed, so
            // later reads see no saved value; errors in this cleanup are swallowed.
            super.attachBaseContext(newBase)
            try {
                SharedPreference(newBase).removeValue("LED_BANNER_PREVIEW_LANGUAGE_APP")
                Utils.onSendCrashToFireBase(e)
            } catch (e: Exception) {
            }
        }
    }

    fun updateResources(context: Context, language: String): Context {
        val locale = Locale(language)
        // Also changes the process default locale, which LanguagesActivity reads to preselect a
        // language.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    /**
     * Maps legacy codes to current ones, e.g. "in" to "id"; a null code becomes "en", so only an
     * empty stored string skips the locale switch.
     */
    fun normalizeLanguageCode(code: String?): String? {
        return when (code) {
            "in" -> "id"
            "iw" -> "he"
            "ji" -> "yi"
            else -> code
            ?: "en" // fallback when no language is stored
        }
    }
}
