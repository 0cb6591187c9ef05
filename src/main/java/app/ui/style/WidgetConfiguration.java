/*
 * Holds the styling values for a story widget: the widget frame and title, story images and text,
 * markers for seen, live and new items, grid columns and layout style. The no-argument constructor
 * passes full masks to the defaulting constructor. That constructor swaps in a default for each
 * flagged argument and delegates to the full constructor, which null-checks nine object arguments
 * before storing the fields. Getters only read fields. equals and hashCode both walk the fields in
 * declaration order, so a field added to the class must be added to both, or equal configurations
 * could hash differently.
 */
package app.ui.style;

import android.graphics.Color;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;

import belnelin.model.Alignment;
import belnelin.model.Direction;
import belnelin.model.LayoutStyle;
import belnelin.model.WidgetPlacement;

/**
 * The class is final and its fields are public final, so an instance never changes after
 * construction and can be shared or used as a map key.
 */
public final class WidgetConfiguration {
    /**
     * Colour fields hold packed ARGB ints in the android.graphics.Color format. When the
     * defaulting constructor applies this field's default, it is Color.WHITE.
     */
    public final int widgetBackgroundColor;
    /**
     * Width and colour both default to 0. A colour int of 0 is fully transparent, so by default no
     * border shows even if a width is later set without a colour.
     */
    public final int widgetBorderWidth;
    public final int widgetBorderColor;
    /**
     * Corner radius as a float, defaulting to 0.0f.
     */
    public final float widgetBorderRadius;
    /**
     * Defaults to false, so the title is hidden unless a caller turns it on.
     */
    public final boolean widgetTitleVisible;
    /**
     * Never null once constructed, because the full constructor checks it. Its default is the
     * empty string.
     */
    public final String widgetTitle;
    /**
     * May be null, which is also its default. equals and hashCode handle the null case explicitly.
     */
    public final String widgetTitleFont;
    /**
     * Title size defaults to 16 and title colour to Color.BLACK.
     */
    public final int widgetTitleSize;
    public final int widgetTitleColor;
    /**
     * Null-checked in the constructor. Defaults to TextAlignment.CENTER.
     */
    public final TextAlignment widgetTitleAlign;
    /**
     * Title border width and colour both default to 0.
     */
    public final int widgetTitleBorderWidth;
    public final int widgetTitleBorderColor;
    /**
     * Horizontal spacing defaults to 10 and vertical spacing to 5.
     */
    public final int widgetHorizontalSpacing;
    public final int widgetVerticalSpacing;
    /**
     * Height and width both default to 150, giving square story images unless one is overridden.
     */
    public final int storyImageHeight;
    public final int storyImageWidth;
    /**
     * Defaults to 50.0f, which is one third of the default 150 image side.
     */
    public final float storyImageBorderRadius;
    /**
     * Border size defaults to 1 and border colour to Color.GRAY.
     */
    public final int storyImageBorderSize;
    public final int storyImageBorderColor;
    /**
     * Defaults to 0.
     */
    public final int itemBorderPadding;
    /**
     * Null-checked. Defaults to WidgetPlacement.UNDEFINED.
     */
    public final WidgetPlacement storyTextPosition;
    /**
     * Defaults to true. It is the only boolean field whose default is true.
     */
    public final boolean storyTextIsVisible;
    /**
     * May be null, and null is its default.
     */
    public final String storyTextFont;
    /**
     * Text size defaults to 12 and text colour to Color.BLACK.
     */
    public final int storyTextSize;
    public final int storyTextColor;
    /**
     * Null-checked. Defaults to Alignment.CENTER.
     */
    public final Alignment itemTextAlign;
    /**
     * Defaults to Color.RED.
     */
    public final int progressBarColor;
    /**
     * Defaults to 5, the same as the default vertical widget spacing.
     */
    public final int itemsGap;
    /**
     * Defaults to false.
     */
    public final boolean itemMarkAsSeen;
    /**
     * Defaults to 20. No range is enforced anywhere in this class.
     */
    public final int itemSeenOpacity;
    /**
     * Seen-border colour defaults to Color.GRAY and seen-border width to 0.
     */
    public final int itemSeenBorderColor;
    public final int itemSeenBorderWidth;
    /**
     * Null-checked. Defaults to Direction.OUT, while the new-item label position defaults to
     * Direction.IN.
     */
    public final Direction itemLiveLabelPosition;
    /**
     * Null-checked. Defaults to the text LIVE.
     */
    public final String itemLiveLabel;
    /**
     * Background and text colour both default to 0. The label size defaults to 12 and the border
     * width to 1.
     */
    public final int itemLiveBackground;
    public final int itemLiveColor;
    public final int itemLiveLabelSize;
    public final int itemLiveBorderWidth;
    public final int itemLiveBorderColor;
    /**
     * Null-checked. Defaults to Direction.IN.
     */
    public final Direction itemNewLabelPosition;
    /**
     * Defaults to false, so the new-item label is off unless enabled.
     */
    public final boolean itemNewLabelShow;
    /**
     * Null-checked. Defaults to the text NEW.
     */
    public final String itemNewLabel;
    /**
     * Background defaults to Color.YELLOW, text colour to Color.WHITE and label size to 12.
     */
    public final int itemNewBackground;
    public final int itemNewColor;
    public final int itemNewLabelSize;
    /**
     * Defaults to 1. The constructor accepts 0 or a negative value without complaint.
     */
    public final int gridColumnCount;
    /**
     * Null-checked. Defaults to LayoutStyle.CAROUSEL.
     */
    public final LayoutStyle widgetType;

    public final int getStoryImageWidth() {
        return this.storyImageWidth;
    }

    public final int getStoryTextColor() {
        return this.storyTextColor;
    }

    /**
     * Can return null, because storyTextFont is not null-checked.
     */
    public final String getStoryTextFont() {
        return this.storyTextFont;
    }

    public final boolean isStoryTextIsVisible() {
        return this.storyTextIsVisible;
    }

    public final WidgetPlacement getStoryTextPosition() {
        return this.storyTextPosition;
    }

    public final int getStoryTextSize() {
        return this.storyTextSize;
    }

    public final int getWidgetBackgroundColor() {
        return this.widgetBackgroundColor;
    }

    public final int getWidgetBorderColor() {
        return this.widgetBorderColor;
    }

    public final float getWidgetBorderRadius() {
        return this.widgetBorderRadius;
    }

    public final int getWidgetBorderWidth() {
        return this.widgetBorderWidth;
    }

    public final int getWidgetHorizontalSpacing() {
        return this.widgetHorizontalSpacing;
    }

    /**
     * Never returns null, because the constructor rejects a null title.
     */
    public final String getWidgetTitle() {
        return this.widgetTitle;
    }

    public final TextAlignment getWidgetTitleAlign() {
        return this.widgetTitleAlign;
    }

    public final int getWidgetTitleBorderColor() {
        return this.widgetTitleBorderColor;
    }

    public final int getWidgetTitleBorderWidth() {
        return this.widgetTitleBorderWidth;
    }

    public final int getWidgetTitleColor() {
        return this.widgetTitleColor;
    }

    /**
     * Can return null when no title font was given.
     */
    public final String getWidgetTitleFont() {
        return this.widgetTitleFont;
    }

    public final int getWidgetTitleSize() {
        return this.widgetTitleSize;
    }

    public final boolean isWidgetTitleVisible() {
        return this.widgetTitleVisible;
    }

    public final LayoutStyle getWidgetType() {
        return this.widgetType;
    }

    public final int getWidgetVerticalSpacing() {
        return this.widgetVerticalSpacing;
    }

    public final int getGridColumnCount() {
        return this.gridColumnCount;
    }

    public final int getItemBorderPadding() {
        return this.itemBorderPadding;
    }

    public final int getItemLiveBackground() {
        return this.itemLiveBackground;
    }

    public final int getItemLiveBorderColor() {
        return this.itemLiveBorderColor;
    }

    public final int getItemLiveBorderWidth() {
        return this.itemLiveBorderWidth;
    }

    public final int getItemLiveColor() {
        return this.itemLiveColor;
    }

    public final String getItemLiveLabel() {
        return this.itemLiveLabel;
    }

    public final Direction getItemLiveLabelPosition() {
        return this.itemLiveLabelPosition;
    }

    public final int getItemLiveLabelSize() {
        return this.itemLiveLabelSize;
    }

    public final boolean isItemMarkAsSeen() {
        return this.itemMarkAsSeen;
    }

    public final int getItemNewBackground() {
        return this.itemNewBackground;
    }

    public final int getItemNewColor() {
        return this.itemNewColor;
    }

    public final String getItemNewLabel() {
        return this.itemNewLabel;
    }

    public final Direction getItemNewLabelPosition() {
        return this.itemNewLabelPosition;
    }

    public final boolean isItemNewLabelShow() {
        return this.itemNewLabelShow;
    }

    public final int getItemNewLabelSize() {
        return this.itemNewLabelSize;
    }

    public final int getItemSeenBorderColor() {
        return this.itemSeenBorderColor;
    }

    public final int getItemSeenBorderWidth() {
        return this.itemSeenBorderWidth;
    }

    public final int getItemSeenOpacity() {
        return this.itemSeenOpacity;
    }

    public final Alignment getItemTextAlign() {
        return this.itemTextAlign;
    }

    public final int getItemsGap() {
        return this.itemsGap;
    }

    public final int getProgressBarColor() {
        return this.progressBarColor;
    }

    public final int getStoryImageBorderColor() {
        return this.storyImageBorderColor;
    }

    public final float getStoryImageBorderRadius() {
        return this.storyImageBorderRadius;
    }

    public final int getStoryImageBorderSize() {
        return this.storyImageBorderSize;
    }

    public final int getStoryImageHeight() {
        return this.storyImageHeight;
    }

    /**
     * Builds a configuration whose fields all take their defaults.
     */
    public WidgetConfiguration() {
        // A mask of -1 sets all 32 bits, so the first 32 parameters use their defaults. The second
        // mask, 32767 (bits 0 to 14), covers the remaining 15. The nulls passed here are therefore
        // replaced before they reach the null checks. If the parameter list grows past 47, this
        // literal must grow with it.
        this(0, 0, 0, 0.0f, false, null, null, 0, 0, null, 0, 0, 0, 0, 0, 0, 0.0f, 0, 0, 0, null, false, null, 0, 0, null, 0, 0, false, 0, 0, 0, null, null, 0, 0, 0, 0, 0, null, false, null, 0, 0, 0, 0, null, -1, 32767, null);
    }

    /**
     * Stores each argument exactly as given, with no defaults, clamping or range checks. Negative
     * sizes, zero columns and any colour int are all accepted.
     */
    public WidgetConfiguration(int widgetBackgroundColor, int widgetBorderWidth, int widgetBorderColor, float widgetBorderRadius, boolean widgetTitleVisible, String widgetTitle, String widgetTitleFont, int widgetTitleSize, int widgetTitleColor, TextAlignment widgetTitleAlign, int widgetTitleBorderWidth, int widgetTitleBorderColor, int widgetHorizontalSpacing, int widgetVerticalSpacing, int storyImageHeight, int storyImageWidth, float storyImageBorderRadius, int storyImageBorderSize, int storyImageBorderColor, int itemBorderPadding, WidgetPlacement storyTextPosition, boolean storyTextIsVisible, String storyTextFont, int storyTextSize, int storyTextColor, Alignment itemTextAlign, int progressBarColor, int itemsGap, boolean itemMarkAsSeen, int itemSeenOpacity, int itemSeenBorderColor, int itemSeenBorderWidth, Direction itemLiveLabelPosition, String itemLiveLabel, int itemLiveBackground, int itemLiveColor, int itemLiveLabelSize, int itemLiveBorderWidth, int itemLiveBorderColor, Direction itemNewLabelPosition, boolean itemNewLabelShow, String itemNewLabel, int itemNewBackground, int itemNewColor, int itemNewLabelSize, int gridColumnCount, LayoutStyle widgetType) {
        // All nine checks run before any field is assigned, so a null argument makes construction
        // throw without producing an instance. widgetTitleFont and storyTextFont are left
        // unchecked and may be null.
        Intrinsics.checkNotNullParameter(widgetTitle, "widgetTitle");
        Intrinsics.checkNotNullParameter(widgetTitleAlign, "widgetTitleAlign");
        Intrinsics.checkNotNullParameter(storyTextPosition, "storyTextPosition");
        Intrinsics.checkNotNullParameter(itemTextAlign, "itemTextAlign");
        Intrinsics.checkNotNullParameter(itemLiveLabelPosition, "itemLiveLabelPosition");
        Intrinsics.checkNotNullParameter(itemLiveLabel, "itemLiveLabel");
        Intrinsics.checkNotNullParameter(itemNewLabelPosition, "itemNewLabelPosition");
        Intrinsics.checkNotNullParameter(itemNewLabel, "itemNewLabel");
        Intrinsics.checkNotNullParameter(widgetType, "widgetType");
        // Strings and objects are stored by reference. Because the fields are final and the class
        // exposes no setters, the stored values stay fixed.
        this.widgetBackgroundColor = widgetBackgroundColor;
        this.widgetBorderWidth = widgetBorderWidth;
        this.widgetBorderColor = widgetBorderColor;
        this.widgetBorderRadius = widgetBorderRadius;
        this.widgetTitleVisible = widgetTitleVisible;
        this.widgetTitle = widgetTitle;
        this.widgetTitleFont = widgetTitleFont;
        this.widgetTitleSize = widgetTitleSize;
        this.widgetTitleColor = widgetTitleColor;
        this.widgetTitleAlign = widgetTitleAlign;
        this.widgetTitleBorderWidth = widgetTitleBorderWidth;
        this.widgetTitleBorderColor = widgetTitleBorderColor;
        this.widgetHorizontalSpacing = widgetHorizontalSpacing;
        this.widgetVerticalSpacing = widgetVerticalSpacing;
        this.storyImageHeight = storyImageHeight;
        this.storyImageWidth = storyImageWidth;
        this.storyImageBorderRadius = storyImageBorderRadius;
        this.storyImageBorderSize = storyImageBorderSize;
        this.storyImageBorderColor = storyImageBorderColor;
        this.itemBorderPadding = itemBorderPadding;
        this.storyTextPosition = storyTextPosition;
        this.storyTextIsVisible = storyTextIsVisible;
        this.storyTextFont = storyTextFont;
        this.storyTextSize = storyTextSize;
        this.storyTextColor = storyTextColor;
        this.itemTextAlign = itemTextAlign;
        this.progressBarColor = progressBarColor;
        this.itemsGap = itemsGap;
        this.itemMarkAsSeen = itemMarkAsSeen;
        this.itemSeenOpacity = itemSeenOpacity;
        this.itemSeenBorderColor = itemSeenBorderColor;
        this.itemSeenBorderWidth = itemSeenBorderWidth;
        this.itemLiveLabelPosition = itemLiveLabelPosition;
        this.itemLiveLabel = itemLiveLabel;
        this.itemLiveBackground = itemLiveBackground;
        this.itemLiveColor = itemLiveColor;
        this.itemLiveLabelSize = itemLiveLabelSize;
        this.itemLiveBorderWidth = itemLiveBorderWidth;
        this.itemLiveBorderColor = itemLiveBorderColor;
        this.itemNewLabelPosition = itemNewLabelPosition;
        this.itemNewLabelShow = itemNewLabelShow;
        this.itemNewLabel = itemNewLabel;
        this.itemNewBackground = itemNewBackground;
        this.itemNewColor = itemNewColor;
        this.itemNewLabelSize = itemNewLabelSize;
        this.gridColumnCount = gridColumnCount;
        this.widgetType = widgetType;
    }

    /* Uses the default value for every parameter whose bit is set in mask (first 32) or mask2 (the rest). */
    public WidgetConfiguration(int widgetBackgroundColor, int widgetBorderWidth, int widgetBorderColor, float widgetBorderRadius, boolean widgetTitleVisible, String widgetTitle, String widgetTitleFont, int widgetTitleSize, int widgetTitleColor, TextAlignment widgetTitleAlign, int widgetTitleBorderWidth, int widgetTitleBorderColor, int widgetHorizontalSpacing, int widgetVerticalSpacing, int storyImageHeight, int storyImageWidth, float storyImageBorderRadius, int storyImageBorderSize, int storyImageBorderColor, int itemBorderPadding, WidgetPlacement storyTextPosition, boolean storyTextIsVisible, String storyTextFont, int storyTextSize, int storyTextColor, Alignment itemTextAlign, int progressBarColor, int itemsGap, boolean itemMarkAsSeen, int itemSeenOpacity, int itemSeenBorderColor, int itemSeenBorderWidth, Direction itemLiveLabelPosition, String itemLiveLabel, int itemLiveBackground, int itemLiveColor, int itemLiveLabelSize, int itemLiveBorderWidth, int itemLiveBorderColor, Direction itemNewLabelPosition, boolean itemNewLabelShow, String itemNewLabel, int itemNewBackground, int itemNewColor, int itemNewLabelSize, int gridColumnCount, LayoutStyle widgetType, int mask, int mask2, DefaultConstructorMarker marker) {
        // Bit n of mask selects the default for parameter n, counting from 0 at
        // widgetBackgroundColor up to itemSeenBorderWidth at bit 31 (Integer.MIN_VALUE). Bit n of
        // mask2 continues the count from itemLiveLabelPosition up to widgetType at bit 14 (16384).
        // The live border color is parsed from a hex string on each call that needs the default,
        // while the others are Color constants. Moving a parameter shifts every later
        // bit, so existing callers would silently receive the wrong defaults.
        this((mask & 1) != 0 ? Color.WHITE : widgetBackgroundColor, (mask & 2) != 0 ? 0 : widgetBorderWidth, (mask & 4) != 0 ? 0 : widgetBorderColor, (mask & 8) != 0 ? 0.0f : widgetBorderRadius, (mask & 16) != 0 ? false : widgetTitleVisible, (mask & 32) != 0 ? "" : widgetTitle, (mask & 64) != 0 ? null : widgetTitleFont, (mask & 128) != 0 ? 16 : widgetTitleSize, (mask & 256) != 0 ? Color.BLACK : widgetTitleColor, (mask & 512) != 0 ? TextAlignment.CENTER : widgetTitleAlign, (mask & 1024) != 0 ? 0 : widgetTitleBorderWidth, (mask & 2048) != 0 ? 0 : widgetTitleBorderColor, (mask & 4096) != 0 ? 10 : widgetHorizontalSpacing, (mask & 8192) != 0 ? 5 : widgetVerticalSpacing, (mask & 16384) != 0 ? 150 : storyImageHeight, (mask & 32768) != 0 ? 150 : storyImageWidth, (mask & 65536) != 0 ? 50.0f : storyImageBorderRadius, (mask & 131072) != 0 ? 1 : storyImageBorderSize, (mask & 262144) != 0 ? Color.GRAY : storyImageBorderColor, (mask & 524288) != 0 ? 0 : itemBorderPadding, (mask & 1048576) != 0 ? WidgetPlacement.UNDEFINED : storyTextPosition, (mask & 2097152) != 0 ? true : storyTextIsVisible, (mask & 4194304) != 0 ? null : storyTextFont, (mask & 8388608) != 0 ? 12 : storyTextSize, (mask & 16777216) != 0 ? Color.BLACK : storyTextColor, (mask & 33554432) != 0 ? Alignment.CENTER : itemTextAlign, (mask & 67108864) != 0 ? Color.RED : progressBarColor, (mask & 134217728) != 0 ? 5 : itemsGap, (mask & 268435456) != 0 ? false : itemMarkAsSeen, (mask & 536870912) != 0 ? 20 : itemSeenOpacity, (mask & 1073741824) != 0 ? Color.GRAY : itemSeenBorderColor, (mask & Integer.MIN_VALUE) != 0 ? 0 : itemSeenBorderWidth, (mask2 & 1) != 0 ? Direction.OUT : itemLiveLabelPosition, (mask2 & 2) != 0 ? "LIVE" : itemLiveLabel, (mask2 & 4) != 0 ? 0 : itemLiveBackground, (mask2 & 8) != 0 ? 0 : itemLiveColor, (mask2 & 16) != 0 ? 12 : itemLiveLabelSize, (mask2 & 32) != 0 ? 1 : itemLiveBorderWidth, (mask2 & 64) != 0 ? Color.parseColor("#E86464") : itemLiveBorderColor, (mask2 & 128) != 0 ? Direction.IN : itemNewLabelPosition, (mask2 & 256) != 0 ? false : itemNewLabelShow, (mask2 & 512) != 0 ? "NEW" : itemNewLabel, (mask2 & 1024) != 0 ? Color.YELLOW : itemNewBackground, (mask2 & 2048) != 0 ? Color.WHITE : itemNewColor, (mask2 & 4096) != 0 ? 12 : itemNewLabelSize, (mask2 & 8192) != 0 ? 1 : gridColumnCount, (mask2 & 16384) != 0 ? LayoutStyle.CAROUSEL : widgetType);
    }

    /**
     * Two configurations are equal only if all their fields match. It returns at the first field
     * that differs, checking fields in declaration order.
     */
    @Override
    public boolean equals(Object obj) {
        // Identity shortcut, which skips the field walk when an instance is compared with itself.
        if (this == obj) {
            return true;
        }
        // instanceof rejects null and other types. Because the class is final, no subclass can
        // break symmetry.
        if (!(obj instanceof WidgetConfiguration)) {
            return false;
        }
        WidgetConfiguration widgetConfiguration = (WidgetConfiguration) obj;
        // Int fields, including colours, must be identical. For example, Color.WHITE (-1) never
        // equals an opaque white built some other way unless the ints match.
        if (this.widgetBackgroundColor != widgetConfiguration.widgetBackgroundColor) {
            return false;
        }
        if (this.widgetBorderWidth != widgetConfiguration.widgetBorderWidth) {
            return false;
        }
        if (this.widgetBorderColor != widgetConfiguration.widgetBorderColor) {
            return false;
        }
        // The two float radii are compared with Float.compare rather than ==, so NaN equals NaN
        // and 0.0 differs from -0.0, matching the hash of their raw bits.
        if (Float.compare(this.widgetBorderRadius, widgetConfiguration.widgetBorderRadius) != 0) {
            return false;
        }
        // Booleans are compared directly.
        if (this.widgetTitleVisible != widgetConfiguration.widgetTitleVisible) {
            return false;
        }
        // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals. The
        // constructor already rules out a null title, but the same helper handles the nullable
        // font fields below.
        if (!Intrinsics.areEqual(this.widgetTitle, widgetConfiguration.widgetTitle)) {
            return false;
        }
        // This is where null fonts matter: two configurations that both lack a title font compare
        // equal.
        if (!Intrinsics.areEqual(this.widgetTitleFont, widgetConfiguration.widgetTitleFont)) {
            return false;
        }
        if (this.widgetTitleSize != widgetConfiguration.widgetTitleSize) {
            return false;
        }
        if (this.widgetTitleColor != widgetConfiguration.widgetTitleColor) {
            return false;
        }
        // The alignment, position and layout-style fields are compared with != (by reference), so
        // they match only when both hold the same instance.
        if (this.widgetTitleAlign != widgetConfiguration.widgetTitleAlign) {
            return false;
        }
        if (this.widgetTitleBorderWidth != widgetConfiguration.widgetTitleBorderWidth) {
            return false;
        }
        if (this.widgetTitleBorderColor != widgetConfiguration.widgetTitleBorderColor) {
            return false;
        }
        if (this.widgetHorizontalSpacing != widgetConfiguration.widgetHorizontalSpacing) {
            return false;
        }
        if (this.widgetVerticalSpacing != widgetConfiguration.widgetVerticalSpacing) {
            return false;
        }
        if (this.storyImageHeight != widgetConfiguration.storyImageHeight) {
            return false;
        }
        if (this.storyImageWidth != widgetConfiguration.storyImageWidth) {
            return false;
        }
        if (Float.compare(this.storyImageBorderRadius, widgetConfiguration.storyImageBorderRadius) != 0) {
            return false;
        }
        if (this.storyImageBorderSize != widgetConfiguration.storyImageBorderSize) {
            return false;
        }
        if (this.storyImageBorderColor != widgetConfiguration.storyImageBorderColor) {
            return false;
        }
        if (this.itemBorderPadding != widgetConfiguration.itemBorderPadding) {
            return false;
        }
        // Compared by reference, like the title alignment.
        if (this.storyTextPosition != widgetConfiguration.storyTextPosition) {
            return false;
        }
        if (this.storyTextIsVisible != widgetConfiguration.storyTextIsVisible) {
            return false;
        }
        // The story text font is nullable, so the null-safe helper is needed here.
        if (!Intrinsics.areEqual(this.storyTextFont, widgetConfiguration.storyTextFont)) {
            return false;
        }
        if (this.storyTextSize != widgetConfiguration.storyTextSize) {
            return false;
        }
        if (this.storyTextColor != widgetConfiguration.storyTextColor) {
            return false;
        }
        // Compared by reference.
        if (this.itemTextAlign != widgetConfiguration.itemTextAlign) {
            return false;
        }
        if (this.progressBarColor != widgetConfiguration.progressBarColor) {
            return false;
        }
        if (this.itemsGap != widgetConfiguration.itemsGap) {
            return false;
        }
        if (this.itemMarkAsSeen != widgetConfiguration.itemMarkAsSeen) {
            return false;
        }
        if (this.itemSeenOpacity != widgetConfiguration.itemSeenOpacity) {
            return false;
        }
        if (this.itemSeenBorderColor != widgetConfiguration.itemSeenBorderColor) {
            return false;
        }
        if (this.itemSeenBorderWidth != widgetConfiguration.itemSeenBorderWidth) {
            return false;
        }
        // Compared by reference, like the other position fields.
        if (this.itemLiveLabelPosition != widgetConfiguration.itemLiveLabelPosition) {
            return false;
        }
        // The label text is compared by content, so two LIVE strings built separately still match.
        if (!Intrinsics.areEqual(this.itemLiveLabel, widgetConfiguration.itemLiveLabel)) {
            return false;
        }
        if (this.itemLiveBackground != widgetConfiguration.itemLiveBackground) {
            return false;
        }
        if (this.itemLiveColor != widgetConfiguration.itemLiveColor) {
            return false;
        }
        if (this.itemLiveLabelSize != widgetConfiguration.itemLiveLabelSize) {
            return false;
        }
        if (this.itemLiveBorderWidth != widgetConfiguration.itemLiveBorderWidth) {
            return false;
        }
        if (this.itemLiveBorderColor != widgetConfiguration.itemLiveBorderColor) {
            return false;
        }
        // Compared by reference.
        if (this.itemNewLabelPosition != widgetConfiguration.itemNewLabelPosition) {
            return false;
        }
        if (this.itemNewLabelShow != widgetConfiguration.itemNewLabelShow) {
            return false;
        }
        // Compared by content.
        if (!Intrinsics.areEqual(this.itemNewLabel, widgetConfiguration.itemNewLabel)) {
            return false;
        }
        if (this.itemNewBackground != widgetConfiguration.itemNewBackground) {
            return false;
        }
        if (this.itemNewColor != widgetConfiguration.itemNewColor) {
            return false;
        }
        if (this.itemNewLabelSize != widgetConfiguration.itemNewLabelSize) {
            return false;
        }
        if (this.gridColumnCount != widgetConfiguration.gridColumnCount) {
            return false;
        }
        // The last field decides the result directly, because no later checks remain.
        return this.widgetType == widgetConfiguration.widgetType;
    }

    /**
     * Folds fields in the same order as equals, multiplying by 31 between steps. Int overflow
     * wraps silently, which is expected in a hash.
     */
    @Override
    public int hashCode() {
        // The seed is the first colour times 31. For a default instance this is -1 * 31 = -31.
        int hash = this.widgetBackgroundColor * 31;
        // Each step passes one field and the running hash to HashUtils.addHash with multiplier 31.
        // The nested calls below therefore run from the innermost argument outward.
        int hash2 = HashUtils.addHash(this.widgetBorderWidth, hash, 31);
        int hash3 = HashUtils.addHash(this.widgetBorderColor, hash2, 31);
        // The radius enters through its raw bits, which keeps the hash consistent with the
        // Float.compare check in equals.
        int floatToIntBits = (Float.floatToIntBits(this.widgetBorderRadius) + hash3) * 31;
        // Booleans contribute 1 or 0 before the next multiply by 31.
        int titleVisibleBit = this.widgetTitleVisible ? 1 : 0;
        int hashCode = (floatToIntBits + titleVisibleBit) * 31;
        String title = this.widgetTitle;
        String titleFont = this.widgetTitleFont;
        // Runs from the inside out: the title, then the font (0 when null), times 31, then the
        // title size. Without the null check on titleFont, a configuration with no title font
        // would throw here.
        int hash4 = HashUtils.addHash(this.widgetTitleSize, (HashUtils.addHash(title, hashCode, 31) + (titleFont == null ? 0 : titleFont.hashCode())) * 31, 31);
        // widgetTitleAlign can be dereferenced without a guard because the constructor rejected
        // null for it.
        int hash5 = (this.widgetTitleAlign.hashCode() + HashUtils.addHash(this.widgetTitleColor, hash4, 31)) * 31;
        // Folds the title border width, then the title border colour.
        int hash6 = HashUtils.addHash(this.widgetTitleBorderColor, HashUtils.addHash(this.widgetTitleBorderWidth, hash5, 31), 31);
        // Runs from the inside out: horizontal spacing, vertical spacing, image height and image
        // width. Then it adds the image radius bits, multiplies by 31, and folds the image border
        // size.
        int hash7 = HashUtils.addHash(this.storyImageBorderSize, (Float.floatToIntBits(this.storyImageBorderRadius) + HashUtils.addHash(this.storyImageWidth, HashUtils.addHash(this.storyImageHeight, HashUtils.addHash(this.widgetVerticalSpacing, HashUtils.addHash(this.widgetHorizontalSpacing, hash6, 31), 31), 31), 31)) * 31, 31);
        // Folds the image border colour, then the item border padding.
        int hash8 = HashUtils.addHash(this.itemBorderPadding, HashUtils.addHash(this.storyImageBorderColor, hash7, 31), 31);
        // storyTextPosition is null-checked at construction, so its hashCode is always safe to
        // call here.
        int hashCode2 = (this.storyTextPosition.hashCode() + hash8) * 31;
        int textVisibleBit = this.storyTextIsVisible ? 1 : 0;
        String textFont = this.storyTextFont;
        // Runs from the inside out: the text-visible bit, times 31, then the story font (0 when
        // null), times 31, then text size and colour. Finally it adds itemTextAlign and multiplies
        // by 31.
        int hash9 = (this.itemTextAlign.hashCode() + HashUtils.addHash(this.storyTextColor, HashUtils.addHash(this.storyTextSize, (((hashCode2 + textVisibleBit) * 31) + (textFont == null ? 0 : textFont.hashCode())) * 31, 31), 31)) * 31;
        // 1 when seen items are marked, otherwise 0.
        int markAsSeenBit = this.itemMarkAsSeen ? 1 : 0;
        // Runs from the inside out: progress bar colour, items gap, plus the mark-as-seen bit,
        // times 31. Next come seen opacity, seen border colour and width, then the live label
        // position, times 31. Last come the live label, background, colour, label size, border
        // width and border colour.
        int hash10 = HashUtils.addHash(this.itemLiveBorderColor, HashUtils.addHash(this.itemLiveBorderWidth, HashUtils.addHash(this.itemLiveLabelSize, HashUtils.addHash(this.itemLiveColor, HashUtils.addHash(this.itemLiveBackground, HashUtils.addHash(this.itemLiveLabel, (this.itemLiveLabelPosition.hashCode() + HashUtils.addHash(this.itemSeenBorderWidth, HashUtils.addHash(this.itemSeenBorderColor, HashUtils.addHash(this.itemSeenOpacity, (HashUtils.addHash(this.itemsGap, HashUtils.addHash(this.progressBarColor, hash9, 31), 31) + markAsSeenBit) * 31, 31), 31), 31)) * 31, 31), 31), 31), 31), 31), 31);
        // Adds the new-label position, then multiplies by 31 ready for the show bit.
        int hashCode3 = (this.itemNewLabelPosition.hashCode() + hash10) * 31;
        // 1 when the new label is shown, otherwise 0.
        int newLabelShowBit = this.itemNewLabelShow ? 1 : 0;
        // Runs from the inside out: new label, background, colour, label size and grid column
        // count. widgetType is then added with no trailing multiply, which ends the fold.
        return this.widgetType.hashCode() + HashUtils.addHash(this.gridColumnCount, HashUtils.addHash(this.itemNewLabelSize, HashUtils.addHash(this.itemNewColor, HashUtils.addHash(this.itemNewBackground, HashUtils.addHash(this.itemNewLabel, (hashCode3 + newLabelShowBit) * 31, 31), 31), 31), 31), 31);
    }

    /**
     * Lists all fields in declaration order for logging. It is separate from equals, so changing
     * its text affects no comparison.
     */
    @Override
    public String toString() {
        // Output starts with the label DefaultConfiguration and then gives name=value pairs.
        // Colours print as signed decimals, so Color.WHITE appears as -1, and a missing font
        // prints as null.
        return "DefaultConfiguration(widgetBackgroundColor=" + this.widgetBackgroundColor + ", widgetBorderWidth=" + this.widgetBorderWidth + ", widgetBorderColor=" + this.widgetBorderColor + ", widgetBorderRadius=" + this.widgetBorderRadius + ", widgetTitleVisible=" + this.widgetTitleVisible + ", widgetTitle=" + this.widgetTitle + ", widgetTitleFont=" + this.widgetTitleFont + ", widgetTitleSize=" + this.widgetTitleSize + ", widgetTitleColor=" + this.widgetTitleColor + ", widgetTitleAlign=" + this.widgetTitleAlign + ", widgetTitleBorderWidth=" + this.widgetTitleBorderWidth + ", widgetTitleBorderColor=" + this.widgetTitleBorderColor + ", widgetHorizontalSpacing=" + this.widgetHorizontalSpacing + ", widgetVerticalSpacing=" + this.widgetVerticalSpacing + ", storyImageHeight=" + this.storyImageHeight + ", storyImageWidth=" + this.storyImageWidth + ", storyImageBorderRadius=" + this.storyImageBorderRadius + ", storyImageBorderSize=" + this.storyImageBorderSize + ", storyImageBorderColor=" + this.storyImageBorderColor + ", itemBorderPadding=" + this.itemBorderPadding + ", storyTextPosition=" + this.storyTextPosition + ", storyTextIsVisible=" + this.storyTextIsVisible + ", storyTextFont=" + this.storyTextFont + ", storyTextSize=" + this.storyTextSize + ", storyTextColor=" + this.storyTextColor + ", itemTextAlign=" + this.itemTextAlign + ", progressBarColor=" + this.progressBarColor + ", itemsGap=" + this.itemsGap + ", itemMarkAsSeen=" + this.itemMarkAsSeen + ", itemSeenOpacity=" + this.itemSeenOpacity + ", itemSeenBorderColor=" + this.itemSeenBorderColor + ", itemSeenBorderWidth=" + this.itemSeenBorderWidth + ", itemLiveLabelPosition=" + this.itemLiveLabelPosition + ", itemLiveLabel=" + this.itemLiveLabel + ", itemLiveBackground=" + this.itemLiveBackground + ", itemLiveColor=" + this.itemLiveColor + ", itemLiveLabelSize=" + this.itemLiveLabelSize + ", itemLiveBorderWidth=" + this.itemLiveBorderWidth + ", itemLiveBorderColor=" + this.itemLiveBorderColor + ", itemNewLabelPosition=" + this.itemNewLabelPosition + ", itemNewLabelShow=" + this.itemNewLabelShow + ", itemNewLabel=" + this.itemNewLabel + ", itemNewBackground=" + this.itemNewBackground + ", itemNewColor=" + this.itemNewColor + ", itemNewLabelSize=" + this.itemNewLabelSize + ", gridColumnCount=" + this.gridColumnCount + ", widgetType=" + this.widgetType + ')';
    }
}
