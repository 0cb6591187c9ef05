/*
 * An in or out direction, parsed from text.
 */
package belnelin.model;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum Direction {
    IN("in"),
    OUT("out");

    public final String value;
    public final String getValue() { return value; }
    Direction(String value) {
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
         * Lowercases with Locale.ROOT, so "IN" and "in" both give IN. Null or any text other than
         * in or out returns null, so callers must handle that case.
         */
        public final Direction fromString(String direction) {
            String lowerCase = direction != null ? direction.toLowerCase(Locale.ROOT) : null;
            if (Intrinsics.areEqual(lowerCase, IN.getValue())) return IN;
            else if (Intrinsics.areEqual(lowerCase, OUT.getValue())) return OUT;
            else return null;
        }
    }
}
