package app.ui.style;

import android.view.View;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import belnelin.model.Alignment;
import belnelin.model.Direction;
import belnelin.model.LayoutStyle;
import belnelin.model.WidgetPlacement;
import model.Configuration;
import model.FontEntry;
import model.ItemExtra;
import util.FontLoader;

/* Each value comes from the overrides first, then the source configuration, font entries or extra, then the defaults */
public final class StyleResolver {

    public Configuration source;
    public StoryWidgetAttributes overrides;
    public List<FontEntry> attributes;
    public ItemExtra extra;
    public final WidgetConfiguration defaults;

    /**
     * Any of the four inputs may be null; every getter checks for null before reading from it and
     * falls through to the next tier.
     */
    public StyleResolver(Configuration source,
                         StoryWidgetAttributes overrides,
                         List<FontEntry> ws,
                         ItemExtra extra) {
        this.source = source;
        this.overrides = overrides;
        this.attributes = ws;
        this.extra = extra;
        // The defaults object is built once per resolver and never reassigned, so every fallback
        // in this class reads the same instance.
        defaults = new WidgetConfiguration(0, 0, 0, 0.0F, false, null, null, 0, 0, null, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0, 0,
                null, false, null, 0, 0, null, 0, 0, false, 0, 0, 0, null, null, 0, 0, 0, 0, 0, null, false, null, 0, 0,
                0, 0, null, -1, 32767, null);
    }

    // Default-arguments form: every set bit in mask replaces the matching argument with null
    public StyleResolver(Configuration source,
                         StoryWidgetAttributes overrides,
                         List<FontEntry> ws,
                         ItemExtra extra,
                         int mask,
                         DefaultConstructorMarker marker) {
        // Each bit nulls one argument: 1 for source, 2 for overrides, 4 for the font entry list
        // and 8 for extra. For example, mask 6 (binary 0110) passes null for overrides and the
        // list and keeps source and extra.
        this((mask & 1) != 0 ? null : source,
                (mask & 2) != 0 ? null : overrides,
                (mask & 4) != 0 ? null : ws,
                (mask & 8) != 0 ? null : extra);
    }

    /**
     * The override tier reads the overrides' getAlpha value, not a text size getter. The source
     * and default tiers both go through FontLoader.resolveInt.
     */
    public final float getTextSize() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            // Any non-null override returns as is, without passing through resolveInt.
            Float alpha = ov.getAlpha();
            if (alpha != null) {
                return alpha;
            }
        }
        Configuration src = source;
        // With no source, resolveInt receives null. Whatever it returns decides whether the
        // default tier is reached.
        Integer fontSize = FontLoader.INSTANCE
                .resolveInt(
                        (src != null) ? Integer.valueOf(src.getTextSize())
                                : null);
        if (fontSize != null) {
            return (float) fontSize;
        }
        Integer defaultSize = FontLoader.INSTANCE
                .resolveInt((int) defaults.getStoryImageBorderRadius());
        // If resolveInt gives null for the default as well, the text size is 0.
        return defaultSize != null ? (float) defaultSize : 0.0F;
    }

    public final int getTextColor() {
        StoryWidgetAttributes ov = overrides;
        // The override tier reads getIconSize, and the default tier uses the default's story image
        // border size.
        Integer iconSize = (ov != null) ? ov.getIconSize() : null;
        if (iconSize == null) {
            Configuration src = source;
            Integer textColor = FontLoader.INSTANCE
                    .resolveInt(
                            (src != null) ? Integer.valueOf(src.getTextColor())
                                    : null);
            return textColor != null ? textColor : FontLoader.INSTANCE
                    .resolveInt(defaults.getStoryImageBorderSize());
        }
        return iconSize;
    }

    public final int getBackgroundColor() {
        StoryWidgetAttributes ov = overrides;
        // The override tier reads getLineHeight, and the default tier uses the default's story
        // image height.
        Integer lineHeight = (ov != null) ? ov.getLineHeight() : null;
        if (lineHeight == null) {
            Configuration src = source;
            Integer backgroundColor = FontLoader.INSTANCE.resolveInt((src != null) ? Integer.valueOf(src.getBackgroundColor()) : null);
            return backgroundColor != null ? backgroundColor : FontLoader.INSTANCE
                    .resolveInt(defaults.getStoryImageHeight());
        }
        return lineHeight;
    }

    public final int getBorderColor() {
        StoryWidgetAttributes ov = overrides;
        // The override tier reads getTint, and the default tier uses the default's story image
        // width.
        Integer tint = (ov != null) ? ov.getTint() : null;
        if (tint == null) {
            Configuration src = source;
            Integer borderColor = FontLoader.INSTANCE.resolveInt((src != null) ? Integer.valueOf(src.getBorderColor()) : null);
            return borderColor != null ? borderColor : FontLoader.INSTANCE
                    .resolveInt(defaults.getStoryImageWidth());
        }
        return tint;
    }

    /**
     * This reads only the source; overrides and defaults are never consulted. The result is null
     * when there is no source, when the color string is null, or when parseColor gives null.
     */
    public final Integer getHighlightColor() {
        Configuration src = source;
        if (src != null) {
            String color = src.getHighlightColor();
            if (color != null) {
                return FontLoader.INSTANCE.parseColor(color);
            }
        }
        return null;
    }

    /**
     * This reads only the source, so the result is null exactly when no source is set.
     */
    public final Integer getDisplayMode() {
        Configuration src = source;
        return src != null ? Integer.valueOf(src.getDisplayMode()) : null;
    }

    public final LayoutStyle getLayoutStyle() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            LayoutStyle style = ov.getLayoutStyle();
            if (style != null) {
                return style;
            }
        }
        Configuration src = source;
        if (src != null) {
            LayoutStyle style = src.getLayoutStyle();
            if (style != null) {
                return style;
            }
        }
        return defaults.getLayoutStyle();
    }

    /**
     * Source colors are stored as strings and parsed here. A null string and a string that
     * parseColor cannot read both fall back to the default color. Override colors are already ints
     * and skip parsing.
     */
    public final int getItemTextColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemTextColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getItemTextColor();
        }
        String color = src.getItemTextColor();
        if (color == null) {
            return defaults.getItemTextColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getItemTextColor();
    }

    /**
     * Font names come from the overrides or from the first font entry keyed "item_font_family". A
     * matching entry with a null value does not stop at that entry; it falls through to the
     * defaults.
     */
    public final String getItemFontFamily() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            String font = ov.getItemFontFamily();
            if (font != null) {
                return font;
            }
        }
        List<FontEntry> entries = attributes;
        if (entries != null) {
            FontEntry match = null;
            // Only the first entry with the key counts; a later duplicate is never looked at.
            for (FontEntry entry : entries) {
                if (Intrinsics.areEqual(entry.getKey(), "item_font_family")) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                String font = match.getValue();
                if (font != null) {
                    return font;
                }
            }
        }
        return defaults.getItemFontFamily();
    }

    public final Direction getDirection() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Direction direction = ov.getDirection();
            if (direction != null) {
                return direction;
            }
        }
        Configuration src = source;
        if (src != null) {
            Direction direction = src.getDirection();
            if (direction != null) {
                return direction;
            }
        }
        return defaults.getDirection();
    }

    /**
     * Whenever a source is present, its int is returned even if it equals a default, so the
     * defaults are used only when the source is null. The same holds for the other getters that
     * read a primitive from the source.
     */
    public final int getMaxLines() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getMaxLines();
            if (value != null) {
                return value;
            }
        }
        Configuration src = source;
        return src != null ? src.getMaxLines() : defaults.getMaxLines();
    }

    /**
     * There is no fallback for this value: without an override, it is null.
     */
    public final Integer getCustomLayoutId() {
        StoryWidgetAttributes ov = overrides;
        return ov != null ? ov.getCustomLayoutId() : null;
    }

    public final ItemExtra getExtra() {
        return extra;
    }

    public final int getBadgeColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getBadgeColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getBadgeColor();
        }
        String color = src.getBadgeColor();
        if (color == null) {
            return defaults.getBadgeColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getBadgeColor();
    }

    public final int getBadgeTextColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getBadgeTextColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getBadgeTextColor();
        }
        String color = src.getBadgeTextColor();
        if (color == null) {
            return defaults.getBadgeTextColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getBadgeTextColor();
    }

    /**
     * This mirrors getTextSize, but the default's title text size is used directly as the last
     * tier.
     */
    public final float getTitleTextSize() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Float size = ov.getTitleTextSize();
            if (size != null) {
                return size;
            }
        }
        Configuration src = source;
        Integer fontSize = FontLoader.INSTANCE.resolveInt(src != null ? Integer.valueOf(src.getTitleTextSize()) : null);
        if (fontSize != null) {
            return (float) fontSize;
        }
        // The default's float is cut to int before resolveInt, so 14.5 becomes 14.
        Integer defaultSize = FontLoader.INSTANCE.resolveInt((int) defaults.getTitleTextSize());
        return (float) defaultSize;
    }

    public final int getTitleTopMargin() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getTitleTopMargin() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        // Margins, paddings, spacing, radii and widths follow the same pattern. A non-null
        // override is returned as is, and the source and default values are passed through
        // resolveInt.
        Integer size = FontLoader.INSTANCE.resolveInt(src != null ? Integer.valueOf(src.getTitleTopMargin()) : null);
        if (size != null) {
            return size;
        }
        return FontLoader.INSTANCE.resolveInt(defaults.getTitleTopMargin());
    }

    public final int getTitleHorizontalPadding() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getTitleHorizontalPadding() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        Integer size = FontLoader.INSTANCE.resolveInt(src != null ? Integer.valueOf(src.getTitleHorizontalPadding()) : null);
        if (size != null) {
            return size;
        }
        return FontLoader.INSTANCE.resolveInt(defaults.getTitleHorizontalPadding());
    }

    /**
     * Like the custom layout id, this comes only from the overrides and is null otherwise.
     */
    public final Integer getFixedItemWidth() {
        StoryWidgetAttributes ov = overrides;
        return ov != null ? ov.getFixedItemWidth() : null;
    }

    /**
     * The middle tier is the item extra, not the source configuration.
     */
    public final int getItemPosition() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemPosition() : null;
        if (value != null) {
            return value;
        }
        ItemExtra ex = extra;
        if (ex == null) {
            return defaults.getItemPosition();
        }
        Integer position = ex.getItemPosition();
        return position != null ? position : defaults.getItemPosition();
    }

    /**
     * A non-null empty string at any tier is returned as is; only null moves on to the next tier.
     */
    public final String getTitleText() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            String text = ov.getTitleText();
            if (text != null) {
                return text;
            }
        }
        Configuration src = source;
        if (src != null) {
            String text = src.getTitleText();
            if (text != null) {
                return text;
            }
        }
        return defaults.getTitleText();
    }

    /**
     * A null source shape and a missing source both end at the default shape.
     */
    public final ItemShape getItemShape() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            ItemShape shape = ov.getItemShape();
            if (shape != null) {
                return shape;
            }
        }
        Configuration src = source;
        ItemShape shape = src != null ? src.getItemShape() : null;
        if (shape == null) {
            shape = defaults.getItemShape();
        }
        return shape;
    }

    public final int getTitleTextColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getTitleTextColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getTitleTextColor();
        }
        String color = src.getTitleTextColor();
        if (color == null) {
            return defaults.getTitleTextColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getTitleTextColor();
    }

    public final int getTitleBottomMargin() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getTitleBottomMargin() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        Integer size = FontLoader.INSTANCE.resolveInt(src != null ? Integer.valueOf(src.getTitleBottomMargin()) : null);
        if (size != null) {
            return size;
        }
        return FontLoader.INSTANCE.resolveInt(defaults.getTitleBottomMargin());
    }

    public final int getTitleBackgroundColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getTitleBackgroundColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getTitleBackgroundColor();
        }
        String color = src.getTitleBackgroundColor();
        if (color == null) {
            return defaults.getTitleBackgroundColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getTitleBackgroundColor();
    }

    /**
     * Looks up the first entry keyed "title_font"; a null value at that entry falls through to the
     * defaults.
     */
    public final String getTitleFont() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            String font = ov.getTitleFont();
            if (font != null) {
                return font;
            }
        }
        List<FontEntry> entries = attributes;
        if (entries != null) {
            FontEntry match = null;
            for (FontEntry entry : entries) {
                if (Intrinsics.areEqual(entry.getKey(), "title_font")) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                String font = match.getValue();
                if (font != null) {
                    return font;
                }
            }
        }
        return defaults.getTitleFont();
    }

    /**
     * Without an override, animation is on; neither the source nor the defaults are consulted.
     */
    public final boolean isAnimationEnabled() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean enabled = ov.isAnimationEnabled();
            if (enabled != null) {
                return enabled;
            }
        }
        return true;
    }

    public final int getTitleGravity() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getTitleGravity();
            if (value != null) {
                return value;
            }
        }
        Configuration src = source;
        return src != null ? src.getTitleGravity() : defaults.getTitleGravity();
    }

    public final int getLiveLabelColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getLiveLabelColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getLiveLabelColor();
        }
        String color = src.getLiveLabelColor();
        if (color == null) {
            return defaults.getLiveLabelColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getLiveLabelColor();
    }

    /**
     * Placement is read from the overrides, then the item extra, then the defaults; the source
     * configuration plays no part.
     */
    public final WidgetPlacement getPlacement() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            WidgetPlacement placement = ov.getPlacement();
            if (placement != null) {
                return placement;
            }
        }
        ItemExtra ex = extra;
        if (ex != null) {
            WidgetPlacement placement = ex.getPlacement();
            if (placement != null) {
                return placement;
            }
        }
        return defaults.getPlacement();
    }

    public final int getLiveLabelTextColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getLiveLabelTextColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getLiveLabelTextColor();
        }
        String color = src.getLiveLabelTextColor();
        if (color == null) {
            return defaults.getLiveLabelTextColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getLiveLabelTextColor();
    }

    public final int getItemSpacing() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemSpacing() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        Integer size = FontLoader.INSTANCE.resolveInt(src != null ? Integer.valueOf(src.getItemSpacing()) : null);
        if (size != null) {
            return size;
        }
        return FontLoader.INSTANCE.resolveInt(defaults.getItemSpacing());
    }

    public final int getLiveLabelCornerRadius() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getLiveLabelCornerRadius() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        Integer size = FontLoader.INSTANCE.resolveInt(src != null ? Integer.valueOf(src.getLiveLabelCornerRadius()) : null);
        if (size != null) {
            return size;
        }
        return FontLoader.INSTANCE.resolveInt(defaults.getLiveLabelCornerRadius());
    }

    public final boolean isItemBorderVisible() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean visible = ov.isItemBorderVisible();
            if (visible != null) {
                return visible;
            }
        }
        Configuration src = source;
        return src != null ? src.isItemBorderVisible() : defaults.isItemBorderVisible();
    }

    public final int getNewLabelColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getNewLabelColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getNewLabelColor();
        }
        String color = src.getNewLabelColor();
        if (color == null) {
            return defaults.getNewLabelColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getNewLabelColor();
    }

    public final boolean isTitleVisible() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean visible = ov.isTitleVisible();
            if (visible != null) {
                return visible;
            }
        }
        Configuration src = source;
        return src != null ? src.isTitleVisible() : defaults.isTitleVisible();
    }

    public final String getLiveLabelText() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            String text = ov.getLiveLabelText();
            if (text != null) {
                return text;
            }
        }
        Configuration src = source;
        if (src != null) {
            String text = src.getLiveLabelText();
            if (text != null) {
                return text;
            }
        }
        return defaults.getLiveLabelText();
    }

    public final boolean isLiveLabelVisible() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean visible = ov.isLiveLabelVisible();
            if (visible != null) {
                return visible;
            }
        }
        Configuration src = source;
        return src != null ? src.isLiveLabelVisible() : defaults.isLiveLabelVisible();
    }

    // Falls back to the item font when no live label font entry exists
    public final String getLiveLabelFont() {
        List<FontEntry> entries = attributes;
        if (entries != null) {
            FontEntry match = null;
            for (FontEntry entry : entries) {
                if (Intrinsics.areEqual(entry.getKey(), "item_live_label_font")) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                String font = match.getValue();
                if (font != null) {
                    return font;
                }
            }
        }
        return getItemFontFamily();
    }

    /**
     * Replacing the list changes what every font getter returns from the next call on. Null
     * disables the entry tier.
     */
    public final void setAttributes(List<FontEntry> ws) {
        attributes = ws;
    }

    public final Alignment getLiveLabelAlignment() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Alignment alignment = ov.getLiveLabelAlignment();
            if (alignment != null) {
                return alignment;
            }
        }
        Configuration src = source;
        if (src != null) {
            Alignment alignment = src.getLiveLabelAlignment();
            if (alignment != null) {
                return alignment;
            }
        }
        return defaults.getLiveLabelAlignment();
    }

    /**
     * Setting null makes every source-tier getter fall to the defaults, and makes
     * getHighlightColor and getDisplayMode return null.
     */
    public final void setSource(Configuration source) {
        this.source = source;
    }

    public final int getLiveLabelStyle() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getLiveLabelStyle();
            if (value != null) {
                return value;
            }
        }
        Configuration src = source;
        return src != null ? src.getLiveLabelStyle() : defaults.getLiveLabelStyle();
    }

    /**
     * Extra feeds only getItemPosition and getPlacement.
     */
    public final void setExtra(ItemExtra extra) {
        this.extra = extra;
    }

    public final int getNewLabelTextColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getNewLabelTextColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getNewLabelTextColor();
        }
        String color = src.getNewLabelTextColor();
        if (color == null) {
            return defaults.getNewLabelTextColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getNewLabelTextColor();
    }

    public final boolean isNewLabelVisible() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean visible = ov.isNewLabelVisible();
            if (visible != null) {
                return visible;
            }
        }
        Configuration src = source;
        return src != null ? src.isNewLabelVisible() : defaults.isNewLabelVisible();
    }

    public final int getNewLabelBorderColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getNewLabelBorderColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getNewLabelBorderColor();
        }
        String color = src.getNewLabelBorderColor();
        if (color == null) {
            return defaults.getNewLabelBorderColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getNewLabelBorderColor();
    }

    /**
     * Without an override, clicks stay enabled, the same as isAnimationEnabled.
     */
    public final boolean isClickEnabled() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean enabled = ov.isClickEnabled();
            if (enabled != null) {
                return enabled;
            }
        }
        return true;
    }

    public final String getNewLabelText() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            String text = ov.getNewLabelText();
            if (text != null) {
                return text;
            }
        }
        Configuration src = source;
        if (src != null) {
            String text = src.getNewLabelText();
            if (text != null) {
                return text;
            }
        }
        return defaults.getNewLabelText();
    }

    // Falls back to the item font when no new label font entry exists
    public final String getNewLabelFont() {
        List<FontEntry> entries = attributes;
        if (entries != null) {
            FontEntry match = null;
            for (FontEntry entry : entries) {
                if (Intrinsics.areEqual(entry.getKey(), "item_new_label_font")) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                String font = match.getValue();
                if (font != null) {
                    return font;
                }
            }
        }
        return getItemFontFamily();
    }

    public final Alignment getNewLabelAlignment() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Alignment alignment = ov.getNewLabelAlignment();
            if (alignment != null) {
                return alignment;
            }
        }
        Configuration src = source;
        if (src != null) {
            Alignment alignment = src.getNewLabelAlignment();
            if (alignment != null) {
                return alignment;
            }
        }
        return defaults.getNewLabelAlignment();
    }

    public final int getNewLabelStyle() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getNewLabelStyle();
            if (value != null) {
                return value;
            }
        }
        Configuration src = source;
        return src != null ? src.getNewLabelStyle() : defaults.getNewLabelStyle();
    }

    /**
     * Without an override, the duration is always 200; no source or default value is read.
     */
    public final int getAnimationDuration() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getAnimationDuration();
            if (value != null) {
                return value;
            }
        }
        return 200;
    }

    public final int getItemBorderColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemBorderColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getItemBorderColor();
        }
        String color = src.getItemBorderColor();
        if (color == null) {
            return defaults.getItemBorderColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getItemBorderColor();
    }

    public final int getItemBorderWidth() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemBorderWidth() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        Integer size = FontLoader.INSTANCE.resolveInt(src != null ? Integer.valueOf(src.getItemBorderWidth()) : null);
        if (size != null) {
            return size;
        }
        return FontLoader.INSTANCE.resolveInt(defaults.getItemBorderWidth());
    }

    public final int getItemStyle() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getItemStyle();
            if (value != null) {
                return value;
            }
        }
        Configuration src = source;
        return src != null ? src.getItemStyle() : defaults.getItemStyle();
    }

    public final int getItemCornerRadius() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemCornerRadius() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        Integer size = FontLoader.INSTANCE.resolveInt(src != null ? Integer.valueOf(src.getItemCornerRadius()) : null);
        if (size != null) {
            return size;
        }
        return FontLoader.INSTANCE.resolveInt(defaults.getItemCornerRadius());
    }

    public final StoryWidgetAttributes getOverrides() {
        return overrides;
    }

    /**
     * This skips the source: the override wins, otherwise the default placeholder color is used.
     */
    public final int getPlaceholderColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getPlaceholderColor() : null;
        return value == null ? defaults.getPlaceholderColor() : value;
    }

    /**
     * Without overrides, this is null; no fallback view exists.
     */
    public final View getCustomView() {
        StoryWidgetAttributes ov = overrides;
        return ov != null ? ov.getCustomView() : null;
    }

    public final Configuration getSource() {
        return source;
    }

    public final int getItemWidth() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemWidth() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        Integer size = FontLoader.INSTANCE.resolveInt(src != null ? Integer.valueOf(src.getItemWidth()) : null);
        if (size != null) {
            return size;
        }
        return FontLoader.INSTANCE.resolveInt(defaults.getItemWidth());
    }

    public final int getItemOutlineColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemOutlineColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getItemOutlineColor();
        }
        String color = src.getItemOutlineColor();
        if (color == null) {
            return defaults.getItemOutlineColor();
        }
        Integer parsed = FontLoader.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getItemOutlineColor();
    }
}
