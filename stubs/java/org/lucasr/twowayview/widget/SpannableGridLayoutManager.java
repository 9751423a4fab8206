// Stand-in for TwoWayView (org.lucasr.twowayview.widget, not served by any registry here): a
// vertical grid of square cells in which each item covers colSpan columns and rowSpan rows, put in
// the first free place, row by row.
package org.lucasr.twowayview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SpannableGridLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Two columns are fixed here, and the context is ignored; TwoWayView's manager can take its
     * column count from layout attributes or its constructor.
     */
    private static final int COLUMNS = 2;

    private int scrollOffset;
    private int contentHeight;

    public SpannableGridLayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context context, AttributeSet attrs) {
        return new LayoutParams(context, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /**
     * Lays out every item; the spans are read after binding, where the adapter sets them.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / COLUMNS;
        List<boolean[]> taken = new ArrayList<boolean[]>();
        contentHeight = 0;
        // Unlike TwoWayView, which binds only the items on screen and recycles the rest, every
        // position is bound and placed on each layout pass.
        for (int position = 0; position < state.getItemCount(); position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int colSpan = lp.colSpan;
            int rowSpan = lp.rowSpan;
            int row = 0;
            int col = firstFreeColumn(taken, row, colSpan, rowSpan);
            while (col < 0) {
                col = firstFreeColumn(taken, ++row, colSpan, rowSpan);
            }
            for (int r = row; r < row + rowSpan; r++) {
                for (int c = col; c < col + colSpan; c++) {
                    rowOf(taken, r)[c] = true;
                }
            }
            int left = getPaddingLeft() + col * cell;
            int top = getPaddingTop() + row * cell - scrollOffset;
            child.measure(View.MeasureSpec.makeMeasureSpec(colSpan * cell, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rowSpan * cell, View.MeasureSpec.EXACTLY));
            layoutDecorated(child, left, top, left + colSpan * cell, top + rowSpan * cell);
            contentHeight = Math.max(contentHeight, (row + rowSpan) * cell);
        }
        int consumed = clampScroll(scrollOffset) - scrollOffset;
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
    }

    private static boolean[] rowOf(List<boolean[]> taken, int row) {
        while (taken.size() <= row) {
            taken.add(new boolean[COLUMNS]);
        }
        return taken.get(row);
    }

    /**
     * The first column at which the item fits from the given row down, or -1.
     */
    private static int firstFreeColumn(List<boolean[]> taken, int row, int colSpan, int rowSpan) {
        for (int col = 0; col + colSpan <= COLUMNS; col++) {
            boolean free = true;
            for (int r = row; r < row + rowSpan && free; r++) {
                for (int c = col; c < col + colSpan && free; c++) {
                    free = !rowOf(taken, r)[c];
                }
            }
            if (free) {
                return col;
            }
        }
        return -1;
    }

    private int clampScroll(int offset) {
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.max(0, Math.min(offset, contentHeight - visible));
    }

    /**
     * Only vertical scrolling is offered, while TwoWayView's manager also supports a horizontal
     * orientation.
     */
    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = clampScroll(scrollOffset + dy) - scrollOffset;
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int rowSpan = 1;
        public int colSpan = 1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
