package uit.quocnguyen.ledbannerpreview.common

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

object RealPathUtil {
    /**
     * The file path behind a file: URI, or the one a content: URI's provider gives in its data
     * column; else a copy in the cache folder of what the content: URI holds. Null when it can't
     * be read.
     */
    fun getRealPath(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        if (uri.scheme != ContentResolver.SCHEME_CONTENT) return null
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        } catch (e: Exception) {
            null
        } ?: try {
            val copy = File(context.cacheDir, "picked_file")
            context.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
            copy.path
        } catch (e: Exception) {
            null
        }
    }
}
