package com.talvilia.box.blind.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even spacing between the items of a linear, grid or staggered list. Across the list every gap
 * between two columns is {@code space}; with paddingEdgeSide the two outer edges get it too.
 * Along the list every row is separated by {@code space}; with paddingStart the first row is also
 * pushed away from the start.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public SpaceDecoration setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
        return this;
    }

    public SpaceDecoration setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        boolean firstRow = position == 0;
        boolean vertical = true;
        if (lm instanceof GridLayoutManager) {
            GridLayoutManager glm = (GridLayoutManager) lm;
            spanCount = glm.getSpanCount();
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = lp.getSpanIndex();
            spanSize = lp.getSpanSize();
            if (spanIndex < 0) {
                GridLayoutManager.SpanSizeLookup lookup = glm.getSpanSizeLookup();
                spanIndex = lookup.getSpanIndex(position, spanCount);
                spanSize = lookup.getSpanSize(position);
            }
            firstRow = glm.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;
            vertical = glm.getOrientation() == RecyclerView.VERTICAL;
        } else if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;
            spanCount = sglm.getSpanCount();
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = lp.isFullSpan() ? 0 : lp.getSpanIndex();
            spanSize = lp.isFullSpan() ? spanCount : 1;
            firstRow = position < spanCount && spanIndex == position;
            vertical = sglm.getOrientation() == RecyclerView.VERTICAL;
        } else if (lm instanceof LinearLayoutManager) {
            vertical = ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        }

        // Offsets across the list (left/right for a vertical list).
        int start;
        int end;
        if (paddingEdgeSide) {
            start = space - spanIndex * space / spanCount;
            end = (spanIndex + spanSize) * space / spanCount;
        } else {
            start = spanIndex * space / spanCount;
            end = space - (spanIndex + spanSize) * space / spanCount;
        }
        // Offset along the list (top for a vertical list).
        int before = firstRow ? (paddingStart ? space : 0) : space;

        if (vertical) {
            outRect.set(start, before, end, 0);
        } else {
            outRect.set(before, start, 0, end);
        }
    }
}
