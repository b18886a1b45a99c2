package uit.quocnguyen.ledbannerpreview

import android.view.View
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import uit.quocnguyen.ledbannerpreview.commons.LED_BANNER_PREVIEW_NUMBER_CLICK_ADS_PER_DAYS
import uit.quocnguyen.ledbannerpreview.commons.LED_BANNER_PREVIEW_YESTERDAY_NUMBER_CLICK_ADS_KEY
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import uit.quocnguyen.ledbannerpreview.commons.Utils

@RunWith(RobolectricTestRunner::class)
class BillingAndCountersTest {
    @After
    fun ownNothing() = BillingClient.setOwnedPurchasesForTest(emptyList())

    @Test
    fun supportRowIsShownAndItsPurchaseFlowEndsUnpaid() {
        val editor = AppDriver.launchEditor()
        val row = editor.findViewById<View>(R.id.linBuyMeACoffee)
        assertEquals(View.VISIBLE, row.visibility)
        row.performClick()
        assertEquals(listOf("purchase flow launched: not paid"), ShadowLog.getLogsForTag("BillingClient").map { it.msg })
        assertEquals(View.VISIBLE, row.visibility)
    }

    @Test
    fun supportRowIsHiddenWhenAPurchaseIsOwned() {
        BillingClient.setOwnedPurchasesForTest(listOf(Purchase("token", Purchase.PurchaseState.PURCHASED)))
        val editor = AppDriver.launchEditor()
        assertEquals(View.GONE, editor.findViewById<View>(R.id.linBuyMeACoffee).visibility)
    }

    @Test
    fun dailyClickCounterCountsTodayAndDropsTheLastDaysKey() {
        val prefs = SharedPreference(AppDriver.app)
        val oldKey = LED_BANNER_PREVIEW_NUMBER_CLICK_ADS_PER_DAYS + "20000101"
        prefs.save(oldKey, 7)
        prefs.save(LED_BANNER_PREVIEW_YESTERDAY_NUMBER_CLICK_ADS_KEY, oldKey)
        prefs.onRemoveYesterdayNumberClickAdsKey()
        repeat(2) { prefs.onSAVE_LED_BANNER_PREVIEW_NUMBER_CLICK_ADS(AppDriver.app) }

        assertNull(prefs.sharedPref.all[oldKey])
        assertEquals(2, prefs.get_LED_BANNER_PREVIEW_NUMBER_CLICK_ADS(AppDriver.app))
        assertEquals(LED_BANNER_PREVIEW_NUMBER_CLICK_ADS_PER_DAYS + Utils.currentDate,
            prefs.getValueString(LED_BANNER_PREVIEW_YESTERDAY_NUMBER_CLICK_ADS_KEY))
    }
}
