/*
 * Calls a story page makes on its host: switching paging off and on, moving between or closing
 * stories, and passing on touches it does not consume.
 */
package app.almenia;

import android.view.MotionEvent;

import androidx.annotation.NonNull;

/**
 * Composite contract for all interactions with a story page.
 */
public interface StoryInteractionListener {
    // -----------------------
    // State commands
    // -----------------------
    void closeStory(long widgetId, long storyId);

    void disablePaging();

    void enablePaging();

    boolean isTalkBackEnabled();

    void onPreviousStory();

    void onNextStory();

    void closeCurrentStory();

    boolean isSwipeAllowed(int pageIndex);

    void dispatchTouch(@NonNull MotionEvent event);
}
