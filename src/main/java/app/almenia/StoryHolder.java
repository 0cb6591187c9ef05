/*
 * Keeps one process-wide list of stories with their seen state, reached through
 * Companion.getInstance(). setStories swaps in the caller's list reference instead of copying it,
 * so the caller and every later getStories user share that same list.
 */
package app.almenia;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import relation.StoryWithSeenState;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StoryHolder {

    public static final Companion Companion = new Companion(null);
    public static volatile StoryHolder instance = new StoryHolder();

    @NonNull
    public ArrayList<StoryWithSeenState> stories = new ArrayList<>();

    @NonNull
    public final ArrayList<StoryWithSeenState> getStories() {
        return this.stories;
    }

    public final void setStories(@NonNull ArrayList<StoryWithSeenState> stories) {
        Intrinsics.checkNotNullParameter(stories, "<set-?>");
        this.stories = stories;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NonNull
        public final StoryHolder getInstance() {
            return StoryHolder.instance;
        }
    }
}
