package app.calbedex;

/**
 * Subclasses must override, because the default throws on any call.
 */
public class NotificationHandler {
  public void showNotification(String title, String message, double duration) {
    throw null; // always fails with a NullPointerException unless overridden
  }
}
