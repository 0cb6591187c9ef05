/*
 * Text alignment options, parsed from lowercase strings and converted to Android View
 * text-alignment constants.
 */
package belnelin.model;

import android.view.View;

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
     * The View text alignment for this value.
     */
    public final int getTextAlignment() {
        // START and END map to the text-relative constants, so they follow the text direction and
        // end up reversed in a right-to-left layout.
        switch (this) {
            case CENTER: return View.TEXT_ALIGNMENT_CENTER;
            case START: return View.TEXT_ALIGNMENT_TEXT_START;
            case END: return View.TEXT_ALIGNMENT_TEXT_END;
            default: return View.TEXT_ALIGNMENT_CENTER;
        }
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Alignment fromString(String alignment) {
            // Input is lowercased with Locale.ROOT so the result does not depend on the device
            // language. Null, unknown text and "center" all give CENTER, so this never returns
            // null, while "END" gives END.
            String lowerCase = alignment != null ? alignment.toLowerCase(Locale.ROOT) : null;
            if (Intrinsics.areEqual(lowerCase, START.getValue())) return START;
            else if (Intrinsics.areEqual(lowerCase, END.getValue())) return END;
            else return CENTER;
        }
    }
}
