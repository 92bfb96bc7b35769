/*
 * Draws a solid horizontal line under every item of a RecyclerView. getItemOffsets reserves height
 * pixels below each child, and onDrawOver paints a rectangle in the Paint's color into that gap,
 * inset by the left and right offsets. Instances come only from Builder, whose defaults are a
 * one-pixel black line with no inset.
 */
package com.dalvilio.majalisuramadan.decoration;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private int height;
    private int leftOffset;
    private int rightOffset;
    private Paint paint;

    private DividerDecoration(int height, int leftOffset, int rightOffset, int color) {
        this.height = height;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
        this.paint = new Paint();
        this.paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        // Only the bottom edge gets space, so the last item also gets a divider gap.
        outRect.set(0, 0, 0, this.height);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state){
        int left;
        int right;
        int top;
        int bottom;
        int childCount = parent.getChildCount();
        for(int i=0; i < childCount; i++){
            View child = parent.getChildAt(i);
            // The rectangle starts at the child's bottom edge, inside the gap reserved by
            // getItemOffsets; for example, a bottom of 200 with height 1 fills 200 to 201.
            top= child.getBottom();
            bottom= top +height;
            left= child.getLeft()+leftOffset;
            right= child.getRight()-rightOffset;
            c.save();
            c.drawRect(left,top,right,bottom,paint);
            c.restore();
        }
    }

    public static class Builder{
        private Resources resources;
        private int height;
        private int leftOffset;
        private int rightOffset;
        private int color;

        public Builder(Context context){
            resources=context.getResources();
            // Converting 1 with COMPLEX_UNIT_PX returns 1, so the default height is one pixel
            // whatever the screen density.
            height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,1,context.getResources().getDisplayMetrics());
            // Offsets default to 0, so the divider spans the full width of each child.
            leftOffset= 0;
            rightOffset= 0;
            color= Color.BLACK;
        }

        public Builder setColor(int color){
            this.color = color;
            return this;
        }

        public Builder setColorRes(int colorRes){
            setColor(resources.getColor(colorRes));
            return this;
        }

        public Builder setHeightRes(int heightRes){
            // Replaces the default height with a dimension resource, rounded to whole pixels.
            height = resources.getDimensionPixelSize(heightRes);
            return this;
        }

        public DividerDecoration build(){
            return new DividerDecoration(height, leftOffset, rightOffset,color);
        }
    }
}
