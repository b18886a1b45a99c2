package uit.quocnguyen.ledbannerpreview

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import uit.quocnguyen.ledbannerpreview.activity.LanguagesActivity

/**
 * The README's start command: a fresh install launched as the system would; prints the screen
 * shown after the splash and saves a picture of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @Test
    fun freshInstallShowsTheLanguagePicker() {
        val screen = AppDriver.launch()
        val texts = AppDriver.visibleTexts(screen.window.decorView)
        val png = AppDriver.screenshot(screen, "start-screen")
        println("Screen: ${screen.javaClass.simpleName}")
        println("Texts: $texts")
        println("Picture: ${png.absolutePath}")
        assertEquals(LanguagesActivity::class.java, screen.javaClass)
        assertTrue(texts.containsAll(listOf("English", "Bahasa Indonesia")))
        assertTrue(png.length() > 0)
    }
}
