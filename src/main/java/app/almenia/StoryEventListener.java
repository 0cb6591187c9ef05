package app.almenia;

import org.json.JSONObject;

import belnelin.model.AudioState;

public interface StoryEventListener {

    // -------------------------
    // Lifecycle / Story Events
    // -------------------------

    /**
     * Called when the first story page has loaded, with the index of the current page.
     */
    void onPlaybackReady(int page);

    /**
     * Pauses a playing story or resumes a paused one on the current page.
     */
    void togglePlayback(int page);

    // -------------------------
    // Playback / Navigation
    // -------------------------

    /**
     * Asks the current page to move on to the next story.
     */
    void showNextStory(int page);

    /**
     * Asks the current page to go back to the previous story.
     */
    void showPreviousStory(int page);

    /**
     * Called when the pager's scroll state changes.
     *
     * @param state a ViewPager2 SCROLL_STATE_* value
     * @param page  the current page
     */
    void onPageScrollStateChanged(int state, int page);

    // ------------------------
    // Interaction / Commands
    // ------------------------

    /**
     * Called with a notification the host shows on the current page.
     */
    void showNotification(int page, String title, String subtitle, double value);

    /**
     * Called when the sound is muted or unmuted by a key.
     *
     * @param audioState the new audio state
     * @param page the current page
     */
    void onAudioStateChanged(AudioState audioState, int page);

    /**
     * Called with the payload of a slide the current story opened.
     */
    void onSlideOpen(JSONObject payload, int page, int pageCount);

    // ----------------------
    // Audio / Touch Control
    // ----------------------

    /**
     * Called when a screen reader is turned on or off.
     */
    void onScreenReaderStateChanged(boolean isActive);

    /**
     * Called while the page holds the touch for itself, and again when it is released.
     */
    void setTouchHeld(boolean isHeld);

    /**
     * Commands to pause or resume the story.
     */
    void pauseStory(Boolean hideControls);
    /**
     * Passes null: the story pauses and its controls stay.
     */
    default void pauseStory() { pauseStory(null); }

    void resumeStory(Boolean fromBeginning);
    /**
     * Passes null: the story resumes where it is.
     */
    default void resumeStory() {
        resumeStory(null);
    }
}
