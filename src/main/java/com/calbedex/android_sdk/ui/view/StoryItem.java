/*
 * Renders one story entry as a ConstraintLayout holding a bordered avatar image, an optional live
 * badge, an optional new badge and a name label, all rebuilt in code on every bind call. bind
 * clears the children and sets the accessibility description, size, padding and alpha. It then
 * adds the avatar and attaches the new badge, the live badge and the name label in that order,
 * because later constraints point at views added earlier. The config, story and borderWidth fields
 * that bind stores are read again by onLayout, the badge setup methods and the overlay tint
 * methods.
 */
package com.calbedex.android_sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.ViewCompat;

import app.stories.DimensionUtils;
import app.stories.WidgetLayout;

import app.config.Extensions;
import app.config.ImageLoader;

import sdk.R;

import relation.StoryWithSeenState;

import belnelin.model.Alignment;
import belnelin.model.Direction;
import belnelin.model.LayoutStyle;
import belnelin.model.StoryAdjustment;
import belnelin.model.WidgetPlacement;

import kotlin.text.StringsKt;

import app.ui.style.StoryWidgetAttributes;
import app.ui.style.StyleResolver;

import java.util.Optional;

public final class StoryItem extends ConstraintLayout {
    /**
     * Both badge backgrounds are made once per view and kept across rebinds; bind only recolors
     * them, and the badge text views created on each bind reuse them.
     */
    public final GradientDrawable liveLabelBackground;
    public final GradientDrawable newLabelBackground;
    public StyleResolver config;
    /**
     * Reused as scratch space: each setup step clones the current children into it, adds its own
     * connections and applies it back.
     */
    public ConstraintSet constraintSet;
    public CircleImageView circleImageView;
    public AppCompatTextView liveLabel;
    public AppCompatTextView newLabel;
    public AppCompatTextView nameLabel;
    public StoryWithSeenState story;
    /**
     * Width of whichever border bind chose for the avatar, used by onLayout to lift OUT-positioned
     * badges clear of that border.
     */
    public int borderWidth;

    /**
     * The badge backgrounds must exist before initView, and before any bind, because the badge
     * setup methods attach them to their text views.
     */
    public StoryItem(Context context) {
        super(context);
        liveLabelBackground = new GradientDrawable();
        newLabelBackground = new GradientDrawable();
        initView();
    }

    public StoryItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        liveLabelBackground = new GradientDrawable();
        newLabelBackground = new GradientDrawable();
        initView();
    }

    /**
     * Returns null when there is no config, the overlay color is 0 or the opacity is missing or
     * not above 0. For example, an opacity of 50 gives 50 * 2.55 = 127.5, truncated to an alpha of
     * 127.
     */
    private Integer getOverlayColorFilter() {
        Integer filterColor = null;
        Integer overlayColor = config != null ? config.getItemOverlayColor() : null;
        Integer opacity = config != null ? config.getItemOverlayOpacity() : null;
        if (overlayColor != null && overlayColor != 0 && opacity != null && opacity > 0) {
            // opacity is a percentage, scaled to a 0-255 alpha
            filterColor = ColorUtils.setAlphaComponent(overlayColor, (int) (opacity * 2.55));
        }
        return filterColor;
    }

    public CircleImageView getCircleImageView() {
        return this.circleImageView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        Direction direction = config != null ? config.getItemLiveLabelPosition() : null;

        // Labels placed OUT are lifted so they sit over the avatar's border
        Direction overlapDirection = Direction.OUT;
        // The offset uses the label's measured height, its top padding and the avatar border width.
        // For example, a height of 20, a border of 4 and a top padding of 2 give -10 - 4 - 2 =
        // -16.
        if (direction == overlapDirection) {
            // An unspecified measure gives the label's natural size even before the parent has
            // laid it out, so the offset can use a real height.
            liveLabel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            float translateY = -liveLabel.getMeasuredHeight() / 2f - borderWidth;
            translateY -= liveLabel.getPaddingTop();
            liveLabel.setTranslationY(translateY);
            nameLabel.setTranslationY(translateY);
        }
        if ((config != null ? config.getItemNewLabelPosition() : null) == overlapDirection) {
            newLabel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            float newLabelTranslateY = -newLabel.getMeasuredHeight() / 2f - borderWidth - newLabel.getPaddingTop();
            newLabel.setTranslationY(newLabelTranslateY);
            nameLabel.setTranslationY(newLabelTranslateY);
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void setCircleImageView(CircleImageView circleImageView) {
        this.circleImageView = circleImageView;
    }

    /**
     * setFocusable(int) exists only from API 26, so older devices rely on setFocusableInTouchMode
     * alone; the custom accessibility delegate lets the row be announced as a single item.
     */
    public void initView() {
        constraintSet = new ConstraintSet();
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFocusable(View.FOCUSABLE);
        }
        setFocusableInTouchMode(true);
        ViewCompat.setAccessibilityDelegate(this, new app.stories.AccessibilityDelegate());
    }

    /**
     * Does nothing without both a config and a story. It also uses getCircleImageView without a
     * null check, so the avatar must already be added, which bind ensures because it adds the
     * avatar first whenever config and story are present.
     */
    private void setupItemLiveLabel(ConstraintSet set) {
        StyleResolver styleResolver = config;
        if (styleResolver == null) {
            return;
        }
        StoryWithSeenState story = this.story;
        if (story == null) {
            return;
        }
        liveLabel = new AppCompatTextView(getContext());
        AppCompatTextView textView = liveLabel;
        textView.setId(View.generateViewId());
        textView.setTextSize(styleResolver.getItemLiveLabelSize());
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        Typeface typeface = Extensions.INSTANCE.getFontTypeface(textView.getContext(), styleResolver.getLiveLabelFont());
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
            String liveLabelText = styleResolver.getItemLiveLabel();
            // The badge shows only for a live story that has non-blank label text; in every other
            // case the view is still added so that its id exists for later constraints.
            if (story.isLive() && !StringsKt.isBlank(liveLabelText)) {
                textView.setText(liveLabelText);
                textView.setBackground(liveLabelBackground);
                textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                textView.setTextColor(styleResolver.getItemLiveColor());
                textView.setVisibility(View.VISIBLE);
                textView.setPadding(
                    DimensionUtils.toPx(textView.getContext(), 8),
                    DimensionUtils.toPx(textView.getContext(), 2),
                    DimensionUtils.toPx(textView.getContext(), 8),
                    DimensionUtils.toPx(textView.getContext(), 2)
                );
            } else {
                // INVISIBLE keeps the badge's space, so items without a badge stay aligned with
                // those that have one; GONE is used when the story text sits inline, where
                // reserving that space is not wanted.
                textView.setVisibility((config != null ? config.getStoryTextPosition()
                        : null) == WidgetPlacement.INLINE ? View.GONE : View.INVISIBLE);
            }
        addView(textView, new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Cloning after addView brings the new label into the set, along with the constraints
        // already applied to the avatar and earlier badges.
        set.clone(this);
        // OUT centers the badge below the avatar, and onLayout then lifts it by about half its
        // height onto the border. Any other position pins it 8dp in from the avatar's top-start
        // corner.
        if ((config != null ? config.getItemLiveLabelPosition() : null) == Direction.OUT) {
            set.connect(liveLabel.getId(), ConstraintSet.START, getCircleImageView().getId(), ConstraintSet.START, 0);
            set.connect(liveLabel.getId(), ConstraintSet.END, getCircleImageView().getId(), ConstraintSet.END, 0);
            set.connect(liveLabel.getId(), ConstraintSet.TOP, getCircleImageView().getId(), ConstraintSet.BOTTOM, 0);
        } else {
            set.connect(liveLabel.getId(), ConstraintSet.START, getCircleImageView().getId(), ConstraintSet.START, DimensionUtils.toPx(getContext(), 8));
            set.connect(liveLabel.getId(), ConstraintSet.TOP, getCircleImageView().getId(), ConstraintSet.TOP, DimensionUtils.toPx(getContext(), 8));
        }
        set.applyTo(this);
    }

    /**
     * Mirrors setupItemLiveLabel. The badge additionally requires isItemNewLabelShow and
     * story.isNew().
     */
    private void setupItemNewLabel(ConstraintSet set) {
        StyleResolver styleResolver = config;
        if (styleResolver == null) {
            return;
        }
        StoryWithSeenState story = this.story;
        if (story == null) {
            return;
        }
        newLabel = new AppCompatTextView(getContext());
        AppCompatTextView textView = newLabel;
        textView.setId(View.generateViewId());
        textView.setTextSize(styleResolver.getItemNewLabelSize());
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        Typeface typeface = Extensions.INSTANCE.getFontTypeface(textView.getContext(), styleResolver.getNewLabelFont());
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        textView.setTranslationY(-textView.getHeight() / 2f);
            String label = styleResolver.getItemNewLabel();
            if (styleResolver.isItemNewLabelShow() && story.isNew() && !StringsKt.isBlank(label)) {
                textView.setText(label);
                textView.setBackground(newLabelBackground);
                textView.setTextColor(styleResolver.getItemNewColor());
                textView.setVisibility(View.VISIBLE);
                textView.setPadding(
                    DimensionUtils.toPx(textView.getContext(), 8),
                    DimensionUtils.toPx(textView.getContext(), 2),
                    DimensionUtils.toPx(textView.getContext(), 8),
                    DimensionUtils.toPx(textView.getContext(), 2)
                );
            } else {
                textView.setVisibility((config != null ? config.getStoryTextPosition()
                        : null) == WidgetPlacement.INLINE ? View.GONE : View.INVISIBLE);
            }
        addView(textView, new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        set.clone(this);
        // Placement reads the live badge's position setting, not the new badge's, so both badges
        // follow the same anchoring rule.
        if ((config != null ? config.getItemLiveLabelPosition() : null) == Direction.OUT) {
            set.connect(newLabel.getId(), ConstraintSet.START, getCircleImageView().getId(), ConstraintSet.START, 0);
            set.connect(newLabel.getId(), ConstraintSet.END, getCircleImageView().getId(), ConstraintSet.END, 0);
            set.connect(newLabel.getId(), ConstraintSet.TOP, getCircleImageView().getId(), ConstraintSet.BOTTOM, 0);
        } else {
            set.connect(newLabel.getId(), ConstraintSet.START, getCircleImageView().getId(), ConstraintSet.START, DimensionUtils.toPx(getContext(), 8));
            set.connect(newLabel.getId(), ConstraintSet.TOP, getCircleImageView().getId(), ConstraintSet.TOP, DimensionUtils.toPx(getContext(), 8));
        }

        set.applyTo(this);
    }

    /**
     * Needs config and story, and when the live badge position is OUT it also needs liveLabel and
     * newLabel. bind therefore calls it after both badge setups.
     */
    public void setupNameLabel(ConstraintSet set, WidgetLayout widgetLayout) {
        StyleResolver styleResolver = config;
        if (styleResolver == null) {
            return;
        }
        StoryWithSeenState story = this.story;
        if (story == null) {
            return;
        }
        nameLabel = new AppCompatTextView(getContext());

        AppCompatTextView textView = nameLabel;
        textView.setId(View.generateViewId());
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // The styling and text are applied in a posted task, after the current message finishes,
        // rather than during this call.
        textView.post(() -> updateNameLabel(this, widgetLayout, styleResolver, story));
        // A width of 0 means match-constraint in ConstraintLayout, so the label spans exactly
        // between the start and end anchors set below.
        addView(textView, new ConstraintLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT));
        set.clone(this);
        if ((config != null ? config.getStoryTextPosition() : null) == WidgetPlacement.INLINE) {
            // Inline titles sit inside the avatar, inset horizontally by the configured padding
            // (12dp when there is no config) and raised above its bottom edge by the border
            // padding plus 10dp.
            int marginPx = DimensionUtils.toPx(getContext(), Optional.ofNullable(config)
                    .map(StyleResolver::getStoryTitleHorizontalPadding)
                    .orElse(12));
            set.connect(nameLabel.getId(), ConstraintSet.END, getCircleImageView().getId(), ConstraintSet.END, marginPx);
            set.connect(nameLabel.getId(), ConstraintSet.START, getCircleImageView().getId(), ConstraintSet.START, marginPx);
            set.connect(nameLabel.getId(), ConstraintSet.BOTTOM, getCircleImageView().getId(), ConstraintSet.BOTTOM,
                    (int) getCircleImageView().getItemBorderPadding() + DimensionUtils.toPx(getContext(), 10));

        } else {
            set.connect(nameLabel.getId(), ConstraintSet.START, getCircleImageView().getId(), ConstraintSet.START, 0);
            set.connect(nameLabel.getId(), ConstraintSet.END, getCircleImageView().getId(), ConstraintSet.END, 0);
            int marginPx = DimensionUtils.toPx(getContext(), 4);
            if ((config != null ? config.getItemLiveLabelPosition() : null) == Direction.OUT) {
                // ConstraintSet keeps one anchor per side, so the second TOP connection replaces
                // this one and the name ends up anchored below the new badge.
                set.connect(nameLabel.getId(), ConstraintSet.TOP, liveLabel.getId(), ConstraintSet.BOTTOM, marginPx);
                set.connect(nameLabel.getId(), ConstraintSet.TOP, newLabel.getId(), ConstraintSet.BOTTOM, marginPx);
            } else {
                set.connect(nameLabel.getId(), ConstraintSet.TOP, getCircleImageView().getId(), ConstraintSet.BOTTOM, marginPx);
            }
        }

        set.applyTo(this);
    }

    /**
     * Static and handed the item explicitly because it runs from the posted task. Alignment and
     * font are read from storyItem.config at run time, while visibility, color, size and line
     * count come from the config captured when the task was posted.
     */
    public static void updateNameLabel(
            StoryItem storyItem,
            WidgetLayout widgetLayout,
            StyleResolver config,
            StoryWithSeenState story
    ) {
        AppCompatTextView textView = storyItem.nameLabel;
        // A fixed layout whose text is not inline allows a single line; every other combination
        // allows up to 4. Longer text is ellipsized at the end.
        textView.setMaxLines((widgetLayout == WidgetLayout.FIXED && config.getStoryTextPosition() != WidgetPlacement.INLINE) ? 1 : 4);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        StyleResolver styleResolver = storyItem.config;
        // View.TEXT_ALIGNMENT_CENTER is used when the style has no alignment.
        int textAlignmentCode = View.TEXT_ALIGNMENT_CENTER;
        if (styleResolver != null) {
            Alignment itemTextAlign = styleResolver.getItemTextAlign();
            if (itemTextAlign != null) {
                textAlignmentCode = itemTextAlign.getTextAlignment();
            }
        }
        textView.setTextAlignment(textAlignmentCode);
        // Gravity keeps the text top-anchored, so multi-line names grow downward from the avatar.
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textView.setVisibility(config.isStoryTextIsVisible() ? View.VISIBLE : View.GONE);
        textView.setTextColor(config.getStoryTextColor());
        textView.setTextSize(config.getStoryTextSize());
        textView.setText(story.getStory().getName());

        Typeface typeface = Extensions.INSTANCE.getFontTypeface(
                textView.getContext(),
                storyItem.config != null ? storyItem.config.getStoryTextFont() : null
        );
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    /**
     * Darkens the current tint. A configured overlay is blended 30% toward black, and without one
     * a color resource is used instead. clearOverlayColorFilter restores the resting tint.
     */
    public void applyOverlayColorFilter() {
        Integer filterColor = getOverlayColorFilter();
        if (filterColor != null) {
            // SRC_OVER draws the translucent tint on top of the image, so the avatar stays visible
            // beneath it.
            getCircleImageView().setColorFilter(ColorUtils.blendARGB(filterColor, Color.BLACK, 0.3f), PorterDuff.Mode.SRC_OVER);
        } else {
            getCircleImageView().setColorFilter(ContextCompat.getColor(getContext(), R.color.story_item_pressed_overlay), PorterDuff.Mode.SRC_OVER);
        }
        getCircleImageView().invalidate();
    }

    /**
     * Without a configured overlay the filter becomes fully transparent, which leaves the image
     * unchanged.
     */
    public void clearOverlayColorFilter() {
        Integer filterColor = getOverlayColorFilter();
        if (filterColor != null) {
            getCircleImageView().setColorFilter(filterColor, PorterDuff.Mode.SRC_OVER);
        } else {
            getCircleImageView().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_OVER);
        }
        getCircleImageView().invalidate();
    }


    /**
     * Rebuilds the item from scratch, so a recycled view carries no children from its previous
     * story. position is zero-based and listSize is only used in the spoken description.
     */
    public void bind(StyleResolver config, StoryWithSeenState story, WidgetLayout widgetLayout,
              Integer itemHeightPx, int position, int listSize) {
        removeAllViews();
        // Dynamic grids get a shorter description of just the title and badge state, without read
        // status or position.
        boolean dynamicGrid = config != null &&
                config.getWidgetType() == LayoutStyle.GRID &&
                widgetLayout == WidgetLayout.DYNAMIC;

        StringBuilder descriptionBuilder = new StringBuilder();

        if (!dynamicGrid) {
            String readStatus = story.isSeen() ? "Read" : "Unread";
            int storyPosition = position + 1;
            String title = Optional.ofNullable(story.getStory().getName()).orElse("");

            // For example, an unseen story at position 0 of 5 named Sun reads as "Unread, story 1
            // of 5. Sun".
            descriptionBuilder.append(readStatus)
                    .append(", story ")
                    .append(storyPosition)
                    .append(" of ")
                    .append(listSize)
                    .append(". ")
                    .append(title);
        } else {
            descriptionBuilder.append(Optional.ofNullable(story.getStory().getName()).orElse(""));
        }

        // Liveness here is read from the inner story's getLive flag, while the border and badge
        // code use story.isLive(). A live story with label Live that has been seen appends ".
        // Story is Live and seen".
        if (Boolean.TRUE.equals(story.getStory().getLive())) {
            if (config != null) {
                String label = config.getItemLiveLabel();
                if (label != null) {
                    descriptionBuilder.append(". Story is ")
                            .append(label);
                    if (story.isSeen()) descriptionBuilder.append(" and seen");
                }
            }
        } else if (!story.isSeen() && config != null && config.isItemNewLabelShow() && config.getItemNewLabel() != null) {
            String label = config.getItemNewLabel();
            descriptionBuilder.append(". Story is ")
                    .append(label);
        } else {
            if (story.isSeen()) {
                descriptionBuilder.append(". Story is seen");
            }
        }
        setContentDescription(descriptionBuilder.toString());
        // A fresh id lets a parent ConstraintLayout constrain items against each other after
        // rebinding.
        setId(View.generateViewId());

        ConstraintLayout.LayoutParams layoutParams;
        if (widgetLayout == WidgetLayout.FIXED) {
            // Fixed layouts take the caller's pixel height and fall back to wrap-content when it
            // is null; width always wraps.
            int height = Optional.ofNullable(itemHeightPx).orElse(LayoutParams.WRAP_CONTENT);
            layoutParams = new ConstraintLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    height
            );
        } else {
            int width = config != null && config.getWidgetType() == LayoutStyle.GRID ?
                    LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            layoutParams = new ConstraintLayout.LayoutParams(
                   width,
                   LayoutParams.WRAP_CONTENT
            );
        }

        this.setLayoutParams(layoutParams);
        this.config = config;
        this.story = story;
        if(config != null) {
            liveLabelBackground.setColor(config.getItemLiveBackground());
            // GradientDrawable corner radii are in pixels, so this rounding does not scale with
            // screen density.
            liveLabelBackground.setCornerRadius(20);
            newLabelBackground.setColor(config.getItemNewBackground());
            newLabelBackground.setCornerRadius(20);

            if (widgetLayout != WidgetLayout.FIXED) {
                // Carousel items get the gap on their end side only. Grid items split it between
                // top and bottom, so a gap of 10 gives 5 and 5 and a gap of 7 gives 3 and 3
                // through integer division. Other widget types keep their existing padding.
                switch (config.getWidgetType()) {
                    case CAROUSEL:
                        setPadding(0, 0, config.getItemsGap(), 0);
                        break;
                    case GRID:
                        setPadding(0, config.getItemsGap() / 2, 0, config.getItemsGap() / 2);
                        break;
                }
            } else {
                setPadding(0, 0, config.getItemsGap(), 0);
            }
            // Seen opacity is a percentage: 60 gives an alpha of 0.6. Unseen stories, or configs
            // that do not mark seen items, stay fully opaque.
            float alpha = config.isItemMarkAsSeen() && story.isSeen() ? config.getItemSeenOpacity() * 0.01f : 1f;
            this.setAlpha(alpha);
        }
        ConstraintSet set = constraintSet;
        if (config != null && this.story != null) {
            CircleImageView circleImageView = new CircleImageView(getContext());
            circleImageView.setId(View.generateViewId());

            circleImageView.setRadius(config.getStoryImageBorderRadius());
            circleImageView.setItemBorderPadding(config.getItemBorderPadding());
            circleImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // Seen takes priority over live, so a live story that has been seen gets the seen
            // border. The chosen width is also stored for onLayout.
            if (story.isSeen()) {
                circleImageView.setBorderColor(config.getItemSeenBorderColor());
                circleImageView.setBorderWidth(config.getItemSeenBorderWidth());
                borderWidth = config.getItemSeenBorderWidth();
            } else if (story.isLive()) {
                circleImageView.setBorderColor(config.getItemLiveBorderColor());
                circleImageView.setBorderWidth(config.getItemLiveBorderWidth());
                borderWidth = config.getItemLiveBorderWidth();
            } else {
                circleImageView.setBorderColor(config.getStoryImageBorderColor());
                circleImageView.setBorderWidth(config.getStoryImageBorderSize());
                borderWidth = config.getStoryImageBorderSize();
            }
            this.setCircleImageView(circleImageView);

            StoryWidgetAttributes storyWidgetAttributes = config.getOverrides();
            StoryAdjustment override = storyWidgetAttributes != null ? storyWidgetAttributes.getGridCollectionViewBehavior() : null;

            // The multiplier applies only to the first item and only when the overrides carry a
            // FirstStoryHeight adjustment. For example, a height of 100 with a multiplier of 1.5
            // becomes 150; every other item keeps a scale of 1.
            float heightScale = (!(override instanceof StoryAdjustment.FirstStoryHeight) || position != 0) ? 1f : ((StoryAdjustment.FirstStoryHeight)override).getHeightMultiplier();

            ConstraintLayout.LayoutParams imageLayoutParams = new ConstraintLayout.LayoutParams(
                    config.getStoryImageWidth(),
                    (int) (config.getStoryImageHeight() * heightScale)
            );
            addView(getCircleImageView(), imageLayoutParams);
            set.clone(this);
            // Anchoring start, top and end to the parent centers the avatar horizontally at the
            // top of the item.
            set.connect(getCircleImageView().getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            set.connect(getCircleImageView().getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0);
            set.connect(getCircleImageView().getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.applyTo(this);

            // The image load is skipped when the story has no URL.
            Optional.ofNullable(story.getImageUrl())
                    .ifPresent ( avatarUrl ->
                            ImageLoader.SharedImageLoader.getInstance().load(avatarUrl, getCircleImageView())
                    );
        }
        // The order matters: the name label's constraints can refer to both badge ids. The setup
        // methods return early when config or story is null, so a bind without config leaves no
        // children.
        setupItemNewLabel(set);
        setupItemLiveLabel(set);
        setupNameLabel(set, widgetLayout);
        // Starts the item in its resting tint, which also replaces any darkened tint left from an
        // earlier applyOverlayColorFilter.
        clearOverlayColorFilter();
    }
}
