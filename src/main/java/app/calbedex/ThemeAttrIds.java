/*
 * Holds four int attribute ids that are assigned once in the static initializer and stay fixed for
 * the life of the class.
 */
package app.calbedex;

public final class ThemeAttrIds {
  public static final int ATTR_START;

  public static final int ATTR_END;

  public static final int ATTR_BG;

  public static final int ATTR_FG;

  static {
    ATTR_START = 2130771994;
    ATTR_END = 2130771995;
    ATTR_BG = 2130772004;
    ATTR_FG = 2130772005;
  }
}
