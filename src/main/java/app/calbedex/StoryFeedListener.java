/*
 * Callback contract for a story feed. Subclasses must handle errors, viewing, actions, position,
 * closing and event logging. The preparation, loading and scroll callbacks are optional no-ops
 * that only reject null arguments.
 */
package app.calbedex;

import androidx.core.view.ScrollingView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import org.json.JSONObject;

import belnelin.model.StoryPresentationFlag;

import relation.StoryWithSeenState;

public abstract class StoryFeedListener {
  public void onStoriesPrepared(long widgetId, List<StoryWithSeenState> stories) {
    Intrinsics.checkNotNullParameter(stories, "stories");
    // implementation is optional
  }

  public void onStoriesLoaded(List<StoryWithSeenState> stories) {
    Intrinsics.checkNotNullParameter(stories, "stories");
    // implementation is optional
  }

  public abstract void onError(SdkError error);

  public abstract void onStoryViewed(StoryWithSeenState story);

  /**
   * refresh is a function the receiver can call with a StoryPresentationFlag; its Unit return
   * means it is called only for its effect.
   */
  public abstract void onStoryAction(StoryWithSeenState story, Function1<? super StoryPresentationFlag, Unit> refresh);

  public abstract void onStoryPosition(StoryWithSeenState story, int position);

  public abstract void onStoryClosed(StoryWithSeenState story);

  /**
   * The default checks only scrollingView, and the scroll offsets are ignored unless a subclass
   * overrides this.
   */
  public void onScrolled(
      ScrollingView scrollingView,
      long widgetId,
      int scrollX,
      int scrollY,
      int oldScrollX,
      int oldScrollY) {
    Intrinsics.checkNotNullParameter(scrollingView, "scrollingView");
    // implementation is optional
  }

  public abstract void onEventLogged(String trackingName, JSONObject additionalData);

  public abstract void onEventFailed(String trackingName, JSONObject result);
}
