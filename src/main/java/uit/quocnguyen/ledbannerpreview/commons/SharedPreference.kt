/*
 * Wraps one private preferences file with typed save and get helpers, and keeps a per-day count of
 * ad clicks. Every write builds a fresh editor and commits it synchronously. The click count lives
 * under a key made of LED_BANNER_PREVIEW_NUMBER_CLICK_ADS_PER_DAYS plus Utils.currentDate, so each
 * day starts at 0. onRemoveYesterdayNumberClickAdsKey remembers the last key used, so the previous
 * day's entry can be deleted.
 */
package uit.quocnguyen.ledbannerpreview.commons

import android.content.Context
import android.content.SharedPreferences

class SharedPreference  constructor(val context:Context){
    private val PREFS_NAME = "ledbannerpreviewsharedpreference"
    val sharedPref: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun save(KEY_NAME: String, text: String) {
        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.putString(KEY_NAME, text)
        editor.commit()
    }

    fun save(KEY_NAME: String, value: Int) {
        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.putInt(KEY_NAME, value)
        editor.commit()
    }

    fun save(KEY_NAME: String, value: Long) {
        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.putLong(KEY_NAME, value)
        editor.commit()
    }

    fun save(KEY_NAME: String, status: Boolean) {
        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.putBoolean(KEY_NAME, status)
        editor.commit()
    }

    /**
     * Returns null when the key is absent, unlike the other getters, which take a default.
     */
    fun getValueString(KEY_NAME: String): String? {
        return sharedPref.getString(KEY_NAME, null)
    }

    fun getValueInt(KEY_NAME: String, defaultValue: Int): Int {
        return sharedPref.getInt(KEY_NAME, defaultValue)
    }

    fun getValueLong(KEY_NAME: String, defaultValue: Long): Long {
        return sharedPref.getLong(KEY_NAME, defaultValue)
    }

    fun getValueBoolean(KEY_NAME: String, defaultValue: Boolean): Boolean {
        return sharedPref.getBoolean(KEY_NAME, defaultValue)
    }

    fun clearSharedPreference() {
        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.clear()
        editor.commit()
    }

    fun removeValue(KEY_NAME: String) {
        val editor: SharedPreferences.Editor = sharedPref.edit()
        editor.remove(KEY_NAME)
        editor.commit()
    }

    /////////////////////END COMMON FUNCTION FOR SHARED PREFERENCE///////////////////

    fun onSAVE_LED_BANNER_PREVIEW_NUMBER_CLICK_ADS(context: Context) {
        // Reads today's count and writes it back plus one, so the first click of a day stores 1.
        val editor = sharedPref.edit()
        val currentValue = get_LED_BANNER_PREVIEW_NUMBER_CLICK_ADS(context)
        editor.putInt(LED_BANNER_PREVIEW_NUMBER_CLICK_ADS_PER_DAYS + Utils.currentDate, currentValue + 1)
        editor.commit()
    }

    fun get_LED_BANNER_PREVIEW_NUMBER_CLICK_ADS(context: Context): Int {
        return sharedPref.getInt(LED_BANNER_PREVIEW_NUMBER_CLICK_ADS_PER_DAYS + Utils.currentDate, 0)
    }

    fun onRemoveYesterdayNumberClickAdsKey() {
        try {
            // Example: if the stored key ends in day D1 and today is D2, the D1 counter is removed
            // and the stored key becomes the D2 one. On the same day, nothing is removed.
            val currentKey = LED_BANNER_PREVIEW_NUMBER_CLICK_ADS_PER_DAYS + Utils.currentDate
            val yesterdayKey = getValueString(LED_BANNER_PREVIEW_YESTERDAY_NUMBER_CLICK_ADS_KEY)
            if (yesterdayKey != null && !yesterdayKey.equals(currentKey)) {
                val editor = sharedPref.edit()
                editor.remove(yesterdayKey)
                editor.commit()
            }

            //save current to yesterday
            save(LED_BANNER_PREVIEW_YESTERDAY_NUMBER_CLICK_ADS_KEY, currentKey)
        } catch (ex: Exception) {
            // A failure is only printed, and the stored key is left as it was, because the save is
            // the last step in the try.
            ex.printStackTrace()
        }
    }
}
