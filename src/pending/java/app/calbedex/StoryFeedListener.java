package app.calbedex;

import androidx.core.view.n0_2;

import e7.t_2;

import java.util.List;

import org.json.JSONObject;

import belnelin.model.StoryPresentationFlag;

/**
 * Only the prepared, loaded and scrolled callbacks are optional; the rest must be implemented.
 */
public abstract class StoryFeedListener {
  /**
   * Stories must be non-null even though the default does nothing.
   */
  public void onStoriesPrepared(long time, List<content.Story> stories) {
    p7.l_2.e(stories, "stories");
    // implementation is optional
  }

  public void onStoriesLoaded(List<content.Story> stories) {
    p7.l_2.e(stories, "stories");
    // implementation is optional
  }

  public abstract void onError(SdkError error);

  public abstract void onStoryViewed(content.Story story);

  /**
   * The refresh callback lets the handler pass back a presentation flag after the action.
   */
  public abstract void onStoryAction(content.Story story, o7.l_2<? super StoryPresentationFlag, t_2> refresh);

  public abstract void onStoryPosition(content.Story story, int position);

  public abstract void onStoryClosed(content.Story story);

  public void onScrolled(
      n0_2 scrollingView,
      long currentTime,
      int scrollX,
      int scrollY,
      int oldScrollX,
      int oldScrollY) {
    // Scrolling view must be non-null; the coordinates are passed through unchecked.
    p7.l_2.e(scrollingView, "scrollingView");
    // implementation is optional
  }

  public abstract void onEventLogged(String trackingName, JSONObject additionalData);

  public abstract void onEventFailed(String trackingName, JSONObject result);
}
