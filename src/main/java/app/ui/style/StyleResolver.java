/*
 * Resolves each visual attribute of a story widget by checking up to three tiers in turn: the
 * overrides object, then a data tier (usually the source configuration, but the font list or the
 * extra entity for a few attributes), then a WidgetConfiguration built in the constructor. Nothing
 * is cached. Every getter reads the current field values when it is called, so a change made
 * through setSource, setFonts or setExtra shows in the next call. Color strings from the source go
 * through Extensions.parseColor. Radii, borders, paddings, gaps and spacing from the source and
 * default tiers go through Extensions.dpToPx, while override values are returned unchanged. Some
 * attributes skip a tier or end at a fixed constant instead of the defaults.
 */
package app.ui.style;

import android.view.View;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import belnelin.model.Alignment;
import belnelin.model.Direction;
import belnelin.model.LayoutStyle;
import belnelin.model.WidgetPlacement;
import app.config.Extensions;
import entity.Configuration;
import entity.FontEntry;
import entity.WidgetEntity;

/* Each value comes from the overrides first, then the source configuration, font entries or extra, then the defaults */
public final class StyleResolver {

    /**
     * Middle tier for most attributes. It is public and may be null; each getter that reads it
     * checks for null first and then moves to the defaults.
     */
    public Configuration source;
    /**
     * Highest tier. Each of its getters may return null, which means no override for that one
     * attribute, and a null object means no overrides at all.
     */
    public StoryWidgetAttributes overrides;
    /**
     * Searched by configProperty key by the three font getters. A null list skips the search.
     */
    public List<FontEntry> fonts;
    /**
     * Data tier used in place of the source for the widget type and the grid column count.
     */
    public WidgetEntity extra;
    /**
     * Lowest tier. It is final and built once per resolver, so setSource, setFonts and setExtra
     * never replace it.
     */
    public final WidgetConfiguration defaults;

    public StyleResolver(Configuration source,
                         StoryWidgetAttributes overrides,
                         List<FontEntry> fonts,
                         WidgetEntity extra) {
        this.source = source;
        this.overrides = overrides;
        this.fonts = fonts;
        this.extra = extra;
        defaults = new WidgetConfiguration();
    }

    // Default-arguments form: every set bit in mask replaces the matching argument with null
    public StyleResolver(Configuration source,
                         StoryWidgetAttributes overrides,
                         List<FontEntry> fonts,
                         WidgetEntity extra,
                         int mask,
                         DefaultConstructorMarker marker) {
        // Each mask bit clears one argument in parameter order: 1 source, 2 overrides, 4 fonts, 8
        // extra. For example, mask 6 (bits 2 and 4) passes null for overrides and fonts and keeps
        // source and extra. The marker argument is ignored.
        this((mask & 1) != 0 ? null : source,
                (mask & 2) != 0 ? null : overrides,
                (mask & 4) != 0 ? null : fonts,
                (mask & 8) != 0 ? null : extra);
    }

    /**
     * The source and default tiers both go through Extensions.dpToPx.
     */
    public final float getStoryImageBorderRadius() {
        // Copying the field into a local lets the null check and the later call use the same
        // reference, even if the public field is reassigned in between. Every getter below follows
        // this step.
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            // Any non-null override returns as is, without passing through dpToPx.
            Float radius = ov.getStoryImageBorderRadius();
            if (radius != null) {
                return radius;
            }
        }
        Configuration src = source;
        // With no source, dpToPx receives null. Whatever it returns decides whether the
        // default tier is reached.
        Integer sourceRadius = Extensions.INSTANCE
                .dpToPx(
                        (src != null) ? Integer.valueOf(src.getItemRadius())
                                : null);
        if (sourceRadius != null) {
            // dpToPx works on Integer, so the source radius is whole pixels widened back to float
            // for the return type.
            return (float) sourceRadius;
        }
        // The cast drops the fraction of the default float before conversion. A default of 8.75
        // goes in as 8.
        Integer defaultRadius = Extensions.INSTANCE
                .dpToPx((int) defaults.getStoryImageBorderRadius());
        // If dpToPx gives null for the default as well, the radius is 0.
        return defaultRadius != null ? (float) defaultRadius : 0.0F;
    }

    public final int getStoryImageBorderSize() {
        StoryWidgetAttributes ov = overrides;
        Integer borderSize = (ov != null) ? ov.getStoryImageBorderSize() : null;
        // The source tier is reached only when there is no overrides object or it has no border
        // size.
        if (borderSize == null) {
            Configuration src = source;
            Integer sourceSize = Extensions.INSTANCE
                    .dpToPx(
                            (src != null) ? Integer.valueOf(src.getItemBorderWidth())
                                    : null);
            // A null from dpToPx on the source value sends the default size through dpToPx as
            // well. That Integer is then unboxed into the int return.
            return sourceSize != null ? sourceSize : Extensions.INSTANCE
                    .dpToPx(defaults.getStoryImageBorderSize());
        }
        // The override is already final. An override of 2 returns 2, while a source border width
        // of 2 returns dpToPx(2).
        return borderSize;
    }

    public final int getStoryImageHeight() {
        StoryWidgetAttributes ov = overrides;
        Integer height = (ov != null) ? ov.getStoryImageHeight() : null;
        if (height == null) {
            Configuration src = source;
            // Same shape as the border size: the source image height is converted, and dpToPx of
            // the default height is the fallback.
            Integer sourceHeight = Extensions.INSTANCE.dpToPx((src != null) ? Integer.valueOf(src.getItemImgHeight()) : null);
            return sourceHeight != null ? sourceHeight : Extensions.INSTANCE
                    .dpToPx(defaults.getStoryImageHeight());
        }
        return height;
    }

    public final int getStoryImageWidth() {
        StoryWidgetAttributes ov = overrides;
        Integer width = (ov != null) ? ov.getStoryImageWidth() : null;
        if (width == null) {
            Configuration src = source;
            // As with the height, a missing or unconvertible source width falls back to the
            // converted default width.
            Integer sourceWidth = Extensions.INSTANCE.dpToPx((src != null) ? Integer.valueOf(src.getItemImgWidth()) : null);
            return sourceWidth != null ? sourceWidth : Extensions.INSTANCE
                    .dpToPx(defaults.getStoryImageWidth());
        }
        return width;
    }

    /**
     * Source tier only, with no override or default. The result is null when the source or its
     * overlay color string is missing, and otherwise whatever parseColor returns, null included.
     */
    public final Integer getItemOverlayColor() {
        Configuration src = source;
        if (src != null) {
            String color = src.getItemOverlayColor();
            if (color != null) {
                return Extensions.INSTANCE.parseColor(color);
            }
        }
        return null;
    }

    public final Integer getItemOverlayOpacity() {
        Configuration src = source;
        // Source only and returned unconverted. Callers get null whenever no source is set.
        return src != null ? Integer.valueOf(src.getItemOverlayOpacity()) : null;
    }

    /**
     * The tiers here are overrides, then extra, then defaults. The source configuration is never
     * read for the widget type.
     */
    public final LayoutStyle getWidgetType() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            LayoutStyle style = ov.getWidgetType();
            if (style != null) {
                return style;
            }
        }
        WidgetEntity ex = extra;
        if (ex != null) {
            LayoutStyle style = ex.getType();
            if (style != null) {
                return style;
            }
        }
        return defaults.getWidgetType();
    }

    public final int getStoryTextColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getStoryTextColor() : null;
        if (value != null) {
            return value;
        }
        // Color getters share this shape. An override int wins, and otherwise any of three cases
        // ends at the default: no source, no color string, or a string that parseColor maps to
        // null.
        Configuration src = source;
        if (src == null) {
            return defaults.getStoryTextColor();
        }
        String color = src.getItemColor();
        if (color == null) {
            return defaults.getStoryTextColor();
        }
        // Parsing happens on every call. The parsed value is not stored back into the source.
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getStoryTextColor();
    }

    public final String getStoryTextFont() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            String font = ov.getStoryTextFont();
            if (font != null) {
                return font;
            }
        }
        List<FontEntry> entries = fonts;
        if (entries != null) {
            FontEntry match = null;
            // The loop stops at the first entry whose configProperty equals "item_font_family".
            // areEqual compares by equals and treats two nulls as equal, so an entry with a null
            // property simply does not match.
            for (FontEntry entry : entries) {
                if (Intrinsics.areEqual(entry.getConfigProperty(), "item_font_family")) {
                    match = entry;
                    break;
                }
            }
            // Only the first match counts. If its family is null, later entries with the same key
            // are not tried, and the default font is returned.
            if (match != null) {
                String font = match.getFamily();
                if (font != null) {
                    return font;
                }
            }
        }
        return defaults.getStoryTextFont();
    }

    /**
     * Plain three-tier lookup: override direction, then source direction, then the default
     * direction, each taken only when non-null.
     */
    public final Direction getItemLiveLabelPosition() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Direction direction = ov.getItemLiveLabelPosition();
            if (direction != null) {
                return direction;
            }
        }
        Configuration src = source;
        if (src != null) {
            Direction direction = src.getItemLiveLabelPosition();
            if (direction != null) {
                return direction;
            }
        }
        return defaults.getItemLiveLabelPosition();
    }

    public final int getItemSeenOpacity() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getItemSeenOpacity();
            if (value != null) {
                return value;
            }
        }
        Configuration src = source;
        // Once a source exists, its opacity is returned as is, with no null check and no dpToPx.
        // The default applies only when the source itself is null.
        return src != null ? src.getItemSeenOpacity() : defaults.getItemSeenOpacity();
    }

    /**
     * Overrides tier only. Without overrides, or with no padding there, this returns null, and no
     * dpToPx conversion is applied.
     */
    public final Integer getStoryTitleHorizontalPadding() {
        StoryWidgetAttributes ov = overrides;
        return ov != null ? ov.getStoryTitleHorizontalPadding() : null;
    }

    public final WidgetEntity getExtra() {
        return extra;
    }

    public final int getWidgetBorderColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getWidgetBorderColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getWidgetBorderColor();
        }
        // The widget border color reads the source's borderColor string.
        String color = src.getBorderColor();
        if (color == null) {
            return defaults.getWidgetBorderColor();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getWidgetBorderColor();
    }

    public final int getWidgetTitleBorderColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getWidgetTitleBorderColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getWidgetTitleBorderColor();
        }
        // The title border color comes from the source's header border color, not the widget
        // border color.
        String color = src.getHeaderBorderColor();
        if (color == null) {
            return defaults.getWidgetTitleBorderColor();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getWidgetTitleBorderColor();
    }

    /**
     * This mirrors getStoryImageBorderRadius.
     */
    public final float getWidgetBorderRadius() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Float radius = ov.getWidgetBorderRadius();
            if (radius != null) {
                return radius;
            }
        }
        Configuration src = source;
        // The source border radius goes through dpToPx and the resulting Integer decides whether
        // the default tier runs, as in the image radius getter.
        Integer sourceRadius = Extensions.INSTANCE.dpToPx(src != null ? Integer.valueOf(src.getBorderRadius()) : null);
        if (sourceRadius != null) {
            return (float) sourceRadius;
        }
        // The default's float is cut to int before dpToPx, so 14.5 becomes 14.
        Integer defaultRadius = Extensions.INSTANCE.dpToPx((int) defaults.getWidgetBorderRadius());
        // The converted default Integer is unboxed and widened to float for the return.
        return (float) defaultRadius;
    }

    public final int getWidgetVerticalSpacing() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getWidgetVerticalSpacing() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        // Margins, paddings, spacing, radii and widths follow the same pattern. A non-null
        // override is returned as is, and the source and default values are passed through
        // dpToPx.
        Integer size = Extensions.INSTANCE.dpToPx(src != null ? Integer.valueOf(src.getVerticalSpacing()) : null);
        if (size != null) {
            return size;
        }
        return Extensions.INSTANCE.dpToPx(defaults.getWidgetVerticalSpacing());
    }

    /**
     * Same pattern as the vertical spacing, reading the source's horizontal spacing.
     */
    public final int getWidgetHorizontalSpacing() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getWidgetHorizontalSpacing() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        Integer size = Extensions.INSTANCE.dpToPx(src != null ? Integer.valueOf(src.getHorizontalSpacing()) : null);
        if (size != null) {
            return size;
        }
        return Extensions.INSTANCE.dpToPx(defaults.getWidgetHorizontalSpacing());
    }

    /**
     * Like the story title's horizontal padding, this comes only from the overrides and is null otherwise.
     */
    public final Integer getFixedItemWidth() {
        StoryWidgetAttributes ov = overrides;
        return ov != null ? ov.getFixedItemWidth() : null;
    }

    /**
     * Column count comes from overrides, then extra, then defaults. No source tier and no dpToPx,
     * since it is a count and not a size.
     */
    public final int getGridColumnCount() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getGridColumnCount() : null;
        if (value != null) {
            return value;
        }
        WidgetEntity ex = extra;
        if (ex == null) {
            return defaults.getGridColumnCount();
        }
        // Extra may be present without a column count. A null count falls to the default in the
        // same way as a missing extra.
        Integer columnCount = ex.getGridColumnsCount();
        return columnCount != null ? columnCount : defaults.getGridColumnCount();
    }

    public final String getWidgetTitle() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            String text = ov.getWidgetTitle();
            if (text != null) {
                return text;
            }
        }
        Configuration src = source;
        if (src != null) {
            // The widget title text is the source's title field, used only when non-null.
            String text = src.getTitle();
            if (text != null) {
                return text;
            }
        }
        return defaults.getWidgetTitle();
    }

    /**
     * A null source alignment and a missing source both end at the default alignment.
     */
    public final TextAlignment getWidgetTitleAlign() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            TextAlignment alignment = ov.getWidgetTitleAlign();
            if (alignment != null) {
                return alignment;
            }
        }
        Configuration src = source;
        // Source null and source alignment null are folded into one null check here, instead of
        // the nested checks used elsewhere.
        TextAlignment alignment = src != null ? src.getHeaderAlign() : null;
        if (alignment == null) {
            alignment = defaults.getWidgetTitleAlign();
        }
        return alignment;
    }

    public final int getWidgetTitleColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getWidgetTitleColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getWidgetTitleColor();
        }
        // The title color reads the source's titleColor string through the shared color fallback.
        String color = src.getTitleColor();
        if (color == null) {
            return defaults.getWidgetTitleColor();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getWidgetTitleColor();
    }

    public final int getWidgetTitleBorderWidth() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getWidgetTitleBorderWidth() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        // The title border width reads the source's header border size and converts it with dpToPx
        // like the other widths.
        Integer size = Extensions.INSTANCE.dpToPx(src != null ? Integer.valueOf(src.getHeaderBorderSize()) : null);
        if (size != null) {
            return size;
        }
        return Extensions.INSTANCE.dpToPx(defaults.getWidgetTitleBorderWidth());
    }

    public final int getWidgetBackgroundColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getWidgetBackgroundColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getWidgetBackgroundColor();
        }
        // The widget background reads the source's background string.
        String color = src.getBackground();
        if (color == null) {
            return defaults.getWidgetBackgroundColor();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getWidgetBackgroundColor();
    }

    public final String getWidgetTitleFont() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            String font = ov.getWidgetTitleFont();
            if (font != null) {
                return font;
            }
        }
        List<FontEntry> entries = fonts;
        if (entries != null) {
            FontEntry match = null;
            for (FontEntry entry : entries) {
                // Same first-match search as the story text font, with the key "title_font", and
                // the same stop on a matching entry whose family is null.
                if (Intrinsics.areEqual(entry.getConfigProperty(), "title_font")) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                String font = match.getFamily();
                if (font != null) {
                    return font;
                }
            }
        }
        return defaults.getWidgetTitleFont();
    }

    /**
     * Only the override can disable animation. There is no source or default tier, and without an
     * override the result is true.
     */
    public final boolean isAnimationEnabled() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean enabled = ov.getAnimationEnabled();
            if (enabled != null) {
                return enabled;
            }
        }
        return true;
    }

    public final int getWidgetTitleSize() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getWidgetTitleSize();
            if (value != null) {
                return value;
            }
        }
        Configuration src = source;
        // The title size comes from the source unconverted, unlike widths and radii. The default
        // is used only when there is no source.
        return src != null ? src.getTitleSize() : defaults.getWidgetTitleSize();
    }

    public final int getItemLiveBackground() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemLiveBackground() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getItemLiveBackground();
        }
        // The live badge background reads the source's item live background string.
        String color = src.getItemLiveBackground();
        if (color == null) {
            return defaults.getItemLiveBackground();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getItemLiveBackground();
    }

    /**
     * Placement is read from the overrides, then the source configuration, then the defaults.
     */
    public final WidgetPlacement getStoryTextPosition() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            WidgetPlacement placement = ov.getStoryTextPosition();
            if (placement != null) {
                return placement;
            }
        }
        Configuration src = source;
        if (src != null) {
            WidgetPlacement placement = src.getStoryTextPosition();
            if (placement != null) {
                return placement;
            }
        }
        return defaults.getStoryTextPosition();
    }

    public final int getItemLiveColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemLiveColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getItemLiveColor();
        }
        // The live label color follows the same override, parsed source string, default chain.
        String color = src.getItemLiveColor();
        if (color == null) {
            return defaults.getItemLiveColor();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getItemLiveColor();
    }

    public final int getItemsGap() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemsGap() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        // The gap between items takes the dp pattern: a raw override, else dpToPx of the source
        // gap, else dpToPx of the default gap.
        Integer size = Extensions.INSTANCE.dpToPx(src != null ? Integer.valueOf(src.getItemsGap()) : null);
        if (size != null) {
            return size;
        }
        return Extensions.INSTANCE.dpToPx(defaults.getItemsGap());
    }

    public final int getItemLiveBorderWidth() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemLiveBorderWidth() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        // The live border width reads the source's item live border width and converts it like the
        // other widths.
        Integer size = Extensions.INSTANCE.dpToPx(src != null ? Integer.valueOf(src.getItemLiveBorderWidth()) : null);
        if (size != null) {
            return size;
        }
        return Extensions.INSTANCE.dpToPx(defaults.getItemLiveBorderWidth());
    }

    public final boolean isItemMarkAsSeen() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean markAsSeen = ov.getItemMarkAsSeen();
            if (markAsSeen != null) {
                return markAsSeen;
            }
        }
        Configuration src = source;
        // The source flag is used directly whenever a source exists, so a source cannot defer to
        // the default.
        return src != null ? src.getItemMarkAsSeen() : defaults.isItemMarkAsSeen();
    }

    public final int getItemNewBackground() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemNewBackground() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getItemNewBackground();
        }
        String color = src.getItemNewBackground();
        if (color == null) {
            return defaults.getItemNewBackground();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getItemNewBackground();
    }

    public final boolean isWidgetTitleVisible() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean visible = ov.getWidgetTitleVisible();
            if (visible != null) {
                return visible;
            }
        }
        Configuration src = source;
        // The title visibility comes from the source's show-title flag, and the default is used
        // only without a source.
        return src != null ? src.getShowTitle() : defaults.isWidgetTitleVisible();
    }

    public final String getItemLiveLabel() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            String text = ov.getItemLiveLabel();
            if (text != null) {
                return text;
            }
        }
        Configuration src = source;
        if (src != null) {
            // The live label text is taken from the source only when non-null. Otherwise the
            // default label text is used.
            String text = src.getItemLiveLabel();
            if (text != null) {
                return text;
            }
        }
        return defaults.getItemLiveLabel();
    }

    public final boolean isStoryTextIsVisible() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean visible = ov.getStoryTextIsVisible();
            if (visible != null) {
                return visible;
            }
        }
        Configuration src = source;
        // Story text visibility maps to the source's item title show flag.
        return src != null ? src.getItemTitleShow() : defaults.isStoryTextIsVisible();
    }

    // Falls back to the item font when no live label font entry exists
    public final String getLiveLabelFont() {
        List<FontEntry> entries = fonts;
        if (entries != null) {
            FontEntry match = null;
            for (FontEntry entry : entries) {
                // The live label font has no override tier. Only the font list is searched, for
                // the key "item_live_label_font".
                if (Intrinsics.areEqual(entry.getConfigProperty(), "item_live_label_font")) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                String font = match.getFamily();
                if (font != null) {
                    return font;
                }
            }
        }
        // The fallback runs the whole story text font chain. So with no live label font entry, an
        // override story text font, then an "item_font_family" entry, then the default story font
        // can supply the answer.
        return getStoryTextFont();
    }

    public final void setFonts(List<FontEntry> fonts) {
        // Replacing the list affects the next call of every font getter, including the fallback
        // through getStoryTextFont.
        this.fonts = fonts;
    }

    public final Alignment getItemTextAlign() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Alignment alignment = ov.getItemTextAlign();
            if (alignment != null) {
                return alignment;
            }
        }
        Configuration src = source;
        if (src != null) {
            // The item text alignment reads the source's alignment only when non-null. Otherwise
            // the default alignment is used.
            Alignment alignment = src.getItemTextAlign();
            if (alignment != null) {
                return alignment;
            }
        }
        return defaults.getItemTextAlign();
    }

    /**
     * Setting null makes every source-tier getter fall to the defaults, and makes
     * getItemOverlayColor and getItemOverlayOpacity return null.
     */
    public final void setSource(Configuration source) {
        // Assignment only, with nothing recomputed. Later calls read the new source.
        this.source = source;
    }

    public final int getItemLiveLabelSize() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getItemLiveLabelSize();
            if (value != null) {
                return value;
            }
        }
        Configuration src = source;
        // The live label size is returned from the source as stored, with no dpToPx.
        return src != null ? src.getItemLiveLabelSize() : defaults.getItemLiveLabelSize();
    }

    /**
     * Extra feeds only getGridColumnCount and getWidgetType.
     */
    public final void setExtra(WidgetEntity extra) {
        // Assignment only. The next getWidgetType or getGridColumnCount call reads the new extra.
        this.extra = extra;
    }

    public final int getItemNewColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemNewColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getItemNewColor();
        }
        // The new badge color reads the source's item new color string through the shared color
        // fallback.
        String color = src.getItemNewColor();
        if (color == null) {
            return defaults.getItemNewColor();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getItemNewColor();
    }

    public final boolean isItemNewLabelShow() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean visible = ov.getItemNewLabelShow();
            if (visible != null) {
                return visible;
            }
        }
        Configuration src = source;
        // The source flag for showing the new label is used whenever a source exists.
        return src != null ? src.getItemNewLabelShow() : defaults.isItemNewLabelShow();
    }

    public final int getItemLiveBorderColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemLiveBorderColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getItemLiveBorderColor();
        }
        // The live border color follows the same color chain, reading the source's item live
        // border color.
        String color = src.getItemLiveBorderColor();
        if (color == null) {
            return defaults.getItemLiveBorderColor();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getItemLiveBorderColor();
    }

    /**
     * Without an override, clicks pause the story, the same default as isAnimationEnabled.
     */
    public final boolean isPauseOnClick() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Boolean enabled = ov.getPauseOnClick();
            if (enabled != null) {
                return enabled;
            }
        }
        // The fixed true is returned whenever the override is absent or its value is null.
        return true;
    }

    public final String getItemNewLabel() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            String text = ov.getItemNewLabel();
            if (text != null) {
                return text;
            }
        }
        Configuration src = source;
        if (src != null) {
            // The new label text comes from the source when non-null, otherwise from the default
            // new label text.
            String text = src.getItemNewLabel();
            if (text != null) {
                return text;
            }
        }
        return defaults.getItemNewLabel();
    }

    // Falls back to the item font when no new label font entry exists
    public final String getNewLabelFont() {
        List<FontEntry> entries = fonts;
        if (entries != null) {
            FontEntry match = null;
            for (FontEntry entry : entries) {
                // The key searched is "item_new_label_font". As with the live label font, no
                // override tier exists for this font.
                if (Intrinsics.areEqual(entry.getConfigProperty(), "item_new_label_font")) {
                    match = entry;
                    break;
                }
            }
            if (match != null) {
                String font = match.getFamily();
                if (font != null) {
                    return font;
                }
            }
        }
        // Same fallback as the live label font, so both badge fonts match the story text font when
        // the list has no entry for them.
        return getStoryTextFont();
    }

    public final Direction getItemNewLabelPosition() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Direction direction = ov.getItemNewLabelPosition();
            if (direction != null) {
                return direction;
            }
        }
        Configuration src = source;
        if (src != null) {
            // Position of the new badge: override, then source, then default, each taken only when
            // non-null.
            Direction direction = src.getItemNewLabelPosition();
            if (direction != null) {
                return direction;
            }
        }
        return defaults.getItemNewLabelPosition();
    }

    public final int getItemNewLabelSize() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getItemNewLabelSize();
            if (value != null) {
                return value;
            }
        }
        Configuration src = source;
        // The new label size comes from the source unconverted, with the default used only without
        // a source.
        return src != null ? src.getItemNewLabelSize() : defaults.getItemNewLabelSize();
    }

    public final int getAnimationDuration() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getAnimationDuration();
            if (value != null) {
                return value;
            }
        }
        // With no override duration, the fixed value 200 is returned. Neither the source nor the
        // defaults are consulted.
        return 200;
    }

    public final int getStoryImageBorderColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getStoryImageBorderColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getStoryImageBorderColor();
        }
        // The story image border color reads the source's item border color string.
        String color = src.getItemBorderColor();
        if (color == null) {
            return defaults.getStoryImageBorderColor();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getStoryImageBorderColor();
    }

    public final int getItemSeenBorderWidth() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemSeenBorderWidth() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        // The seen border width reads the source's item seen border width and converts it like the
        // other borders.
        Integer size = Extensions.INSTANCE.dpToPx(src != null ? Integer.valueOf(src.getItemSeenBorderWidth()) : null);
        if (size != null) {
            return size;
        }
        return Extensions.INSTANCE.dpToPx(defaults.getItemSeenBorderWidth());
    }

    public final int getStoryTextSize() {
        StoryWidgetAttributes ov = overrides;
        if (ov != null) {
            Integer value = ov.getStoryTextSize();
            if (value != null) {
                return value;
            }
        }
        Configuration src = source;
        // The story text size maps to the source's item font size and is returned unconverted.
        return src != null ? src.getItemFontSize() : defaults.getStoryTextSize();
    }

    public final int getItemBorderPadding() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemBorderPadding() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        // The item border padding follows the dp pattern: a raw override, else the converted
        // source, else the converted default.
        Integer size = Extensions.INSTANCE.dpToPx(src != null ? Integer.valueOf(src.getItemBorderPadding()) : null);
        if (size != null) {
            return size;
        }
        return Extensions.INSTANCE.dpToPx(defaults.getItemBorderPadding());
    }

    public final StoryWidgetAttributes getOverrides() {
        return overrides;
    }

    /**
     * This skips the source: the override wins, otherwise the default progress bar color is used.
     */
    public final int getProgressBarColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getProgressBarColor() : null;
        return value == null ? defaults.getProgressBarColor() : value;
    }

    public final View getProgressBarView() {
        StoryWidgetAttributes ov = overrides;
        // Overrides tier only. The result is null when there are no overrides or the override
        // supplies no view.
        return ov != null ? ov.getProgressBarView() : null;
    }

    public final Configuration getSource() {
        return source;
    }

    public final int getWidgetBorderWidth() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getWidgetBorderWidth() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        // The widget border width reads the source's borderWidth and converts it with dpToPx.
        Integer size = Extensions.INSTANCE.dpToPx(src != null ? Integer.valueOf(src.getBorderWidth()) : null);
        if (size != null) {
            return size;
        }
        return Extensions.INSTANCE.dpToPx(defaults.getWidgetBorderWidth());
    }

    public final int getItemSeenBorderColor() {
        StoryWidgetAttributes ov = overrides;
        Integer value = (ov != null) ? ov.getItemSeenBorderColor() : null;
        if (value != null) {
            return value;
        }
        Configuration src = source;
        if (src == null) {
            return defaults.getItemSeenBorderColor();
        }
        // The seen border color follows the same color chain, reading the source's item seen
        // border color.
        String color = src.getItemSeenBorderColor();
        if (color == null) {
            return defaults.getItemSeenBorderColor();
        }
        Integer parsed = Extensions.INSTANCE.parseColor(color);
        return parsed != null ? parsed : defaults.getItemSeenBorderColor();
    }
}
