package belnelin.model;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum Alignment {
    CENTER("center"),
    START("start"),
    END("end");

    public final String value;
    public final String getValue() { return value; }
    Alignment(String value) {
        this.value = value;
    }

    /**
     * Maps to a numeric code: CENTER is 4, START is 2 and END is 3.
     */
    public final int getCode() {
        switch (this) {
            case CENTER: return 4;
            case START: return 2;
            case END: return 3;
            default: return 4;
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Case-insensitive. Null or an unknown value falls back to CENTER.
         */
        public final Alignment fromString(String direction) {
            String v = direction != null ? direction.toLowerCase(Locale.ROOT) : null;
            if (Intrinsics.areEqual(v, START.getValue())) return START;
            else if (Intrinsics.areEqual(v, END.getValue())) return END;
            else return CENTER;
        }
    }
}
