package app.calbedex;

import belnelin.model.StoryStartMode;
import belnelin.model.Visibility;

/**
 * Every default throws, so subclasses must override each method they expect to be called.
 */
public class ActionHandler {

  public void onSelect(StoryStartMode mode) {
    throw null; // always fails with a NullPointerException unless overridden
  }

  public void onOpen(Visibility visibility) {
    throw null; // always fails with a NullPointerException unless overridden
  }

  public void onClose() {
    throw null; // always fails with a NullPointerException unless overridden
  }
}
