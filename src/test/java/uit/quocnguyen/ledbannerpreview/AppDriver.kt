package uit.quocnguyen.ledbannerpreview

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import uit.quocnguyen.ledbannerpreview.activity.SingleLineActivity
import uit.quocnguyen.ledbannerpreview.commons.LED_BANNER_PREVIEW_LANGUAGE_APP
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import uit.quocnguyen.ledbannerpreview.models.LedBannerPreviewDatabase
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * Drives the app under Robolectric as the system would: the launcher activity first, then each
 * activity the app starts.
 */
object AppDriver {
    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    fun idle(millis: Long = 0) = ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS)

    /** The launcher's splash, its 1 s hand-over, then the screen it opened. */
    fun launch(): Activity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val controller = Robolectric.buildActivity(Class.forName(launcher.component!!.className) as Class<Activity>, launcher).setup()
        idle(1000)
        return follow(controller.get())!!
    }

    /** A later start of the app, once a language was chosen: the splash opens the editor. */
    fun launchEditor(): SingleLineActivity {
        SharedPreference(app).save(LED_BANNER_PREVIEW_LANGUAGE_APP, "en")
        return launch() as SingleLineActivity
    }

    /** Moves a seek bar as a user's touch does (fromUser = true). */
    fun drag(seekBar: SeekBar, progress: Int) {
        ProgressBar::class.java.getDeclaredMethod("setProgressInternal", Int::class.java, Boolean::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(seekBar, progress, true, false)
    }

    /** A user's tap on a switch or radio button: pressed while it toggles. */
    fun tap(button: CompoundButton) {
        button.isPressed = true
        button.performClick()
        button.isPressed = false
    }

    /** Taps the item with this title in the popup menu that is showing. */
    fun chooseFromPopup(title: String) {
        val list = findList(shadowOf(app).latestPopupWindow.contentView)!!
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
        list.performItemClick(null, position, 0)
        idle()
    }

    private fun findList(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findList(view.getChildAt(it)) }
        else -> null
    }

    /** Starts the activity that [from] asked the system to start, if any. */
    fun follow(from: Activity): Activity? {
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(app).nextStartedActivity ?: return null
        return start(intent)
    }

    fun <T : Activity> start(intent: Intent): T {
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup()
        controllers.removeAll { it.get().application !== app }
        controllers += controller
        idle(600)
        return controller.get()
    }

    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** The activity now in [activity]'s place: the new instance after a recreate(). */
    fun <T : Activity> current(activity: T): T = if (!activity.isDestroyed) activity
    else controllers.last { it.get().javaClass == activity.javaClass && it.get().application === app }.get() as T

    /** Runs work off the main thread, as the app does for Room, and waits for it. */
    fun <T> background(work: () -> T): T {
        var result: Result<T>? = null
        val thread = Thread { result = runCatching(work) }
        thread.start(); thread.join()
        return result!!.getOrThrow()
    }

    /** Lets the app's own background threads finish and post back. */
    fun settle() {
        repeat(20) { Thread.sleep(25); idle(50) }
    }

    /** The app's background threads take longer on a cold database: settle until [done] holds. */
    fun settleUntil(done: () -> Boolean) {
        repeat(40) { if (done()) return; settle() }
        assertTrue("the background work did not finish", done())
    }

    /**
     * Robolectric keeps statics between tests: drop what an earlier test's app left cached, the
     * database and FileProvider's roots in that app's data folder.
     */
    fun freshProcess() {
        LedBannerPreviewDatabase.destroyDataBase()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    val db get() = LedBannerPreviewDatabase.getAppDataBase(app)!!

    /** The rows of the list on [page] of a tabbed screen (History, Saved videos), laid out. */
    fun rows(screen: Activity, page: Int): List<RecyclerView.ViewHolder> {
        val pager = screen.findViewById<ViewPager>(R.id.viewPager)
        val list = (pager.adapter as FragmentPagerAdapter).getItem(page).requireView().findViewById<RecyclerView>(R.id.rvList)
        list.measure(0, 0); list.layout(0, 0, 320, 2000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!! }
    }

    /** The text of a row's live banner. */
    fun text(row: RecyclerView.ViewHolder) =
        (row.itemView.findViewById<FrameLayout>(R.id.flContainer).getChildAt(0) as TextView).text.toString()

    fun visibleTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /**
     * Gives animators no more frames, so that endless ones run on as on a device: here the first
     * frame would end them.
     */
    fun holdAnimationFrames() {
        val handler = Class.forName("android.animation.AnimationHandler")
        val provider = Class.forName("android.animation.AnimationHandler\$AnimationFrameCallbackProvider")
        val noFrames = Proxy.newProxyInstance(provider.classLoader, arrayOf(provider)) { _, method, _ ->
            if (method.returnType == Long::class.javaPrimitiveType) 0L else null
        }
        handler.getMethod("setProvider", provider).invoke(handler.getMethod("getInstance").invoke(null), noFrames)
    }

    /** The value animators now running on the main thread's animation handler. */
    fun runningAnimators(): Int {
        val handler = Class.forName("android.animation.AnimationHandler").getMethod("getInstance").invoke(null)
        val callbacks = handler.javaClass.getDeclaredField("mAnimationCallbacks").apply { isAccessible = true }.get(handler) as List<*>
        return callbacks.count { it is ValueAnimator }
    }

    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/$name.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
