package app.calbedex;

public abstract class StoryListener {
  public abstract void onStoryEvent(content.Story story, int event);

  /**
   * Optional hook; the default only requires a non-null error.
   */
  public void onError(SdkError error) {
    p7.l_2.e(error, "error");
  }
}
