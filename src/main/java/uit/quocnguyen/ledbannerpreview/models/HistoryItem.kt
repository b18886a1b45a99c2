/*
 * Room entity holding one saved banner setup: the text plus its size, speed, blink, grid, colour
 * and style settings, with favorite and pin flags.
 */
package uit.quocnguyen.ledbannerpreview.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * A null id lets SQLite assign the key on insert.
 */
@Entity
open class HistoryItem(
    @PrimaryKey(autoGenerate = true) val id: Int? = null,
    val enterText: String,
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
    var isFavorite: Boolean = false,
    var isPin: Boolean = false
) : Serializable
