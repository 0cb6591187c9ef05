package app.calbedex;

/**
 * Receives the widget's size in pixels: its width and height, or its height alone.
 */
public abstract class PageChangeListener {
  public abstract void onPageScrolled(int width, int height);

  public abstract void onPageSelected(int height);
}
