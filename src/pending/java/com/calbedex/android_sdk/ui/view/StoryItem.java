package com.calbedex.android_sdk.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.c1_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.d_2;
import androidx.core.view.s0_2;

import app.stories.DimensionUtils;
import app.stories.WidgetLayout;

import b6.FontLoader;
import b6.ImageLoader;

import app.calbedex.DimenIds;

import n5.Story;

import belnelin.model.Alignment;
import belnelin.model.Direction;
import belnelin.model.LayoutStyle;
import belnelin.model.StoryAdjustment;
import belnelin.model.WidgetPlacement;

import w7.StringUtils;

import app.ui.style.StoryWidgetAttributes;
import app.ui.style.StyleResolver;

import java.util.Optional;

/**
 * Row view for a single story: an avatar circle with optional "new", "live" and name labels. Every
 * call to bind discards the old children and builds them again for the given style and story.
 */
public final class StoryItem extends ConstraintLayout {
    public final GradientDrawable liveLabelBackground;
    public final GradientDrawable newLabelBackground;
    public StyleResolver config;
    public d_2 constraintSet;
    public CircleImageView circleImageView;
    public c1_2 liveLabel;
    public c1_2 newLabel;
    public c1_2 nameLabel;
    public Story story;
    public int borderWidth;

    public StoryItem(Context context) {
        super(context);
        // Both label backgrounds are created once and kept across binds. bind only recolours them,
        // so the drawables set on freshly built labels are always the same two objects.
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
     * Returns null unless there is a non-zero colour and an opacity above zero. Callers then fall
     * back to a default filter.
     */
    private Integer getOverlayColorFilter() {
        Integer filterColor = null;
        StyleResolver styleResolver = config;
        Integer lineSpacing = styleResolver != null ? styleResolver.getLineSpacing() : null;
        StyleResolver styleResolver2 = config;
        Integer opacity = styleResolver2 != null ? styleResolver2.getIconResId() : null;
        // The opacity is treated as a percentage and truncated to an alpha value. For example, 50
        // gives (int) 127.5 = 127, and 100 gives 255.
        if (lineSpacing != null && lineSpacing != 0 && opacity != null && opacity > 0) {
            // opacity is a percentage, scaled to a 0-255 alpha
            filterColor = androidx.core.graphics.d_2.k(lineSpacing, (int) (opacity * 2.55));
        }
        return filterColor;
    }

    public CircleImageView getCircleImageView() {
        return this.circleImageView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Translations are set before super.onLayout, so the labels are drawn already lifted in
        // this pass.
        Direction direction = config != null ? config.getColorScheme() : null;

        // Labels placed OUT are lifted so they sit over the avatar's border
        Direction overlapDirection = Direction.OUT;
        // The offset uses the label's current height, its top padding and the avatar border width.
        // For example, a height of 20, a border of 4 and a top padding of 2 give -10 - 4 - 2 =
        // -16.
        if (direction == overlapDirection) {
            liveLabel.measure(0, 0);
            float translateY = -liveLabel.getHeight() / 2f - borderWidth;
            translateY -= liveLabel.getPaddingTop();
            liveLabel.setTranslationY(translateY);
            nameLabel.setTranslationY(translateY);
        }
        // When both labels are placed OUT, this block runs second. The name label then takes the
        // new label's offset and the live label's offset is lost.
        if ((config != null ? config.getNewLabelDirection() : null) == overlapDirection) {
            newLabel.measure(0, 0);
            float newLabelTranslateY = -newLabel.getHeight() / 2f - borderWidth - newLabel.getPaddingTop();
            newLabel.setTranslationY(newLabelTranslateY);
            nameLabel.setTranslationY(newLabelTranslateY);
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void setCircleImageView(CircleImageView circleImageView) {
        this.circleImageView = circleImageView;
    }

    /**
     * Makes the whole row one accessible, focusable item. Its children opt out of accessibility,
     * so a screen reader reads only the content description set in bind.
     */
    public void initView() {
        constraintSet = new d_2();
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // The int overload of setFocusable exists only from API 26, so older devices rely on
        // setFocusableInTouchMode alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFocusable(View.FOCUSABLE);
        }
        setFocusableInTouchMode(true);
        s0_2.q0(this, new app.stories.AccessibilityDelegate());
    }

    /**
     * Does nothing when style or story is unset. In that case liveLabel keeps whatever it held
     * before.
     */
    private void setupItemLiveLabel(d_2 set) {
        StyleResolver styleResolver = config;
        if (styleResolver == null) {
            return;
        }
        Story story = this.story;
        if (story == null) {
            return;
        }
        liveLabel = new c1_2(getContext());
        c1_2 textView;
        textView = liveLabel;
        textView.setId(View.generateViewId());
        textView.setTextSize(styleResolver.getScrollOffset());
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        Typeface typeface = FontLoader.INSTANCE.getTypeface(textView.getContext(), styleResolver.getLiveLabelFont());
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
            String fontPath = styleResolver.getFontPath();
            if (story.isLive() && !StringUtils.isBlank(fontPath)) {
                textView.setText(fontPath);
                textView.setBackground(liveLabelBackground);
                textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                textView.setTextColor(styleResolver.getRadius());
                textView.setVisibility(View.VISIBLE);
                textView.setPadding(
                    DimensionUtils.toPx(textView.getContext(), 8),
                    DimensionUtils.toPx(textView.getContext(), 2),
                    DimensionUtils.toPx(textView.getContext(), 8),
                    DimensionUtils.toPx(textView.getContext(), 2)
                );
            } else {
                // INLINE placement removes the hidden label from layout. Other placements keep its
                // space, so rows with and without the label line up.
                textView.setVisibility((config != null ? config.getTextAppearance()
                        : null) == WidgetPlacement.INLINE ? View.GONE : View.INVISIBLE);
            }
        addView(textView, new ConstraintLayout.b_2(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        set.g(this);
        if ((config != null ? config.getColorScheme() : null) == Direction.OUT) {
            set.j(liveLabel.getId(), 6, getCircleImageView().getId(), 6, 0);
            set.j(liveLabel.getId(), 7, getCircleImageView().getId(), 7, 0);
            set.j(liveLabel.getId(), 3, getCircleImageView().getId(), 4, 0);
        } else {
            set.j(liveLabel.getId(), 6, getCircleImageView().getId(), 6, DimensionUtils.toPx(getContext(), 8));
            set.j(liveLabel.getId(), 3, getCircleImageView().getId(), 3, DimensionUtils.toPx(getContext(), 8));
        }
        set.c(this);
    }

    /**
     * Follows the same rules as the live label, but it is shown only when the style allows it, the
     * story is new and the label text is not blank.
     */
    private void setupItemNewLabel(d_2 set) {
        StyleResolver styleResolver = config;
        if (styleResolver == null) {
            return;
        }
        Story story = this.story;
        if (story == null) {
            return;
        }
        newLabel = new c1_2(getContext());
        c1_2 textView = newLabel;
        textView.setId(View.generateViewId());
        textView.setTextSize(styleResolver.getDividerColor());
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        Typeface typeface = FontLoader.INSTANCE.getTypeface(textView.getContext(), styleResolver.getNewLabelFont());
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
        // This runs before the view is measured, so the height is normally 0 here. The real lift
        // is applied in onLayout.
        textView.setTranslationY(-textView.getHeight() / 2f);
            String label = styleResolver.getLabel();
            if (styleResolver.isClickable() && story.isNew() && !StringUtils.isBlank(label)) {
                textView.setText(label);
                textView.setBackground(newLabelBackground);
                textView.setTextColor(styleResolver.getOpacity());
                textView.setVisibility(View.VISIBLE);
                textView.setPadding(
                    DimensionUtils.toPx(textView.getContext(), 8),
                    DimensionUtils.toPx(textView.getContext(), 2),
                    DimensionUtils.toPx(textView.getContext(), 8),
                    DimensionUtils.toPx(textView.getContext(), 2)
                );
            } else {
                textView.setVisibility((config != null ? config.getTextAppearance()
                        : null) == WidgetPlacement.INLINE ? View.GONE : View.INVISIBLE);
            }
        addView(textView, new ConstraintLayout.b_2(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        set.g(this);
        if ((config != null ? config.getColorScheme() : null) == Direction.OUT) {
            set.j(newLabel.getId(), 6, getCircleImageView().getId(), 6, 0);
            set.j(newLabel.getId(), 7, getCircleImageView().getId(), 7, 0);
            set.j(newLabel.getId(), 3, getCircleImageView().getId(), 4, 0);
        } else {
            set.j(newLabel.getId(), 6, getCircleImageView().getId(), 6, DimensionUtils.toPx(getContext(), 8));
            set.j(newLabel.getId(), 3, getCircleImageView().getId(), 3, DimensionUtils.toPx(getContext(), 8));
        }

        set.c(this);
    }

    /**
     * Must run after both other label setups. The OUT branch anchors to liveLabel and newLabel
     * ids, and these must already exist.
     */
    public void setupNameLabel(d_2 set, WidgetLayout widgetLayout) {
        StyleResolver styleResolver = config;
        if (styleResolver == null) {
            return;
        }
        Story story = this.story;
        if (story == null) {
            return;
        }
        nameLabel = new c1_2(getContext());

        c1_2 textView = nameLabel;
        textView.setId(View.generateViewId());
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        // The text styling is deferred with post, so it runs after the label has been added. The
        // lambda captures the style and story as they were at setup time.
        textView.post(() -> updateNameLabel(this, widgetLayout, styleResolver, story));
        // A width of 0 lets ConstraintLayout stretch the label between its start and end
        // constraints, so long titles wrap or ellipsize within the avatar's width.
        addView(textView, new ConstraintLayout.b_2(0, LayoutParams.WRAP_CONTENT));
        set.g(this);
        if ((config != null ? config.getTextAppearance() : null) == WidgetPlacement.INLINE) {
            // The side margin falls back to 12 dp when the style gives no value.
            int marginPx = DimensionUtils.toPx(getContext(), Optional.ofNullable(config)
                    .map(StyleResolver::getMinWidth)
                    .orElse(12));
            set.j(nameLabel.getId(), 7, getCircleImageView().getId(), 7, marginPx);
            set.j(nameLabel.getId(), 6, getCircleImageView().getId(), 6, marginPx);
            set.j(nameLabel.getId(), 4, getCircleImageView().getId(), 4,
                    (int) getCircleImageView().getItemBorderPadding() + DimensionUtils.toPx(getContext(), 10));

        } else {
            set.j(nameLabel.getId(), 6, getCircleImageView().getId(), 6, 0);
            set.j(nameLabel.getId(), 7, getCircleImageView().getId(), 7, 0);
            int marginPx = DimensionUtils.toPx(getContext(), 4);
            if ((config != null ? config.getColorScheme() : null) == Direction.OUT) {
                set.j(nameLabel.getId(), 3, liveLabel.getId(), 4, marginPx);
                set.j(nameLabel.getId(), 3, newLabel.getId(), 4, marginPx);
            } else {
                set.j(nameLabel.getId(), 3, getCircleImageView().getId(), 4, marginPx);
            }
        }

        set.c(this);
    }

    public static void updateNameLabel(
            StoryItem storyItem,
            WidgetLayout widgetLayout,
            StyleResolver config,
            Story story
    ) {
        c1_2 textView = storyItem.nameLabel;
        // A FIXED widget shows one line unless the placement is INLINE. Every other case allows up
        // to 4 lines.
        textView.setMaxLines((widgetLayout == WidgetLayout.FIXED && config.getTextAppearance() != WidgetPlacement.INLINE) ? 1 : 4);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        StyleResolver styleResolver = storyItem.config;
        // 4 is View.TEXT_ALIGNMENT_CENTER, which is used when the style has no alignment.
        int textAlignmentCode = 4;
        if (styleResolver != null) {
            Alignment fontFamily = styleResolver.getFontFamily();
            if (fontFamily != null) {
                textAlignmentCode = fontFamily.getCode();
            }
        }
        textView.setTextAlignment(textAlignmentCode);
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        textView.setVisibility(config.isBold() ? View.VISIBLE : View.GONE);
        textView.setTextColor(config.getMarginStart());
        textView.setTextSize(config.getMaxWidth());
        textView.setText(story.getContent().getTitle());

        Typeface typeface = FontLoader.INSTANCE.getTypeface(
                textView.getContext(),
                storyItem.config != null ? storyItem.config.getItemFontFamily() : null
        );
        if (typeface != null) {
            textView.setTypeface(typeface);
        }
    }

    public void applyOverlayColorFilter() {
        Integer filterColor = getOverlayColorFilter();
        if (filterColor != null) {
            // Blends the overlay colour 30% toward opaque black to give the darker state.
            getCircleImageView().setColorFilter(androidx.core.graphics.d_2.c(filterColor, 0xFF000000, 0.3f), PorterDuff.Mode.SRC_OVER);
        } else {
            getCircleImageView().setColorFilter(androidx.core.content.a_2.c(getContext(), DimenIds.DIMEN_PADDING), PorterDuff.Mode.SRC_OVER);
        }
        getCircleImageView().invalidate();
    }

    public void clearOverlayColorFilter() {
        Integer filterColor = getOverlayColorFilter();
        if (filterColor != null) {
            getCircleImageView().setColorFilter(filterColor, PorterDuff.Mode.SRC_OVER);
        } else {
            getCircleImageView().setColorFilter(android.R.color.transparent, PorterDuff.Mode.SRC_OVER);
        }
        getCircleImageView().invalidate();
    }


    /**
     * Rebuilds the item from scratch, so it can be called again on a recycled view. The avatar
     * must be added before the labels, because every label is constrained to getCircleImageView().
     */
    public void bind(StyleResolver config, Story story, WidgetLayout widgetLayout,
              Integer itemHeightDp, int position, int listSize) {
        // Clearing first stops repeated binds from stacking duplicate children.
        removeAllViews();
        // A GRID style in a DYNAMIC widget gets a title-only description, without the read state
        // or position.
        boolean horizontalAnchor = config != null &&
                config.getAnimation() == LayoutStyle.GRID &&
                widgetLayout == WidgetLayout.DYNAMIC;

        StringBuilder descriptionBuilder = new StringBuilder();

        if (!horizontalAnchor) {
            String readStatus = story.isSeen() ? "Read" : "Unread";
            // The position is zero-based, while the spoken position starts at 1. For example,
            // position 0, a list size of 5, an unseen story and the title "Tea" give "Unread,
            // story 1 of 5. Tea".
            int storyPosition = position + 1;
            String title = Optional.ofNullable(story.getContent().getTitle()).orElse("");

            descriptionBuilder.append(readStatus)
                    .append(", story ")
                    .append(storyPosition)
                    .append(" of ")
                    .append(listSize)
                    .append(". ")
                    .append(title);
        } else {
            descriptionBuilder.append(Optional.ofNullable(story.getContent().getTitle()).orElse(""));
        }

        // A live story announces the live label text, plus "and seen" when it has been seen. An
        // unseen story with the new label enabled announces that label instead.
        if (Boolean.TRUE.equals(story.getContent().getLive())) {
            if (config != null) {
                String label = config.getFontPath();
                if (label != null) {
                    descriptionBuilder.append(". Story is ")
                            .append(label);
                    if (story.isSeen()) descriptionBuilder.append(" and seen");
                }
            }
        } else if (!story.isSeen() && config != null && config.isClickable()) {
            String label = config.getLabel();
            descriptionBuilder.append(". Story is ")
                    .append(label);
        } else {
            if (story.isSeen()) {
                descriptionBuilder.append(". Story is seen");
            }
        }
        setContentDescription(descriptionBuilder.toString());
        setId(View.generateViewId());

        ConstraintLayout.b_2 layoutParams;
        if (widgetLayout == WidgetLayout.FIXED) {
            // When no height is given, the FIXED layout falls back to WRAP_CONTENT.
            int height = Optional.ofNullable(itemHeightDp).orElse(LayoutParams.WRAP_CONTENT);
            layoutParams = new ConstraintLayout.b_2(
                    LayoutParams.WRAP_CONTENT,
                    height
            );
        } else {
            int width = config != null && config.getAnimation() == LayoutStyle.GRID ?
                    LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
            layoutParams = new ConstraintLayout.b_2(
                   width,
                   LayoutParams.WRAP_CONTENT
            );
        }

        this.setLayoutParams(layoutParams);
        this.config = config;
        this.story = story;
        if(config != null) {
            liveLabelBackground.setColor(config.getStrokeWidth());
            liveLabelBackground.setCornerRadius(20);
            newLabelBackground.setColor(config.getDurationMs());
            newLabelBackground.setCornerRadius(20);

            if (widgetLayout != WidgetLayout.FIXED) {
                switch (config.getAnimation()) {
                    case CAROUSEL:
                        setPadding(0, 0, config.getOuterPadding(), 0);
                        break;
                    case GRID:
                        // GRID splits the outer padding between top and bottom using integer
                        // division. For example, 11 gives 5 and 5.
                        setPadding(0, config.getOuterPadding() / 2, 0, config.getOuterPadding() / 2);
                        break;
                }
            } else {
                setPadding(0, 0, config.getOuterPadding(), 0);
            }
            // A seen story is faded by a percentage when this is enabled. For example, 40 gives an
            // alpha of 0.4. In every other case the item is fully opaque.
            float alpha = config.isEnabled() && story.isSeen() ? config.getInnerPadding() * 0.01f : 1f;
            this.setAlpha(alpha);
        }
        d_2 set = constraintSet;
        // Without a style or story, no avatar is created. getCircleImageView() then returns the
        // previous one, or null on the first bind.
        if (config != null && this.story != null) {
            CircleImageView circleImageView = new CircleImageView(getContext());
            circleImageView.setId(View.generateViewId());

            circleImageView.setRadius(config.getTextSize());
            circleImageView.setItemBorderPadding(config.getLineLimit());
            circleImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            // The seen state takes priority over live, so a seen live story gets the seen border.
            // borderWidth is stored for the label offsets in onLayout.
            if (story.isSeen()) {
                circleImageView.setBorderColor(config.getCornerRadius());
                circleImageView.setBorderWidth(config.getBorderWidth());
                borderWidth = config.getBorderWidth();
            } else if (story.isLive()) {
                circleImageView.setBorderColor(config.getStrokeColor());
                circleImageView.setBorderWidth(config.getMarginBottom());
                borderWidth = config.getMarginBottom();
            } else {
                circleImageView.setBorderColor(config.getWeight());
                circleImageView.setBorderWidth(config.getDefaultBorderWidth());
                borderWidth = config.getDefaultBorderWidth();
            }
            this.setCircleImageView(circleImageView);

            StoryWidgetAttributes storyWidgetAttributes = config.getOverride();
            StoryAdjustment override = storyWidgetAttributes != null ? storyWidgetAttributes.getShape() : null;

            // Only the first item is scaled, and only when the override is FirstStoryHeight. For
            // example, a height of 100 with a multiplier of 1.5 gives 150.
            float heightScale = (!(override instanceof StoryAdjustment.FirstStoryHeight) || position != 0) ? 1f : ((StoryAdjustment.FirstStoryHeight)override).getHeightMultiplier();

            ConstraintLayout.b_2 layoutParams2 = new ConstraintLayout.b_2(
                    config.getBorderColor(),
                    (int) (config.getBackgroundColor() * heightScale)
            );
            addView(getCircleImageView(), layoutParams2);
            set.g(this);
            set.j(getCircleImageView().getId(), 6, 0, 6, 0);
            set.j(getCircleImageView().getId(), 3, 0, 3, 0);
            set.i(getCircleImageView().getId(), 7, 0, 7);
            set.c(this);

            Optional.ofNullable(story.getImageUrl())
                    .ifPresent ( avatarUrl ->
                            ImageLoader.SharedImageLoader.getInstance().load(avatarUrl, getCircleImageView())
                    );
        }
        // The order matters. Both status labels must exist before the name label refers to their
        // ids.
        setupItemNewLabel(set);
        setupItemLiveLabel(set);
        setupNameLabel(set, widgetLayout);
        // Applies the resting filter last, so the avatar starts in its normal state.
        // applyOverlayColorFilter is the darker variant.
        clearOverlayColorFilter();
    }
}
