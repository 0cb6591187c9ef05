/*
 * Base type for adjustments to how stories are shown. Its nested subtype holds a height multiplier
 * for the first story and compares by value.
 */
package belnelin.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class StoryAdjustment {
    public StoryAdjustment() {
    }

    public StoryAdjustment(DefaultConstructorMarker marker) {
        this();
    }

    public static final class FirstStoryHeight extends StoryAdjustment {
        /**
         * Stored as given with no range check, so zero, negative or NaN values are kept.
         */
        public final float heightMultiplier;

        public final float getHeightMultiplier() {
            return this.heightMultiplier;
        }

        public FirstStoryHeight(float heightMultiplier) {
            super(null);
            this.heightMultiplier = heightMultiplier;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof FirstStoryHeight)) return false;
            FirstStoryHeight that = (FirstStoryHeight) other;
            // Float.compare, so NaN equals NaN and 0.0f does not equal -0.0f, which is
            // consistent with floatToIntBits in hashCode.
            if (Float.compare(this.heightMultiplier, that.heightMultiplier) != 0) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Hashes the float's bits, so objects that are equal under Float.compare also get
            // equal hashes.
            return Float.floatToIntBits(this.heightMultiplier);
        }

        @Override
        public String toString() {
            return "AdjustFirstStoryHeight(heightMultiplier=" + this.heightMultiplier + ')';
        }
    }
}
