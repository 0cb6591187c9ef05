/*
 * Subclasses must handle story events. Error handling is optional, and by default it only rejects
 * a null error.
 */
package app.calbedex;

import kotlin.jvm.internal.Intrinsics;

import relation.StoryWithSeenState;

public abstract class StoryListener {
  public abstract void onStoryEvent(StoryWithSeenState story, int index);

  public void onError(SdkError error) {
    Intrinsics.checkNotNullParameter(error, "error");
  }
}
