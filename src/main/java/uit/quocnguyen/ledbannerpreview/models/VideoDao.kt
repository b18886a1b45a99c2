/*
 * Room data access for VideoItem rows, with single and batch writes; updates and deletes find rows
 * by primary key id.
 */
package uit.quocnguyen.ledbannerpreview.models

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface VideoDao {
    @Query("SELECT * FROM VideoItem")
    fun getVideos(): MutableList<VideoItem>

    @Query("SELECT * FROM VideoItem WHERE isFavorite = :isFavorite")
    fun getVideosByFavorite(isFavorite: Boolean): MutableList<VideoItem>

    /**
     * With REPLACE, an insert that reuses an existing id overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVideo(videoItem: VideoItem)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateVideo(videoItem: VideoItem)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateVideos(videoItemList: MutableList<VideoItem>)

    @Delete
    fun deleteVideo(videoItem: VideoItem)

    /**
     * Batch delete removes each listed row by id in one call.
     */
    @Delete
    fun deleteVideos(videoItemList: MutableList<VideoItem>)
}
