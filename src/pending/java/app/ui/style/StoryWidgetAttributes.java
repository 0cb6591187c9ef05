package app.ui.style;

import android.content.res.TypedArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.res.StoryStyleable;
import app.util.FontLoader;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import belnelin.model.Alignment;
import belnelin.model.AudioState;
import belnelin.model.BrowserType;
import belnelin.model.ChangeScope;
import belnelin.model.ControlsLayout;
import belnelin.model.Direction;
import app.model.DynamicData;
import belnelin.model.LayoutStyle;
import belnelin.model.ResumeBehavior;
import belnelin.model.StoryAdjustment;
import belnelin.model.WidgetPlacement;

/**
 * Widget attributes, either passed in directly or read from a styled-attribute TypedArray.
 */
public final class StoryWidgetAttributes {

  /**
   * Every attribute field is nullable, and null means the attribute was not supplied. Fields not
   * read in the TypedArray constructor keep the defaults set there.
   */
  public Integer width;

  public Integer height;

  public Integer maxWidth;

  public Float strokeWidth;

  public Boolean enabled;

  public String tag;

  public String label;

  public Integer marginStart;

  public Integer marginEnd;

  public TextAlignment alignment;

  public Integer paddingTop;

  public Integer paddingStart;

  public Integer paddingBottom;

  public Integer paddingEnd;

  public Integer textSize;

  public Integer textColor;

  public Integer lineHeight;

  public Float alpha;

  public Integer iconRes;

  public Integer iconSize;

  public Integer cornerRadius;

  public Integer elevation;

  public Boolean animated;

  public String subtitle;

  public Integer rotation;

  public Integer tint;

  /**
   * Final with no setter, so it can only be set through the full or default-arguments constructor.
   * The TypedArray constructor always leaves it null.
   */
  public final Alignment shadow;

  public WidgetPlacement border;

  public Integer dividerColor;

  public List<LabelPair> items;

  public Boolean loading;

  public Integer badgeCount;

  public Integer shadowColor;

  public Integer shadowRadius;

  public String caption;

  public Integer ripple;

  public Integer strokeColor;

  public Integer gap;

  public Integer spacing;

  public Integer bgColor;

  public Direction pressedStyle;

  public Boolean clickable;

  public String hint;

  public Integer startIcon;

  public Integer endIcon;

  public Integer foreground;

  public Direction focusStyle;

  public Integer zIndex;

  public LayoutStyle textStyle;

  public Integer gravity;

  public Integer weight;

  public Boolean selected;

  public Boolean flipped;

  public View anchorView;

  public ChangeScope clickListener;

  public AudioState touchListener;

  public Boolean interactive;

  public ResumeBehavior orientation;

  public ControlsLayout layoutMode;

  public BrowserType transform;

  public StoryAdjustment shape;

  public ArrayList<DynamicData> dynamicData;

  /**
   * Full constructor for explicit initialization
   */
  public StoryWidgetAttributes(
    Integer width,
    Integer height,
    Integer maxWidth,
    Float strokeWidth,
    Boolean enabled,
    String tag,
    String label,
    Integer marginStart,
    Integer marginEnd,
    TextAlignment alignment,
    Integer paddingTop,
    Integer paddingStart,
    Integer paddingBottom,
    Integer paddingEnd,
    Integer textSize,
    Integer textColor,
    Integer lineHeight,
    Float alpha,
    Integer iconSize,
    Integer iconRes,
    Integer cornerRadius,
    Integer elevation,
    Boolean animated,
    String subtitle,
    Integer rotation,
    Integer tint,
    Alignment shadow,
    WidgetPlacement border,
    Integer dividerColor,
    List<LabelPair> items,
    Boolean loading,
    Integer badgeCount,
    Integer shadowColor,
    Integer shadowRadius,
    String caption,
    Integer ripple,
    Integer strokeColor,
    Integer gap,
    Integer spacing,
    Integer bgColor,
    Direction pressedStyle,
    Boolean clickable,
    String hint,
    Integer startIcon,
    Integer endIcon,
    Integer foreground,
    Direction focusStyle,
    Integer zIndex,
    LayoutStyle textStyle,
    Integer gravity,
    Integer weight,
    Boolean selected,
    Boolean flipped,
    View anchorView,
    ChangeScope clickListener,
    AudioState touchListener,
    Boolean interactive,
    ResumeBehavior orientation,
    ControlsLayout layoutMode,
    BrowserType transform,
    StoryAdjustment shape,
    ArrayList<DynamicData> dynamicData
  ) {

    // Rejects a null dynamicData before any field is assigned, so the field is never null through
    // this constructor. The other fields accept null freely.
    Intrinsics.checkNotNullParameter(dynamicData, "dynamicData");

    this.width = width;
    this.height = height;
    this.maxWidth = maxWidth;
    this.strokeWidth = strokeWidth;
    this.enabled = enabled;

    this.tag = tag;
    this.label = label;

    this.marginStart = marginStart;
    this.marginEnd = marginEnd;

    this.alignment = alignment;

    this.paddingTop = paddingTop;
    this.paddingStart = paddingStart;
    this.paddingBottom = paddingBottom;
    this.paddingEnd = paddingEnd;

    this.textSize = textSize;
    this.textColor = textColor;
    this.lineHeight = lineHeight;

    this.alpha = alpha;

    this.iconSize = iconSize;
    this.iconRes = iconRes;

    this.cornerRadius = cornerRadius;
    this.elevation = elevation;

    this.animated = animated;

    this.subtitle = subtitle;

    this.rotation = rotation;
    this.tint = tint;

    this.shadow = shadow;
    this.border = border;

    this.dividerColor = dividerColor;
    this.items = items;

    this.loading = loading;
    this.badgeCount = badgeCount;

    this.shadowColor = shadowColor;
    this.shadowRadius = shadowRadius;

    this.caption = caption;

    this.ripple = ripple;
    this.strokeColor = strokeColor;

    this.gap = gap;
    this.spacing = spacing;

    this.bgColor = bgColor;

    this.pressedStyle = pressedStyle;

    this.clickable = clickable;

    this.hint = hint;

    this.startIcon = startIcon;
    this.endIcon = endIcon;
    this.foreground = foreground;

    this.focusStyle = focusStyle;

    this.zIndex = zIndex;

    this.textStyle = textStyle;

    this.gravity = gravity;
    this.weight = weight;

    this.selected = selected;

    this.flipped = flipped;

    this.anchorView = anchorView;

    this.clickListener = clickListener;
    this.touchListener = touchListener;

    this.interactive = interactive;

    this.orientation = orientation;

    this.layoutMode = layoutMode;

    this.transform = transform;

    this.shape = shape;

    this.dynamicData = dynamicData;
  }

  /**
   * Default-arguments constructor: every bit set in the masks replaces the matching
   * argument with its default (null, or an empty list for the dynamic data).
   */
  public StoryWidgetAttributes(
    Integer width,
    Integer height,
    Integer maxWidth,
    Float strokeWidth,
    Boolean enabled,
    String tag,
    String label,
    Integer marginStart,
    Integer marginEnd,
    TextAlignment alignment,
    Integer paddingTop,
    Integer paddingStart,
    Integer paddingBottom,
    Integer paddingEnd,
    Integer textSize,
    Integer textColor,
    Integer lineHeight,
    Float alpha,
    Integer iconSize,
    Integer iconRes,
    Integer cornerRadius,
    Integer elevation,
    Boolean animated,
    String subtitle,
    Integer rotation,
    Integer tint,
    Alignment shadow,
    WidgetPlacement border,
    Integer dividerColor,
    List<LabelPair> items,
    Boolean loading,
    Integer badgeCount,
    Integer shadowColor,
    Integer shadowRadius,
    String caption,
    Integer ripple,
    Integer strokeColor,
    Integer gap,
    Integer spacing,
    Integer bgColor,
    Direction pressedStyle,
    Boolean clickable,
    String hint,
    Integer startIcon,
    Integer endIcon,
    Integer foreground,
    Direction focusStyle,
    Integer zIndex,
    LayoutStyle textStyle,
    Integer gravity,
    Integer weight,
    Boolean selected,
    Boolean flipped,
    View anchorView,
    ChangeScope clickListener,
    AudioState touchListener,
    Boolean interactive,
    ResumeBehavior orientation,
    ControlsLayout layoutMode,
    BrowserType transform,
    StoryAdjustment shape,
    ArrayList<DynamicData> dynamicData,
    int mask0,
    int mask1,
    DefaultConstructorMarker marker
  ) {

    // Bits map to arguments in declaration order: mask0 bits 0..31 cover width through badgeCount,
    // and mask1 bits 0..29 cover shadowColor through dynamicData. Reordering parameters means
    // renumbering every bit.
    this(
      (mask0 & 1) != 0 ? null : width,
      (mask0 & 2) != 0 ? null : height,
      (mask0 & 4) != 0 ? null : maxWidth,
      (mask0 & 8) != 0 ? null : strokeWidth,
      (mask0 & 0x10) != 0 ? null : enabled,
      (mask0 & 0x20) != 0 ? null : tag,
      (mask0 & 0x40) != 0 ? null : label,
      (mask0 & 0x80) != 0 ? null : marginStart,
      (mask0 & 0x100) != 0 ? null : marginEnd,
      (mask0 & 0x200) != 0 ? null : alignment,
      (mask0 & 0x400) != 0 ? null : paddingTop,
      (mask0 & 0x800) != 0 ? null : paddingStart,
      (mask0 & 0x1000) != 0 ? null : paddingBottom,
      (mask0 & 0x2000) != 0 ? null : paddingEnd,
      (mask0 & 0x4000) != 0 ? null : textSize,
      (mask0 & 0x8000) != 0 ? null : textColor,
      (mask0 & 0x10000) != 0 ? null : lineHeight,
      (mask0 & 0x20000) != 0 ? null : alpha,
      (mask0 & 0x40000) != 0 ? null : iconSize,
      (mask0 & 0x80000) != 0 ? null : iconRes,
      (mask0 & 0x100000) != 0 ? null : cornerRadius,
      (mask0 & 0x200000) != 0 ? null : elevation,
      (mask0 & 0x400000) != 0 ? null : animated,
      (mask0 & 0x800000) != 0 ? null : subtitle,
      (mask0 & 0x1000000) != 0 ? null : rotation,
      (mask0 & 0x2000000) != 0 ? null : tint,
      (mask0 & 0x4000000) != 0 ? null : shadow,
      (mask0 & 0x8000000) != 0 ? null : border,
      (mask0 & 0x10000000) != 0 ? null : dividerColor,
      (mask0 & 0x20000000) != 0 ? null : items,
      (mask0 & 0x40000000) != 0 ? null : loading,
      (mask0 & 0x80000000) != 0 ? null : badgeCount,
      (mask1 & 1) != 0 ? null : shadowColor,
      (mask1 & 2) != 0 ? null : shadowRadius,
      (mask1 & 4) != 0 ? null : caption,
      (mask1 & 8) != 0 ? null : ripple,
      (mask1 & 0x10) != 0 ? null : strokeColor,
      (mask1 & 0x20) != 0 ? null : gap,
      (mask1 & 0x40) != 0 ? null : spacing,
      (mask1 & 0x80) != 0 ? null : bgColor,
      (mask1 & 0x100) != 0 ? null : pressedStyle,
      (mask1 & 0x200) != 0 ? null : clickable,
      (mask1 & 0x400) != 0 ? null : hint,
      (mask1 & 0x800) != 0 ? null : startIcon,
      (mask1 & 0x1000) != 0 ? null : endIcon,
      (mask1 & 0x2000) != 0 ? null : foreground,
      (mask1 & 0x4000) != 0 ? null : focusStyle,
      (mask1 & 0x8000) != 0 ? null : zIndex,
      (mask1 & 0x10000) != 0 ? null : textStyle,
      (mask1 & 0x20000) != 0 ? null : gravity,
      (mask1 & 0x40000) != 0 ? null : weight,
      (mask1 & 0x80000) != 0 ? null : selected,
      (mask1 & 0x100000) != 0 ? null : flipped,
      (mask1 & 0x200000) != 0 ? null : anchorView,
      (mask1 & 0x400000) != 0 ? null : clickListener,
      (mask1 & 0x800000) != 0 ? null : touchListener,
      (mask1 & 0x1000000) != 0 ? null : interactive,
      (mask1 & 0x2000000) != 0 ? null : orientation,
      (mask1 & 0x4000000) != 0 ? null : layoutMode,
      (mask1 & 0x8000000) != 0 ? null : transform,
      (mask1 & 0x10000000) != 0 ? null : shape,
      (mask1 & 0x20000000) != 0 ? new ArrayList<DynamicData>() : dynamicData);
  }

  /**
   * Secondary constructor initializing from TypedArray
   */
  public StoryWidgetAttributes(TypedArray array) {

    // mask0 = -1 sets all 32 bits, so width through badgeCount become null. mask1 = 1073741823
    // (0x3FFFFFFF) sets bits 0..29, so shadowColor through shape become null and dynamicData
    // becomes a new empty ArrayList.
    this(
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, null, null, null,
      null, null, -1, 1073741823, null);

    // Runs after the delegating this(...) call because Java requires that call first. No
    // TypedArray read happens before the null check.
    Intrinsics.checkNotNullParameter(array, "a");

    // Each getter returns null when the attribute is absent, so unset attributes stay null rather
    // than taking a numeric default.
    this.width = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.width);
    this.height = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.height);
    this.maxWidth = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.maxWidth);
    this.strokeWidth = FontLoader.INSTANCE.getFloatOrNull(array, StoryStyleable.strokeWidth);
    this.enabled = FontLoader.INSTANCE.getBooleanOrNull(array, StoryStyleable.enabled);

    // tag is not read here and stays null, as do alignment, shadow, border, items, loading,
    // pressedStyle, focusStyle, flipped, anchorView, the listeners, interactive, orientation,
    // layoutMode, transform and shape.
    this.label = FontLoader.INSTANCE.getStringOrNull(array, StoryStyleable.label);
    this.marginStart = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.marginStart);
    this.marginEnd = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.marginEnd);

    this.paddingTop = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.paddingTop);
    this.paddingStart = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.paddingStart);
    this.paddingBottom = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.paddingBottom);
    this.paddingEnd = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.paddingEnd);

    this.textSize = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.textSize);
    this.textColor = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.textColor);
    this.lineHeight = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.lineHeight);

    this.alpha = FontLoader.INSTANCE.getFloatOrNull(array, StoryStyleable.alpha);

    this.iconRes = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.iconRes);
    this.iconSize = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.iconSize);

    this.cornerRadius = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.cornerRadius);
    this.elevation = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.elevation);

    this.animated = FontLoader.INSTANCE.getBooleanOrNull(array, StoryStyleable.animated);

    this.subtitle = FontLoader.INSTANCE.getStringOrNull(array, StoryStyleable.subtitle);

    this.rotation = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.rotation);
    this.tint = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.tint);

    this.dividerColor = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.dividerColor);

    this.badgeCount = FontLoader.INSTANCE.getIntOrNull(array, StoryStyleable.badgeCount);

    this.shadowColor = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.shadowColor);
    this.shadowRadius = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.shadowRadius);

    this.caption = FontLoader.INSTANCE.getStringOrNull(array, StoryStyleable.caption);

    this.ripple = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.ripple);
    this.strokeColor = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.strokeColor);

    this.gap = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.gap);
    this.spacing = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.spacing);

    this.bgColor = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.bgColor);

    this.clickable = FontLoader.INSTANCE.getBooleanOrNull(array, StoryStyleable.clickable);

    this.hint = FontLoader.INSTANCE.getStringOrNull(array, StoryStyleable.hint);

    this.startIcon = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.startIcon);
    this.endIcon = FontLoader.INSTANCE.getColorOrNull(array, StoryStyleable.endIcon);
    this.foreground = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.foreground);

    this.zIndex = FontLoader.INSTANCE.getIntOrNull(array, StoryStyleable.zIndex);

    // Enum mapping delegated to LayoutStyle.Companion
    this.textStyle = LayoutStyle.Companion.fromName(FontLoader.INSTANCE.getStringOrNull(array, StoryStyleable.textStyle));

    this.gravity = FontLoader.INSTANCE.getIntOrNull(array, StoryStyleable.gravity);
    this.weight = FontLoader.INSTANCE.getDimensionOrNull(array, StoryStyleable.weight);

    // dynamicData is not touched here, so it remains the empty list created by the delegated
    // constructor.
    this.selected = FontLoader.INSTANCE.getBooleanOrNull(array, StoryStyleable.selected);
  }

  public final Alignment getShadow() {
    return this.shadow;
  }

  public final void setPaddingStart(Integer num) {
    this.paddingStart = num;
  }

  public final Integer getTextSize() {
    return this.textSize;
  }

  public final void setPaddingTop(Integer num) {
    this.paddingTop = num;
  }

  public final Integer getGravity() {
    return this.gravity;
  }

  public final void setPaddingEnd(Integer num) {
    this.paddingEnd = num;
  }

  public final ResumeBehavior getOrientation() {
    return this.orientation;
  }

  public final Integer getDividerColor() {
    return this.dividerColor;
  }

  public final View getAnchorView() {
    return this.anchorView;
  }

  public final Boolean getFlipped() {
    return this.flipped;
  }

  public final Integer getIconRes() {
    return this.iconRes;
  }

  public final Float getAlpha() {
    return this.alpha;
  }

  public final Integer getIconSize() {
    return this.iconSize;
  }

  public final Integer getTextColor() {
    return this.textColor;
  }

  public final Integer getLineHeight() {
    return this.lineHeight;
  }

  public final Integer getTint() {
    return this.tint;
  }

  public final String getSubtitle() {
    return this.subtitle;
  }

  public final Boolean getAnimated() {
    return this.animated;
  }

  public final WidgetPlacement getBorder() {
    return this.border;
  }

  public final Integer getRotation() {
    return this.rotation;
  }

  public final Integer getElevation() {
    return this.elevation;
  }

  public final BrowserType getTransform() {
    return this.transform;
  }

  public final Integer getWidth() {
    return this.width;
  }

  public final Integer getMaxWidth() {
    return this.maxWidth;
  }

  public final Float getStrokeWidth() {
    return this.strokeWidth;
  }

  public final Integer getHeight() {
    return this.height;
  }

  public final Integer getPaddingBottom() {
    return this.paddingBottom;
  }

  public final ControlsLayout getLayoutMode() {
    return this.layoutMode;
  }

  public final String getTag() {
    return this.tag;
  }

  public final Boolean getSelected() {
    return this.selected;
  }

  public final TextAlignment getAlignment() {
    return this.alignment;
  }

  public final ChangeScope getClickListener() {
    return this.clickListener;
  }

  public final Integer getPaddingStart() {
    return this.paddingStart;
  }

  public final AudioState getTouchListener() {
    return this.touchListener;
  }

  public final Integer getPaddingTop() {
    return this.paddingTop;
  }

  public final Integer getMarginEnd() {
    return this.marginEnd;
  }

  public final Boolean getInteractive() {
    return this.interactive;
  }

  public final ArrayList<DynamicData> getDynamicData() {
    return this.dynamicData;
  }

  public final String getLabel() {
    return this.label;
  }

  public final StoryAdjustment getShape() {
    return this.shape;
  }

  public final Integer getMarginStart() {
    return this.marginStart;
  }

  public final Integer getZIndex() {
    return this.zIndex;
  }

  public final Boolean getEnabled() {
    return this.enabled;
  }

  public final Integer getCornerRadius() {
    return this.cornerRadius;
  }

  public final LayoutStyle getTextStyle() {
    return this.textStyle;
  }

  public final Integer getRipple() {
    return this.ripple;
  }

  public final Integer getPaddingEnd() {
    return this.paddingEnd;
  }

  public final Integer getBgColor() {
    return this.bgColor;
  }

  public final Integer getSpacing() {
    return this.spacing;
  }

  public final Integer getStrokeColor() {
    return this.strokeColor;
  }

  public final String getCaption() {
    return this.caption;
  }

  public final Direction getPressedStyle() {
    return this.pressedStyle;
  }

  public final Integer getGap() {
    return this.gap;
  }

  public final Boolean getLoading() {
    return this.loading;
  }

  public final Integer getStartIcon() {
    return this.startIcon;
  }

  public final Integer getEndIcon() {
    return this.endIcon;
  }

  public final String getHint() {
    return this.hint;
  }

  public final Direction getFocusStyle() {
    return this.focusStyle;
  }

  public final Boolean getClickable() {
    return this.clickable;
  }

  public final Integer getForeground() {
    return this.foreground;
  }

  public final Integer getWeight() {
    return this.weight;
  }

  public final Integer getShadowColor() {
    return this.shadowColor;
  }

  public final Integer getShadowRadius() {
    return this.shadowRadius;
  }

  public final Integer getBadgeCount() {
    return this.badgeCount;
  }

  /**
   * Listeners are held by plain reference. Replacing one here discards the previous value without
   * notifying it.
   */
  public final void setClickListener(ChangeScope changeScope) {
    this.clickListener = changeScope;
  }

  public final void setTouchListener(AudioState audioState) {
    this.touchListener = audioState;
  }

  public final void setInteractive(Boolean bool) {
    this.interactive = bool;
  }

  public final void setShape(StoryAdjustment storyAdjustment) {
    this.shape = storyAdjustment;
  }

  public final void setOrientation(ResumeBehavior resumeBehavior) {
    this.orientation = resumeBehavior;
  }

  /**
   * Holds a direct reference to the View for as long as this object lives.
   */
  public final void setAnchorView(View view) {
    this.anchorView = view;
  }

  public final void setFlipped(Boolean bool) {
    this.flipped = bool;
  }

  public final void setIconRes(Integer num) {
    this.iconRes = num;
  }

  public final void setIconSize(Integer num) {
    this.iconSize = num;
  }

  public final void setElevation(Integer num) {
    this.elevation = num;
  }

  public final void setTransform(BrowserType browserType) {
    this.transform = browserType;
  }

  public final void setWidth(Integer num) {
    this.width = num;
  }

  public final void setMaxWidth(Integer num) {
    this.maxWidth = num;
  }

  public final void setStrokeWidth(Float value) {
    this.strokeWidth = value;
  }

  public final void setHeight(Integer num) {
    this.height = num;
  }

  public final void setPaddingBottom(Integer num) {
    this.paddingBottom = num;
  }

  public final void setLayoutMode(ControlsLayout controlsLayout) {
    this.layoutMode = controlsLayout;
  }
}
