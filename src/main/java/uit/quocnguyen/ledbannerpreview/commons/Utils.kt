/*
 * Gathers the app's one-off helpers: sharing config and video files through the FileProvider,
 * opening the mail, store and privacy pages, hiding the keyboard, resetting banner settings and
 * reporting exceptions to Crashlytics. Launches go through the private startActivity, which adds
 * NEW_TASK for non-activity contexts and reports a missing handler instead of throwing.
 * shareConfig and shareIt both funnel into share.
 */
package uit.quocnguyen.ledbannerpreview.commons

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.FileProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import uit.quocnguyen.ledbannerpreview.BuildConfig
import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.common.EncryptDecryptUtils
import uit.quocnguyen.ledbannerpreview.models.HistoryItem
import uit.quocnguyen.ledbannerpreview.models.VideoItem
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Utils {
    /**
     * The manifest's FileProvider, through which config and video files are shared.
     */
    private const val FILE_PROVIDER_AUTHORITY = BuildConfig.APPLICATION_ID + ".provider"

    /**
     * Today's date; SharedPreference's daily counters append it to their key.
     */
    val currentDate: String
        get() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    fun onSendCrashToFireBase(e: Exception) {
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    fun hideKeyboard(activity: Activity) {
        // With nothing focused, a new unattached View stands in for the focused one.
        val view = activity.currentFocus ?: View(activity)
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Writes the item's settings as encrypted JSON to a .txt file and shares it.
     */
    fun shareConfig(context: Context, historyItem: HistoryItem) {
        // Each call writes a new timestamped file. The folder must be one the FileProvider's paths
        // cover, or getUriForFile throws an IllegalArgumentException.
        val dir = File(context.filesDir, "configs").apply { mkdirs() }
        val file = File(dir, "led_banner_config_${System.currentTimeMillis()}.txt")
        // encrypt returns null on any cipher failure, and the !! turns that into a
        // NullPointerException before anything is shared.
        file.writeText(EncryptDecryptUtils.encrypt(Gson().toJson(historyItem))!!)
        share(context, file, "text/plain", context.getString(R.string.share_config))
    }

    fun shareIt(context: Context, videoItem: VideoItem) {
        // videoItem.url is a file path, such as the one PreviewActivity records into, so it too
        // must lie under a provider path.
        share(context, File(videoItem.url), "video/mp4", context.getString(R.string.share_video))
    }

    private fun share(context: Context, file: File, type: String, title: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            this.type = type
            putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, file))
            // The read grant lets the app picked in the chooser open the content URI without a
            // storage permission of its own.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(context, Intent.createChooser(intent, title))
    }

    fun onSendMailToMe(activity: Activity) {
        // ACTION_SENDTO with a mailto: URI leaves only mail apps as handlers. The subject carries
        // the app name and version.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME)
        startActivity(activity, intent)
    }

    /**
     * The store page of this app, or its web page when no store app can take it.
     */
    fun openAppRating(context: Context) {
        // NEW_TASK is added here because context may be the application. With no store app
        // installed, the ActivityNotFoundException falls through to the web page.
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                context,
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID))
            )
        }
    }

    fun onOpenPrivacyPolicy(activity: Activity) {
        startActivity(activity, Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.privacy_policy_url))))
    }

    /**
     * Removes the banner settings the editor restores, so their defaults come back; the chosen
     * language stays.
     */
    fun onResetAllSettings(sharedPreference: SharedPreference) {
        listOf(
            LED_BANNER_PREVIEW_TEXT_SIZE, LED_BANNER_PREVIEW_TRANSLATE_SPEED,
            LED_BANNER_PREVIEW_SWITCH_BLINK_ENABLE, LED_BANNER_PREVIEW_BLINK_SPEED,
            LED_BANNER_PREVIEW_GRID_SIZE, LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS,
            LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS,
            LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS, LED_BANNER_PREVIEW_DIRECTION_INDEX,
            LED_BANNER_PREVIEW_GRID_STYLE_INDEX
        ).forEach { sharedPreference.removeValue(it) }
    }

    private fun startActivity(context: Context, intent: Intent) {
        // Starting an activity from a non-activity context needs NEW_TASK. A missing handler is
        // only reported to Crashlytics, so the tap does nothing visible.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            onSendCrashToFireBase(e)
        }
    }
}
