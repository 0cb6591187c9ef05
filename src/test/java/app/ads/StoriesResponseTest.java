/*
 * Checks that the stories and ads responses parse from the JSON files under stubs/data/demo into
 * their models, come back equal after a Parcel round trip, and throw on payloads missing required
 * keys. payload reads a file and swaps every "{base}" placeholder for BASE, so URL fields can be
 * compared with strings built from BASE. roundTrip writes a model into a Parcel and reads it back
 * through its CREATOR. Robolectric runs the Android Parcel and JSON code on the JVM.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.style.TextAlignment;
import belnelin.model.AdProvider;
import belnelin.model.AdType;
import belnelin.model.Alignment;
import belnelin.model.ContentType;
import belnelin.model.Direction;
import belnelin.model.LayoutStyle;
import belnelin.model.WidgetPlacement;

@RunWith(RobolectricTestRunner.class)
public class StoriesResponseTest {
    /**
     * Every "{base}" in the payloads becomes this value, so the expected URLs below are built from
     * it as well.
     */
    private static final String BASE = "https://localhost:8443/";

    static JSONObject payload(String name) throws Exception {
        // The path is relative to the working directory, so the tests must run from the directory
        // that holds stubs/.
        String text = new String(Files.readAllBytes(Paths.get("stubs/data/demo/" + name)), "UTF-8");
        // String.replace swaps every occurrence, not only the first, so each URL in the file gets
        // the same prefix.
        return new JSONObject(text.replace("{base}", BASE));
    }

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        // After writing, the data position sits at the end of what was written; without rewinding
        // to 0 the read would start past it.
        parcel.setDataPosition(0);
        T restored = creator.createFromParcel(parcel);
        // The Parcel is recycled only after createFromParcel has read everything from it.
        parcel.recycle();
        return restored;
    }

    @Test
    public void storiesResponseBecomesTheModels() throws Exception {
        // A Kotlin companion's function is reached from Java through Companion.
        StoriesResponse response = StoriesResponse.Companion.fromJson(payload("widget-1.json"));
        Widget widget = response.getWidget();
        assertEquals(1L, widget.getId());
        assertEquals("demo", widget.getAccountId());
        assertEquals(LayoutStyle.CAROUSEL, widget.getType());
        assertEquals(ContentType.STORY, widget.getExperienceType());
        // The four flags share one assertion, so a failure does not say which one was false.
        assertTrue(widget.isPublished() && widget.getAutoplay() && widget.getSkipBookend() && widget.getOpenLinksInModal());
        assertEquals(5, widget.getAutoplayDelay());
        assertEquals("Latest stories", widget.getWidgetTitle());
        // The column count only counts for grids.
        assertEquals(Integer.valueOf(1), widget.getGridColumnsCount());
        // The number is epoch milliseconds; Date.equals compares those, so the parsed time must
        // match to the millisecond.
        assertEquals(new Date(1714557600000L), widget.getUpdatedAt());
        // Each additional prop stays a raw JSON string rather than a parsed object, so the key
        // order inside it matters.
        assertEquals(Collections.singletonList("{\"key\":\"theme\",\"value\":\"light\"}"), widget.getAdditionalProps());

        WidgetConfiguration configuration = widget.getConfiguration();
        assertEquals("Latest stories", configuration.getTitle());
        assertTrue(configuration.getShowTitle() && configuration.getItemMarkAsSeen());
        assertEquals(120, configuration.getItemImgHeight());
        assertEquals("#fff", configuration.getItemNewColor());
        assertEquals(Alignment.CENTER, configuration.getItemTextAlign());
        assertEquals(Direction.IN, configuration.getItemLiveLabelPosition());
        assertEquals(Direction.OUT, configuration.getItemNewLabelPosition());
        assertEquals(WidgetPlacement.INLINE, configuration.getStoryTextPosition());
        assertEquals(TextAlignment.LEFT, configuration.getHeaderAlign());
        // Fonts are a map keyed by role name, four entries in this payload.
        assertEquals(4, configuration.getFonts().size());
        assertEquals(new FontInfo("Roboto", "bold", "roboto-bold"), configuration.getFonts().get("title_font"));
        // A font entry can exist without an id; its id then reads as null.
        assertNull(configuration.getFonts().get("item_live_label_font").getId());

        AdsConfig ads = widget.getAdsConfig();
        assertEquals(AdProvider.ADMANAGER, ads.getProvider());
        // The three counts are wrapped in one list so one assertion checks them in the order
        // start, frequency, maximum count.
        assertEquals(Arrays.asList(2, 3, 2), Arrays.asList(ads.getStartAdsAt(), ads.getFrequency(), ads.getMaxCount()));
        assertTrue(ads.getEnabled());
        // AdsSettings is compared through equals, so every field in this constructor order must
        // match.
        assertEquals(new AdsSettings("Ad", "#000000", "#ffffff", true, 5, 12), ads.getSettings());

        // The template's script URL is built from BASE because the payload's "{base}" was
        // replaced.
        assertEquals(new WidgetBaseTemplate("production", BASE + "static/widget.js", "b7e1c2"),
                response.getWidgetBaseTemplate());

        List<Story> stories = response.getStories();
        // Stories keep the order they have in the payload.
        assertEquals(Arrays.asList("welcome", "live-match", "new-arrivals", "offers"),
                stories.stream().map(Story::getHandle).collect(Collectors.toList()));
        // live is a nullable Boolean: the fourth story gives null, not false, so no default is
        // filled in.
        assertEquals(Arrays.asList(false, true, false, null),
                stories.stream().map(Story::getLive).collect(Collectors.toList()));
        assertEquals(Arrays.asList("sport", "live"), stories.get(1).getTags());
        // A story without tags gives an empty list rather than null.
        assertTrue(stories.get(3).getTags().isEmpty());
        assertEquals("demo://offers", stories.get(3).getDeeplink());
        assertEquals(BASE + "images/story-1.png", stories.get(0).getThumbnail());
        // ISO dates are UTC.
        assertEquals(new Date(1714557600000L), stories.get(0).getPublishedAt());
        // Stories from the stories response are all DEFAULT; the ads test below expects AD for the
        // same Story type.
        assertTrue(stories.stream().allMatch(s -> s.getAdType() == AdType.DEFAULT));
    }

    @Test
    public void adsResponseGivesStoriesMarkedAsAds() throws Exception {
        // The ads response yields the same Story model, not a separate ad type.
        List<Story> ads = AdsResponse.Companion.fromJson(payload("ads.json")).getAds();
        assertEquals(Arrays.asList(901L, 902L), ads.stream().map(Story::getId).collect(Collectors.toList()));
        assertTrue(ads.stream().allMatch(s -> s.getAdType() == AdType.AD));
        // Only containment of the image URL is checked, not the whole content string.
        assertTrue(ads.get(0).getContent().contains(BASE + "images/ad-1.png"));
    }

    @Test
    public void responsesSurviveAParcel() throws Exception {
        StoriesResponse response = StoriesResponse.Companion.fromJson(payload("widget-1.json"));
        StoriesResponse restored = roundTrip(response, StoriesResponse.CREATOR);
        // Equality after the round trip relies on the models' equals covering every field written
        // to the Parcel.
        assertEquals(response, restored);
        // A separate check on the fonts map names it directly when only the fonts differ.
        assertEquals(response.getWidget().getConfiguration().getFonts(), restored.getWidget().getConfiguration().getFonts());

        AdsResponse ads = AdsResponse.Companion.fromJson(payload("ads.json"));
        assertEquals(ads, roundTrip(ads, AdsResponse.CREATOR));
    }

    @Test
    public void gridWidgetWithoutTemplateOrAdsParses() throws Exception {
        // The second payload is a grid with no template and ads turned off.
        StoriesResponse response = StoriesResponse.Companion.fromJson(payload("widget-2.json"));
        Widget widget = response.getWidget();
        assertEquals(LayoutStyle.GRID, widget.getType());
        assertEquals(Integer.valueOf(2), widget.getGridColumnsCount());
        // The ads config is still present when ads are disabled; only its settings are null.
        assertFalse(widget.getAdsConfig().getEnabled());
        assertNull(widget.getAdsConfig().getSettings());
        assertTrue(widget.getConfiguration().getFonts().isEmpty());
        // A missing template gives null, unlike missing stories, which throws below.
        assertNull(response.getWidgetBaseTemplate());
    }

    @Test
    public void missingRequiredKeysFail() throws Exception {
        // Each case loads a fresh payload because remove changes the JSONObject in place.
        JSONObject noStories = payload("widget-1.json");
        noStories.remove("stories");
        // fromJson must throw JSONException here rather than return a response with defaults.
        assertThrows(JSONException.class, () -> StoriesResponse.Companion.fromJson(noStories));
        JSONObject noProps = payload("widget-1.json");
        noProps.getJSONObject("widget").remove("additional_props");
        assertThrows(JSONException.class, () -> StoriesResponse.Companion.fromJson(noProps));
        // With a configuration, the widget's title is required too.
        JSONObject noTitle = payload("widget-1.json");
        noTitle.getJSONObject("widget").remove("widget_title");
        assertThrows(JSONException.class, () -> StoriesResponse.Companion.fromJson(noTitle));
        // A story object whose only key is handle fails, while the one with id in the next test
        // parses.
        assertThrows(JSONException.class, () -> Story.Companion.fromJson(new JSONObject("{\"handle\":\"x\"}")));
        // An empty ads object fails too.
        assertThrows(JSONException.class, () -> AdsResponse.Companion.fromJson(new JSONObject("{}")));
    }

    @Test
    public void storyNullsStayNullAndABadDateGivesNow() throws Exception {
        Story story = Story.Companion.fromJson(
                new JSONObject("{\"id\":7,\"deeplink\":null,\"live\":null,\"updated_at\":\"soon\"}"));
        // An explicit JSON null gives null, not a text value.
        assertNull(story.getDeeplink());
        assertNull(story.getLive());
        // A story with no published date gives null.
        assertNull(story.getPublishedAt());
        // The unparseable "soon" falls back to the current time; 60_000 ms allows one minute
        // between parse and check.
        assertTrue(System.currentTimeMillis() - story.getUpdatedAt().getTime() < 60_000);
    }
}
