/*
 * Robolectric tests of the story views at xhdpi with native graphics. They cover a bound
 * StoryItem's labels, borders, alpha and spoken text, and the image it loads over HTTPS from
 * StoriesStandInServer. They also cover AsymmetricGridLayoutManager's column boxes and heights,
 * and how CircleImageView draws its border inside its padding. Each test gets a fresh server, and
 * its stories come from DemoStyle's sample response for that server's base URL, mapped by
 * StoryMapper. The story helper sets the seen and presented dates. The bound helper binds an item,
 * attaches it to an activity and idles the main looper before any assert.
 */
package com.calbedex.android_sdk.ui.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mappers.StoryMapper
import app.stories.StoryProvider
import app.stories.WidgetLayout
import app.ui.style.DemoStyle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import relation.StoryWithSeenState
import app.stub.StandInTls
import app.stub.StoriesStandInServer
import java.nio.file.Paths
import java.util.Date
import sdk.R

/**
 * At xhdpi one dp is two pixels, which the pixel numbers in the grid test use. Native graphics
 * mode makes drawn bitmaps hold real pixels, so getPixel reads what was painted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoryViewsTest {
    /**
     * Set anew in startServer for each test, because the port differs per run.
     */
    private lateinit var server: StoriesStandInServer
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        // This must come first, so the HttpsURLConnections made in this JVM accept the server's
        // certificate when an item loads its image.
        StandInTls.trust()
        // Port 0 takes a free port, so story URLs must be built from baseUrl() after start, as the
        // story helper does. The data folder is resolved against the working directory.
        server = StoriesStandInServer.start(0, Paths.get("stubs", "data"))
    }

    /**
     * stop(0) closes the server without waiting for open exchanges.
     */
    @After
    fun stopServer() = server.stop()

    /** Story [index] of the demo widget, seen and presented as given. */
    private fun story(widgetId: Int, index: Int, seen: Boolean = false, presented: Boolean = seen) =
        StoryWithSeenState(
            StoryMapper(widgetId.toLong(), "", "STORY").map(DemoStyle.response(widgetId, server.baseUrl()).stories[index]),
            if (seen) Date() else null, if (presented) Date() else null,
        )

    /** A story item bound to [story] on the screen of an activity (its name label is set once attached). */
    private fun bound(story: StoryWithSeenState, position: Int = 0) = StoryItem(context).apply {
        // The position and the count 4 feed the spoken text: position 1 reads "story 2 of 4".
        bind(DemoStyle.resolver(), story, WidgetLayout.DYNAMIC, null, position, 4)
        // Attaching to a fresh activity is what sets the name label.
        Robolectric.setupActivity(Activity::class.java).setContentView(this)
        // Runs the work that bind and attach posted to the main looper, so the asserts see the
        // finished item.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun bindShowsTheStoryWithItsImageFromTheServer() {
        // Story index 1 of widget 1 is the live one, bound at position 1.
        val item = bound(story(1, 1), position = 1)

        assertEquals("Unread, story 2 of 4. Live: the match. Story is LIVE", item.contentDescription)
        assertEquals("Live: the match", item.nameLabel.text.toString())
        assertEquals(View.VISIBLE, item.liveLabel.visibility)
        assertEquals("LIVE", item.liveLabel.text.toString())
        // The image arrives later, from the server. This loop polls for up to 10 s, sleeping 20 ms
        // and idling the looper so the posted result can reach the view.
        val deadline = System.currentTimeMillis() + 10_000
        while (item.circleImageView.drawable !is BitmapDrawable && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // If the deadline passes with no bitmap, this cast throws. The expected pixel masks the
        // path's hash to 24 bits and ORs in opaque black, matching the opaque colour the server
        // builds from the same hash.
        val image = (item.circleImageView.drawable as BitmapDrawable).bitmap
        // The stand-in paints each image in one colour made from its path.
        assertEquals(Color.BLACK or ("/images/story-2.png".hashCode() and 0xFFFFFF), image.getPixel(10, 10))
    }

    @Test
    fun seenLiveAndNewStoriesGetTheirBordersAndLabels() {
        // A seen story is dimmed to 0.6 alpha, with a thin 2 px grey border and no NEW label.
        val seen = bound(story(1, 0, seen = true))
        assertEquals(Color.parseColor("#cccccc"), seen.circleImageView.borderColor)
        assertEquals(2, seen.circleImageView.borderWidth)
        assertEquals(0.6f, seen.alpha, 0.001f)
        assertEquals(View.GONE, seen.newLabel.visibility)
        assertEquals("Read, story 1 of 4. Welcome. Story is seen", seen.contentDescription)

        // The unseen live story gets a red border 4 px wide.
        val live = bound(story(1, 1))
        assertEquals(Color.parseColor("#e53935"), live.circleImageView.borderColor)
        assertEquals(4, live.circleImageView.borderWidth)

        // Index 2 is neither seen nor presented, so it shows NEW and no live label at full alpha.
        val new = bound(story(1, 2))
        assertEquals(Color.parseColor("#ff5a5f"), new.circleImageView.borderColor)
        assertEquals(View.VISIBLE, new.newLabel.visibility)
        assertEquals("NEW", new.newLabel.text.toString())
        assertEquals(View.GONE, new.liveLabel.visibility)
        assertEquals(1f, new.alpha, 0f)

        // Presented but not seen is enough to hide NEW, so the label follows the presented date.
        assertEquals(View.GONE, bound(story(1, 2, presented = true)).newLabel.visibility)
    }

    /**
     * As a StoryProvider, this adapter lets the layout manager read each position's story, and
     * getOrNull gives null past the end. Holders are bare Views 1 px high, so every other height
     * in the asserts is set by the layout manager.
     */
    private class Stories(val stories: List<StoryWithSeenState>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), StoryProvider {
        override fun getItem(position: Int) = stories.getOrNull(position)
        override fun getItemCount() = stories.size
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            View(parent.context).apply { layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1) }) {}
    }

    @Test
    fun gridLaysStoriesOutInColumnsWithTheFirstTaller() {
        val new = story(2, 0)
        // Forced live whatever the data says, so the second box gets the live label's extra 8 px.
        val live = story(2, 1).run { copy(story = story.copy(live = true)) }
        val adapter = Stories(listOf(new, live, story(2, 1, seen = true), story(2, 0, presented = true)))
        val recycler = RecyclerView(context)
        // The 1.5f factor applies to the first story's image: 320 × 1.5 = 480, plus the 24 px gap,
        // gives 504.
        val layout = AsymmetricGridLayoutManager(context, DemoStyle.resolver(2), adapter, 1.5f)
        recycler.layoutManager = layout
        recycler.adapter = adapter
        // 400 px across two columns makes each 200 wide, and 2000 px fits all four items.
        recycler.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 400, 2000)

        assertEquals(2, layout.spanCount)
        // Image height 160dp = 320px, items gap 12dp = 24px, no borders; a live label placed OUT adds
        // its size (0) + 8. Each column starts at half the gap.
        val boxes = (0 until 4).map { recycler.getChildAt(it).run { listOf(left, top, height) } }
        // Each item stacks under the one above it in its column. Item 3 starts at 12 + 504 = 516
        // under the tall first item. Item 4 starts at 12 + 352 = 364 under the live item, whose
        // height is 320 + 24 + 8.
        assertEquals(listOf(listOf(0, 12, 320 * 3 / 2 + 24), listOf(200, 12, 320 + 24 + 8),
            listOf(0, 12 + 504, 344), listOf(200, 12 + 352, 344)), boxes)

        // Scrolled so that the first child on screen is the third story: it keeps that story's height.
        recycler.scrollToPosition(2)
        // A 1 px tall list holds a single child, so the first child is the scroll target.
        recycler.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1, MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 400, 1)
        assertEquals(2, recycler.getChildAdapterPosition(recycler.getChildAt(0)))
        // This is 344 rather than 504, so the taller height follows adapter position 0, not being
        // first on screen.
        assertEquals(344, recycler.getChildAt(0).height)
    }

    @Test
    fun avatarDrawsItsImageInsideItsBorderInsideItsPadding() {
        // Pixels the avatar leaves unpainted stay 0 (transparent) in the fresh bitmap.
        fun drawn(avatar: CircleImageView) = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).also {
            avatar.setPadding(10, 10, 10, 10)
            avatar.setImageDrawable(ColorDrawable(Color.BLUE))
            avatar.layout(0, 0, 100, 100)
            avatar.draw(Canvas(it))
        }
        val item = CircleImageView(context)
        assertNull(item.getColorFilter())
        item.setBorderColor(Color.RED)
        // As a story item sets it up: item padding 4, then a 6 px border.
        item.setItemBorderPadding(4f)
        item.setBorderWidth(6)
        val picture = drawn(item)
        // Padding 10, the border red from 13 to 19 and from 81 to 87, 4 px clear, the image from 23 to 77.
        assertEquals(listOf(0, Color.RED, 0, Color.BLUE, Color.BLUE, Color.BLUE, 0, Color.RED, 0),
            listOf(11, 15, 21, 25, 50, 75, 79, 85, 89).map { picture.getPixel(it, 50) })
        // The vertical line through the middle shows the same red, blue, blue, red pattern as the
        // horizontal one.
        assertEquals(listOf(Color.RED, Color.BLUE, Color.BLUE, Color.RED), listOf(15, 25, 75, 85).map { picture.getPixel(50, it) })
        item.setBorderColor(Color.GREEN)
        // Changing the colour invalidates the view, so it is redrawn.
        assertTrue("a new border colour is drawn", item.isDirty)

        // Neither avatar sets item border padding, so only the border width and colour are
        // compared.
        val bySetters = CircleImageView(context).apply { setBorderColor(Color.RED); setBorderWidth(6) }
        val fromXml = CircleImageView(context, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.border_width, "6px").addAttribute(R.attr.border_color, "#ff0000").build())
        // sameAs compares the two bitmaps pixel by pixel.
        assertTrue("the same border draws the same way, from XML or from the setters", drawn(fromXml).sameAs(drawn(bySetters)))
    }
}
