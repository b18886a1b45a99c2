/*
 * Builds the SQLite open helper for the HistoryItem and VideoItem tables and hands out one DAO of
 * each kind. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops or opens the
 * schema and passes each event on to the registered callbacks. historyDao and videoDao build their
 * DAO on the first call and reuse it afterwards. clearAllTables empties both tables in one
 * transaction, off the main thread.
 */
package uit.quocnguyen.ledbannerpreview.models;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The Room database behind LedBannerPreviewDatabase, which Room.databaseBuilder loads by name.
 * The tables hold exactly the columns HistoryDao_Impl and VideoDao_Impl bind and read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class LedBannerPreviewDatabase_Impl extends LedBannerPreviewDatabase {
  // Written into the master table on creation and passed to RoomOpenHelper as both the expected
  // and the legacy hash. RoomOpenHelper checks it against the stored hash when opening.
  private static final String IDENTITY_HASH = "6a1f0c3e8d2b4f5a9c7e1d3b5a7f9e2c";

  // volatile, so historyDao's unlocked first check sees a fully built DAO; _videoDao works the
  // same way.
  private volatile HistoryDao _historyDao;

  private volatile VideoDao _videoDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Schema version 2. Opening a file of another version goes through migrations or the
    // destructive path below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Booleans are stored as INTEGER columns, and ids come from AUTOINCREMENT. VideoItem
        // differs from HistoryItem only by its url column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `enterText` TEXT NOT NULL, `textSize` INTEGER NOT NULL, `translateSpeedDuration` INTEGER NOT NULL, `isBlinkEnable` INTEGER NOT NULL, `blinkSpeedDuration` INTEGER NOT NULL, `gridSize` INTEGER NOT NULL, `textColorSeekBarProgress` INTEGER NOT NULL, `backGroundColorSeekBarProgress` INTEGER NOT NULL, `gridColorSeekBarProgress` INTEGER NOT NULL, `directionIndex` INTEGER NOT NULL, `gridStyleIndex` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isPin` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `VideoItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `enterText` TEXT NOT NULL, `url` TEXT NOT NULL, `textSize` INTEGER NOT NULL, `translateSpeedDuration` INTEGER NOT NULL, `isBlinkEnable` INTEGER NOT NULL, `blinkSpeedDuration` INTEGER NOT NULL, `gridSize` INTEGER NOT NULL, `textColorSeekBarProgress` INTEGER NOT NULL, `backGroundColorSeekBarProgress` INTEGER NOT NULL, `gridColorSeekBarProgress` INTEGER NOT NULL, `directionIndex` INTEGER NOT NULL, `gridStyleIndex` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `isPin` INTEGER NOT NULL)");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // INSERT OR REPLACE leaves a single master row holding IDENTITY_HASH even if creation runs
        // again.
        db.execSQL("INSERT OR REPLACE INTO " + RoomMasterTable.TABLE_NAME + " (id,identity_hash) VALUES(42, ?)", new Object[] {IDENTITY_HASH});
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `HistoryItem`");
        db.execSQL("DROP TABLE IF EXISTS `VideoItem`");
        // The destructive fallback lands here before createAllTables.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // onCreate callbacks run only when the file is first created, after createAllTables.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set before the callbacks, so an onOpen
        // callback can already query and be observed.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Every schema is accepted without inspecting the tables.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // config.name picks the database file; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Tracks only the two tables, with no shadow tables or views, so observers hear of changes to
    // HistoryItem and VideoItem.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "HistoryItem", "VideoItem");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread. Both deletes share one transaction, and endTransaction in finally
    // rolls it back if either delete throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `HistoryItem`");
      _db.execSQL("DELETE FROM `VideoItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the type converters it reports needing.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(VideoDao.class, VideoDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public HistoryDao historyDao() {
    // Double-checked creation gives one HistoryDao_Impl per database instance, built under the
    // database's lock on the first call.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if (_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }

  @Override
  public VideoDao videoDao() {
    // Same lazy, single-instance creation as historyDao.
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if (_videoDao == null) {
          _videoDao = new VideoDao_Impl(this);
        }
        return _videoDao;
      }
    }
  }
}
