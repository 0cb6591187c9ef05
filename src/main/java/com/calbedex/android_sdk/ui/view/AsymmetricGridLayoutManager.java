package com.calbedex.android_sdk.ui.view;

import app.stories.StoryProvider;
import relation.StoryWithSeenState;
import app.ui.style.StyleResolver;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import belnelin.model.Direction;

/**
 * Staggered layout on top of a grid. After the normal pass, each child is moved to column i % span
 * count, under the previous child in that column, with a height worked out from its story and the
 * style.
 */
public final class AsymmetricGridLayoutManager extends GridLayoutManager {
    public final StyleResolver widgetTheme;
    public final StoryProvider storyProvider;
    public final float firstItemScale;

    public AsymmetricGridLayoutManager(
            Context context,
            StyleResolver widgetTheme,
            StoryProvider storyProvider,
            float firstItemScale
    ) {
        // The style's grid column count is used as the span count.
        super(context, widgetTheme.getGridColumnCount());
        this.widgetTheme = widgetTheme;
        this.storyProvider = storyProvider;
        this.firstItemScale = firstItemScale;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        if (recycler == null) {
            return;
        }

        int itemsGap = widgetTheme.getItemsGap();
        float borderPadding = widgetTheme.getItemBorderPadding();

        int spanCount = getSpanCount();
        // Each column's running bottom edge starts at half the items gap, which gives the
        // first row its top inset.
        int[] colHeight = new int[spanCount];
        for (int column = 0; column < spanCount; column++) {
            colHeight[column] = itemsGap / 2;
        }

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView == null) {
                continue;
            }
            // The child's adapter position, not its index among the attached children, names its
            // story, its column and whether it is the first item.
            int position = getPosition(childView);
            StoryWithSeenState story = storyProvider.getItem(position);
            // A child with no story keeps its grid position and does not move any column's bottom
            // edge.
            if (story == null) {
                continue;
            }
            // Only the first item is scaled by firstItemScale.
            float heightScale = position == 0 ? firstItemScale : 1f;

            int borderWidth = story.isSeen()
                    ? widgetTheme.getItemSeenBorderWidth()
                    : story.isLive() ? widgetTheme.getItemLiveBorderWidth() : widgetTheme.getStoryImageBorderSize();

            int labelHeight;
            if (story.isLive()) {
                labelHeight = widgetTheme.getItemLiveLabelPosition() == Direction.OUT ? widgetTheme.getItemLiveLabelSize() + 8 : 0;
            } else if (story.isNew() && widgetTheme.getItemNewLabelPosition() == Direction.OUT) {
                labelHeight = widgetTheme.getItemNewLabelSize() + 8;
            } else {
                labelHeight = 0;
            }

            // Example: border 100, border padding 4, items gap 10, label 0 gives (100+4)*2+10 =
            // 218; a story image height of 50 at scale 1 makes the element 268 px tall.
            float totalHeight = (borderWidth + borderPadding) * 2 + itemsGap + labelHeight;
            int elementHeight = (int) (widgetTheme.getStoryImageHeight() * heightScale + totalHeight);

            int column = position % getSpanCount();
            int leftOffset = getDecoratedMeasuredWidth(childView) * column;
            int topOffset = colHeight[column];

            // Moves this column's bottom edge so the next child in the column starts below this
            // one.
            colHeight[column] = topOffset + elementHeight;

            layoutDecoratedWithMargins(
                    childView, leftOffset, topOffset,
                    getDecoratedMeasuredWidth(childView) + leftOffset, topOffset + elementHeight
            );
        }
    }
}
