/*
 * Draws section headers above RecyclerView items and keeps the current section's header pinned to
 * the top while scrolling. Items with equal adapter ids form a section. getItemOffsets reserves
 * header space above each section's first item, and onDrawOver paints the headers, sliding the
 * pinned one up as the next section's header arrives. Headers are built through the adapter once
 * per id and kept in headerCache.
 */
package com.dalvilio.majalisuramadan.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration{
    /**
     * Maps an adapter id to its bound, measured and laid-out header holder. A stored entry is
     * returned for every later lookup of that id, so a header is bound only for the first position
     * seen with it.
     */
    private Map<Long, RecyclerView.ViewHolder> headerCache;
    private StickyHeaderAdapter adapter;
    /**
     * When true, headers are drawn over the items and no space is reserved for them.
     */
    private boolean headersOverlay;

    public StickyHeaderDecoration(StickyHeaderAdapter adapter) {
        this(adapter, false);
    }

    public StickyHeaderDecoration(StickyHeaderAdapter adapter, boolean headersOverlay) {
        this.adapter = adapter;
        this.headerCache = new HashMap<>();
        this.headersOverlay = headersOverlay;
    }

    private boolean isStickyPosition(int pos) {
        // Position 0 always starts a section; a later position starts one when its id differs from
        // the previous item's id.
        if (pos == 0) return true;
        else return adapter.getItemId(pos) != adapter.getItemId(pos-1);
    }

    private RecyclerView.ViewHolder getHeaderHolder(RecyclerView parent, int pos) {
        long id = adapter.getItemId(pos);

        if (headerCache.containsKey(id)) {
            return headerCache.get(id);
        } else {
            RecyclerView.ViewHolder holder = adapter.onCreateHeaderViewHolder(parent);
            View header = holder.itemView;

            adapter.onBindHeaderViewHolder(holder, pos);

            // The width is forced to the RecyclerView's width and the height is left
            // unconstrained; both are then narrowed by the parent's padding and the header's
            // layout params.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

            final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    header.getLayoutParams().width);

            final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    header.getLayoutParams().height);

            header.measure(childWidthSpec, childHeightSpec);

            // The header is laid out at the origin; onDrawOver places it by translating the canvas
            // instead.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

            headerCache.put(id, holder);

            return holder;
        }
    }

    private int getHeaderHeight(View header){
        return headersOverlay ? 0 : header.getHeight();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int headerHeight = 0;
        if (position != RecyclerView.NO_POSITION && isStickyPosition(position)) {
            View header = getHeaderHolder(parent, position).itemView;

            headerHeight = getHeaderHeight(header);
        }

        outRect.set(0, headerHeight, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int layoutPos = 0; layoutPos < childCount; layoutPos++) {
            View child = parent.getChildAt(layoutPos);
            int adapterPos = parent.getChildAdapterPosition(child);

            // The first visible child always gets a header, even in the middle of a section, and
            // this is what keeps the header pinned.
            if (adapterPos != RecyclerView.NO_POSITION && (layoutPos == 0 || isStickyPosition(adapterPos))) {
                View header = getHeaderHolder(parent, adapterPos).itemView;

                c.save();
                c.translate(child.getLeft(), getHeaderTop(parent, child, header, adapterPos, layoutPos));
                header.draw(c);
                c.restore();
            }
        }
    }

    // For the first visible child the header sticks to the top, but is pushed up by the next section's header.
    private int getHeaderTop(RecyclerView parent, View child, View header, int adapterPos, int layoutPos) {
        int headerHeight = getHeaderHeight(header);
        // The header normally sits just above its child: a child at y 10 with a 40-pixel header
        // gives a top of -30.
        int top = ((int) child.getY()) - headerHeight;
        if (layoutPos == 0) {
            final int count = parent.getChildCount();
            final long currentId = adapter.getItemId(adapterPos);
            for (int i = 1; i < count; i++) {
                int adapterPosHere = parent.getChildAdapterPosition(parent.getChildAt(i));
                if (adapterPosHere != RecyclerView.NO_POSITION) {
                    long nextId = adapter.getItemId(adapterPosHere);
                    if (nextId != currentId) {
                        View next = parent.getChildAt(i);
                        // This finds the first child from a different section. If it sits at y 60
                        // and both headers are 40 high, 60 minus 80 gives -20, which pushes the
                        // pinned header up by 20.
                        int offset = ((int) next.getY()) - (headerHeight + getHeaderHolder(parent, adapterPosHere).itemView.getHeight());
                        if (offset < 0) {
                            return offset;
                        } else {
                            break;
                        }
                    }
                }
            }

            // When nothing pushes it, the pinned header is clamped to the top, so -30 becomes 0.
            top = Math.max(0, top);
        }

        return top;
    }

}
