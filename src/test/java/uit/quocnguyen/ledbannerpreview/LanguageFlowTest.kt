/*
 * Drives the language picker across two launches. On the first launch the picker starts at row 0
 * with no up arrow, and picking row 3 stores "es", applies that locale and opens the editor. The
 * second launch lands on the editor, whose menu entry "Idioma" reopens the picker at the stored
 * row with an up arrow; picking row 2 then stores "in". Every pick goes through choose: select a
 * row, confirm, run queued work, then take the activity the picker started.
 */
package uit.quocnguyen.ledbannerpreview

import android.widget.Button
import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uit.quocnguyen.ledbannerpreview.activity.LanguagesActivity
import uit.quocnguyen.ledbannerpreview.activity.SingleLineActivity
import uit.quocnguyen.ledbannerpreview.commons.SharedPreference
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LanguageFlowTest {
    /**
     * findViewHolderForAdapterPosition only finds rows that are laid out, so the !! fails for a
     * row off screen. The idle call lets posted work run before AppDriver.follow is asked for the
     * started activity, and the cast fails if that activity is not the editor.
     */
    private fun choose(picker: LanguagesActivity, position: Int): SingleLineActivity {
        picker.findViewById<RecyclerView>(R.id.rvLanguage).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        picker.findViewById<Button>(R.id.btnConfirm).performClick()
        AppDriver.idle()
        return AppDriver.follow(picker) as SingleLineActivity
    }

    /**
     * Infix and binds tighter than !=, so the options are masked first and then compared: any set
     * DISPLAY_HOME_AS_UP bit gives a non-zero result, which counts as true.
     */
    private fun hasUpArrow(picker: LanguagesActivity) =
        picker.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0

    @Test
    fun firstRunChoiceThenSecondRunAndAChangeFromTheMenu() {
        val picker = AppDriver.launch() as LanguagesActivity
        // A fresh start shows the picker with row 0 marked and no up arrow; both differ on the
        // later visit from the menu.
        assertEquals(0, picker.languageAdapter.currentLanguagePosition)
        assertTrue(!hasUpArrow(picker))

        val editor = choose(picker, 3)
        // Confirming finishes the picker itself, so only the editor is left.
        assertTrue(picker.isFinishing)
        // Row 3 is stored as "es", and the same code shows up both as the new activity's first
        // locale and in its translated button label.
        assertEquals("es", SharedPreference(editor).getValueString("LED_BANNER_PREVIEW_LANGUAGE_APP"))
        assertEquals("es", editor.resources.configuration.locales[0].language)
        assertEquals("Vista previa", editor.findViewById<Button>(R.id.btnPreview).text.toString())

        // A language is now stored, so a launch goes straight to the editor, whose menu labels are
        // already Spanish.
        val second = AppDriver.launch() as SingleLineActivity
        second.ivMenu.performClick()
        AppDriver.chooseFromPopup("Idioma")
        val again = AppDriver.follow(second) as LanguagesActivity
        // Reopened from the menu, the picker marks the stored row 3 and shows an up arrow.
        assertEquals(3, again.languageAdapter.currentLanguagePosition)
        assertTrue(hasUpArrow(again))

        val indonesian = choose(again, 2)
        // The editor that opened the picker finishes, and the editor returned by choose takes its
        // place.
        assertTrue(second.isFinishing)
        assertEquals("in", SharedPreference(indonesian).getValueString("LED_BANNER_PREVIEW_LANGUAGE_APP"))
        // The code is compared through Locale rather than as a literal, so the check holds
        // whichever code the runtime uses for Indonesian, including the older "in".
        assertEquals(Locale("id").language, indonesian.resources.configuration.locales[0].language)
        assertEquals("Pratinjau", indonesian.findViewById<Button>(R.id.btnPreview).text.toString())
    }
}
