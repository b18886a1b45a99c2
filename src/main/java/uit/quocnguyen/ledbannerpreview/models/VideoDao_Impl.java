/*
 * Stores, changes, deletes and loads VideoItem rows in the SQLite table `VideoItem` through Room.
 * The constructor builds three reusable statement adapters (insert, delete, update) on one shared
 * RoomDatabase, and every write method runs its adapter inside a transaction on that database. The
 * two read methods run a SELECT, walk the cursor and turn each row into a VideoItem through its
 * 15-argument constructor. Booleans are stored as 1/0 integers on the way in and treated as true
 * for any nonzero value on the way out, so the bind indexes, the SQL column order and the
 * constructor argument order must all stay in step.
 */
package uit.quocnguyen.ledbannerpreview.models;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VideoDao_Impl implements VideoDao {
  /**
   * Shared by all three adapters and every DAO method; all transactions and queries run on this
   * one database object.
   */
  private final RoomDatabase __db;

  /**
   * Holds a compiled INSERT statement that is reused across calls rather than being parsed again
   * each time.
   */
  private final EntityInsertionAdapter<VideoItem> __insertionAdapterOfVideoItem;

  /**
   * Deletes by primary key only; the other fields of the passed item play no part in which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<VideoItem> __deletionAdapterOfVideoItem;

  /**
   * Rewrites every column of the row whose id matches the item's id.
   */
  private final EntityDeletionOrUpdateAdapter<VideoItem> __updateAdapterOfVideoItem;

  public VideoDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // With INSERT OR REPLACE, a row that clashes with an existing key is replaced as a whole
    // instead of raising an error. Inserting an item whose id already exists therefore overwrites
    // all 15 stored columns.
    this.__insertionAdapterOfVideoItem = new EntityInsertionAdapter<VideoItem>(__db) {
      @Override
      protected String createQuery() {
        // The 15 placeholders are filled by bind indexes 1 to 15 below in this exact order; adding
        // or reordering a column means changing both the SQL and every bind call.
        return "INSERT OR REPLACE INTO `VideoItem` (`id`,`enterText`,`url`,`textSize`,`translateSpeedDuration`,`isBlinkEnable`,`blinkSpeedDuration`,`gridSize`,`textColorSeekBarProgress`,`backGroundColorSeekBarProgress`,`gridColorSeekBarProgress`,`directionIndex`,`gridStyleIndex`,`isFavorite`,`isPin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final VideoItem entity) {
        // getId is checked against null before binding because passing a null boxed value to
        // bindLong would throw on unboxing; a null id is bound as SQL NULL instead.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getEnterText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEnterText());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUrl());
        }
        // The primitive int getters cannot return null, so they are bound directly with no null
        // check.
        statement.bindLong(4, entity.getTextSize());
        statement.bindLong(5, entity.getTranslateSpeedDuration());
        final int _tmp;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read methods
        // reverse this with a != 0 test.
        _tmp = entity.isBlinkEnable() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getBlinkSpeedDuration());
        statement.bindLong(8, entity.getGridSize());
        statement.bindLong(9, entity.getTextColorSeekBarProgress());
        statement.bindLong(10, entity.getBackGroundColorSeekBarProgress());
        statement.bindLong(11, entity.getGridColorSeekBarProgress());
        statement.bindLong(12, entity.getDirectionIndex());
        statement.bindLong(13, entity.getGridStyleIndex());
        final int _tmp_1;
        _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isPin() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
      }
    };
    // The WHERE clause compares only `id`. If the id is null, `id = NULL` is never true in SQL, so
    // deleting an item that has no id matches no row and changes nothing.
    this.__deletionAdapterOfVideoItem = new EntityDeletionOrUpdateAdapter<VideoItem>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `VideoItem` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final VideoItem entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
    // UPDATE OR ABORT stops the statement on a constraint conflict and raises an error, which in
    // turn causes the surrounding transaction to be rolled back.
    this.__updateAdapterOfVideoItem = new EntityDeletionOrUpdateAdapter<VideoItem>(__db) {
      @Override
      protected String createQuery() {
        // `id` appears twice: it is set from placeholder 1 and matched through placeholder 16.
        // Both come from the same getId value, so the key is written back unchanged.
        return "UPDATE OR ABORT `VideoItem` SET `id` = ?,`enterText` = ?,`url` = ?,`textSize` = ?,`translateSpeedDuration` = ?,`isBlinkEnable` = ?,`blinkSpeedDuration` = ?,`gridSize` = ?,`textColorSeekBarProgress` = ?,`backGroundColorSeekBarProgress` = ?,`gridColorSeekBarProgress` = ?,`directionIndex` = ?,`gridStyleIndex` = ?,`isFavorite` = ?,`isPin` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final VideoItem entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getEnterText() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEnterText());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUrl());
        }
        statement.bindLong(4, entity.getTextSize());
        statement.bindLong(5, entity.getTranslateSpeedDuration());
        final int _tmp;
        _tmp = entity.isBlinkEnable() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getBlinkSpeedDuration());
        statement.bindLong(8, entity.getGridSize());
        statement.bindLong(9, entity.getTextColorSeekBarProgress());
        statement.bindLong(10, entity.getBackGroundColorSeekBarProgress());
        statement.bindLong(11, entity.getGridColorSeekBarProgress());
        statement.bindLong(12, entity.getDirectionIndex());
        statement.bindLong(13, entity.getGridStyleIndex());
        final int _tmp_1;
        _tmp_1 = entity.isFavorite() ? 1 : 0;
        statement.bindLong(14, _tmp_1);
        final int _tmp_2;
        _tmp_2 = entity.isPin() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        // Index 16 fills the WHERE clause. A null id binds NULL there, which matches no row, so
        // the update does nothing.
        if (entity.getId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getId());
        }
      }
    };
  }

  @Override
  public void insertVideo(final VideoItem videoItem) {
    // Room check that throws if this blocking call is made while a suspending (coroutine)
    // transaction is running on the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the insert back.
    try {
      __insertionAdapterOfVideoItem.insert(videoItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVideo(final VideoItem videoItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE once for this item; the number of affected rows it returns is
      // discarded.
      __deletionAdapterOfVideoItem.handle(videoItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteVideos(final List<VideoItem> videoItemList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs one DELETE per list element inside this single transaction. If any
      // element fails, all deletions in the batch are rolled back together.
      __deletionAdapterOfVideoItem.handleMultiple(videoItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVideo(final VideoItem videoItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows is discarded, so an item whose id is not present in the table is
      // skipped without any signal to the caller.
      __updateAdapterOfVideoItem.handle(videoItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVideos(final List<VideoItem> videoItemList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every update in the list commits together or not at all. For example, if the third of five
      // updates aborts on a conflict, the first two are rolled back as well.
      __updateAdapterOfVideoItem.handleMultiple(videoItemList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<VideoItem> getVideos() {
    // The columns are named and aliased in a fixed order, so the loop below reads them by position
    // 0 to 14 instead of looking them up by name.
    final String _sql = "SELECT `VideoItem`.`id` AS `id`, `VideoItem`.`enterText` AS `enterText`, `VideoItem`.`url` AS `url`, `VideoItem`.`textSize` AS `textSize`, `VideoItem`.`translateSpeedDuration` AS `translateSpeedDuration`, `VideoItem`.`isBlinkEnable` AS `isBlinkEnable`, `VideoItem`.`blinkSpeedDuration` AS `blinkSpeedDuration`, `VideoItem`.`gridSize` AS `gridSize`, `VideoItem`.`textColorSeekBarProgress` AS `textColorSeekBarProgress`, `VideoItem`.`backGroundColorSeekBarProgress` AS `backGroundColorSeekBarProgress`, `VideoItem`.`gridColorSeekBarProgress` AS `gridColorSeekBarProgress`, `VideoItem`.`directionIndex` AS `directionIndex`, `VideoItem`.`gridStyleIndex` AS `gridStyleIndex`, `VideoItem`.`isFavorite` AS `isFavorite`, `VideoItem`.`isPin` AS `isPin` FROM VideoItem";
    // Acquires a pooled statement object with zero bind arguments; it must be released in the
    // finally block so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is returned as is rather than copied into memory first, and null
    // means the query cannot be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoItem _item;
        final Integer _tmpId;
        // The id is the only integer column read as a nullable Integer, so a NULL id stays null in
        // the item instead of turning into 0.
        if (_cursor.isNull(0)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(0);
        }
        final String _tmpEnterText;
        if (_cursor.isNull(1)) {
          _tmpEnterText = null;
        } else {
          _tmpEnterText = _cursor.getString(1);
        }
        final String _tmpUrl;
        if (_cursor.isNull(2)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(2);
        }
        final int _tmpTextSize;
        _tmpTextSize = _cursor.getInt(3);
        final int _tmpTranslateSpeedDuration;
        _tmpTranslateSpeedDuration = _cursor.getInt(4);
        final boolean _tmpIsBlinkEnable;
        final int _tmp;
        _tmp = _cursor.getInt(5);
        // Any nonzero stored value reads as true. A stored 2, for example, loads as isBlinkEnable
        // = true.
        _tmpIsBlinkEnable = _tmp != 0;
        final int _tmpBlinkSpeedDuration;
        _tmpBlinkSpeedDuration = _cursor.getInt(6);
        final int _tmpGridSize;
        _tmpGridSize = _cursor.getInt(7);
        final int _tmpTextColorSeekBarProgress;
        _tmpTextColorSeekBarProgress = _cursor.getInt(8);
        final int _tmpBackGroundColorSeekBarProgress;
        _tmpBackGroundColorSeekBarProgress = _cursor.getInt(9);
        final int _tmpGridColorSeekBarProgress;
        _tmpGridColorSeekBarProgress = _cursor.getInt(10);
        final int _tmpDirectionIndex;
        _tmpDirectionIndex = _cursor.getInt(11);
        final int _tmpGridStyleIndex;
        _tmpGridStyleIndex = _cursor.getInt(12);
        final boolean _tmpIsFavorite;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(13);
        _tmpIsFavorite = _tmp_1 != 0;
        final boolean _tmpIsPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(14);
        _tmpIsPin = _tmp_2 != 0;
        // The arguments must follow the constructor's parameter order, which here matches the
        // column order of the SELECT.
        _item = new VideoItem(_tmpId,_tmpEnterText,_tmpUrl,_tmpTextSize,_tmpTranslateSpeedDuration,_tmpIsBlinkEnable,_tmpBlinkSpeedDuration,_tmpGridSize,_tmpTextColorSeekBarProgress,_tmpBackGroundColorSeekBarProgress,_tmpGridColorSeekBarProgress,_tmpDirectionIndex,_tmpGridStyleIndex,_tmpIsFavorite,_tmpIsPin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws: the cursor is closed and the statement is
      // returned to its pool, so neither is leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoItem> getVideosByFavorite(final boolean isFavorite) {
    // SELECT * leaves column positions up to the table definition, which is why the indexes are
    // looked up by name below rather than fixed as in getVideos.
    final String _sql = "SELECT * FROM VideoItem WHERE isFavorite ==?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // The flag is bound as 1 or 0 to match how the insert and update adapters store it. A row
    // holding some other nonzero value, such as 2, would load as a favourite in getVideos but
    // would not match a query for true here.
    _tmp = isFavorite ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each name is resolved once before the loop. A missing column throws at this point, before
      // any row is read, instead of failing partway through the rows.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnterText = CursorUtil.getColumnIndexOrThrow(_cursor, "enterText");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfTextSize = CursorUtil.getColumnIndexOrThrow(_cursor, "textSize");
      final int _cursorIndexOfTranslateSpeedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "translateSpeedDuration");
      final int _cursorIndexOfIsBlinkEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "isBlinkEnable");
      final int _cursorIndexOfBlinkSpeedDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "blinkSpeedDuration");
      final int _cursorIndexOfGridSize = CursorUtil.getColumnIndexOrThrow(_cursor, "gridSize");
      final int _cursorIndexOfTextColorSeekBarProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "textColorSeekBarProgress");
      final int _cursorIndexOfBackGroundColorSeekBarProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "backGroundColorSeekBarProgress");
      final int _cursorIndexOfGridColorSeekBarProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "gridColorSeekBarProgress");
      final int _cursorIndexOfDirectionIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "directionIndex");
      final int _cursorIndexOfGridStyleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "gridStyleIndex");
      final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavorite");
      final int _cursorIndexOfIsPin = CursorUtil.getColumnIndexOrThrow(_cursor, "isPin");
      // Returns an empty list when no row has the requested flag.
      final List<VideoItem> _result = new ArrayList<VideoItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoItem _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final String _tmpEnterText;
        if (_cursor.isNull(_cursorIndexOfEnterText)) {
          _tmpEnterText = null;
        } else {
          _tmpEnterText = _cursor.getString(_cursorIndexOfEnterText);
        }
        final String _tmpUrl;
        if (_cursor.isNull(_cursorIndexOfUrl)) {
          _tmpUrl = null;
        } else {
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        }
        final int _tmpTextSize;
        _tmpTextSize = _cursor.getInt(_cursorIndexOfTextSize);
        final int _tmpTranslateSpeedDuration;
        _tmpTranslateSpeedDuration = _cursor.getInt(_cursorIndexOfTranslateSpeedDuration);
        final boolean _tmpIsBlinkEnable;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsBlinkEnable);
        _tmpIsBlinkEnable = _tmp_1 != 0;
        final int _tmpBlinkSpeedDuration;
        _tmpBlinkSpeedDuration = _cursor.getInt(_cursorIndexOfBlinkSpeedDuration);
        final int _tmpGridSize;
        _tmpGridSize = _cursor.getInt(_cursorIndexOfGridSize);
        final int _tmpTextColorSeekBarProgress;
        _tmpTextColorSeekBarProgress = _cursor.getInt(_cursorIndexOfTextColorSeekBarProgress);
        final int _tmpBackGroundColorSeekBarProgress;
        _tmpBackGroundColorSeekBarProgress = _cursor.getInt(_cursorIndexOfBackGroundColorSeekBarProgress);
        final int _tmpGridColorSeekBarProgress;
        _tmpGridColorSeekBarProgress = _cursor.getInt(_cursorIndexOfGridColorSeekBarProgress);
        final int _tmpDirectionIndex;
        _tmpDirectionIndex = _cursor.getInt(_cursorIndexOfDirectionIndex);
        final int _tmpGridStyleIndex;
        _tmpGridStyleIndex = _cursor.getInt(_cursorIndexOfGridStyleIndex);
        final boolean _tmpIsFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite);
        // The favourite value is decoded from the row itself rather than copied from the
        // isFavorite argument.
        _tmpIsFavorite = _tmp_2 != 0;
        final boolean _tmpIsPin;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPin);
        _tmpIsPin = _tmp_3 != 0;
        // Built exactly as in getVideos, so both read paths give identical items for the same row.
        _item = new VideoItem(_tmpId,_tmpEnterText,_tmpUrl,_tmpTextSize,_tmpTranslateSpeedDuration,_tmpIsBlinkEnable,_tmpBlinkSpeedDuration,_tmpGridSize,_tmpTextColorSeekBarProgress,_tmpBackGroundColorSeekBarProgress,_tmpGridColorSeekBarProgress,_tmpDirectionIndex,_tmpGridStyleIndex,_tmpIsFavorite,_tmpIsPin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps directly to an int, String or boolean, so no
   * type converter classes are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
