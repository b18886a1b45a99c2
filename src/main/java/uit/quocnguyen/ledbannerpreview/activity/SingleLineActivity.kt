/*
 * Lets the user compose a single-line scrolling LED banner and tune it live. Every control writes
 * its value to SharedPreference, and onInitLedBannerText rebuilds the banner from those saved
 * values rather than from the controls. onCreate binds the views and attaches the listeners, then
 * posts delayed runnables (100–300 ms) that restore each control from the preferences, and a 550
 * ms runnable that builds the first banner. The listeners act only on user input (fromUser,
 * isPressed), so the restore runnables never write back or rebuild. Preview and save pass the text
 * to PreviewActivity; a returned history entry or an imported config file triggers recreate() to
 * reload, and a Play Billing client decides whether the tip row is shown and acknowledges new
 * purchases.
 */
package uit.quocnguyen.ledbannerpreview.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextPaint
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MenuInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.gson.Gson

import java.io.File

import uit.quocnguyen.ledbannerpreview.R
import uit.quocnguyen.ledbannerpreview.common.EncryptDecryptUtils
import uit.quocnguyen.ledbannerpreview.common.RealPathUtil
import uit.quocnguyen.ledbannerpreview.common.SeekBarUtils
import uit.quocnguyen.ledbannerpreview.commons.AppRate
import uit.quocnguyen.ledbannerpreview.commons.BACKGROUND_COLOR_PROGRESS_DEFAULT
import uit.quocnguyen.ledbannerpreview.commons.BLINK_SPEED_MIN
import uit.quocnguyen.ledbannerpreview.commons.BLINK_SPEED_STEP
import uit.quocnguyen.ledbannerpreview.commons.GRID_COLOR_PROGRESS_DEFAULT
import uit.quocnguyen.ledbannerpreview.commons.GRID_SIZE_MIN
import uit.quocnguyen.ledbannerpreview.commons.GRID_SIZE_STEP
import uit.quocnguyen.ledbannerpreview.commons.HISTORY_REQUEST_CODE
import uit.quocnguyen.ledbannerpreview.commons.PICKER_COLOR_SEEK_BAR_MAX
import uit.quocnguyen.ledbannerpreview.commons.PREVIEW_MODE
import uit.quocnguyen.ledbannerpreview.commons.SAVE_MODE
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import uit.quocnguyen.ledbannerpreview.commons.TEXT_COLOR_PROGRESS_DEFAULT
import uit.quocnguyen.ledbannerpreview.commons.TEXT_SIZE_MIN
import uit.quocnguyen.ledbannerpreview.commons.TEXT_SIZE_STEP
import uit.quocnguyen.ledbannerpreview.commons.TRANSLATE_SPEED_MIN
import uit.quocnguyen.ledbannerpreview.commons.TRANSLATE_SPEED_STEP
import uit.quocnguyen.ledbannerpreview.commons.Utils
import uit.quocnguyen.ledbannerpreview.commons.ViewUtils
import uit.quocnguyen.ledbannerpreview.customview.OverlayView
import uit.quocnguyen.ledbannerpreview.models.HistoryItem

/**
 * Also the purchase listener of its own billingClient: onPurchasesUpdated receives the results of
 * billing flows launched from the tip row.
 */
class SingleLineActivity : BaseActivity(), PurchasesUpdatedListener {
    /**
     * Built and connected in setupBillingClient during onCreate; loadAllSKUs, the tip row's click
     * handler and acknowledgePurchase all use this one client.
     */
    private lateinit var billingClient: BillingClient
    private lateinit var seekBarTextColor: SeekBar
    private lateinit var tvTextColor: TextView
    private lateinit var tvTextColorHex: TextView
    private lateinit var viewTextColor: View
    private lateinit var seekBarBackgroundColor: SeekBar
    private lateinit var tvBackgroundColor: TextView
    private lateinit var tvBackgroundColorHex: TextView
    private lateinit var viewBackgroundColor: View
    private lateinit var seekBarGridColor: SeekBar
    private lateinit var tvGridColor: TextView
    private lateinit var tvGridColorHex: TextView
    private lateinit var viewGridColor: View
    private lateinit var seekBarTranslateSpeed: SeekBar
    private lateinit var tvScrollDuration: TextView
    private lateinit var seekBarBlinkSpeed: SeekBar
    private lateinit var switchBlink: SwitchCompat
    private lateinit var seekBarTextSize: SeekBar
    private lateinit var tvTextSize: TextView
    private lateinit var seekBarGridSize: SeekBar
    private lateinit var tvGridSize: TextView
    private lateinit var rbLeftToRight: RadioButton
    private lateinit var rbRighToLeft: RadioButton
    /**
     * Direction index 2: the banner enters from the right like index 1, but with REVERSE repeat
     * mode it travels back instead of restarting.
     */
    private lateinit var rbReserve: RadioButton
    private lateinit var radioGroupDirection: RadioGroup
    private lateinit var edtInput: EditText
    private lateinit var btnPreview: Button
    private lateinit var flHistory: FrameLayout
    private lateinit var flShareConfig: FrameLayout
    private lateinit var flSave: FrameLayout
    private lateinit var btnBuyMeACoffe: TextView
    private lateinit var tvBlinkDuration: TextView
    private lateinit var tvBlinkDurationTitle: TextView
    private lateinit var ivBack: ImageView
    /**
     * Anchor of the popup menu that is built anew on each tap of this icon in onCreate.
     */
    lateinit var ivMenu: ImageView
    private lateinit var radioGroupGridStyle: RadioGroup
    /**
     * Redrawn through onChangeOverlayView whenever grid size, grid color or grid style changes;
     * those settings never rebuild the banner itself.
     */
    private lateinit var overlayView: OverlayView
    /**
     * Holds at most one banner TextView, the one inserted by onInitLedBannerText; each rebuild
     * removes the previous view before adding the next.
     */
    private lateinit var flContainer: FrameLayout
    /**
     * Takes the chosen background color, so the area behind the moving banner text shows it.
     */
    private lateinit var flContainerParent : FrameLayout
    /**
     * Tip row; only the billing code shows or hides it, and its click listener is set in
     * loadAllSKUs.
     */
    private lateinit var linBuyMeACoffee: LinearLayout

    /**
     * The banner view now in flContainer, null until the first build, then replaced by a freshly
     * inflated view on every rebuild. The animator update listeners read this field on each frame,
     * so they always act on whatever view it holds at that moment.
     */
    var tvLedBanner : TextView? = null
    // The scroll and blink animators of the banner now shown.
    private val bannerAnimators = arrayListOf<ValueAnimator>()
    /**
     * Request code under which onActivityResult treats the returned data as a config file to
     * import.
     */
    val PICKFILE_REQUEST_CODE: Int = 3345

    /**
     * Single store of every banner setting: the restore runnables, the share button,
     * onInitLedBannerText and the import path all read or write the same LED_BANNER_PREVIEW_*
     * keys.
     */
    lateinit var sharedPreference : SharedPreference

    /**
     * Parses the decrypted config text into a HistoryItem in onActivityResult.
     */
    val gson = Gson()

    /**
     * One in-app product id; only index 0 is read, both to query the product details and to match
     * the returned product.
     */
    private val skuList = listOf("ledbannerpreview.buy_me_a_coffee")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_line)
        btnBuyMeACoffe = findViewById(R.id.btnBuyMeACoffe)
        rbLeftToRight = findViewById(R.id.rbLeftToRight)
        rbRighToLeft = findViewById(R.id.rbRighToLeft)
        rbReserve = findViewById(R.id.rbReserve)
        edtInput = findViewById(R.id.edtInput)
        btnPreview = findViewById(R.id.btnPreview)
        flHistory = findViewById(R.id.flHistory)
        flShareConfig = findViewById(R.id.flShareConfig)
        flSave = findViewById(R.id.flSave)
        ivBack = findViewById(R.id.ivBack)
        ivMenu = findViewById(R.id.ivMenu)
        seekBarTextSize = findViewById(R.id.seekBarTextSize)
        tvTextSize = findViewById(R.id.tvTextSize)
        seekBarTranslateSpeed = findViewById(R.id.seekBarTranslateSpeed)
        tvScrollDuration = findViewById(R.id.tvScrollDuration)
        switchBlink = findViewById(R.id.switchBlink)
        seekBarBlinkSpeed = findViewById(R.id.seekBarBlinkSpeed)
        tvBlinkDuration = findViewById(R.id.tvBlinkDuration)
        tvBlinkDurationTitle = findViewById(R.id.tvBlinkDurationTitle)
        seekBarGridSize = findViewById(R.id.seekBarGridSize)
        tvGridSize = findViewById(R.id.tvGridSize)
        seekBarTextColor = findViewById(R.id.seekBarTextColor)
        tvTextColor = findViewById(R.id.tvTextColor)
        viewTextColor = findViewById(R.id.viewTextColor)
        tvTextColorHex = findViewById(R.id.tvTextColorHex)
        seekBarBackgroundColor = findViewById(R.id.seekBarBackgroundColor)
        tvBackgroundColor = findViewById(R.id.tvBackgroundColor)
        viewBackgroundColor = findViewById(R.id.viewBackgroundColor)
        tvBackgroundColorHex = findViewById(R.id.tvBackgroundColorHex)
        seekBarGridColor = findViewById(R.id.seekBarGridColor)
        tvGridColor = findViewById(R.id.tvGridColor)
        viewGridColor = findViewById(R.id.viewGridColor)
        tvGridColorHex = findViewById(R.id.tvGridColorHex)
        radioGroupDirection = findViewById(R.id.radioGroupDirection)
        radioGroupGridStyle = findViewById(R.id.radioGroupGridStyle)
        overlayView = findViewById(R.id.overlayView)
        flContainerParent = findViewById(R.id.flContainerParent)
        flContainer = findViewById(R.id.flContainer)
        linBuyMeACoffee = findViewById(R.id.linBuyMeACoffee)


        // A failure in the rate prompt is printed and ignored, so the rest of onCreate still runs.
        try {
            AppRate.app_launched(this)
        } catch (e : Exception){
            e.printStackTrace()
        }


        // Underlines the tip link text.
        btnBuyMeACoffe.paintFlags = Paint.UNDERLINE_TEXT_FLAG

        // Starts the asynchronous billing connection; the tip row's visibility is settled later
        // from its callbacks, not here.
        setupBillingClient()

        try {
            // Caps each direction label at a quarter of the screen width, e.g. 270 px on a 1080 px
            // wide screen. Any exception here is swallowed and the labels keep their layout
            // widths.
            rbLeftToRight.maxWidth = resources.displayMetrics.widthPixels / 4
            rbRighToLeft.maxWidth = resources.displayMetrics.widthPixels / 4
            rbReserve.maxWidth = resources.displayMetrics.widthPixels / 4
        }
        catch (e:Exception){

        }

        // Created before any listener or delayed runnable below is set up, and all of them read
        // it.
        sharedPreference = SharedPreference(this)

        var enterText: String = resources.getString(R.string.enter_text_here)
        // An ENTER_TEXT extra from the launching intent replaces the input field's text; without
        // one, the field keeps whatever the layout or a restored state gives it.
        if (intent != null && intent.getStringExtra("ENTER_TEXT") != null) {
            enterText = intent.getStringExtra("ENTER_TEXT")!!
            edtInput.setText(enterText)
        }


        // The text is read at tap time, so the preview shows whatever the field holds at that
        // moment.
        btnPreview.setOnClickListener {
            ViewUtils.onDelayClick(it, 200)
            startActivity(Intent(this, PreviewActivity::class.java).apply {
                // The preview gets the trimmed text with PREVIEW_MODE. The save dialog uses
                // SAVE_MODE plus a duration.
                putExtra("DISPLAY_TEXT",edtInput.text.toString().trim())
                putExtra("SCREEN_MODE",PREVIEW_MODE)
            })
        }

        flHistory.setOnClickListener {
            ViewUtils.onDelayClick(it, 200)
            // Started for a result; onActivityResult picks up the chosen entry's ENTER_TEXT.
            startActivityForResult(Intent(this, HistoryActivity::class.java), HISTORY_REQUEST_CODE)
        }

        flShareConfig.setOnClickListener {
            ViewUtils.onDelayClick(it, 200)
            // The shared config is read from the saved preferences, not from the controls. These
            // fallbacks, the controls' own, are used for keys that were never saved.
            val historyItem = HistoryItem(
                enterText = edtInput.text.toString(),
                textSize = sharedPreference.getValueInt("LED_BANNER_PREVIEW_TEXT_SIZE", 5),
                translateSpeedDuration = sharedPreference.getValueInt(
                    "LED_BANNER_PREVIEW_TRANSLATE_SPEED",
                    49
                ),
                isBlinkEnable = sharedPreference.getValueBoolean(
                    "LED_BANNER_PREVIEW_SWITCH_BLINK_ENABLE",
                    true
                ),
                blinkSpeedDuration = sharedPreference.getValueInt(
                    "LED_BANNER_PREVIEW_BLINK_SPEED",
                    49
                ),
                gridSize = sharedPreference.getValueInt("LED_BANNER_PREVIEW_GRID_SIZE", 6),
                textColorSeekBarProgress = sharedPreference.getValueInt(
                    "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS",
                    TEXT_COLOR_PROGRESS_DEFAULT
                ),
                backGroundColorSeekBarProgress = sharedPreference.getValueInt(
                    "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS",
                    BACKGROUND_COLOR_PROGRESS_DEFAULT
                ),
                gridColorSeekBarProgress = sharedPreference.getValueInt(
                    "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS",
                    GRID_COLOR_PROGRESS_DEFAULT
                ),
                directionIndex = sharedPreference.getValueInt(
                    "LED_BANNER_PREVIEW_DIRECTION_INDEX",
                    1
                ),
                gridStyleIndex = sharedPreference.getValueInt(
                    "LED_BANNER_PREVIEW_GRID_STYLE_INDEX",
                    1
                )
            )
            // Hands the assembled settings to the shared helper. Its field set matches the ten
            // keys that the import path in onActivityResult writes back.
            Utils.shareConfig(this, historyItem)
        }

        flSave.setOnClickListener {
            ViewUtils.onDelayClick(it,100)
            // Hides the keyboard before the dialog opens.
            Utils.hideKeyboard(this)
            // Suggested duration in seconds: 5 plus half of each character past the fifth, by
            // integer division. A 12-character trimmed text gives 5 + (12 - 5) / 2 = 8; five or
            // fewer characters keep 5.
            var selectedDuration = 5
            if(edtInput.text.toString().trim().length - 5 > 0) {
                selectedDuration += (edtInput.text.toString().trim().length - 5) / 2
            }

            // show() returns the dialog itself, so its inflated views can be looked up right after
            // this chain.
            var alertDialog = AlertDialog.Builder(this)
                .setTitle(resources.getString(R.string.select_your_video_duration))
                .setMessage(resources.getString(R.string.note_after_clicking_save))
                .setView(R.layout.select_duration_save_dialog)
                .setNegativeButton(R.string.cancel) { dialog, which ->

                    dialog.dismiss()
                }.setNeutralButton(R.string.saved_videos){ dialog, which ->
                    val myIntent = Intent(this, SavedVideosActivity::class.java)
                    // Uses the same HISTORY_REQUEST_CODE as the history screen, so a returned
                    // ENTER_TEXT is handled by the same branch of onActivityResult.
                    startActivityForResult(myIntent, HISTORY_REQUEST_CODE)
                    dialog.dismiss()
                }.setPositiveButton(R.string.save) { dialog, which ->
                    startActivity(Intent(this, PreviewActivity::class.java).apply {
                        // The positive button reads selectedDuration when tapped, so it gets the
                        // slider's latest value rather than the first suggestion.
                        putExtra("DISPLAY_TEXT",edtInput.text.toString().trim())
                        putExtra("SCREEN_MODE",SAVE_MODE)
                        putExtra("VIDEO_DURATION",selectedDuration)
                    })
                    dialog.dismiss()
                }.show()

            // These lookups work only after show(), once the custom layout has been inflated into
            // the dialog.
            var seekBarVideoDuration = alertDialog.findViewById<SeekBar>(R.id.seekBarVideoDuration)
            var tvCurrentDuration = alertDialog.findViewById<TextView>(R.id.tvCurrentDuration)

            tvCurrentDuration.text = "${selectedDuration}s"

            // Progress 0 to 95 maps to 5 to 100 seconds; the suggested 8 s becomes progress 3.
            seekBarVideoDuration.max = 100 - 5

            seekBarVideoDuration.progress = selectedDuration - 5

            seekBarVideoDuration.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
                override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                    // Writes into the variable captured by the Save button's lambda, so moving the
                    // slider changes what PreviewActivity receives.
                    selectedDuration = 5 + p1
                    tvCurrentDuration.text = "${selectedDuration}s"
                }

                override fun onStartTrackingTouch(p0: SeekBar?) {

                }

                override fun onStopTrackingTouch(p0: SeekBar?) {

                }
            })
        }

        // Back closes this screen; every setting has already been saved as it changed.
        ivBack.setOnClickListener {
            finish()
        }

        ivMenu.setOnClickListener{
            ViewUtils.onDelayClick(it, 200)
            // A new popup is built on every tap, and item clicks go to a
            // SingleLineMenuItemClickListener that is given this activity.
            val popup = PopupMenu(this, ivMenu)
            val inflater: MenuInflater = popup.getMenuInflater()
            inflater.inflate(R.menu.main_popup_menu, popup.menu)
            popup.setOnMenuItemClickListener(SingleLineMenuItemClickListener(this))
            popup.show()
        }

        // Leaving the field hides the keyboard.
        edtInput.setOnFocusChangeListener { p0, b ->
            if(b == false){
                Utils.hideKeyboard(this)
            }
        }
        edtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit rebuilds the banner from the trimmed text, with new animators.
                onInitLedBannerText(edtInput.text.toString().trim())
            }

        })

        // Restored after 100 ms. max is set before progress, so a saved value is applied against
        // the new max. With nothing saved the fallback is 11 / 2 = 5, the same 5 the share button
        // uses.
        seekBarTextSize.postDelayed( {
            seekBarTextSize.max = 11
            seekBarTextSize.progress = sharedPreference.getValueInt(
                "LED_BANNER_PREVIEW_TEXT_SIZE",
                seekBarTextSize.max / 2
            )
            // The label comes from TEXT_SIZE_MIN, the progress and TEXT_SIZE_STEP through
            // SeekBarUtils, shown as whole pixels; onInitLedBannerText sizes the banner text with
            // the same call.
            tvTextSize.text =
                "${SeekBarUtils.getValueFromProgressForSeekBar(TEXT_SIZE_MIN, seekBarTextSize.progress, TEXT_SIZE_STEP).toInt().toString()}px"
        }, 100)
        seekBarTextSize.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                Log.d("LedBannerDebug", p1.toString())
                // Only user drags are saved and rebuild the banner. The restore runnable's
                // programmatic progress change arrives with fromUser false and is ignored.
                if (p2) {
                    // The raw progress is stored, not the mapped size; every reader maps it again.
                    sharedPreference.save("LED_BANNER_PREVIEW_TEXT_SIZE", p1)
                    tvTextSize.text =
                        "${SeekBarUtils.getValueFromProgressForSeekBar(TEXT_SIZE_MIN, seekBarTextSize.progress, TEXT_SIZE_STEP).toInt().toString()}px"
                    onInitLedBannerText(edtInput.text.toString().trim())
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })

        // Restored after 100 ms; the fallback 99 / 2 = 49 matches the share button's default.
        seekBarTranslateSpeed.postDelayed( {
            seekBarTranslateSpeed.max = 99
            seekBarTranslateSpeed.progress = sharedPreference.getValueInt(
                "LED_BANNER_PREVIEW_TRANSLATE_SPEED",
                seekBarTranslateSpeed.max / 2
            )
            // The label shows the mapped scroll duration in ms. onInitLedBannerText scales the
            // same value by the banner's width ratio before using it as the animator duration.
            tvScrollDuration.text =
                "${SeekBarUtils.getValueFromProgressForSeekBar(TRANSLATE_SPEED_MIN, seekBarTranslateSpeed.progress, TRANSLATE_SPEED_STEP).toInt().toString()}ms"
        }, 100)
        seekBarTranslateSpeed.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                Log.d("LedBannerDebug", p1.toString())
                // Same pattern as text size: save the raw progress, relabel, then rebuild so the
                // new duration reaches a fresh animator.
                if (p2) {
                    sharedPreference.save("LED_BANNER_PREVIEW_TRANSLATE_SPEED", p1)
                    tvScrollDuration.text =
                        "${SeekBarUtils.getValueFromProgressForSeekBar(TRANSLATE_SPEED_MIN, seekBarTranslateSpeed.progress, TRANSLATE_SPEED_STEP).toInt().toString()}ms"
                    onInitLedBannerText(edtInput.text.toString().trim())
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })

        // Restored at 200 ms. Setting isChecked here fires the change listener, but
        // buttonView.isPressed is false then, so nothing is saved or rebuilt.
        switchBlink.postDelayed( {
            switchBlink.isChecked =
                sharedPreference.getValueBoolean("LED_BANNER_PREVIEW_SWITCH_BLINK_ENABLE", true)
            // When blink is off, the speed controls are dimmed to half alpha and the seek bar is
            // disabled; the listener below repeats the same block.
            if (switchBlink.isChecked) {
                tvBlinkDuration.alpha = 1.0f
                tvBlinkDurationTitle.alpha = 1.0f
                seekBarBlinkSpeed.alpha = 1.0f
                seekBarBlinkSpeed.isEnabled = true
                seekBarBlinkSpeed.isClickable = true
            } else {
                tvBlinkDuration.alpha = 0.5f
                tvBlinkDurationTitle.alpha = 0.5f
                seekBarBlinkSpeed.alpha = 0.5f
                seekBarBlinkSpeed.isEnabled = false
                seekBarBlinkSpeed.isClickable = false
            }
        }, 200)
        switchBlink.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                sharedPreference.save("LED_BANNER_PREVIEW_SWITCH_BLINK_ENABLE", isChecked)
                onInitLedBannerText(edtInput.text.toString().trim())
                if (switchBlink.isChecked) {
                    tvBlinkDuration.alpha = 1.0f
                    tvBlinkDurationTitle.alpha = 1.0f
                    seekBarBlinkSpeed.alpha = 1.0f
                    seekBarBlinkSpeed.isEnabled = true
                    seekBarBlinkSpeed.isClickable = true
                } else {
                    tvBlinkDuration.alpha = 0.5f
                    tvBlinkDurationTitle.alpha = 0.5f
                    seekBarBlinkSpeed.alpha = 0.5f
                    seekBarBlinkSpeed.isEnabled = false
                    seekBarBlinkSpeed.isClickable = false
                }
            }
        }

        // Restored after 100 ms; the fallback 99 / 2 = 49 matches the share button's default.
        seekBarBlinkSpeed.postDelayed( {
            seekBarBlinkSpeed.max = 99
            seekBarBlinkSpeed.progress = sharedPreference.getValueInt(
                "LED_BANNER_PREVIEW_BLINK_SPEED",
                seekBarBlinkSpeed.max / 2
            )
            // The label shows the mapped blink duration in ms, the value the blink animator uses
            // as its duration.
            tvBlinkDuration.text =
                "${SeekBarUtils.getValueFromProgressForSeekBar(BLINK_SPEED_MIN, seekBarBlinkSpeed.progress, BLINK_SPEED_STEP).toInt().toString()}ms"
        }, 100)
        seekBarBlinkSpeed.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                Log.d("LedBannerDebug", p1.toString())
                if (p2) {
                    // Saved and rebuilt, because the blink duration is fixed when the blink
                    // animator is created.
                    sharedPreference.save("LED_BANNER_PREVIEW_BLINK_SPEED", p1)
                    tvBlinkDuration.text =
                        "${SeekBarUtils.getValueFromProgressForSeekBar(BLINK_SPEED_MIN, seekBarBlinkSpeed.progress, BLINK_SPEED_STEP).toInt().toString()}ms"
                    onInitLedBannerText(edtInput.text.toString().trim())
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })

        // Restored after 100 ms; the fallback 20 / 3 = 6 is also the share button's default.
        seekBarGridSize.postDelayed( {
            seekBarGridSize.max = 20
            seekBarGridSize.progress = sharedPreference.getValueInt(
                "LED_BANNER_PREVIEW_GRID_SIZE",
                seekBarGridSize.max / 3
            )
            tvGridSize.text =
                "${SeekBarUtils.getValueFromProgressForSeekBar(GRID_SIZE_MIN, seekBarGridSize.progress, GRID_SIZE_STEP).toInt().toString()}px"
        }, 100)
        seekBarGridSize.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                Log.d("LedBannerDebug", p1.toString())
                // Grid size only redraws the overlay; the banner and its animators are left
                // running.
                if (p2) {
                    sharedPreference.save("LED_BANNER_PREVIEW_GRID_SIZE", p1)
                    tvGridSize.text =
                        "${SeekBarUtils.getValueFromProgressForSeekBar(GRID_SIZE_MIN, seekBarGridSize.progress, GRID_SIZE_STEP).toInt().toString()}px"
                    overlayView.onChangeOverlayView()
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {

            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })

        // Restored at 200 ms. The saved progress is mapped to a color for each widget in turn: the
        // label text, the swatch, and the hex label.
        seekBarTextColor.postDelayed({
            tvTextColor.setTextColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", TEXT_COLOR_PROGRESS_DEFAULT
                    )
                )
            )
            viewTextColor.setBackgroundColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", TEXT_COLOR_PROGRESS_DEFAULT
                    )
                )
            )
            tvTextColorHex.setTextColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", TEXT_COLOR_PROGRESS_DEFAULT
                    )
                )
            )
            // Integer.toHexString of an opaque color has eight digits, e.g. ffff0000, and
            // substring(2) drops the two alpha digits, leaving #ff0000.
            tvTextColorHex.text =
                "#${java.lang.Integer.toHexString(
                    SeekBarUtils.getColorCodeBySeekBarProgress(
                        sharedPreference.getValueInt(
                            "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", TEXT_COLOR_PROGRESS_DEFAULT
                        )
                    )
                ).substring(2)}"
            // Progress is zeroed, then max is set, then the saved progress is set, so the saved
            // value is applied against the new max and not clipped by the old one.
            seekBarTextColor.progress = 0
            seekBarTextColor.max = PICKER_COLOR_SEEK_BAR_MAX
            seekBarTextColor.progress = sharedPreference.getValueInt(
                "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS",
                TEXT_COLOR_PROGRESS_DEFAULT
            )

        },200)
        seekBarTextColor.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                // A user drag saves the progress, then recolors the labels, the swatch and the
                // live banner in place without a rebuild, so the scroll keeps its position.
                if (p2) {
                    sharedPreference.save(
                        "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS",
                        p1
                    )
                    tvTextColor.setTextColor(SeekBarUtils.getColorCodeBySeekBarProgress(
                        sharedPreference.getValueInt(
                            "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", TEXT_COLOR_PROGRESS_DEFAULT
                        )
                    ))
                    viewTextColor.setBackgroundColor(SeekBarUtils.getColorCodeBySeekBarProgress(
                        sharedPreference.getValueInt(
                            "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", TEXT_COLOR_PROGRESS_DEFAULT
                        )
                    ))
                    tvTextColorHex.setTextColor(SeekBarUtils.getColorCodeBySeekBarProgress(
                        sharedPreference.getValueInt(
                            "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", TEXT_COLOR_PROGRESS_DEFAULT
                        )
                    ))
                    tvTextColorHex.text =
                        "#${java.lang.Integer.toHexString(
                            SeekBarUtils.getColorCodeBySeekBarProgress(
                                sharedPreference.getValueInt(
                                    "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", TEXT_COLOR_PROGRESS_DEFAULT
                                )
                            )
                        ).substring(2)}"
                    // Recolors the current banner view directly; a later rebuild reads the same
                    // saved value, so the color carries over.
                    tvLedBanner!!.setTextColor(
                        SeekBarUtils.getColorCodeBySeekBarProgress(
                            sharedPreference.getValueInt(
                                "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", TEXT_COLOR_PROGRESS_DEFAULT
                            )
                        )
                    )
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })

        // Restored at 200 ms, and also paints flContainerParent, the area behind the banner.
        seekBarBackgroundColor.postDelayed({
            tvBackgroundColor.setTextColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", BACKGROUND_COLOR_PROGRESS_DEFAULT
                    )
                )
            )
            viewBackgroundColor.setBackgroundColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", BACKGROUND_COLOR_PROGRESS_DEFAULT
                    )
                )
            )
            tvBackgroundColorHex.setTextColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", BACKGROUND_COLOR_PROGRESS_DEFAULT
                    )
                )
            )
            tvBackgroundColorHex.text =
                "#${java.lang.Integer.toHexString(
                    SeekBarUtils.getColorCodeBySeekBarProgress(
                        sharedPreference.getValueInt(
                            "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", BACKGROUND_COLOR_PROGRESS_DEFAULT
                        )
                    )
                ).substring(2)}"
            flContainerParent.setBackgroundColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS",
                        BACKGROUND_COLOR_PROGRESS_DEFAULT
                    )
                )

            )
            // max before progress, as with the other color pickers.
            seekBarBackgroundColor.max = PICKER_COLOR_SEEK_BAR_MAX
            seekBarBackgroundColor.progress = sharedPreference.getValueInt(
                "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS",
                BACKGROUND_COLOR_PROGRESS_DEFAULT
            )

        },200)
        seekBarBackgroundColor.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                // Background changes touch only the labels, the swatch and the container; the
                // banner is not rebuilt.
                if (p2) {
                    sharedPreference.save(
                        "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS",
                        p1
                    )
                    tvBackgroundColor.setTextColor(
                        SeekBarUtils.getColorCodeBySeekBarProgress(
                            sharedPreference.getValueInt(
                                "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", BACKGROUND_COLOR_PROGRESS_DEFAULT
                            )
                        )
                    )
                    viewBackgroundColor.setBackgroundColor(
                        SeekBarUtils.getColorCodeBySeekBarProgress(
                            sharedPreference.getValueInt(
                                "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", BACKGROUND_COLOR_PROGRESS_DEFAULT
                            )
                        )
                    )
                    tvBackgroundColorHex.setTextColor(
                        SeekBarUtils.getColorCodeBySeekBarProgress(
                            sharedPreference.getValueInt(
                                "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", BACKGROUND_COLOR_PROGRESS_DEFAULT
                            )
                        )
                    )
                    tvBackgroundColorHex.text =
                        "#${java.lang.Integer.toHexString(
                            SeekBarUtils.getColorCodeBySeekBarProgress(
                                sharedPreference.getValueInt(
                                    "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", BACKGROUND_COLOR_PROGRESS_DEFAULT
                                )
                            )
                        ).substring(2)}"
                    flContainerParent.setBackgroundColor(
                        SeekBarUtils.getColorCodeBySeekBarProgress(
                            sharedPreference.getValueInt(
                                "LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS",
                                BACKGROUND_COLOR_PROGRESS_DEFAULT
                            )
                        )

                    )
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })

        // Restored at 200 ms with the same label, swatch and hex steps as the other pickers.
        seekBarGridColor.postDelayed({
            tvGridColor.setTextColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", GRID_COLOR_PROGRESS_DEFAULT
                    )
                )
            )
            viewGridColor.setBackgroundColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", GRID_COLOR_PROGRESS_DEFAULT
                    )
                )
            )
            tvGridColorHex.setTextColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", GRID_COLOR_PROGRESS_DEFAULT
                    )
                )
            )
            tvGridColorHex.text =
                "#${java.lang.Integer.toHexString(
                    SeekBarUtils.getColorCodeBySeekBarProgress(
                        sharedPreference.getValueInt(
                            "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", GRID_COLOR_PROGRESS_DEFAULT
                        )
                    )
                ).substring(2)}"
            seekBarGridColor.max = PICKER_COLOR_SEEK_BAR_MAX
            seekBarGridColor.progress =
                sharedPreference.getValueInt(
                    "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS",
                    GRID_COLOR_PROGRESS_DEFAULT
                )

        },200)
        seekBarGridColor.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(p0: SeekBar?, p1: Int, p2: Boolean) {
                // Grid color recolors only its own labels and then redraws the overlay.
                if (p2) {
                    sharedPreference.save(
                        "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS",
                        p1
                    )
                    tvGridColor.setTextColor(
                        SeekBarUtils.getColorCodeBySeekBarProgress(
                            sharedPreference.getValueInt(
                                "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", GRID_COLOR_PROGRESS_DEFAULT
                            )
                        )
                    )
                    viewGridColor.setBackgroundColor(
                        SeekBarUtils.getColorCodeBySeekBarProgress(
                            sharedPreference.getValueInt(
                                "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", GRID_COLOR_PROGRESS_DEFAULT
                            )
                        )
                    )
                    tvGridColorHex.setTextColor(
                        SeekBarUtils.getColorCodeBySeekBarProgress(
                            sharedPreference.getValueInt(
                                "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", GRID_COLOR_PROGRESS_DEFAULT
                            )
                        )
                    )
                    tvGridColorHex.text =
                        "#${java.lang.Integer.toHexString(
                            SeekBarUtils.getColorCodeBySeekBarProgress(
                                sharedPreference.getValueInt(
                                    "LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", GRID_COLOR_PROGRESS_DEFAULT
                                )
                            )
                        ).substring(2)}"
                    overlayView.onChangeOverlayView()
                }
            }

            override fun onStartTrackingTouch(p0: SeekBar?) {
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {
            }
        })

        // Index 0 checks left-to-right, 1 rbRighToLeft, 2 rbReserve; the fallback 1 matches the
        // share button and onInitLedBannerText. Any other saved value leaves the group as the
        // layout set it.
        radioGroupDirection.postDelayed({
            when (sharedPreference.getValueInt("LED_BANNER_PREVIEW_DIRECTION_INDEX", 1)) {
                0 -> {
                    radioGroupDirection.check(rbLeftToRight.id)
                }
                1 -> {
                    radioGroupDirection.check(rbRighToLeft.id)
                }
                2 -> {
                    radioGroupDirection.check(rbReserve.id)
                }
            }
        },100)
        // check() from the restore runnable also fires this listener, but the button is not
        // pressed then, so only taps are saved.
        radioGroupDirection.setOnCheckedChangeListener { radioGroup, i ->
            val checkedRadioButton = radioGroup.findViewById<RadioButton>(i)
            if (checkedRadioButton.isPressed) {
                // Maps the checked id back to 0, 1 or 2; an unrecognised id falls back to 0.
                val directionIndex = when (i) {
                    rbLeftToRight.id -> {
                        0
                    }
                    rbRighToLeft.id -> {
                        1
                    }
                    rbReserve.id -> {
                        2
                    }
                    else -> {
                        0
                    }
                }

                sharedPreference.save("LED_BANNER_PREVIEW_DIRECTION_INDEX", directionIndex)
                // Direction changes the banner's width, its start and end positions and its repeat
                // mode, so it needs a full rebuild.
                onInitLedBannerText(edtInput.text.toString().trim())
            }
        }

        // Restored at 300 ms, the latest of the restore runnables; indexes 0, 1 and 2 map to none,
        // circle and square.
        radioGroupGridStyle.postDelayed({
            when (sharedPreference.getValueInt("LED_BANNER_PREVIEW_GRID_STYLE_INDEX", 1)) {
                0 -> {
                    radioGroupGridStyle.check(R.id.rbNone)
                }
                1 -> {
                    radioGroupGridStyle.check(R.id.rbCircle)
                }
                2 -> {
                    radioGroupGridStyle.check(R.id.rbSquare)
                }
            }
        }, 300)
        radioGroupGridStyle.setOnCheckedChangeListener { radioGroup, i ->
            val checkedRadioButton = radioGroup.findViewById<RadioButton>(i)
            if (checkedRadioButton.isPressed) {
                val gridStyleIndex = when (i) {
                    R.id.rbNone -> {
                        0
                    }
                    R.id.rbCircle -> {
                        1
                    }
                    R.id.rbSquare -> {
                        2
                    }
                    else -> {
                        0
                    }
                }

                sharedPreference.save("LED_BANNER_PREVIEW_GRID_STYLE_INDEX", gridStyleIndex)
                // Saved first, then the overlay is redrawn; the banner is not rebuilt.
                overlayView.onChangeOverlayView()
            }
        }
        // Draws the overlay once at creation, before the delayed restores run.
        overlayView.onChangeOverlayView()
        // Delayed to 550 ms so it runs after the 100–300 ms restore runnables. By then the seek
        // bar max values that this method's fallbacks divide by are set. The setText at the top of
        // onCreate runs before the TextWatcher is attached, so this call is what builds the first
        // banner, from the field, which also holds the text a recreate() restores.
        edtInput.postDelayed({
            onInitLedBannerText(edtInput.text.toString().trim())
        },550)
    }

    /**
     * Rebuilds the banner from scratch on every change. It stops the previous animators, removes
     * the previous TextView, inflates a new one, sizes it from the text and the saved preferences,
     * and starts fresh scroll and blink animators.
     */
    private fun onInitLedBannerText(text: String?) {
        // Cancelled first because the old update listeners read the tvLedBanner field. Once that
        // field is reassigned, they would also move and fade the new view, fighting the new
        // animators.
        bannerAnimators.forEach { it.cancel() }
        bannerAnimators.clear()
        if(tvLedBanner != null){
            tvLedBanner?.clearAnimation()
            // Removed only while it is still a child of flContainer, so a view that is already
            // detached is left alone.
            if(tvLedBanner!!.parent == flContainer){
                flContainer.removeView(tvLedBanner)
            }
        }

        // Inflated with no parent, so its layout comes from the FrameLayout.LayoutParams built
        // below.
        tvLedBanner = layoutInflater.inflate(
            R.layout.textview_layout, null
        ) as TextView

        tvLedBanner?.let {
            it.clearAnimation()
            it.setTextColor(
                SeekBarUtils.getColorCodeBySeekBarProgress(
                    sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS",
                        TEXT_COLOR_PROGRESS_DEFAULT
                    )
                )
            )
            // Falls back to half the seek bar's max when nothing is saved; this is the same
            // mapping that labels the size seek bar.
            it.textSize =
                SeekBarUtils.getValueFromProgressForSeekBar(
                    TEXT_SIZE_MIN, sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_TEXT_SIZE", (seekBarTextSize.max / 2)
                    ), TEXT_SIZE_STEP
                )

            // The paint already carries the text size set just above, so the measured bounds match
            // what will be drawn.
            val paint: TextPaint = it.paint
            var tempText = text
            // A null or empty text shows the placeholder string resource instead.
            if (tempText == null || tempText == "") {
                tempText = resources.getString(R.string.enter_text_here)
            }
            val bounds = Rect()
            paint.getTextBounds(tempText, 0, tempText.length, bounds)
            // bounds.left + bounds.width() equals bounds.right, the ink extent measured from the
            // drawing origin.
            val textWidth: Int = bounds.left + bounds.width()

            // Short texts get extra width so the scrolling banner stays readable
            val viewWidth: Int = when (sharedPreference.getValueInt("LED_BANNER_PREVIEW_DIRECTION_INDEX", 1)) {
                // Direction 2 always pads by 150 px.
                2 -> {
                    textWidth + 150
                }
                else -> {
                    // Other directions pad more the shorter the text: one character gets +650, two
                    // get +550, down to +200 for six and +150 for seven or more. For example, "Hi"
                    // measuring 60 px gets a 610 px wide view.
                    when {
                        tempText.length < 2 -> {
                            textWidth + 650
                        }
                        tempText.length < 3 -> {
                            textWidth + 550
                        }
                        tempText.length < 4 -> {
                            textWidth + 450
                        }
                        tempText.length < 5 -> {
                            textWidth + 350
                        }
                        tempText.length < 6 -> {
                            textWidth + 250
                        }
                        tempText.length < 7 -> {
                            textWidth + 200
                        }
                        else -> {
                            textWidth + 150
                        }
                    }
                }
            }

            // The view is exactly as wide as computed and centered in flContainer; the animator
            // then overrides its x on every frame.
            val params = FrameLayout.LayoutParams(
                viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.gravity = Gravity.CENTER
            flContainer.addView(it, params)
            // The text is set after addView; the width was already fixed from the measured bounds.
            it.text = tempText

            //Animation for textview
            val animator = when (sharedPreference.getValueInt("LED_BANNER_PREVIEW_DIRECTION_INDEX", 1)) {
                // Direction 0 runs from -viewWidth, fully off the left edge, to the screen width,
                // so the text enters from the left and exits right.
                0 -> {
                    ValueAnimator.ofFloat(
                        -viewWidth.toFloat(),
                        resources.displayMetrics.widthPixels.toFloat()
                    )
                }
                // Runs from the right edge to -viewWidth, the point where the view's right edge
                // has left the screen on the left.
                1 -> {
                    ValueAnimator.ofFloat(
                        resources.displayMetrics.widthPixels.toFloat(),
                        -viewWidth.toFloat()
                    )
                }
                2 -> {
                    ValueAnimator.ofFloat(
                        resources.displayMetrics.widthPixels.toFloat(),
                        -viewWidth.toFloat()
                    )
                }
                else -> {
                    // Any unrecognised direction index behaves like index 1.
                    ValueAnimator.ofFloat(
                        resources.displayMetrics.widthPixels.toFloat(),
                        -viewWidth.toFloat()
                    )
                }
            }
            animator.addUpdateListener { value ->
                val translationX = value.animatedValue as Float
                // Sets the absolute x rather than translationX, so the centering gravity matters
                // only until the first frame.
                tvLedBanner!!.x = translationX
            }
            // Duration is scaled by view width over screen width, floored at 0.5. On a 1080 px
            // screen, a 540 px view gives 0.5 and a 1620 px view gives 1.5; a 270 px view would
            // give 0.25 but is raised to 0.5.
            var speedPercent: Float = (viewWidth.toFloat() / resources.displayMetrics.widthPixels.toFloat())
            if (speedPercent < 0.5) {
                speedPercent = 0.5f
            }
            animator.interpolator = LinearInterpolator()
            // If the mapped translate value were 4000 ms, the 1620 px view above would get a 6000
            // ms pass.
            animator.duration = (SeekBarUtils.getValueFromProgressForSeekBar(
                TRANSLATE_SPEED_MIN, sharedPreference.getValueInt(
                    "LED_BANNER_PREVIEW_TRANSLATE_SPEED", (seekBarTranslateSpeed.max / 2)
                ), TRANSLATE_SPEED_STEP
            ) * speedPercent).toLong()
            animator.repeatCount = ValueAnimator.INFINITE
            // Direction 2 reverses, so the banner travels back and forth; the others restart from
            // the start value on each pass.
            when (sharedPreference.getValueInt("LED_BANNER_PREVIEW_DIRECTION_INDEX", 1)) {
                2 -> {
                    animator.repeatMode = ValueAnimator.REVERSE
                }
                else -> {
                    animator.repeatMode = ValueAnimator.RESTART
                }
            }
            animator.start()
            // Tracked so the next rebuild and onDestroy can cancel it.
            bannerAnimators.add(animator)

            //Animation for blinking textview
            if (sharedPreference.getValueBoolean(
                    "LED_BANNER_PREVIEW_SWITCH_BLINK_ENABLE",
                    true
                ) == true
            ) {
                // Fades alpha from 0 to 1; with the REVERSE mode set below, one full fade in and
                // out takes twice the duration.
                val blinkAnimator = ValueAnimator.ofFloat(0f, 1f)
                blinkAnimator.addUpdateListener { value ->
                    val alpha = value.animatedValue as Float
                    // The preference is checked again on each frame. While it reads false, alpha
                    // is not updated and the view keeps the last alpha it was given.
                    if (sharedPreference.getValueBoolean(
                            "LED_BANNER_PREVIEW_SWITCH_BLINK_ENABLE",
                            true
                        ) == true
                    ) {
                        tvLedBanner!!.alpha = alpha
                    }
                }
                blinkAnimator.interpolator = LinearInterpolator()
                // The blink seek bar value is mapped with BLINK_SPEED_MIN and BLINK_SPEED_STEP,
                // falling back to half the max when nothing is saved.
                blinkAnimator.duration = SeekBarUtils.getValueFromProgressForSeekBar(
                    BLINK_SPEED_MIN, sharedPreference.getValueInt(
                        "LED_BANNER_PREVIEW_BLINK_SPEED", (seekBarBlinkSpeed.max / 2)
                    ), BLINK_SPEED_STEP
                ).toLong()
                blinkAnimator.repeatCount = ValueAnimator.INFINITE
                blinkAnimator.repeatMode = ValueAnimator.REVERSE
                blinkAnimator.start()
                // Tracked alongside the scroll animator so both are cancelled together.
                bannerAnimators.add(blinkAnimator)
            }
        }
    }

    /**
     * Stops the infinite animators, so their listeners no longer touch tvLedBanner once the
     * activity is destroyed.
     */
    override fun onDestroy() {
        bannerAnimators.forEach { it.cancel() }
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both HistoryActivity and SavedVideosActivity are started with HISTORY_REQUEST_CODE. A
        // returned ENTER_TEXT is applied, and then recreate() re-runs onCreate so every control
        // reloads from the preferences.
        if (requestCode == HISTORY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Without an ENTER_TEXT extra, the result is ignored and nothing reloads.
            if (data != null && data.getStringExtra("ENTER_TEXT") != null) {
                val enterText = data.getStringExtra("ENTER_TEXT")!!
                edtInput.setText(enterText)
                recreate()
            }
        } else if (requestCode == PICKFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Any failure in the import, from a missing Uri or path to a read, decrypt or JSON
            // error, lands in the catch and shows a toast. The preferences are written only after
            // parsing has succeeded.
            try {
                val fileUri = data!!.data
                // Resolves the returned content Uri to a file path that File can open.
                val path: String? = RealPathUtil.getRealPath(applicationContext, fileUri!!)
                val f = File(path)
                var encryptedText = f.readText()
                val decrypedText = EncryptDecryptUtils.decrypt(encryptedText)
                Log.d("LedBannerDebug", decrypedText!!)
                val configString = EncryptDecryptUtils.decrypt(encryptedText)
                // The decrypted text is JSON for a HistoryItem, the same type the share button
                // builds.
                val historyItem = gson.fromJson(configString!!, HistoryItem::class.java)
                // setText also fires the TextWatcher and rebuilds the banner once, before
                // recreate() reloads everything.
                edtInput.setText(historyItem.enterText)
                // Writes the ten settings under the same keys the share button reads, so an
                // exported config round-trips through this import.
                sharedPreference.save("LED_BANNER_PREVIEW_TEXT_SIZE", historyItem.textSize)
                sharedPreference.save("LED_BANNER_PREVIEW_TRANSLATE_SPEED", historyItem.translateSpeedDuration)
                sharedPreference.save("LED_BANNER_PREVIEW_BLINK_SPEED", historyItem.blinkSpeedDuration)
                sharedPreference.save("LED_BANNER_PREVIEW_SWITCH_BLINK_ENABLE", historyItem.isBlinkEnable)
                sharedPreference.save("LED_BANNER_PREVIEW_GRID_SIZE", historyItem.gridSize)
                sharedPreference.save("LED_BANNER_PREVIEW_TEXT_COLOR_SEEK_BAR_PROGRESS", historyItem.textColorSeekBarProgress)
                sharedPreference.save("LED_BANNER_PREVIEW_BACKGROUND_COLOR_SEEK_BAR_PROGRESS", historyItem.backGroundColorSeekBarProgress)
                sharedPreference.save("LED_BANNER_PREVIEW_GRID_COLOR_SEEK_BAR_PROGRESS", historyItem.gridColorSeekBarProgress)
                sharedPreference.save("LED_BANNER_PREVIEW_DIRECTION_INDEX", historyItem.directionIndex)
                sharedPreference.save("LED_BANNER_PREVIEW_GRID_STYLE_INDEX", historyItem.gridStyleIndex)
                // Re-runs onCreate, so the restore runnables show the imported values on every
                // control.
                recreate()
            } catch (e: Exception) {
                Toast.makeText(applicationContext, resources.getString(R.string.it_is_not_config_file), Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setupBillingClient() {
        // The builder enables pending purchases, and this activity receives purchase updates
        // through onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        // The connection is asynchronous; nothing else in onCreate waits for it.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On any other setup result nothing is done here, and the row keeps its layout
                // visibility.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    try {
                        val queryPurchaseParams = QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                        billingClient.queryPurchasesAsync(queryPurchaseParams) { billingResult1,
                                                                                 mutableList ->
                            if(mutableList.size == 0){
                                loadAllSKUs()
                            }
                            else{
                                for (item in mutableList) {
                                    // One purchased item is enough: the row is hidden on the UI
                                    // thread, and the callback returns without loading the
                                    // product.
                                    if (item.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                        runOnUiThread {
                                            linBuyMeACoffee.visibility = View.GONE
                                        }
                                        return@queryPurchasesAsync
                                    }
                                }
                                // Purchases exist but none is in the PURCHASED state, e.g. only
                                // pending ones, so the product is loaded just as when nothing is
                                // owned.
                                loadAllSKUs()
                            }
                        }
                    }
                    catch (e: Exception){
                        // If building or sending the query throws, the product is loaded anyway.
                        loadAllSKUs()
                    }


                }
            }

            override fun onBillingServiceDisconnected() {
                // A lost connection hides the row.
                linBuyMeACoffee.visibility = View.GONE
            }

        })
    }

    /**
     * Expression-bodied, so the whole if/else is the function body. The query runs only on a ready
     * client; otherwise the row is hidden at once.
     */
    private fun loadAllSKUs() = if (billingClient.isReady) {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(skuList[0])
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            )
            .build()
        // The result arrives in this callback, and each visibility change inside it is posted
        // through runOnUiThread.
        billingClient.queryProductDetailsAsync(params) { billingResult, skuDetailsList ->
            // process returned skuDetailsList
            try {
                // The row is shown only for a returned product whose id equals skuList[0], and
                // every other entry hides it. Since each entry posts its own change, the last one
                // posted wins.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                    && skuDetailsList.isNotEmpty()
                ) {
                    for (productDetails in skuDetailsList) {
                        if (productDetails.productId.equals(skuList[0])) {
                            runOnUiThread {
                                linBuyMeACoffee.visibility = View.VISIBLE
                                // The click handler captures this productDetails, so the billing
                                // flow uses the details from this query.
                                linBuyMeACoffee.setOnClickListener {
                                    var offerToken: String = ""
                                    // Takes the first non-empty offer token from
                                    // subscriptionOfferDetails. When that list is null or holds
                                    // none, offerToken stays empty and the flow is launched
                                    // without a token.
                                    if (productDetails.subscriptionOfferDetails != null) {
                                        for (i in 0 until productDetails.subscriptionOfferDetails!!.size) {
                                            offerToken =
                                                productDetails.subscriptionOfferDetails!![i].offerToken
                                            if (offerToken.isNotEmpty()) {
                                                break
                                            }
                                        }
                                    }


                                    if (!offerToken.equals("", ignoreCase = true)) {
                                        val purchaseParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(
                                                listOf(
                                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(productDetails)
                                                        .setOfferToken(offerToken)
                                                        .build()
                                                )
                                            )
                                            .build()
                                        // Launched with the product details and the found offer
                                        // token; the outcome comes back through
                                        // onPurchasesUpdated.
                                        billingClient.launchBillingFlow(this, purchaseParams)
                                    } else {
                                        val purchaseParams = BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(
                                                listOf(
                                                    BillingFlowParams.ProductDetailsParams
                                                        .newBuilder()
                                                        .setProductDetails(
                                                            productDetails
                                                        ).build()
                                                )
                                            )
                                            .build()
                                        // Same flow without an offer token.
                                        billingClient.launchBillingFlow(this, purchaseParams)
                                    }
                                }
                            }
                        } else {
                            runOnUiThread {
                                linBuyMeACoffee.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    // A failed query or an empty product list hides the row.
                    runOnUiThread {
                        linBuyMeACoffee.visibility = View.GONE
                    }
                }
            } catch (e: Exception) {
            }
        }
    } else {
        linBuyMeACoffee.visibility = View.GONE
    }

    private fun acknowledgePurchase(purchaseToken: String) {
        try {
            // Builds the acknowledgement for one purchase token and sends it asynchronously; any
            // exception while building or sending it is printed and swallowed.
            val params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build()
            billingClient.acknowledgePurchase(params) { billingResult ->
                val responseCode = billingResult.responseCode
                val debugMessage = billingResult.debugMessage
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Called by billingClient after a flow launched from the tip row. On OK with a non-null list,
     * each purchase token is acknowledged in turn; any other result, such as a cancelled flow,
     * does nothing here.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        try {
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                && purchases != null
            ) {
                for (purchase in purchases) {
                    val purchaseToken = purchase.purchaseToken
                    acknowledgePurchase(purchaseToken)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
