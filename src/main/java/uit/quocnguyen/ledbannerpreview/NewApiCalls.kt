/*
 * Wraps platform calls that exist only on newer Android API levels in static methods, so a caller
 * can reach them behind its own Build.VERSION.SDK_INT check. PreviewActivity does this before
 * registerReceiver with flags and before startForegroundService. Each wrapper forwards its
 * arguments unchanged. The wrappers that take an activity, context or service unwrap it with !!,
 * so a null there throws a NullPointerException. noOp and noOp2 do nothing.
 */
package uit.quocnguyen.ledbannerpreview

import android.app.Notification
import android.app.NotificationChannel
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaRecorder
import uit.quocnguyen.ledbannerpreview.activity.PreviewActivity
import uit.quocnguyen.ledbannerpreview.service.ScreenRecordService

object NewApiCalls {
    @JvmStatic
    fun createNotificationChannel(id: String?, name: CharSequence?, importance: Int): NotificationChannel = NotificationChannel(id, name, importance)

    @JvmStatic
    fun startForegroundService(activity: PreviewActivity?, intent: Intent?): ComponentName? = activity!!.startForegroundService(intent)

    @JvmStatic
    fun registerReceiver(activity: PreviewActivity?, receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int): Intent? = activity!!.registerReceiver(receiver, filter, flags)

    @JvmStatic
    fun createMediaRecorder(context: Context?): MediaRecorder = MediaRecorder(context!!)

    @JvmStatic
    fun noOp() {
        // purposefully doesn't do anything
    }

    @JvmStatic
    fun stopForeground(service: ScreenRecordService?, flags: Int): Unit = service!!.stopForeground(flags)

    @JvmStatic
    fun startForeground(service: ScreenRecordService?, id: Int, notification: Notification?, foregroundServiceType: Int): Unit = service!!.startForeground(id, notification, foregroundServiceType)

    @JvmStatic
    fun noOp2() {
        // purposefully doesn't do anything
    }
}
