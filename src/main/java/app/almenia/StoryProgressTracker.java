/*
 * Tracks, for the id passed to open, the last slide shown in each story, and decides from a resume
 * behaviour which slide a story starts at. open loads the saved state from the SDK preferences as
 * JSON under "playback_<id>", or starts empty, and sets the resume mode; getPageQuery then answers
 * with a "page=N" query for a story, and saveSlide updates the in-memory map and writes the whole
 * map back. All of this lives in one shared instance, and open must come first: before it,
 * getPageQuery returns null and saveSlide does nothing.
 */
package app.almenia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.calbedex.CalbedexMe;

import kotlin.NoWhenBranchMatchedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import belnelin.model.ResumeBehavior;

/**
 * Remembers the last presented slide of each story and decides where a story resumes.
 */
public final class StoryProgressTracker {

    public static final Companion Companion = new Companion(null);
    public static final StoryProgressTracker instance = new StoryProgressTracker();

    // Represents the current state of playback for a story
    public static final class ProgressState implements Serializable {
        public final long storyId;

        /**
         * Story id mapped to its last presented slide, kept as a string such as "3".
         */
        public Map<Long, String> slides;

        public ProgressState(long storyId, @NonNull Map<Long, String> storiesLastPresentedSlides) {
            Intrinsics.checkNotNullParameter(storiesLastPresentedSlides, "storiesLastPresentedSlides");
            this.storyId = storyId;
            this.slides = storiesLastPresentedSlides;
        }
    }

    @Nullable
    public ProgressState progress;

    /**
     * For each opened id, the story ids getPageQuery was asked about, in call order and with
     * repeats.
     */
    @NonNull
    public final LinkedHashMap<Long, ArrayList<Long>> seenSlides = new LinkedHashMap<>();

    /**
     * Id given to the latest open; it keys both the preference entry and seenSlides.
     */
    public Long storyId;
    public ResumeBehavior resumeMode;

    /**
     * Before any open the key is "playback_0"; after open(42, ...) it is "playback_42".
     */
    public @NonNull String getPrefsKey() {
        long keySuffix;
        if (storyId != null) {
            keySuffix = storyId;
        } else {
            keySuffix = 0L;
        }
        return "playback_" + keySuffix;
    }

    public void saveSlide(long storyId, int slide) {
        try {
            if (progress != null) {
                // The map changes before the write, so memory stays current even when nothing is
                // persisted.
                progress.slides.put(storyId, String.valueOf(slide));

                JSONObject wrapper = new JSONObject();
                // Saved under widgetId is the progress state's id, which open takes from the
                // stored widgetId or from its own argument.
                wrapper.put("widgetId", progress.storyId);

                JSONObject storySlides = new JSONObject();
                for (Map.Entry<Long, String> entry : progress.slides.entrySet()) {
                    storySlides.put(String.valueOf(entry.getKey()), entry.getValue());
                }
                wrapper.put("storiesLastPresentedSlides", storySlides);

                // Without an initialized SDK there are no preferences: the slide is kept in memory only.
                if (CalbedexMe.Companion.isInitialized())
                    CalbedexMe.Companion.getInstance().getPreferences().edit().putString(getPrefsKey(), wrapper.toString()).apply();
            }
        } catch (Throwable thrown) {
            // Any failure, including a JSONException from put, leaves unwrapped and unchanged.
            throw sneakyThrow(thrown);
        }
    }

    public void recordSlide(long storyId, int slide) {
        saveSlide(storyId, slide);
    }

    @Nullable
    public String getPageQuery(long storyId) {
        if (this.storyId != null) {
            if (!seenSlides.containsKey(this.storyId)) {
                seenSlides.put(this.storyId, new ArrayList<>());
            }
            // Membership is read before appending, so the first query for a story sees false and
            // every later one true.
            boolean contains = seenSlides.get(this.storyId).contains(storyId);
            seenSlides.get(this.storyId).add(storyId);
            // A null mode counts as ALWAYS_RESUME_STORY_WHERE_STOPPED.
            ResumeBehavior safeResumeMode = (resumeMode == null) ? ResumeBehavior.ALWAYS_RESUME_STORY_WHERE_STOPPED : resumeMode;
            String slideFromProgress = null;
            switch (safeResumeMode) {
                // In both restart modes the first query for a story restarts it at slide 1 and
                // saves that; later queries return the saved slide. Example: after open(7,
                // RESTART_STORIES_WHEN_OPEN), getPageQuery(3) returns "page=1" and stores "1" for
                // story 3.
                case RESTART_STORIES_WHEN_OPEN:
                case RESTART_STORIES_ON_APP_LAUNCH:
                    if (contains) {
                        if (progress != null && progress.slides != null) {
                            slideFromProgress = progress.slides.get(storyId);
                        }
                    } else {
                        saveSlide(storyId, 1);
                        slideFromProgress = "1";
                    }
                    break;
                // Returns the saved slide, or null if none; nothing is written.
                case ALWAYS_RESUME_STORY_WHERE_STOPPED:
                    if (progress != null && progress.slides != null) {
                        slideFromProgress = progress.slides.get(storyId);
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // No saved slide means no query at all, rather than a default page.
            return slideFromProgress != null ? "page=" + slideFromProgress : null;
        }
        return null;
    }

    public void open(long storyId, @Nullable ResumeBehavior resumeBehavior) {
        this.storyId = storyId;
        // Built from the opened id with an empty map; used when nothing is saved, the SDK is not
        // initialized, or the saved JSON cannot be read.
        ProgressState defaultState = new ProgressState(storyId, new LinkedHashMap<>());
        if (CalbedexMe.Companion.isInitialized()) {
            String savedPlayback = CalbedexMe.Companion.getInstance().getPreferences()
                    .getString(getPrefsKey(), null);
            // Assigned before parsing, so a failure part-way leaves the empty state rather than a
            // partly filled one.
            progress = defaultState;
            if (savedPlayback != null) {
                try {
                    JSONObject root = new JSONObject(savedPlayback);
                    long widgetId = root.getLong("widgetId");
                    JSONObject storySlides = root.getJSONObject("storiesLastPresentedSlides");

                    Map<Long, String> slides = new LinkedHashMap<>();
                    Iterator<String> keys = storySlides.keys();
                    Intrinsics.checkNotNullExpressionValue(keys, "storySlides.keys()");
                    while (keys.hasNext()) {
                        String key = keys.next();
                        Intrinsics.checkNotNullExpressionValue(key, "key");
                        // A non-numeric key throws NumberFormatException, caught below like a JSON
                        // error.
                        slides.put(Long.parseLong(key), storySlides.getString(key));
                    }

                    // The state's id comes from the stored widgetId, not from the id just opened.
                    progress = new ProgressState(widgetId, slides);
                } catch (Exception exception) {
                    // Unreadable saved progress falls back to an empty state.
                }
            }
        } else {
            progress = defaultState;
        }
        if (resumeBehavior == null) resumeBehavior = ResumeBehavior.ALWAYS_RESUME_STORY_WHERE_STOPPED;
        this.resumeMode = resumeBehavior;
        // Only this mode empties the seen list on each open; under RESTART_STORIES_ON_APP_LAUNCH
        // the list survives reopening, so a story restarts only on its first query since this
        // in-memory tracker was created.
        if (resumeBehavior == ResumeBehavior.RESTART_STORIES_WHEN_OPEN)
            this.seenSlides.put(storyId, new ArrayList<>());
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked Throwable escape a method that declares none; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NonNull
        public final StoryProgressTracker getInstance() {
            return StoryProgressTracker.instance;
        }
    }
}
