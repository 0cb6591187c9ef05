package app.ui.style;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Horizontal alignment, each constant carrying its lowercase name.
 */
public enum TextAlignment {
  LEFT("left"),

  RIGHT("right"),

  CENTER("center");

  public static final Companion Companion = new Companion(null);

  /**
   * Lowercase text used by fromName for matching, so it must stay lowercase for matching to work.
   */
  public final String value;

  TextAlignment(String value) {
    this.value = value;
  }

  public final String getValue() {
    return this.value;
  }

  public static final class Companion {
    public Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Converts a string value into a {@link TextAlignment}.
     *
     * <p>If no match is found, defaults to {@link TextAlignment#CENTER}.</p>
     *
     * @param value Input alignment string (case-insensitive).
     * @return Corresponding {@link TextAlignment}.
     */
    public final TextAlignment fromName(String value) {
      // Locale.ROOT keeps lowercasing independent of the device locale, so "LEFT" always becomes
      // "left".
      String normalized = value != null ? value.toLowerCase(Locale.ROOT) : null;

      // Null, empty or unrecognised input falls through to CENTER. For example, "Left" maps to
      // LEFT, while "middle" and null both map to CENTER.
      return Intrinsics.areEqual(normalized, LEFT.getValue())
        ? LEFT
        : Intrinsics.areEqual(normalized, RIGHT.getValue())
          ? RIGHT
          : CENTER;
    }
  }
}
