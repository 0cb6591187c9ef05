package app.calbedex;

import java.util.Locale;

import p7.l_2;

public enum Region {
  EU,
  US,
  DEV;

  public static final RegionCompanion companion = new RegionCompanion();

  /**
   * Compares by name, so any constant other than US or DEV yields the EU URL.
   */
  public final String getBaseUrl() {
    String name = name();
    if (l_2.a(name, US.name())) {
      return "https://us.stories.example/";
    } else if (l_2.a(name, DEV.name())) {
      return "https://dev.stories.example/";
    } else {
      // Default to EU if unknown
      return "https://stories.example/";
    }
  }

  public static final class RegionCompanion {
    public RegionCompanion() {
    }

    /**
     * Never returns null, since empty, null or unrecognised input maps to EU.
     */
    public final Region parse(String value) {
      // Lowercasing makes "US" and "us" match alike; null skips it and falls through to EU.
      if (value != null)
        value = value.toLowerCase(Locale.ROOT);

      if (l_2.a(value, "us")) {
        return US;
      } else if (l_2.a(value, "dev")) {
        return DEV;
      } else {
        // Default to EU if unknown or missing
        return EU;
      }
    }
  }
}
