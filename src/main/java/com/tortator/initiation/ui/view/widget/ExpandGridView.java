/*
 * A GridView that measures tall enough to show every row and, when gridColor is a nonzero int,
 * draws separator lines over its cells. onMeasure replaces the height spec, and dispatchDraw calls
 * drawGridLines on the same canvas once the children are painted.
 */
package com.tortator.initiation.ui.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class ExpandGridView extends GridView {
    /**
     * Color for the separator Paint; lines are drawn only while this int is nonzero, so
     * the default 0 leaves them off.
     */
    public int gridColor = 0;

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Draws separator lines between the grid cells.
    private void drawGridLines(Canvas canvas) {
        View firstChild = this.getChildAt(0);
        if (firstChild != null) {
            // The column count comes from the first child's width, e.g. a 300 px grid with 100 px
            // cells gives 3.
            int columns = this.getWidth() / firstChild.getWidth();
            int childCount = this.getChildCount();
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(this.gridColor);

            int i;
            View child;
            for (i = 0; i < childCount; ++i) {
                child = this.getChildAt(i);
                // The last cell of each row gets only a bottom line; with 3 columns that is i = 2,
                // 5, 8.
                if ((i + 1) % columns == 0) {
                    canvas.drawLine((float) child.getLeft(), (float) child.getBottom(), (float) child.getRight(), (float) child.getBottom(), paint);
                } else if (i + 1 > childCount - childCount % columns) {
                    // Cells of an incomplete last row get only a right edge; with 7 children and 3
                    // columns the bound is 7 - 1 = 6, so only i = 6 lands here.
                    canvas.drawLine((float) child.getRight(), (float) child.getTop(), (float) child.getRight(), (float) child.getBottom(), paint);
                } else {
                    canvas.drawLine((float) child.getRight(), (float) child.getTop(), (float) child.getRight(), (float) child.getBottom(), paint);
                    canvas.drawLine((float) child.getLeft(), (float) child.getBottom(), (float) child.getRight(), (float) child.getBottom(), paint);
                }
            }

            // number of cells in the incomplete last row
            i = childCount % columns;
            // Empty slots after the last cell get vertical lines stepping one cell width right
            // from the last child; 7 children in 3 columns leave 2 slots.
            if (i != 0) {
                for (int j = 0; j < columns - i; ++j) {
                    child = this.getChildAt(childCount - 1);
                    canvas.drawLine((float) child.getRight() + (float) child.getWidth() * j, (float) child.getTop(), (float) child.getRight() + (float) child.getWidth() * j, (float) child.getBottom(), paint);
                }
            }
        }

    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.gridColor != 0) {
            this.drawGridLines(canvas);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with this very large size, equal to Integer.MAX_VALUE >> 2, lets
        // GridView measure all rows, so it grows to its full content height instead of scrolling.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
