/*
 * A carousel or grid layout that converts to and from a string code and a numeric index, 0 for
 * carousel and 1 for grid.
 */
package belnelin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum LayoutStyle {
    CAROUSEL("carousel"),
    GRID("grid");

    public final String value;
    public final String getValue() { return value; }
    LayoutStyle(String value) {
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
         * Matching is exact and case-sensitive. Null gives null, "carousel" gives CAROUSEL, and
         * any other text, including "Carousel", gives GRID.
         */
        public final LayoutStyle fromString(String type) {
            LayoutStyle result = null;

            if (type != null) {
                result = (Intrinsics.areEqual(type, LayoutStyle.CAROUSEL.getValue()))
                        ? LayoutStyle.CAROUSEL
                        : LayoutStyle.GRID;
            }

            return result;
        }

        /**
         * Index 0 gives CAROUSEL, and every other value, negatives included, gives GRID.
         */
        public final LayoutStyle fromIndex(int index) {
            return (index == 0)
                    ? LayoutStyle.CAROUSEL
                    : LayoutStyle.GRID;
        }
    }

    /**
     * Inverse of fromIndex, returning 0 for CAROUSEL and 1 for GRID, so fromIndex(getIndex())
     * returns the same constant.
     */
    public final int getIndex() {
        if (!Intrinsics.areEqual(this.name(), CAROUSEL.name())) {
            return 1;
        }
        return 0;
    }
}
