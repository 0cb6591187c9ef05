package app.almenia;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import entity.AdConfig;

import relation.StoryWithSeenState;

import kotlin.jvm.internal.Intrinsics;

import belnelin.model.BrowserType;
import belnelin.model.ContentType;
import belnelin.model.DynamicIntegrationData;

public final class StoryPagerAdapter extends FragmentStateAdapter {

    public int totalCount;
    public int initialIndex;
    public Integer startIndex = null;
    public String storyId = null;

    @Nullable
    public AdConfig presentation;

    public AudioControl audioControl;

    public DynamicIntegrationData[] pages = null;

    public ContentType contentType;

    @NonNull
    public final ArrayList<StoryWithSeenState> stories = new ArrayList<>();

    public final WeakReference<StoryInteractionListener> listener;

    public BrowserType urlPresentationBehaviour;

    public StoryPagerAdapter(@NonNull AppCompatActivity activity,
                             WeakReference<StoryInteractionListener> listener) {
        super(activity);
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {

        // position comes from getItemCount, which is the size of this list, so it is in range as
        // long as the list is not changed without notifying the adapter.
        StoryWithSeenState story = this.getStories().get(position);
        String storyId = this.getStoryId();

        Integer startIdx = this.getStartIndex();
        // Only the page whose index equals startIndex is marked as the start page; a null
        // startIndex marks none.
        boolean isStartPage = (startIdx != null && startIdx == position);

        // Get the presentation configuration
        AdConfig currentPresentation = this.getPresentation();
        AudioControl audioControl = this.getAudioControl();

        // Every fragment gets the same shared pages array, listener and counts; a null contentType
        // falls back to STORY.
        return StoryPageFragment.Companion.newInstance(story, storyId, position, isStartPage, currentPresentation, audioControl,
                urlPresentationBehaviour, listener, pages,
                contentType != null ? contentType : ContentType.STORY,
                initialIndex, totalCount);
    }

    @Override
    public int getItemCount() {
        // The page count follows the story list, not totalCount, which is only passed on to
        // fragments.
        return this.getStories().size();
    }

    public final @Nullable AdConfig getPresentation() {
        return presentation;
    }

    /**
     * Marked non-null but returns null until setAudioControl has been called.
     */
    public final @NonNull AudioControl getAudioControl() {
        return audioControl;
    }

    public final DynamicIntegrationData[] getPages() {
        return pages;
    }

    public final Integer getStartIndex() {
        return this.startIndex;
    }

    public final String getStoryId() {
        return this.storyId;
    }

    @NonNull
    public final List<StoryWithSeenState> getStories() {
        return this.stories;
    }

    public final ContentType getContentType() {
        return this.contentType;
    }

    public final void setPresentation(@Nullable AdConfig presentation) {
        this.presentation = presentation;
    }

    public final void setAudioControl(@NonNull AudioControl audioControl) {
        Intrinsics.checkNotNullParameter(audioControl, "value");
        this.audioControl = audioControl;
    }

    public final void setPages(DynamicIntegrationData[] pages) {
        this.pages = pages;
    }

    public final void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public final void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public final void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public final void setInitialIndex(int initialIndex) {
        this.initialIndex = initialIndex;
    }

    /**
     * The list is copied into the adapter's own list, so later changes to the argument do not
     * affect the pager.
     */
    public final void setStories(@NonNull List<StoryWithSeenState> stories) {
        Intrinsics.checkNotNullParameter(stories, "value");
        this.stories.clear();
        if (!stories.isEmpty()) {
            this.stories.addAll(stories);
        }
    }

    public final void setUrlPresentation(@NonNull BrowserType urlPresentation) {
        Intrinsics.checkNotNullParameter(urlPresentation, "value");
        this.urlPresentationBehaviour = urlPresentation;
    }

    public final void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }
}
