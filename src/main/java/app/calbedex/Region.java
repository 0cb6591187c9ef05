/*
 * Maps each service region to its base URL. The companion turns a free-form string into a region
 * and falls back to EU whenever the input is not recognised.
 */
package app.calbedex;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public enum Region {
  EU,
  US,
  DEV;

  public static final RegionCompanion companion = new RegionCompanion();

  public final String getBaseUrl() {
    String name = name();
    if (Intrinsics.areEqual(name, US.name())) {
      return "https://us.stories.example/";
    } else if (Intrinsics.areEqual(name, DEV.name())) {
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
     * Lower-casing with Locale.ROOT lets "US" or "Dev" match whatever the device locale is. A null
     * skips that step and, like "eu" or "", ends at EU.
     */
    public final Region parse(String value) {
      if (value != null)
        value = value.toLowerCase(Locale.ROOT);

      if (Intrinsics.areEqual(value, "us")) {
        return US;
      } else if (Intrinsics.areEqual(value, "dev")) {
        return DEV;
      } else {
        // Default to EU if unknown or missing
        return EU;
      }
    }
  }
}
