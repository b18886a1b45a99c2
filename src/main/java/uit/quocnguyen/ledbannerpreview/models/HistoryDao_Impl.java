/*
 * Stores and reads HistoryItem rows in the HistoryItem table of a Room database, implementing
 * HistoryDao. The constructor builds three write adapters over the shared database: insert, delete
 * by id and update by id. Each adapter holds one SQL statement and the code that binds an item's
 * fourteen fields to it. Each write method wraps one adapter call in a transaction. The three read
 * methods run a query, turn each cursor row back into a HistoryItem through its fourteen-argument
 * constructor, and always close the cursor and release the query in finally. Booleans are stored
 * as 1 and 0, and id and enterText are the only fields bound as NULL when they are null.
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

/**
 * Suppresses the unchecked and deprecation warnings for the whole class, so warnings from the Room
 * types used here are not reported.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  // The database shared by all three adapters and all queries; every method checks it is not
  // inside a suspending transaction before touching it.
  private final RoomDatabase __db;

  // Writes a whole item with INSERT OR REPLACE, so an insert that breaks a uniqueness constraint
  // replaces the conflicting row instead of failing.
  private final EntityInsertionAdapter<HistoryItem> __insertionAdapterOfHistoryItem;

  // Deletes one row matched only by id; the other fields of the passed item are ignored.
  private final EntityDeletionOrUpdateAdapter<HistoryItem> __deletionAdapterOfHistoryItem;

  // Rewrites every column of the row whose id equals the item's id, binding id twice: once in SET
  // and once in WHERE.
  private final EntityDeletionOrUpdateAdapter<HistoryItem> __updateAdapterOfHistoryItem;

  // Builds all adapters eagerly, so the DAO is ready for any call order once constructed.
  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryItem = new EntityInsertionAdapter<HistoryItem>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes placeholder positions 1 to 14, and bind below must follow
        // the same order. Adding or moving a column means changing both places together.
        return "INSERT OR REPLACE INTO `HistoryItem` (`id`,`enterText`,`textSize`,`translateSpeedDuration`,`isBlinkEnable`,`blinkSpeedDuration`,`gridSize`,`textColorSeekBarProgress`,`backGroundColorSeekBarProgress`,`gridColorSeekBarProgress`,`directionIndex`,`gridStyleIndex`,`isFavorite`,`isPin`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HistoryItem value) {
        // id is a nullable Integer, so a missing id is written as SQL NULL rather than causing an
        // unboxing NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // enterText is the only other nullable field; all remaining fields are primitives and are
        // bound directly.
        if (value.getEnterText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEnterText());
        }
        stmt.bindLong(3, value.getTextSize());
        stmt.bindLong(4, value.getTranslateSpeedDuration());
        // SQLite has no boolean type, so flags are stored as integers: true becomes 1 and false
        // becomes 0.
        final int _tmp;
        _tmp = value.isBlinkEnable() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getBlinkSpeedDuration());
        stmt.bindLong(7, value.getGridSize());
        stmt.bindLong(8, value.getTextColorSeekBarProgress());
        stmt.bindLong(9, value.getBackGroundColorSeekBarProgress());
        stmt.bindLong(10, value.getGridColorSeekBarProgress());
        stmt.bindLong(11, value.getDirectionIndex());
        stmt.bindLong(12, value.getGridStyleIndex());
        final int _tmp_1;
        _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isPin() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
      }
    };
    this.__deletionAdapterOfHistoryItem = new EntityDeletionOrUpdateAdapter<HistoryItem>(__db) {
      @Override
      protected String createQuery() {
        // A null id is bound as NULL, and `id = NULL` is never true in SQL, so deleting an item
        // without an id removes no row.
        return "DELETE FROM `HistoryItem` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HistoryItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfHistoryItem = new EntityDeletionOrUpdateAdapter<HistoryItem>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail this statement and throw, instead of
        // replacing rows as the insert does. Placeholder 15 is the WHERE id, separate from the SET
        // id at position 1.
        return "UPDATE OR ABORT `HistoryItem` SET `id` = ?,`enterText` = ?,`textSize` = ?,`translateSpeedDuration` = ?,`isBlinkEnable` = ?,`blinkSpeedDuration` = ?,`gridSize` = ?,`textColorSeekBarProgress` = ?,`backGroundColorSeekBarProgress` = ?,`gridColorSeekBarProgress` = ?,`directionIndex` = ?,`gridStyleIndex` = ?,`isFavorite` = ?,`isPin` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, HistoryItem value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getEnterText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEnterText());
        }
        stmt.bindLong(3, value.getTextSize());
        stmt.bindLong(4, value.getTranslateSpeedDuration());
        final int _tmp;
        _tmp = value.isBlinkEnable() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getBlinkSpeedDuration());
        stmt.bindLong(7, value.getGridSize());
        stmt.bindLong(8, value.getTextColorSeekBarProgress());
        stmt.bindLong(9, value.getBackGroundColorSeekBarProgress());
        stmt.bindLong(10, value.getGridColorSeekBarProgress());
        stmt.bindLong(11, value.getDirectionIndex());
        stmt.bindLong(12, value.getGridStyleIndex());
        final int _tmp_1;
        _tmp_1 = value.isFavorite() ? 1 : 0;
        stmt.bindLong(13, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isPin() ? 1 : 0;
        stmt.bindLong(14, _tmp_2);
        // Binds the key for the WHERE clause. With a null id no row matches, so the update changes
        // nothing and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getId());
        }
      }
    };
  }

  @Override
  public void insertHistory(final HistoryItem historyItem) {
    // Room throws here if the call is made inside a suspending transaction, where this blocking
    // call could deadlock.
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped and endTransaction in finally rolls
    // the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryItem.insert(historyItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHistory(final HistoryItem historyItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE bound to this item's id; a delete that matches no row is not an
      // error.
      __deletionAdapterOfHistoryItem.handle(historyItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateHistory(final HistoryItem historyItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction pattern as insert; an ABORT from a constraint violation propagates after
      // endTransaction rolls back.
      __updateAdapterOfHistoryItem.handle(historyItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HistoryItem> getHistoriesByHistoryName(final String enterText) {
    // Matches text exactly with SQL `==`. A null argument is bound as NULL, and NULL == NULL is
    // not true, so passing null returns an empty list rather than rows with no text.
    final String _sql = "SELECT * FROM HistoryItem WHERE enterText == ?";
    // Gets a query object with one argument slot from Room's pool; it must be released in finally
    // so it can be reused.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (enterText == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, enterText);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal; the cursor is closed in finally even if mapping
    // a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * does not promise a column order, so each index is looked up by name once before
      // the loop. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnterText = CursorUtil.getColumnIndexOrThrow(_cursor, "enterText");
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
      // The list is pre-sized to the row count. No matches gives an empty list, never null.
      final List<HistoryItem> _result = new ArrayList<HistoryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryItem _item;
        final Integer _tmpId;
        // A NULL id is kept as null instead of being read as 0, which would look like a real id.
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
        final int _tmpTextSize;
        _tmpTextSize = _cursor.getInt(_cursorIndexOfTextSize);
        final int _tmpTranslateSpeedDuration;
        _tmpTranslateSpeedDuration = _cursor.getInt(_cursorIndexOfTranslateSpeedDuration);
        final boolean _tmpIsBlinkEnable;
        // Any nonzero stored value reads as true. A stored 1 gives true, a stored 0 gives false,
        // and a stored 2 would also give true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBlinkEnable);
        _tmpIsBlinkEnable = _tmp != 0;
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
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavorite);
        _tmpIsFavorite = _tmp_1 != 0;
        final boolean _tmpIsPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsPin);
        _tmpIsPin = _tmp_2 != 0;
        // The constructor arguments must follow the same fourteen-field order as the columns.
        // Swapping two int arguments would still compile but would mix up settings.
        _item = new HistoryItem(_tmpId,_tmpEnterText,_tmpTextSize,_tmpTranslateSpeedDuration,_tmpIsBlinkEnable,_tmpBlinkSpeedDuration,_tmpGridSize,_tmpTextColorSeekBarProgress,_tmpBackGroundColorSeekBarProgress,_tmpGridColorSeekBarProgress,_tmpDirectionIndex,_tmpGridStyleIndex,_tmpIsFavorite,_tmpIsPin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is returned to the pool, and both happen whether the
      // loop finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HistoryItem> getHistoriesByFavorite(final boolean isFavorite) {
    // The flag is compared as an integer, so only rows stored as exactly 1 match true, and only
    // rows stored as exactly 0 match false.
    final String _sql = "SELECT * FROM HistoryItem WHERE isFavorite == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Converts the argument the same way writes do, true to 1 and false to 0, so the comparison
    // matches stored values.
    _tmp = isFavorite ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are again resolved by name because the query uses SELECT *.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnterText = CursorUtil.getColumnIndexOrThrow(_cursor, "enterText");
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
      final List<HistoryItem> _result = new ArrayList<HistoryItem>(_cursor.getCount());
      // Each row is mapped exactly as in getHistoriesByHistoryName; only the WHERE filter differs.
      while(_cursor.moveToNext()) {
        final HistoryItem _item;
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
        final int _tmpTextSize;
        _tmpTextSize = _cursor.getInt(_cursorIndexOfTextSize);
        final int _tmpTranslateSpeedDuration;
        _tmpTranslateSpeedDuration = _cursor.getInt(_cursorIndexOfTranslateSpeedDuration);
        final boolean _tmpIsBlinkEnable;
        // The temporaries are numbered from _tmp_1 here because _tmp already holds the bound
        // favorite argument.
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
        // Any nonzero value reads as true, but a row stored with a value other than 1 would not
        // have matched the true filter.
        _tmpIsFavorite = _tmp_2 != 0;
        final boolean _tmpIsPin;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsPin);
        _tmpIsPin = _tmp_3 != 0;
        _item = new HistoryItem(_tmpId,_tmpEnterText,_tmpTextSize,_tmpTranslateSpeedDuration,_tmpIsBlinkEnable,_tmpBlinkSpeedDuration,_tmpGridSize,_tmpTextColorSeekBarProgress,_tmpBackGroundColorSeekBarProgress,_tmpGridColorSeekBarProgress,_tmpDirectionIndex,_tmpGridStyleIndex,_tmpIsFavorite,_tmpIsPin);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HistoryItem> getHistories() {
    // Names every column with an alias in a fixed order, so the loop below can read by position 0
    // to 13 without looking up indices. There is no WHERE or ORDER BY, so all rows come back in
    // whatever order SQLite returns them.
    final String _sql = "SELECT `HistoryItem`.`id` AS `id`, `HistoryItem`.`enterText` AS `enterText`, `HistoryItem`.`textSize` AS `textSize`, `HistoryItem`.`translateSpeedDuration` AS `translateSpeedDuration`, `HistoryItem`.`isBlinkEnable` AS `isBlinkEnable`, `HistoryItem`.`blinkSpeedDuration` AS `blinkSpeedDuration`, `HistoryItem`.`gridSize` AS `gridSize`, `HistoryItem`.`textColorSeekBarProgress` AS `textColorSeekBarProgress`, `HistoryItem`.`backGroundColorSeekBarProgress` AS `backGroundColorSeekBarProgress`, `HistoryItem`.`gridColorSeekBarProgress` AS `gridColorSeekBarProgress`, `HistoryItem`.`directionIndex` AS `directionIndex`, `HistoryItem`.`gridStyleIndex` AS `gridStyleIndex`, `HistoryItem`.`isFavorite` AS `isFavorite`, `HistoryItem`.`isPin` AS `isPin` FROM HistoryItem";
    // Takes zero argument slots because this query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // An empty table gives an empty list.
      final List<HistoryItem> _result = new ArrayList<HistoryItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryItem _item;
        final Integer _tmpId;
        // Position 0 is id, as set by the SELECT list. Changing that list's order means
        // renumbering every getInt and isNull below.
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
        final int _tmpTextSize;
        _tmpTextSize = _cursor.getInt(2);
        final int _tmpTranslateSpeedDuration;
        _tmpTranslateSpeedDuration = _cursor.getInt(3);
        final boolean _tmpIsBlinkEnable;
        final int _tmp;
        // Position 4 is isBlinkEnable; like the other flags, any nonzero value reads as true.
        _tmp = _cursor.getInt(4);
        _tmpIsBlinkEnable = _tmp != 0;
        final int _tmpBlinkSpeedDuration;
        _tmpBlinkSpeedDuration = _cursor.getInt(5);
        final int _tmpGridSize;
        _tmpGridSize = _cursor.getInt(6);
        final int _tmpTextColorSeekBarProgress;
        _tmpTextColorSeekBarProgress = _cursor.getInt(7);
        final int _tmpBackGroundColorSeekBarProgress;
        _tmpBackGroundColorSeekBarProgress = _cursor.getInt(8);
        final int _tmpGridColorSeekBarProgress;
        _tmpGridColorSeekBarProgress = _cursor.getInt(9);
        final int _tmpDirectionIndex;
        _tmpDirectionIndex = _cursor.getInt(10);
        final int _tmpGridStyleIndex;
        _tmpGridStyleIndex = _cursor.getInt(11);
        final boolean _tmpIsFavorite;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(12);
        _tmpIsFavorite = _tmp_1 != 0;
        final boolean _tmpIsPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(13);
        _tmpIsPin = _tmp_2 != 0;
        // Positions 0 to 13 feed the constructor in the same order as the SELECT aliases.
        _item = new HistoryItem(_tmpId,_tmpEnterText,_tmpTextSize,_tmpTranslateSpeedDuration,_tmpIsBlinkEnable,_tmpBlinkSpeedDuration,_tmpGridSize,_tmpTextColorSeekBarProgress,_tmpBackGroundColorSeekBarProgress,_tmpGridColorSeekBarProgress,_tmpDirectionIndex,_tmpGridStyleIndex,_tmpIsFavorite,_tmpIsPin);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even if building an item throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column is bound and read with plain long, string and int
  // calls, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
