package app.calbedex;

/**
 * Holds a fixed integer id assigned in the static initializer.
 */
public final class DrawableIds {
  public static final int DRAWABLE_PLACEHOLDER;

  static {
    DRAWABLE_PLACEHOLDER = 2131165368;
  }
}
