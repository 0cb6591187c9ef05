package belnelin.model;

import p7.DefaultConstructorMarker;
import p7.Intrinsics;

public abstract class StoryAdjustment {
    public StoryAdjustment() {
    }

    public StoryAdjustment(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Adjusts only the first story's height by heightMultiplier.
     */
    public static final class FirstStoryHeight extends StoryAdjustment {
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
            // This boxes the floats, so NaN equals NaN and 0.0f does not equal -0.0f, which is
            // consistent with floatToIntBits in hashCode.
            if (!Intrinsics.areEqual(this.heightMultiplier, that.heightMultiplier)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return Float.floatToIntBits(this.heightMultiplier);
        }

        @Override
        public String toString() {
            return "AdjustFirstStoryHeight(heightMultiplier=" + this.heightMultiplier + ')';
        }
    }
}
