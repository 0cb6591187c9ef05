/*
 * Widget placement values, parsed case-insensitively from text.
 */
package belnelin.model;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum WidgetPlacement {
    UNDEFINED("undefined"),
    INLINE("inline"),
    OUTSIDE_RIGHT("outside_right");

    public final String value;
    public final String getValue() { return value; }
    WidgetPlacement(String value) {
        this.value = value;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Lowercases with Locale.ROOT, so "INLINE" gives INLINE and "Outside_Right" gives
         * OUTSIDE_RIGHT. Null or unknown text gives null rather than UNDEFINED, so only the
         * literal "undefined" maps to UNDEFINED.
         */
        public final WidgetPlacement fromString(String placement) {
            WidgetPlacement result = null;
            String lowerCase = placement != null ? placement.toLowerCase(Locale.ROOT) : null;
            if (Intrinsics.areEqual(lowerCase, INLINE.getValue())) result = INLINE;
            else if (Intrinsics.areEqual(lowerCase, OUTSIDE_RIGHT.getValue())) result = OUTSIDE_RIGHT;
            else if (Intrinsics.areEqual(lowerCase, UNDEFINED.getValue())) result = UNDEFINED;

            return result;
        }
    }
}
