/*
 * Immutable holder of an optional story width, height and corner radius, compared and hashed by
 * those three Integer values, each of which may be null.
 */
package app.ui.style;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds story width, height and corner radius
 */
public final class StoryWidgetSize {

  public final Integer storyWidth;
  public final Integer storyHeight;
  public final Integer storyRadius;

  public StoryWidgetSize(Integer width, Integer height, Integer radius) {
    this.storyWidth = width;
    this.storyHeight = height;
    this.storyRadius = radius;

  }

  /**
   * Equal when all three fields match, with null matching null, through Intrinsics.areEqual.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof StoryWidgetSize)) return false;
    StoryWidgetSize that = (StoryWidgetSize) other;
    return Intrinsics.areEqual(this.storyWidth, that.storyWidth)
      && Intrinsics.areEqual(this.storyHeight, that.storyHeight)
      && Intrinsics.areEqual(this.storyRadius, that.storyRadius);
  }

  /**
   * Folds the three hashes with factor 31, using 0 for null; for example width 1, height 2 and
   * radius null give (1*31+2)*31+0 = 1023.
   */
  @Override
  public int hashCode() {
    int result = storyWidth != null ? storyWidth.hashCode() : 0;
    result = 31 * result + (storyHeight != null ? storyHeight.hashCode() : 0);
    result = 31 * result + (storyRadius != null ? storyRadius.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "CalbedexMeWidgetProperties" +
      "(storyWidth=" + storyWidth +
      ", storyHeight=" + storyHeight +
      ", storyRadius=" + storyRadius +
      ")";
  }
  }
