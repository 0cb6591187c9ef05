/*
 * Stories or shorts, with a parser from a string code.
 */
package belnelin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum ContentType {
    STORY("STORY"),
    SHORTS("SHORTS");

    public final String value;
    public final String getValue() { return value; }
    ContentType(String value) {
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
         * Only an exact, case-sensitive "SHORTS" gives SHORTS. Null, "shorts" or any other text
         * gives STORY, so the result is never null.
         */
        public final ContentType fromString(String contentType) {
            ContentType result = ContentType.STORY;
            if (Intrinsics.areEqual(contentType, ContentType.SHORTS.getValue())) {
                result = ContentType.SHORTS;
            }

            return result;
        }
    }
}
