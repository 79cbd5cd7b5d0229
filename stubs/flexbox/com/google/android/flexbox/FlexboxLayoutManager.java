// A stand-in for Flexbox's FlexboxLayoutManager, written for this project on the support library 28
// RecyclerView (android.support.v7.widget): only the members the app calls. It lays the items out
// left to right in rows that wrap (FlexDirection.ROW, FlexWrap.WRAP), lets items with a grow above 0
// share a row's free width, honours JustifyContent FLEX_START and CENTER and AlignItems CENTER, and
// scrolls vertically when the rows are taller than the list. Every item is kept attached, which
// suits the short lists of this app.
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int mFlexDirection = FlexDirection.ROW;
    private int mFlexWrap = FlexWrap.WRAP;
    private int mJustifyContent = JustifyContent.FLEX_START;
    /**
     * Starts at FLEX_START, where Flexbox's FlexboxLayoutManager starts with AlignItems.STRETCH,
     * so a short item here keeps its own height in a taller row.
     */
    private int mAlignItems = AlignItems.FLEX_START;

    // How far the rows are scrolled up, and the height of all rows together.
    private int mScrollOffset;
    private int mContentHeight;

    public FlexboxLayoutManager(Context context) {
    }

    /**
     * Only stored: layout always runs rows left to right, where Flexbox also lays out columns and
     * reversed rows from this value.
     */
    public void setFlexDirection(int flexDirection) {
        mFlexDirection = flexDirection;
        requestLayout();
    }

    /**
     * Only stored: rows always wrap here, where Flexbox keeps every item on one line for NOWRAP.
     */
    public void setFlexWrap(int flexWrap) {
        mFlexWrap = flexWrap;
        requestLayout();
    }

    /**
     * Layout honours only CENTER; any other value, such as SPACE_BETWEEN, places the row as
     * FLEX_START does, unlike Flexbox.
     */
    public void setJustifyContent(int justifyContent) {
        mJustifyContent = justifyContent;
        requestLayout();
    }

    /**
     * Only CENTER moves an item; STRETCH, FLEX_END and BASELINE all leave it at the row's top,
     * unlike Flexbox.
     */
    public void setAlignItems(int alignItems) {
        mAlignItems = alignItems;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new LayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp instanceof LayoutParams) {
            return new LayoutParams((LayoutParams) lp);
        } else if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new LayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    // The RecyclerView measures itself from the laid out items when its size is wrap_content.
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        // Measures every item and breaks them into rows.
        List<List<View>> rows = new ArrayList<>();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int childWidth = outerWidth(child);
            // Items never shrink here: one wider than the list keeps its width on a row of its
            // own, where Flexbox shrinks it by its flexShrink, 1 by default.
            if (!row.isEmpty() && rowWidth + childWidth > width) {
                rows.add(row);
                row = new ArrayList<>();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += childWidth;
        }
        if (!row.isEmpty()) {
            rows.add(row);
        }

        int[] rowHeights = new int[rows.size()];
        mContentHeight = 0;
        for (int r = 0; r < rows.size(); r++) {
            grow(rows.get(r), width);
            for (View child : rows.get(r)) {
                rowHeights[r] = Math.max(rowHeights[r], outerHeight(child));
            }
            mContentHeight += rowHeights[r];
        }
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, maxScroll()));

        int top = getPaddingTop() - mScrollOffset;
        for (int r = 0; r < rows.size(); r++) {
            int used = 0;
            for (View child : rows.get(r)) {
                used += outerWidth(child);
            }
            int left = getPaddingLeft();
            if (mJustifyContent == JustifyContent.CENTER) {
                left += (width - used) / 2;
            }
            for (View child : rows.get(r)) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int align = lp.mAlignSelf == AlignSelf.AUTO ? mAlignItems : lp.mAlignSelf;
                int childWidth = outerWidth(child);
                int childHeight = outerHeight(child);
                int childTop = top;
                if (align == AlignItems.CENTER) {
                    childTop += (rowHeights[r] - childHeight) / 2;
                }
                layoutDecoratedWithMargins(child, left, childTop, left + childWidth, childTop + childHeight);
                left += childWidth;
            }
            top += rowHeights[r];
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = Math.max(0, Math.min(mScrollOffset + dy, maxScroll()));
        int moved = offset - mScrollOffset;
        mScrollOffset = offset;
        offsetChildrenVertical(-moved);
        return moved;
    }

    private int maxScroll() {
        return Math.max(0, mContentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    // Widens the items whose grow is above 0 by their share of the row's free width.
    private void grow(List<View> row, int width) {
        int free = width;
        float totalGrow = 0;
        for (View child : row) {
            free -= outerWidth(child);
            totalGrow += ((LayoutParams) child.getLayoutParams()).mFlexGrow;
        }
        if (free <= 0 || totalGrow <= 0) {
            return;
        }
        float grownSoFar = 0;
        int given = 0;
        for (View child : row) {
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (lp.mFlexGrow <= 0) {
                continue;
            }
            grownSoFar += lp.mFlexGrow;
            int extra = Math.round(free * grownSoFar / totalGrow) - given;
            given += extra;
            int verticalUsed = getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                    + getDecoratedMeasuredHeight(child) - child.getMeasuredHeight();
            child.measure(View.MeasureSpec.makeMeasureSpec(child.getMeasuredWidth() + extra, View.MeasureSpec.EXACTLY),
                    getChildMeasureSpec(getHeight(), getHeightMode(), verticalUsed, lp.height, canScrollVertically()));
        }
    }

    private int outerWidth(View child) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        private float mFlexGrow;
        private int mAlignSelf = AlignSelf.AUTO;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(LayoutParams source) {
            super(source);
            mFlexGrow = source.mFlexGrow;
            mAlignSelf = source.mAlignSelf;
        }

        public void setFlexGrow(float flexGrow) {
            mFlexGrow = flexGrow;
        }

        public void setAlignSelf(int alignSelf) {
            mAlignSelf = alignSelf;
        }
    }
}
