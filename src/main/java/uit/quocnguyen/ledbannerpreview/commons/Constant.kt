package uit.quocnguyen.ledbannerpreview.commons

const val HISTORY_REQUEST_CODE = 3434

//database version
const val LED_BANNER_DATABASE_VERSION = 1

//const text for intent filter
const val CHANGE_LANGUAGE_APP_ACTION = "CHANGE_LANGUAGE_APP_ACTION"
const val RESET_ALL_SETTINGS_ACTION = "RESET_ALL_SETTINGS_ACTION"

//const key for intent extra value
const val ENTER_TEXT = "ENTER_TEXT"
const val VIDEO_DURATION = "VIDEO_DURATION"
const val DISPLAY_TEXT = "DISPLAY_TEXT"
const val SCREEN_MODE = "SCREEN_MODE"
/**
 * Values for SCREEN_MODE.
 */
const val PREVIEW_MODE = 0
const val SAVE_MODE = 1

//text color picker seek bar
const val PICKER_COLOR_SEEK_BAR_MAX = 1791
const val TEXT_COLOR_PROGRESS_DEFAULT = 1279

//background color picker seek bar
const val BACKGROUND_COLOR_PROGRESS_DEFAULT = 0

//grid color picker seek bar
const val GRID_COLOR_PROGRESS_DEFAULT = 0

/**
 * Each MIN..MAX range is walked in STEP increments. For example, text size from 50 to 160 by 10
 * gives 12 values.
 */
const val TEXT_SIZE_STEP = 10
const val TEXT_SIZE_MAX = 160
const val TEXT_SIZE_MIN = 50

const val TRANSLATE_SPEED_STEP = 100
const val TRANSLATE_SPEED_MAX = 10000
const val TRANSLATE_SPEED_MIN = 100

const val BLINK_SPEED_STEP = 10
const val BLINK_SPEED_MAX = 1000
const val BLINK_SPEED_MIN = 10

const val GRID_SIZE_STEP = 1
const val GRID_SIZE_MAX = 25
const val GRID_SIZE_MIN = 5
