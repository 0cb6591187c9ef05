package app.calbedex;

/**
 * Receives page scroll offsets in pixels and the newly selected position.
 */
public abstract class PageChangeListener {
  public abstract void onPageScrolled(int position, int positionOffsetPixels);

  public abstract void onPageSelected(int position);
}
