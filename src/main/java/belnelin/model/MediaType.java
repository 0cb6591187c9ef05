/*
 * Display or video media, each with a lowercase string code. The companion object here has only
 * constructors and no parsing method.
 */
package belnelin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum MediaType {
    DISPLAY("display"),
    VIDEO("video");

    public final String value;
    public final String getValue() { return value; }
    MediaType(String value) {
        this.value = value;
    }

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
