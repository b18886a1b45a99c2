/*
 * Room entity for a saved video: the banner settings of HistoryItem plus the video's url string.
 */
package uit.quocnguyen.ledbannerpreview.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * As a data class, equality compares every field, id included; the flags have no defaults.
 */
@Entity
data class VideoItem(
    @PrimaryKey(autoGenerate = true) val id: Int? = null,
    val enterText: String,
    val url: String,
    val textSize: Int,
    val translateSpeedDuration: Int,
    val isBlinkEnable: Boolean,
    val blinkSpeedDuration: Int,
    val gridSize: Int,
    val textColorSeekBarProgress: Int,
    val backGroundColorSeekBarProgress: Int,
    val gridColorSeekBarProgress: Int,
    val directionIndex: Int,
    val gridStyleIndex: Int,
    var isFavorite: Boolean,
    var isPin: Boolean
) : Serializable
