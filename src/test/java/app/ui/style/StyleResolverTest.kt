/*
 * Tests how StyleResolver picks each style value: the host's XML attributes first, then the
 * server's widget configuration and fonts, then its own defaults. DemoStyle reads a demo widget's
 * JSON, maps its configuration, fonts and widget entity, and builds the resolver from them after
 * initializing CalbedexMe. The defaults test passes null for all four inputs. The xhdpi qualifier
 * fixes the screen density at 2, and the pixel assertions depend on that.
 */
package app.ui.style

import android.graphics.Color
import org.robolectric.RuntimeEnvironment
import app.ads.StoriesResponse
import app.calbedex.CalbedexMe
import app.calbedex.Region
import app.config.Extensions
import app.mappers.ConfigurationMapper
import app.mappers.WidgetEntityMapper
import app.mappers.FontEntryMapper
import belnelin.model.Direction
import belnelin.model.LayoutStyle
import belnelin.model.WidgetPlacement
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import sdk.R
import java.io.File

/** A demo widget of the stand-in data (1: carousel, 2: grid) and the style the widget draws it with. */
object DemoStyle {
    /**
     * Reads stubs/data/demo/widget-N.json relative to the working directory and replaces each
     * {base} placeholder with base before parsing.
     */
    fun response(widgetId: Int, base: String = "https://localhost/") = StoriesResponse.Companion.fromJson(
        JSONObject(File("stubs/data/demo/widget-$widgetId.json").readText().replace("{base}", base)))

    fun resolver(widgetId: Int = 1, overrides: StoryWidgetAttributes? = null): StyleResolver {
        // CalbedexMe is initialized with the EU region before the mappers and the resolver are
        // built.
        CalbedexMe.initialize(RuntimeEnvironment.getApplication(), "key", "style", Region.EU)
        val widget = response(widgetId).widget
        return StyleResolver(
            ConfigurationMapper(widget).map(widget.configuration), overrides,
            FontEntryMapper(widget).map(widget.configuration), WidgetEntityMapper().map(widget),
        )
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
class StyleResolverTest {

    @Test
    fun hostOverridesThenServerConfigurationForEachKindOfField() {
        val xml = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.widgetBackgroundColor, "#00ff00")
            .addAttribute(R.attr.storyImageHeight, "40dp")
            .addAttribute(R.attr.widgetType, "grid")
            .addAttribute(R.attr.widgetTitleFont, "Serif")
            .build()
        // Resolves the built attributes against the StoriesView styleable, so
        // StoryWidgetAttributes reads them as it would from a layout.
        val array = RuntimeEnvironment.getApplication()
            .obtainStyledAttributes(xml, R.styleable.StoriesView)
        val style = DemoStyle.resolver(overrides = StoryWidgetAttributes(array))

        // Overrides win over the server's values (#ffffff, 120, carousel, Roboto).
        assertEquals(Color.GREEN, style.widgetBackgroundColor)
        // The 40dp override at density 2 gives 80.
        assertEquals(80, style.storyImageHeight)
        assertEquals(LayoutStyle.GRID, style.widgetType)
        assertEquals("Serif", style.widgetTitleFont)
        // Without an override the server's configuration and fonts count.
        assertEquals(Color.parseColor("#e53935"), style.itemLiveBackground)
        assertEquals(180, style.storyImageWidth)
        // The server's radius 12 is doubled by the density of 2.
        assertEquals(2f * 12, style.storyImageBorderRadius)
        assertEquals(Direction.OUT, style.itemNewLabelPosition)
        assertEquals(WidgetPlacement.INLINE, style.storyTextPosition)
        assertEquals("Roboto", style.storyTextFont)
        assertEquals("Roboto", style.liveLabelFont)
        assertEquals(60, style.itemSeenOpacity)
        // The server's colours come in every hex form, the eight-digit one with its alpha first.
        assertEquals(Color.argb(0x80, 0x11, 0x22, 0x33), Extensions.INSTANCE.parseColor("#80112233"))
    }

    @Test
    fun defaultsWhenNeitherHostNorServerSetsAField() {
        CalbedexMe.initialize(RuntimeEnvironment.getApplication(), "key", "style", Region.EU)
        // With null configuration, overrides, fonts and widget entity, only the resolver's own
        // defaults remain.
        val style = StyleResolver(null, null, null, null)

        assertEquals(Color.parseColor("#E86464"), style.itemLiveBorderColor)
        assertEquals(300, style.storyImageHeight)
        assertEquals(Direction.OUT, style.itemLiveLabelPosition)
        assertEquals(LayoutStyle.CAROUSEL, style.widgetType)
        // Fonts and the overlay colour have no default and stay null, unlike the colours, sizes,
        // positions and labels above.
        assertNull(style.storyTextFont)
        assertEquals("LIVE", style.itemLiveLabel)
        assertNull(style.itemOverlayColor)
    }
}
