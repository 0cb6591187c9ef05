package app.calbedex;

/**
 * Holds a fixed integer id assigned in the static initializer.
 */
public final class DimenIds {
  public static final int DIMEN_PADDING;

  static {
    DIMEN_PADDING = 2131034225;
  }
}
