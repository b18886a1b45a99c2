/*
 * Room database over the HistoryItem and VideoItem tables, reached through a process-wide
 * singleton that is built lazily on first request and can be closed and rebuilt.
 */
package uit.quocnguyen.ledbannerpreview.models

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [HistoryItem::class, VideoItem::class], version = 2, exportSchema = false)
abstract class LedBannerPreviewDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryDao
    abstract fun videoDao(): VideoDao

    companion object {
        @Volatile
        var INSTANCE: LedBannerPreviewDatabase? = null
        fun getAppDataBase(context: Context): LedBannerPreviewDatabase? {
            // Double-checked locking: the outer check skips the lock once the instance is built,
            // and the inner check stops two threads from building it twice.
            if (INSTANCE == null) {
                synchronized(LedBannerPreviewDatabase::class) {
                    // Without a migration, a version change drops and recreates the tables, losing
                    // stored rows.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        LedBannerPreviewDatabase::class.java,
                        "LEDBannerPreviewDatabase.db"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return INSTANCE
        }

        /**
         * Closes the instance; the next getAppDataBase call builds a new one.
         */
        fun destroyDataBase() {
            INSTANCE?.close()
            INSTANCE = null
        }
    }
}
