/*
 * Holds the styling and behavior settings of a stories widget, mostly as nullable boxed public
 * fields. An instance comes from one of three constructors. The full constructor stores every
 * argument as given. The mask-based constructor first swaps flagged arguments for defaults and
 * then delegates to the full one. The TypedArray constructor delegates with every mask bit set,
 * then fills each field that has a StoriesView attribute through the Extensions helpers. Fields
 * with no attribute stay null until a setter, a direct field write or the full constructor
 * supplies them, and the getters and setters read and write fields with no checks.
 */
package app.ui.style;

import android.content.res.TypedArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.config.Extensions;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import belnelin.model.Alignment;
import belnelin.model.AudioState;
import belnelin.model.BrowserType;
import belnelin.model.ChangeScope;
import belnelin.model.ControlsLayout;
import belnelin.model.Direction;
import belnelin.model.DynamicIntegrationData;
import belnelin.model.LayoutStyle;
import belnelin.model.ResumeBehavior;
import belnelin.model.StoryAdjustment;
import belnelin.model.WidgetPlacement;
import sdk.R;

/**
 * Widget attributes, either passed in directly or read from a styled-attribute TypedArray.
 */
public final class StoryWidgetAttributes {

  /**
   * Filled by getColorAttr on the TypedArray path; bit 0 of mask0 in the mask constructor forces
   * it to null.
   */
  public Integer widgetBackgroundColor;

  /**
   * An Integer produced by getDimensionAttr when built from attributes; nothing here checks that
   * it is non-negative.
   */
  public Integer widgetBorderWidth;

  public Integer widgetBorderColor;

  /**
   * A Float rather than an Integer because it is read with getFloatAttr; storyImageBorderRadius
   * follows the same pattern.
   */
  public Float widgetBorderRadius;

  /**
   * A Boolean object, so it has three states: true, false, or null when no value was stored.
   */
  public Boolean widgetTitleVisible;

  /**
   * Never read from the TypedArray and has no setter, so only the full or mask constructor, or a
   * direct field write, gives it a value.
   */
  public String widgetTitle;

  /**
   * Kept as a plain string; nothing in this class resolves or loads a font from it.
   */
  public String widgetTitleFont;

  public Integer widgetTitleSize;

  public Integer widgetTitleColor;

  /**
   * Uses this package's TextAlignment enum. It is not read from attributes and has no setter, so
   * it is null on the TypedArray path.
   */
  public TextAlignment widgetTitleAlign;

  public Integer widgetTitleBorderWidth;

  public Integer widgetTitleBorderColor;

  /**
   * Horizontal and vertical spacing are read independently as dimensions, and each has its own
   * setter.
   */
  public Integer widgetHorizontalSpacing;

  public Integer widgetVerticalSpacing;

  /**
   * Read with getDimensionAttr; no relation to storyImageWidth is enforced.
   */
  public Integer fixedItemWidth;

  /**
   * Width and height are stored separately; nothing here keeps them in proportion or checks that
   * they are positive.
   */
  public Integer storyImageWidth;

  public Integer storyImageHeight;

  public Float storyImageBorderRadius;

  /**
   * Declared before storyImageBorderSize, but both constructors take the size argument first, so
   * positional calls must follow the constructor order rather than this declaration order.
   */
  public Integer storyImageBorderColor;

  public Integer storyImageBorderSize;

  public Integer itemBorderPadding;

  public Integer storyTitleHorizontalPadding;

  public Boolean storyTextIsVisible;

  public String storyTextFont;

  public Integer storyTextSize;

  public Integer storyTextColor;

  /**
   * The only final field: it is set once by the full constructor, read through getItemTextAlign,
   * and has no setter. Instances built from a TypedArray keep null here because the delegated call
   * passes null.
   */
  public final Alignment itemTextAlign;

  public WidgetPlacement storyTextPosition;

  public Integer progressBarColor;

  /**
   * A list of LabelPair entries held by reference. No getter, setter or attribute read touches it,
   * so the full constructor or the public field is the only way to reach it.
   */
  public List<LabelPair> items;

  /**
   * Not read from attributes, unlike the seen opacity and seen border settings that follow, so it
   * stays null on the TypedArray path.
   */
  public Boolean itemMarkAsSeen;

  /**
   * Read as a plain number with getIntAttr; no range is enforced. It is the last argument covered
   * by mask0, at 0x80000000, which is negative as an int but still tests correctly with & because
   * only that bit is compared.
   */
  public Integer itemSeenOpacity;

  /**
   * First argument covered by mask1, at bit 0, so mask1 bits shift by one for every parameter
   * added before this one.
   */
  public Integer itemSeenBorderColor;

  public Integer itemSeenBorderWidth;

  /**
   * Label text kept as a string; the TypedArray path reads it with getStringAttr.
   */
  public String itemLiveLabel;

  public Integer itemLiveBackground;

  public Integer itemLiveColor;

  public Integer itemLiveLabelSize;

  public Integer itemLiveBorderWidth;

  public Integer itemLiveBorderColor;

  /**
   * Placement of the live label as a Direction. It has no attribute and no setter, so it is null
   * unless a constructor argument or field write supplies it.
   */
  public Direction itemLiveLabelPosition;

  /**
   * Whether the new label is shown; a Boolean object, so null is distinct from false.
   */
  public Boolean itemNewLabelShow;

  public String itemNewLabel;

  public Integer itemNewBackground;

  public Integer itemNewColor;

  public Integer itemNewLabelSize;

  public Direction itemNewLabelPosition;

  /**
   * Read with getIntAttr; nothing here rejects zero or negative column counts.
   */
  public Integer gridColumnCount;

  /**
   * On the TypedArray path, the widgetType string attribute is mapped through
   * LayoutStyle.Companion.fromString, so the result depends on that mapping.
   */
  public LayoutStyle widgetType;

  /**
   * Filled from the storiesAnimationDuration attribute, whose name differs from the field name; no
   * unit or range is applied here.
   */
  public Integer animationDuration;

  public Integer itemsGap;

  public Boolean animationEnabled;

  public Boolean pauseOnClick;

  /**
   * Holds a reference to an Android View, so this object keeps that view reachable for as long as
   * it is held. Bit 0x200000 of mask1 nulls it.
   */
  public View progressBarView;

  /**
   * From here through gridCollectionViewBehavior, the behavior settings are never read from
   * attributes; each one has a setter, and the settings are otherwise supplied through the full
   * constructor.
   */
  public ChangeScope volumeBehaviour;

  public AudioState volumeDefaultState;

  public Boolean syncVolumeWithSlider;

  public ResumeBehavior playbackOptions;

  public ControlsLayout scrollNavigationOptions;

  public BrowserType urlPresentationBehaviour;

  public StoryAdjustment gridCollectionViewBehavior;

  /**
   * The only argument with a non-null default: bit 29 of mask1 (0x20000000) substitutes a new
   * empty ArrayList, and the full constructor rejects null, so it starts non-null on every
   * constructor path.
   */
  public ArrayList<DynamicIntegrationData> dynamicIntegrations;

  /**
   * Full constructor for explicit initialization
   */
  public StoryWidgetAttributes(
    Integer widgetBackgroundColor,
    Integer widgetBorderWidth,
    Integer widgetBorderColor,
    Float widgetBorderRadius,
    Boolean widgetTitleVisible,
    String widgetTitle,
    String widgetTitleFont,
    Integer widgetTitleSize,
    Integer widgetTitleColor,
    TextAlignment widgetTitleAlign,
    Integer widgetTitleBorderWidth,
    Integer widgetTitleBorderColor,
    Integer widgetHorizontalSpacing,
    Integer widgetVerticalSpacing,
    Integer fixedItemWidth,
    Integer storyImageWidth,
    Integer storyImageHeight,
    Float storyImageBorderRadius,
    Integer storyImageBorderSize,
    Integer storyImageBorderColor,
    Integer itemBorderPadding,
    Integer storyTitleHorizontalPadding,
    Boolean storyTextIsVisible,
    String storyTextFont,
    Integer storyTextSize,
    Integer storyTextColor,
    Alignment itemTextAlign,
    WidgetPlacement storyTextPosition,
    Integer progressBarColor,
    List<LabelPair> items,
    Boolean itemMarkAsSeen,
    Integer itemSeenOpacity,
    Integer itemSeenBorderColor,
    Integer itemSeenBorderWidth,
    String itemLiveLabel,
    Integer itemLiveBackground,
    Integer itemLiveColor,
    Integer itemLiveLabelSize,
    Integer itemLiveBorderWidth,
    Integer itemLiveBorderColor,
    Direction itemLiveLabelPosition,
    Boolean itemNewLabelShow,
    String itemNewLabel,
    Integer itemNewBackground,
    Integer itemNewColor,
    Integer itemNewLabelSize,
    Direction itemNewLabelPosition,
    Integer gridColumnCount,
    LayoutStyle widgetType,
    Integer animationDuration,
    Integer itemsGap,
    Boolean animationEnabled,
    Boolean pauseOnClick,
    View progressBarView,
    ChangeScope volumeBehaviour,
    AudioState volumeDefaultState,
    Boolean syncVolumeWithSlider,
    ResumeBehavior playbackOptions,
    ControlsLayout scrollNavigationOptions,
    BrowserType urlPresentationBehaviour,
    StoryAdjustment gridCollectionViewBehavior,
    ArrayList<DynamicIntegrationData> dynamicIntegrations
  ) {

    // Rejects a null dynamicIntegrations before any field is assigned, so the field is never null
    // through this constructor. The other fields accept null freely.
    Intrinsics.checkNotNullParameter(dynamicIntegrations, "dynamicIntegrations");

    // Each argument is stored as given, without copies or validation. The items list,
    // dynamicIntegrations and progressBarView are kept by reference, so later changes the caller
    // makes to those objects show up here.
    this.widgetBackgroundColor = widgetBackgroundColor;
    this.widgetBorderWidth = widgetBorderWidth;
    this.widgetBorderColor = widgetBorderColor;
    this.widgetBorderRadius = widgetBorderRadius;
    this.widgetTitleVisible = widgetTitleVisible;

    // For example, the mask constructor with mask0 = 0x21 and mask1 = 0 passes null for
    // widgetBackgroundColor (bit 0) and widgetTitle (bit 5) and leaves every other argument
    // unchanged before arriving here.
    this.widgetTitle = widgetTitle;
    this.widgetTitleFont = widgetTitleFont;

    this.widgetTitleSize = widgetTitleSize;
    this.widgetTitleColor = widgetTitleColor;

    // This is the only place widgetTitleAlign is assigned besides a direct field write, since no
    // setter exists for it.
    this.widgetTitleAlign = widgetTitleAlign;

    this.widgetTitleBorderWidth = widgetTitleBorderWidth;
    this.widgetTitleBorderColor = widgetTitleBorderColor;
    this.widgetHorizontalSpacing = widgetHorizontalSpacing;
    this.widgetVerticalSpacing = widgetVerticalSpacing;

    // The three sizing values are stored together but nothing here ties them to each other.
    this.fixedItemWidth = fixedItemWidth;
    this.storyImageWidth = storyImageWidth;
    this.storyImageHeight = storyImageHeight;

    this.storyImageBorderRadius = storyImageBorderRadius;

    // Size is assigned before color to match the parameter order, which is the reverse of the
    // field declaration order; in the mask constructor the size is bit 0x40000 and the color is
    // 0x80000 of mask0.
    this.storyImageBorderSize = storyImageBorderSize;
    this.storyImageBorderColor = storyImageBorderColor;

    this.itemBorderPadding = itemBorderPadding;
    this.storyTitleHorizontalPadding = storyTitleHorizontalPadding;

    // A null here is stored as null, not as false; readers of getStoryTextIsVisible must handle
    // all three states.
    this.storyTextIsVisible = storyTextIsVisible;

    this.storyTextFont = storyTextFont;

    this.storyTextSize = storyTextSize;
    this.storyTextColor = storyTextColor;

    // Because itemTextAlign is final, this assignment is required on every path through this
    // constructor, and it cannot be changed afterwards.
    this.itemTextAlign = itemTextAlign;
    this.storyTextPosition = storyTextPosition;

    this.progressBarColor = progressBarColor;
    // Stored by reference; a null list is accepted, unlike dynamicIntegrations.
    this.items = items;

    this.itemMarkAsSeen = itemMarkAsSeen;
    // Stored as-is; opacity has no range applied here, and the TypedArray path reads it as a plain
    // int.
    this.itemSeenOpacity = itemSeenOpacity;

    this.itemSeenBorderColor = itemSeenBorderColor;
    this.itemSeenBorderWidth = itemSeenBorderWidth;

    this.itemLiveLabel = itemLiveLabel;

    this.itemLiveBackground = itemLiveBackground;
    this.itemLiveColor = itemLiveColor;

    this.itemLiveLabelSize = itemLiveLabelSize;
    this.itemLiveBorderWidth = itemLiveBorderWidth;

    this.itemLiveBorderColor = itemLiveBorderColor;

    // The Direction value is accepted without checks; null is a valid stored value.
    this.itemLiveLabelPosition = itemLiveLabelPosition;

    this.itemNewLabelShow = itemNewLabelShow;

    this.itemNewLabel = itemNewLabel;

    this.itemNewBackground = itemNewBackground;
    this.itemNewColor = itemNewColor;
    this.itemNewLabelSize = itemNewLabelSize;

    this.itemNewLabelPosition = itemNewLabelPosition;

    // Accepted without a lower bound; any Integer, including zero or null, is stored.
    this.gridColumnCount = gridColumnCount;

    this.widgetType = widgetType;

    this.animationDuration = animationDuration;
    this.itemsGap = itemsGap;

    this.animationEnabled = animationEnabled;

    this.pauseOnClick = pauseOnClick;

    // Keeps the caller's View instance, not a copy.
    this.progressBarView = progressBarView;

    this.volumeBehaviour = volumeBehaviour;
    this.volumeDefaultState = volumeDefaultState;

    this.syncVolumeWithSlider = syncVolumeWithSlider;

    this.playbackOptions = playbackOptions;

    this.scrollNavigationOptions = scrollNavigationOptions;

    this.urlPresentationBehaviour = urlPresentationBehaviour;

    this.gridCollectionViewBehavior = gridCollectionViewBehavior;

    // Assigned last, after the null check at the top, so this field is non-null when construction
    // finishes and becomes null afterwards only through a direct write to the public field.
    this.dynamicIntegrations = dynamicIntegrations;
  }

  /**
   * Default-arguments constructor: every bit set in the masks replaces the matching
   * argument with its default (null, or an empty list for the dynamic data).
   */
  public StoryWidgetAttributes(
    Integer widgetBackgroundColor,
    Integer widgetBorderWidth,
    Integer widgetBorderColor,
    Float widgetBorderRadius,
    Boolean widgetTitleVisible,
    String widgetTitle,
    String widgetTitleFont,
    Integer widgetTitleSize,
    Integer widgetTitleColor,
    TextAlignment widgetTitleAlign,
    Integer widgetTitleBorderWidth,
    Integer widgetTitleBorderColor,
    Integer widgetHorizontalSpacing,
    Integer widgetVerticalSpacing,
    Integer fixedItemWidth,
    Integer storyImageWidth,
    Integer storyImageHeight,
    Float storyImageBorderRadius,
    Integer storyImageBorderSize,
    Integer storyImageBorderColor,
    Integer itemBorderPadding,
    Integer storyTitleHorizontalPadding,
    Boolean storyTextIsVisible,
    String storyTextFont,
    Integer storyTextSize,
    Integer storyTextColor,
    Alignment itemTextAlign,
    WidgetPlacement storyTextPosition,
    Integer progressBarColor,
    List<LabelPair> items,
    Boolean itemMarkAsSeen,
    Integer itemSeenOpacity,
    Integer itemSeenBorderColor,
    Integer itemSeenBorderWidth,
    String itemLiveLabel,
    Integer itemLiveBackground,
    Integer itemLiveColor,
    Integer itemLiveLabelSize,
    Integer itemLiveBorderWidth,
    Integer itemLiveBorderColor,
    Direction itemLiveLabelPosition,
    Boolean itemNewLabelShow,
    String itemNewLabel,
    Integer itemNewBackground,
    Integer itemNewColor,
    Integer itemNewLabelSize,
    Direction itemNewLabelPosition,
    Integer gridColumnCount,
    LayoutStyle widgetType,
    Integer animationDuration,
    Integer itemsGap,
    Boolean animationEnabled,
    Boolean pauseOnClick,
    View progressBarView,
    ChangeScope volumeBehaviour,
    AudioState volumeDefaultState,
    Boolean syncVolumeWithSlider,
    ResumeBehavior playbackOptions,
    ControlsLayout scrollNavigationOptions,
    BrowserType urlPresentationBehaviour,
    StoryAdjustment gridCollectionViewBehavior,
    ArrayList<DynamicIntegrationData> dynamicIntegrations,
    int mask0,
    int mask1,
    DefaultConstructorMarker marker
  ) {

    // Bits map to arguments in declaration order: mask0 bits 0..31 cover widgetBackgroundColor
    // through itemSeenOpacity, and mask1 bits 0..29 cover itemSeenBorderColor through
    // dynamicIntegrations. Reordering parameters means renumbering every bit.
    this(
      (mask0 & 1) != 0 ? null : widgetBackgroundColor,
      (mask0 & 2) != 0 ? null : widgetBorderWidth,
      (mask0 & 4) != 0 ? null : widgetBorderColor,
      (mask0 & 8) != 0 ? null : widgetBorderRadius,
      (mask0 & 0x10) != 0 ? null : widgetTitleVisible,
      (mask0 & 0x20) != 0 ? null : widgetTitle,
      (mask0 & 0x40) != 0 ? null : widgetTitleFont,
      (mask0 & 0x80) != 0 ? null : widgetTitleSize,
      (mask0 & 0x100) != 0 ? null : widgetTitleColor,
      (mask0 & 0x200) != 0 ? null : widgetTitleAlign,
      (mask0 & 0x400) != 0 ? null : widgetTitleBorderWidth,
      (mask0 & 0x800) != 0 ? null : widgetTitleBorderColor,
      (mask0 & 0x1000) != 0 ? null : widgetHorizontalSpacing,
      (mask0 & 0x2000) != 0 ? null : widgetVerticalSpacing,
      (mask0 & 0x4000) != 0 ? null : fixedItemWidth,
      (mask0 & 0x8000) != 0 ? null : storyImageWidth,
      (mask0 & 0x10000) != 0 ? null : storyImageHeight,
      (mask0 & 0x20000) != 0 ? null : storyImageBorderRadius,
      (mask0 & 0x40000) != 0 ? null : storyImageBorderSize,
      (mask0 & 0x80000) != 0 ? null : storyImageBorderColor,
      (mask0 & 0x100000) != 0 ? null : itemBorderPadding,
      (mask0 & 0x200000) != 0 ? null : storyTitleHorizontalPadding,
      (mask0 & 0x400000) != 0 ? null : storyTextIsVisible,
      (mask0 & 0x800000) != 0 ? null : storyTextFont,
      (mask0 & 0x1000000) != 0 ? null : storyTextSize,
      (mask0 & 0x2000000) != 0 ? null : storyTextColor,
      (mask0 & 0x4000000) != 0 ? null : itemTextAlign,
      (mask0 & 0x8000000) != 0 ? null : storyTextPosition,
      (mask0 & 0x10000000) != 0 ? null : progressBarColor,
      (mask0 & 0x20000000) != 0 ? null : items,
      (mask0 & 0x40000000) != 0 ? null : itemMarkAsSeen,
      (mask0 & 0x80000000) != 0 ? null : itemSeenOpacity,
      (mask1 & 1) != 0 ? null : itemSeenBorderColor,
      (mask1 & 2) != 0 ? null : itemSeenBorderWidth,
      (mask1 & 4) != 0 ? null : itemLiveLabel,
      (mask1 & 8) != 0 ? null : itemLiveBackground,
      (mask1 & 0x10) != 0 ? null : itemLiveColor,
      (mask1 & 0x20) != 0 ? null : itemLiveLabelSize,
      (mask1 & 0x40) != 0 ? null : itemLiveBorderWidth,
      (mask1 & 0x80) != 0 ? null : itemLiveBorderColor,
      (mask1 & 0x100) != 0 ? null : itemLiveLabelPosition,
      (mask1 & 0x200) != 0 ? null : itemNewLabelShow,
      (mask1 & 0x400) != 0 ? null : itemNewLabel,
      (mask1 & 0x800) != 0 ? null : itemNewBackground,
      (mask1 & 0x1000) != 0 ? null : itemNewColor,
      (mask1 & 0x2000) != 0 ? null : itemNewLabelSize,
      (mask1 & 0x4000) != 0 ? null : itemNewLabelPosition,
      (mask1 & 0x8000) != 0 ? null : gridColumnCount,
      (mask1 & 0x10000) != 0 ? null : widgetType,
      (mask1 & 0x20000) != 0 ? null : animationDuration,
      (mask1 & 0x40000) != 0 ? null : itemsGap,
      (mask1 & 0x80000) != 0 ? null : animationEnabled,
      (mask1 & 0x100000) != 0 ? null : pauseOnClick,
      (mask1 & 0x200000) != 0 ? null : progressBarView,
      (mask1 & 0x400000) != 0 ? null : volumeBehaviour,
      (mask1 & 0x800000) != 0 ? null : volumeDefaultState,
      (mask1 & 0x1000000) != 0 ? null : syncVolumeWithSlider,
      (mask1 & 0x2000000) != 0 ? null : playbackOptions,
      (mask1 & 0x4000000) != 0 ? null : scrollNavigationOptions,
      (mask1 & 0x8000000) != 0 ? null : urlPresentationBehaviour,
      (mask1 & 0x10000000) != 0 ? null : gridCollectionViewBehavior,
      (mask1 & 0x20000000) != 0 ? new ArrayList<DynamicIntegrationData>() : dynamicIntegrations);
  }

  /**
   * Secondary constructor initializing from TypedArray
   */
  public StoryWidgetAttributes(TypedArray array) {

    // mask0 = -1 sets all 32 bits, so widgetBackgroundColor through itemSeenOpacity become null.
    // mask1 = 1073741823 (0x3FFFFFFF) sets bits 0..29, so itemSeenBorderColor through
    // gridCollectionViewBehavior become null and dynamicIntegrations becomes a new empty ArrayList.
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

    // Runs only after the delegated constructor, because Java requires the this(...) call first. A
    // null array throws here before any attribute is read.
    Intrinsics.checkNotNullParameter(array, "a");

    // Each read below overwrites the null default left by the delegated constructor with the
    // helper's result, whatever that helper returns when the attribute is absent. Every index
    // comes from the StoriesView styleable.
    this.widgetBackgroundColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_widgetBackgroundColor);
    // Widths, sizes, spacings and paddings all go through getDimensionAttr and are stored as
    // Integer.
    this.widgetBorderWidth = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_widgetBorderWidth);
    this.widgetBorderColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_widgetBorderColor);
    // One of only two reads that use getFloatAttr; the other is storyImageBorderRadius.
    this.widgetBorderRadius = Extensions.INSTANCE.getFloatAttr(array, R.styleable.StoriesView_widgetBorderRadius);
    // Booleans come from getBooleanAttr and are stored as Boolean objects.
    this.widgetTitleVisible = Extensions.INSTANCE.getBooleanAttr(array, R.styleable.StoriesView_widgetTitleVisible);

    // widgetTitle is not read here and stays null, as do widgetTitleAlign, itemTextAlign,
    // storyTextPosition, items, itemMarkAsSeen, both label positions, pauseOnClick, progressBarView,
    // the volume settings, playbackOptions, scrollNavigationOptions, urlPresentationBehaviour and
    // gridCollectionViewBehavior.
    this.widgetTitleFont = Extensions.INSTANCE.getStringAttr(array, R.styleable.StoriesView_widgetTitleFont);
    // The title size is read as a dimension rather than as a plain int, the same way as the other
    // sizes.
    this.widgetTitleSize = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_widgetTitleSize);
    this.widgetTitleColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_widgetTitleColor);

    // The title border width and color are read as a pair, one as a dimension and one as a color.
    this.widgetTitleBorderWidth = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_widgetTitleBorderWidth);
    this.widgetTitleBorderColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_widgetTitleBorderColor);
    // Both spacing values are read here; neither is derived from the other.
    this.widgetHorizontalSpacing = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_widgetHorizontalSpacing);
    this.widgetVerticalSpacing = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_widgetVerticalSpacing);

    // Read independently of the image width and height that follow.
    this.fixedItemWidth = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_fixedItemWidth);
    this.storyImageWidth = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_storyImageWidth);
    this.storyImageHeight = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_storyImageHeight);

    // Float radius via getFloatAttr, matching widgetBorderRadius.
    this.storyImageBorderRadius = Extensions.INSTANCE.getFloatAttr(array, R.styleable.StoriesView_storyImageBorderRadius);

    // The color is read before the size, matching the field order. Read order has no effect
    // because each read targets its own field.
    this.storyImageBorderColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_storyImageBorderColor);
    this.storyImageBorderSize = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_storyImageBorderSize);

    // Two paddings read as dimensions; no minimum is applied.
    this.itemBorderPadding = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_itemBorderPadding);
    this.storyTitleHorizontalPadding = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_storyTitleHorizontalPadding);

    // Sets only the story text visibility; the title visibility is read separately at the top.
    this.storyTextIsVisible = Extensions.INSTANCE.getBooleanAttr(array, R.styleable.StoriesView_storyTextIsVisible);

    // The font name is kept as a string with no lookup.
    this.storyTextFont = Extensions.INSTANCE.getStringAttr(array, R.styleable.StoriesView_storyTextFont);

    this.storyTextSize = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_storyTextSize);
    this.storyTextColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_storyTextColor);

    // Only the color is read; progressBarView has no attribute and stays null.
    this.progressBarColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_progressBarColor);

    // Read with getIntAttr, so opacity is stored as an int rather than a float fraction; no range
    // check follows.
    this.itemSeenOpacity = Extensions.INSTANCE.getIntAttr(array, R.styleable.StoriesView_itemSeenOpacity);

    // The seen border color and width are read, but itemMarkAsSeen is not.
    this.itemSeenBorderColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_itemSeenBorderColor);
    this.itemSeenBorderWidth = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_itemSeenBorderWidth);

    // The live label text is read with getStringAttr; its position is left null.
    this.itemLiveLabel = Extensions.INSTANCE.getStringAttr(array, R.styleable.StoriesView_itemLiveLabel);

    // The live background and text colors are read as two separate color attributes.
    this.itemLiveBackground = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_itemLiveBackground);
    this.itemLiveColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_itemLiveColor);

    // Label size and border width are both dimensions.
    this.itemLiveLabelSize = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_itemLiveLabelSize);
    this.itemLiveBorderWidth = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_itemLiveBorderWidth);

    this.itemLiveBorderColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_itemLiveBorderColor);

    // Whether the new label is shown comes in as a Boolean, independent of whether its text is
    // set.
    this.itemNewLabelShow = Extensions.INSTANCE.getBooleanAttr(array, R.styleable.StoriesView_itemNewLabelShow);

    // The new label text is stored as given by the string helper.
    this.itemNewLabel = Extensions.INSTANCE.getStringAttr(array, R.styleable.StoriesView_itemNewLabel);

    this.itemNewBackground = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_itemNewBackground);
    this.itemNewColor = Extensions.INSTANCE.getColorAttr(array, R.styleable.StoriesView_itemNewColor);
    // The new label size is a dimension; its position has no attribute and stays null.
    this.itemNewLabelSize = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_itemNewLabelSize);

    // Read as a plain int; nothing here guarantees at least one column.
    this.gridColumnCount = Extensions.INSTANCE.getIntAttr(array, R.styleable.StoriesView_gridColumnCount);

    // Enum mapping delegated to LayoutStyle.Companion
    this.widgetType = LayoutStyle.Companion.fromString(Extensions.INSTANCE.getStringAttr(array, R.styleable.StoriesView_widgetType));

    // The storiesAnimationDuration attribute feeds the animationDuration field.
    this.animationDuration = Extensions.INSTANCE.getIntAttr(array, R.styleable.StoriesView_storiesAnimationDuration);
    // The gap between items is read as a dimension.
    this.itemsGap = Extensions.INSTANCE.getDimensionAttr(array, R.styleable.StoriesView_itemsGap);

    // dynamicIntegrations is not touched here, so it remains the empty list created by the delegated
    // constructor.
    this.animationEnabled = Extensions.INSTANCE.getBooleanAttr(array, R.styleable.StoriesView_animationEnabled);
  }

  /**
   * The only reader of the final itemTextAlign. It returns null for instances built from a
   * TypedArray.
   */
  public final Alignment getItemTextAlign() {
    return this.itemTextAlign;
  }

  /**
   * Setters exist for only some fields; the rest are changed by writing the public field. Every
   * setter here assigns its argument without validation.
   */
  public final void setWidgetTitleBorderColor(Integer color) {
    this.widgetTitleBorderColor = color;
  }

  public final Integer getFixedItemWidth() {
    return this.fixedItemWidth;
  }

  /**
   * Writes the border width only; the border color has its own setter.
   */
  public final void setWidgetTitleBorderWidth(Integer width) {
    this.widgetTitleBorderWidth = width;
  }

  public final Integer getAnimationDuration() {
    return this.animationDuration;
  }

  public final void setWidgetVerticalSpacing(Integer spacing) {
    this.widgetVerticalSpacing = spacing;
  }

  /**
   * Null unless supplied through the full constructor or setPlaybackOptions, since no attribute
   * feeds it.
   */
  public final ResumeBehavior getPlaybackOptions() {
    return this.playbackOptions;
  }

  public final Integer getProgressBarColor() {
    return this.progressBarColor;
  }

  /**
   * Returns the held View reference itself.
   */
  public final View getProgressBarView() {
    return this.progressBarView;
  }

  /**
   * Null on the TypedArray path; only setPauseOnClick or a constructor argument supplies it.
   */
  public final Boolean getPauseOnClick() {
    return this.pauseOnClick;
  }

  public final Integer getStoryImageBorderColor() {
    return this.storyImageBorderColor;
  }

  public final Float getStoryImageBorderRadius() {
    return this.storyImageBorderRadius;
  }

  public final Integer getStoryImageBorderSize() {
    return this.storyImageBorderSize;
  }

  public final Integer getStoryImageWidth() {
    return this.storyImageWidth;
  }

  public final Integer getStoryImageHeight() {
    return this.storyImageHeight;
  }

  public final Integer getStoryTextColor() {
    return this.storyTextColor;
  }

  public final String getStoryTextFont() {
    return this.storyTextFont;
  }

  public final Boolean getStoryTextIsVisible() {
    return this.storyTextIsVisible;
  }

  public final WidgetPlacement getStoryTextPosition() {
    return this.storyTextPosition;
  }

  public final Integer getStoryTextSize() {
    return this.storyTextSize;
  }

  public final Integer getStoryTitleHorizontalPadding() {
    return this.storyTitleHorizontalPadding;
  }

  /**
   * No attribute feeds this value; it comes from setUrlPresentationBehaviour or a constructor
   * argument.
   */
  public final BrowserType getUrlPresentationBehaviour() {
    return this.urlPresentationBehaviour;
  }

  public final Integer getWidgetBackgroundColor() {
    return this.widgetBackgroundColor;
  }

  public final Integer getWidgetBorderColor() {
    return this.widgetBorderColor;
  }

  public final Float getWidgetBorderRadius() {
    return this.widgetBorderRadius;
  }

  public final Integer getWidgetBorderWidth() {
    return this.widgetBorderWidth;
  }

  public final Integer getWidgetHorizontalSpacing() {
    return this.widgetHorizontalSpacing;
  }

  public final ControlsLayout getScrollNavigationOptions() {
    return this.scrollNavigationOptions;
  }

  /**
   * No setter pairs with this getter, so the title is set only through a constructor or the public
   * field.
   */
  public final String getWidgetTitle() {
    return this.widgetTitle;
  }

  public final Boolean getAnimationEnabled() {
    return this.animationEnabled;
  }

  /**
   * Null on the TypedArray path, because the title alignment has no attribute and no setter.
   */
  public final TextAlignment getWidgetTitleAlign() {
    return this.widgetTitleAlign;
  }

  public final ChangeScope getVolumeBehaviour() {
    return this.volumeBehaviour;
  }

  public final Integer getWidgetTitleBorderColor() {
    return this.widgetTitleBorderColor;
  }

  public final AudioState getVolumeDefaultState() {
    return this.volumeDefaultState;
  }

  public final Integer getWidgetTitleBorderWidth() {
    return this.widgetTitleBorderWidth;
  }

  public final Integer getWidgetTitleColor() {
    return this.widgetTitleColor;
  }

  public final Boolean getSyncVolumeWithSlider() {
    return this.syncVolumeWithSlider;
  }

  /**
   * Returns the live list rather than a copy, so adding to or removing from the result changes
   * this object's state.
   */
  public final ArrayList<DynamicIntegrationData> getDynamicIntegrations() {
    return this.dynamicIntegrations;
  }

  public final String getWidgetTitleFont() {
    return this.widgetTitleFont;
  }

  public final StoryAdjustment getGridCollectionViewBehavior() {
    return this.gridCollectionViewBehavior;
  }

  public final Integer getWidgetTitleSize() {
    return this.widgetTitleSize;
  }

  public final Integer getGridColumnCount() {
    return this.gridColumnCount;
  }

  public final Boolean getWidgetTitleVisible() {
    return this.widgetTitleVisible;
  }

  public final Integer getItemBorderPadding() {
    return this.itemBorderPadding;
  }

  /**
   * Returns whatever LayoutStyle.Companion.fromString produced from the attribute, or the
   * constructor argument.
   */
  public final LayoutStyle getWidgetType() {
    return this.widgetType;
  }

  public final Integer getItemLiveBackground() {
    return this.itemLiveBackground;
  }

  public final Integer getWidgetVerticalSpacing() {
    return this.widgetVerticalSpacing;
  }

  public final Integer getItemLiveBorderColor() {
    return this.itemLiveBorderColor;
  }

  public final Integer getItemLiveBorderWidth() {
    return this.itemLiveBorderWidth;
  }

  public final Integer getItemLiveColor() {
    return this.itemLiveColor;
  }

  public final String getItemLiveLabel() {
    return this.itemLiveLabel;
  }

  /**
   * Has no setter; null unless a constructor argument or field write supplied a Direction.
   */
  public final Direction getItemLiveLabelPosition() {
    return this.itemLiveLabelPosition;
  }

  public final Integer getItemLiveLabelSize() {
    return this.itemLiveLabelSize;
  }

  /**
   * Null on the TypedArray path, even when the seen opacity and border are set.
   */
  public final Boolean getItemMarkAsSeen() {
    return this.itemMarkAsSeen;
  }

  public final Integer getItemNewBackground() {
    return this.itemNewBackground;
  }

  public final Integer getItemNewColor() {
    return this.itemNewColor;
  }

  public final String getItemNewLabel() {
    return this.itemNewLabel;
  }

  public final Direction getItemNewLabelPosition() {
    return this.itemNewLabelPosition;
  }

  public final Boolean getItemNewLabelShow() {
    return this.itemNewLabelShow;
  }

  public final Integer getItemNewLabelSize() {
    return this.itemNewLabelSize;
  }

  public final Integer getItemsGap() {
    return this.itemsGap;
  }

  public final Integer getItemSeenBorderColor() {
    return this.itemSeenBorderColor;
  }

  public final Integer getItemSeenBorderWidth() {
    return this.itemSeenBorderWidth;
  }

  /**
   * Returns the raw int from getIntAttr or the constructor; callers decide how to scale it.
   */
  public final Integer getItemSeenOpacity() {
    return this.itemSeenOpacity;
  }

  /**
   * The three volume setters are the usual way to give these settings values, since the TypedArray
   * path never reads them.
   */
  public final void setVolumeBehaviour(ChangeScope changeScope) {
    this.volumeBehaviour = changeScope;
  }

  public final void setVolumeDefaultState(AudioState audioState) {
    this.volumeDefaultState = audioState;
  }

  public final void setSyncVolumeWithSlider(Boolean sync) {
    this.syncVolumeWithSlider = sync;
  }

  /**
   * Sets a value that has no attribute; until this is called on a TypedArray-built instance, the
   * getter returns null.
   */
  public final void setGridCollectionViewBehavior(StoryAdjustment storyAdjustment) {
    this.gridCollectionViewBehavior = storyAdjustment;
  }

  public final void setPlaybackOptions(ResumeBehavior resumeBehavior) {
    this.playbackOptions = resumeBehavior;
  }

  /**
   * Stores the caller's View reference, replacing any earlier one.
   */
  public final void setProgressBarView(View view) {
    this.progressBarView = view;
  }

  /**
   * Accepts null, which returns the setting to the state the TypedArray path leaves it in.
   */
  public final void setPauseOnClick(Boolean pauseOnClick) {
    this.pauseOnClick = pauseOnClick;
  }

  /**
   * Overrides the attribute value read at construction; the next getter call sees the new color.
   */
  public final void setStoryImageBorderColor(Integer color) {
    this.storyImageBorderColor = color;
  }

  public final void setStoryImageBorderSize(Integer size) {
    this.storyImageBorderSize = size;
  }

  public final void setStoryTitleHorizontalPadding(Integer padding) {
    this.storyTitleHorizontalPadding = padding;
  }

  public final void setUrlPresentationBehaviour(BrowserType browserType) {
    this.urlPresentationBehaviour = browserType;
  }

  public final void setWidgetBackgroundColor(Integer color) {
    this.widgetBackgroundColor = color;
  }

  public final void setWidgetBorderColor(Integer color) {
    this.widgetBorderColor = color;
  }

  /**
   * Takes a Float to match the field, whereas the border width setter takes an Integer.
   */
  public final void setWidgetBorderRadius(Float value) {
    this.widgetBorderRadius = value;
  }

  public final void setWidgetBorderWidth(Integer width) {
    this.widgetBorderWidth = width;
  }

  public final void setWidgetHorizontalSpacing(Integer spacing) {
    this.widgetHorizontalSpacing = spacing;
  }

  /**
   * Like the other behavior setters, this is the only method that changes the value after
   * construction, apart from a direct field write.
   */
  public final void setScrollNavigationOptions(ControlsLayout controlsLayout) {
    this.scrollNavigationOptions = controlsLayout;
  }
}
