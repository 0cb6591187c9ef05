/*
 * Three shapes a story item can take: circle, square or a custom shape.
 */
package app.ui.style;

public enum StoryShape {
  CIRCLE,
  SQUARE,
  CUSTOM
}
