/*
 * Supplies ViewPager2 with one StoryPageFragment per story, built from the adapter's own copy of
 * the story list and a set of display settings held in mutable fields. Callers set the stories,
 * start index, source, ad config, audio control, dynamic data, content type, browser type and
 * limits first; createFragment reads the fields at the moment each page is created, so a setting
 * changed later reaches only pages built afterwards. The interaction listener is held weakly, and
 * that one reference goes to every page.
 */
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

    public int maxStoriesPerWidget;
    public int maxStoriesPerSession;
    /**
     * Position of the page flagged as the start page; null means no page is flagged.
     */
    public Integer startIndex = null;
    public String source = null;

    @Nullable
    public AdConfig adConfig;

    /**
     * Holds null until setAudioControl is called, and getAudioControl returns it as is.
     */
    public AudioControl audioControl;

    public DynamicIntegrationData[] dynamicData = null;

    public ContentType contentType;

    @NonNull
    public final ArrayList<StoryWithSeenState> stories = new ArrayList<>();

    /**
     * Held weakly so pages do not keep the listener alive; each fragment receives this same
     * reference object.
     */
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

        // Pager position maps straight into the adapter's story list.
        StoryWithSeenState story = this.getStories().get(position);

        Integer startIdx = this.getStartIndex();
        // Compared after unboxing: with startIndex 2 only position 2 is the start page; with null
        // none is.
        boolean isStartPage = (startIdx != null && startIdx == position);

        // Every fragment gets the same shared dynamic data array, listener and counts; a null contentType
        // falls back to STORY.
        return StoryPageFragment.Companion.newInstance(story, source, position, isStartPage, adConfig, audioControl,
                urlPresentationBehaviour, listener, dynamicData,
                contentType != null ? contentType : ContentType.STORY,
                maxStoriesPerSession, maxStoriesPerWidget);
    }

    @Override
    public int getItemCount() {
        // The page count follows the story list, not maxStoriesPerWidget, which is only passed on to
        // fragments.
        return this.getStories().size();
    }

    public final @Nullable AdConfig getAdConfig() {
        return adConfig;
    }

    public final @NonNull AudioControl getAudioControl() {
        return audioControl;
    }

    /**
     * Returns the array itself, the same one every fragment receives.
     */
    public final DynamicIntegrationData[] getDynamicData() {
        return dynamicData;
    }

    public final Integer getStartIndex() {
        return this.startIndex;
    }

    public final String getSource() {
        return this.source;
    }

    @NonNull
    public final List<StoryWithSeenState> getStories() {
        return this.stories;
    }

    public final ContentType getContentType() {
        return this.contentType;
    }

    public final void setAdConfig(@Nullable AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public final void setAudioControl(@NonNull AudioControl audioControl) {
        Intrinsics.checkNotNullParameter(audioControl, "value");
        this.audioControl = audioControl;
    }

    public final void setDynamicData(DynamicIntegrationData[] dynamicData) {
        this.dynamicData = dynamicData;
    }

    public final void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }

    public final void setSource(String source) {
        this.source = source;
    }

    public final void setMaxStoriesPerWidget(int maxStoriesPerWidget) {
        this.maxStoriesPerWidget = maxStoriesPerWidget;
    }

    public final void setMaxStoriesPerSession(int maxStoriesPerSession) {
        this.maxStoriesPerSession = maxStoriesPerSession;
    }

    /**
     * Clears and refills the adapter's own list, so later edits to the caller's list never reach
     * the pager. No change notification is sent from here.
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
