/*
 * An immutable value describing window appearance: two optional bar colors and three on/off flags,
 * passed between components as a Parcelable. A null color means no color is set, and
 * WindowFlags.applyThemeConfiguration then leaves the window's color alone. writeToParcel and
 * CREATOR share a fixed layout of ints in field order: a presence flag followed by the value for
 * each color, and 0 or 1 for each boolean. equals and hashCode compare all five fields.
 */
package app.config;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeConfiguration implements Parcelable {
    public static final Parcelable.Creator<ThemeConfiguration> CREATOR = new ThemeConfigurationCreator();

    public final Integer navigationBarColor;
    public final boolean isNavigationBarTranslucent;
    public final Integer statusBarColor;
    public final boolean isStatusBarTranslucent;
    public final boolean isWindowFullScreen;

    public ThemeConfiguration() {
        // Mask 31 sets all five bits (1+2+4+8+16), so every field takes its default: both colors
        // null and all three flags false.
        this(null, false, null, false, false, 31, null);
    }

    public ThemeConfiguration(
            Integer navigationBarColor,
            boolean isNavigationBarTranslucent,
            Integer statusBarColor,
            boolean isStatusBarTranslucent,
            boolean isWindowFullScreen
    ) {
        this.navigationBarColor = navigationBarColor;
        this.isNavigationBarTranslucent = isNavigationBarTranslucent;
        this.statusBarColor = statusBarColor;
        this.isStatusBarTranslucent = isStatusBarTranslucent;
        this.isWindowFullScreen = isWindowFullScreen;
    }

    public ThemeConfiguration(Integer navigationBarColor, boolean isNavigationBarTranslucent, Integer statusBarColor, boolean isStatusBarTranslucent, boolean isWindowFullScreen, int mask, DefaultConstructorMarker marker) {
        // Each set bit in mask replaces one argument with its default, in field order from bit 1
        // up. For example, mask 4 alone forces only statusBarColor to null and keeps the other
        // four arguments.
        this((mask & 1) != 0 ? null : navigationBarColor, (mask & 2) != 0 ? false : isNavigationBarTranslucent, (mask & 4) != 0 ? null : statusBarColor, (mask & 8) != 0 ? false : isStatusBarTranslucent, (mask & 16) != 0 ? false : isWindowFullScreen);
    }

    public final Integer getNavigationBarColor() {
        return this.navigationBarColor;
    }

    public final boolean isNavigationBarTranslucent() {
        return this.isNavigationBarTranslucent;
    }

    public final Integer getStatusBarColor() {
        return this.statusBarColor;
    }

    public final boolean isStatusBarTranslucent() {
        return this.isStatusBarTranslucent;
    }

    public final boolean isWindowFullScreen() {
        return this.isWindowFullScreen;
    }

    public static final class ThemeConfigurationCreator implements Creator<ThemeConfiguration> {
        @Override
        public final ThemeConfiguration createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Java evaluates these arguments left to right, so the reads follow the written order.
            // When a presence flag is 0, the conditional skips the second readInt and leaves the
            // next int for the following field. The order must stay the same as in writeToParcel.
            return new ThemeConfiguration(
                    parcel.readInt() == 0 ? null : parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() == 0 ? null : parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
            );
        }

        @Override
        public final ThemeConfiguration[] newArray(int size) {
            return new ThemeConfiguration[size];
        }
    }

    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    public String toString() {
        return "ThemeConfiguration(navigationBarColor=" + this.navigationBarColor + ", isNavigationBarTranslucent=" + this.isNavigationBarTranslucent + ", statusBarColor=" + this.statusBarColor + ", isStatusBarTranslucent=" + this.isStatusBarTranslucent + ", isWindowFullScreen=" + this.isWindowFullScreen + ')';
    }

    public int hashCode() {
        // Combines the fields with the usual multiply-by-31 step, counting a null color as 0 and a
        // boolean as 1 or 0. Objects that equals treats as equal therefore always hash the same.
        int hashCode = (((this.navigationBarColor == null ? 0 : this.navigationBarColor.hashCode()) * 31) + (this.isNavigationBarTranslucent ? 1 : 0)) * 31;
        return ((((hashCode + (this.statusBarColor != null ? this.statusBarColor.hashCode() : 0)) * 31) + (this.isStatusBarTranslucent ? 1 : 0)) * 31) + (this.isWindowFullScreen ? 1 : 0);
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThemeConfiguration)) {
            return false;
        }
        ThemeConfiguration themeConfiguration = (ThemeConfiguration) other;
        return Intrinsics.areEqual(this.navigationBarColor, themeConfiguration.navigationBarColor) && this.isNavigationBarTranslucent == themeConfiguration.isNavigationBarTranslucent && Intrinsics.areEqual(this.statusBarColor, themeConfiguration.statusBarColor) && this.isStatusBarTranslucent == themeConfiguration.isStatusBarTranslucent && this.isWindowFullScreen == themeConfiguration.isWindowFullScreen;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "out");
        // A Parcel int cannot hold null, so a 0 or 1 presence flag comes first, and the color
        // itself is written only when present.
        if (this.navigationBarColor == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.navigationBarColor.intValue());
        }
        parcel.writeInt(this.isNavigationBarTranslucent ? 1 : 0);
        if (this.statusBarColor == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcel.writeInt(this.statusBarColor.intValue());
        }
        parcel.writeInt(this.isStatusBarTranslucent ? 1 : 0);
        parcel.writeInt(this.isWindowFullScreen ? 1 : 0);
    }
}
