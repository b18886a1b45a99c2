/*
 * Room data access for HistoryItem rows: it reads all rows, rows filtered by the favorite flag, or
 * rows matched by text, and it writes single rows. Every method runs synchronously, and by default
 * Room rejects such calls on the main thread.
 */
package uit.quocnguyen.ledbannerpreview.models

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface HistoryDao {
    @Query("SELECT * FROM HistoryItem")
    fun getHistories(): MutableList<HistoryItem>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertHistory(historyItem: HistoryItem)

    @Delete
    fun deleteHistory(historyItem: HistoryItem)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateHistory(historyItem: HistoryItem)

    @Query("SELECT * FROM HistoryItem WHERE isFavorite = :isFavorite")
    fun getHistoriesByFavorite(isFavorite: Boolean): MutableList<HistoryItem>

    /**
     * Substring match: returns any row whose enterText contains the argument anywhere.
     */
    @Query("SELECT * FROM HistoryItem WHERE enterText LIKE '%' || :enterText || '%'")
    fun getHistoriesByHistoryName(enterText: String): MutableList<HistoryItem>
}
