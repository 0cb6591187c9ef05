package app.almenia;

import org.json.JSONObject;

import belnelin.model.AudioState;

public interface StoryEventListener {

    // -------------------------
    // Lifecycle / Story Events
    // -------------------------

    /**
     * Called when the story is opened/presented.
     */
    void onStoryOpened(int storyId);

    /**
     * Called when the story is dismissed or closed.
     */
    void onStoryClosed(int storyId);

    // -------------------------
    // Playback / Navigation
    // -------------------------

    /**
     * Called whenever a slide/page is selected.
     */
    void onPageSelected(int position);

    /**
     * Called when a new story index is selected in the holder.
     */
    void onStoryIndexChanged(int index);

    /**
     * Called when a slide is updated inside a story.
     *
     * @param storyId    ID of the story that contains the slide
     * @param slideIndex slide position within the story
     */
    void onSlideUpdated(int storyId, int slideIndex);

    // ------------------------
    // Interaction / Commands
    // ------------------------

    /**
     * Called when a widget inside the story emits an event.
     */
    void onWidgetEvent(int requestId, String event, String slideId, double slideIndex);

    /**
     * Called when a call-to-action button inside the story is clicked.
     *
     * @param audioState the current audio state at the time of click
     * @param storyId the ID of the story containing the clicked button
     */
    void onActionClicked(AudioState audioState, int storyId);

    /**
     * Called with custom JSON payload received from the story.
     */
    void onPayloadReceived(JSONObject payload, int storyId, int slideIndex);

    // ----------------------
    // Audio / Touch Control
    // ----------------------

    /**
     * Called when audio is enabled or disabled.
     */
    void setAudioEnabled(boolean isEnabled);

    /**
     * Called when touch interactions are enabled or disabled.
     */
    void setTouchEnabled(boolean isEnabled);

    /**
     * Commands to pause or resume the story.
     */
    void pauseStory(Boolean isAlreadyPaused);
    /**
     * Passes null so the implementation decides whether the story was already paused.
     */
    default void pauseStory() { pauseStory(null); }

    void resumeStoryWithAutoAdvance(Boolean shouldAutoAdvance);
    /**
     * Passes null so the implementation applies its default auto-advance choice.
     */
    default void resumeStoryWithAutoAdvance() {
        resumeStoryWithAutoAdvance(null);
    }
}
