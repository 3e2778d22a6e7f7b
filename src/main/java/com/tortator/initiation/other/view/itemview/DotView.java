/*
 * Draws a horizontal row of page-indicator dots, each one a child view that reports its index when
 * tapped. Styled attributes set the dot size, gap, colors and drawables, and whether dots are
 * painted circles or decoded images. setNum rebuilds the children, and setSelected repaints only
 * the old and the new selected dot. Dot geometry is fixed at construction, while colors and
 * drawables can be swapped later through the setters. Taps go through one shared click listener to
 * the OnDotClickListener, if one is set.
 */
package com.tortator.initiation.other.view.itemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tortator.initiation.R;

public class DotView extends LinearLayout implements DotIndicator {
    private static final int TYPE_CIRCLE = 1;
    private static final int TYPE_BITMAP = 0;

    /**
     * Chooses the painting mode, which both the layout code in setNum and every dot's onDraw read.
     */
    private int dotType = TYPE_CIRCLE;
    private int spacing = 36;
    private float radius = 6f;
    private int selectedColor = 0xFF2EBD59;
    private int unselectedColor = 0xFFF4AE18;
    private int selectedRes = R.drawable.shape_dot_selected;
    private int unselectedRes = R.drawable.shape_dot_unselected;
    private int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private View.OnClickListener clickListener = new DotClickListener();
    private OnDotClickListener listener;
    private int total = 0;
    /**
     * Index painted as selected; setNum does not reset it, so a rebuilt row keeps the same
     * selection if that index still exists.
     */
    private int currentIndex = 0;

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Each attribute is read only if it is present, so the field initialisers above act as
        // defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotView, 0, 0);
        if (a != null) {
            if (a.hasValue(0)) {
                radius = a.getDimension(0,
                        radius);
            }
            if (a.hasValue(3)) {
                spacing = (int) a.getDimension(3,
                        spacing);
            }
            if (a.hasValue(1)) {
                selectedColor = a.getColor(1,
                        selectedColor);
            }
            if (a.hasValue(5)) {
                unselectedColor = a.getColor(5,
                        unselectedColor);
            }
            if (a.hasValue(2)) {
                selectedRes = a.getResourceId(2,
                        selectedRes);
            }
            if (a.hasValue(6)) {
                unselectedRes = a.getResourceId(
                        6,
                        unselectedRes);
            }
            if (a.hasValue(4)) {
                dotType = a.getInt(4, TYPE_CIRCLE);
            }
            a.recycle();
        }
        // Computed after the attributes are read, so styled values count; with the defaults, 36 /
        // 2 + 6 * 2 = 18 + 12 = 30 px per dot.
        itemWidth = (int) (spacing / 2 + radius * 2);
    }

    /**
     * One shared instance serves every dot, and the listener receives the index stored in the dot,
     * not its position in the layout.
     */
    class DotClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v instanceof DotItemView && listener != null) {
                listener.onDotClick(((DotItemView) v).getIndex());
            }
        }
    }


    /**
     * Only this container is invalidated; dots already built get the new colors when setNum
     * rebuilds them or setSelected recolors them.
     */
    public void setColors(int selected, int unSelected) {
        if (selectedColor != selected || unselectedColor != unSelected) {
            selectedColor = selected;
            unselectedColor = unSelected;
            invalidate();
        }
    }

    public void setResources(int selected, int unSelected) {
        if (selectedRes != selected || unselectedRes != unSelected) {
            selectedRes = selected;
            unselectedRes = unSelected;
            invalidate();
        }
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public int getTotal() {
        return total;
    }

    /**
     * Negative counts are ignored, and zero just removes all dots. Each call discards the old
     * children and builds new ones, so it must run before setSelected can do anything.
     */
    @Override
    public void setNum(int num) {
        if (num >= 0) {
            this.total = num;
            this.removeAllViews();
            setOrientation(HORIZONTAL);
            for (int i = 0; i < total; i++) {
                DotItemView itemView = new DotItemView(getContext(), i);
                if (dotType == TYPE_CIRCLE) {
                    // The cast applies to radius before doubling, so a radius of 6.5 gives a
                    // height of 12. Weight 1 lets the dots share extra width.
                    itemView.setColor(i == currentIndex ? selectedColor
                            : unselectedColor);
                    itemView.setLayoutParams(new LinearLayout.LayoutParams(
                            itemWidth, (int) radius * 2, 1));

                } else if (dotType == TYPE_BITMAP) {
                    itemView.setImageRes(i == currentIndex ? selectedRes
                            : unselectedRes);
                    // Every dot is sized from the selected drawable, widened by half the spacing,
                    // whatever image it shows.
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                            selectedRes);
                    itemView.setLayoutParams(new LayoutParams(
                            bitmap.getWidth() + spacing / 2,
                            bitmap.getHeight()));
                }
                itemView.setClickable(true);
                itemView.setOnClickListener(clickListener);
                addView(itemView);
            }
        }
    }

    public void setOnDotClickListener(OnDotClickListener listener) {
        this.listener = listener;
    }

    /**
     * Out-of-range indexes and the current index are ignored, so nothing happens before setNum has
     * added dots. Only the previous dot and the new dot are repainted.
     */
    @Override
    public void setSelected(int index) {
        if (index >= getChildCount() || index < 0 || currentIndex == index) {
            return;
        }
        if (dotType == TYPE_CIRCLE) {
            // The old index can exceed the child count after setNum shrank the row; this check
            // keeps getChildAt from being asked for a missing child.
            if (currentIndex < getChildCount() && currentIndex >= 0) {
                ((DotItemView) getChildAt(currentIndex))
                        .setColor(unselectedColor);
            }
            ((DotItemView) getChildAt(index)).setColor(selectedColor);
        } else if (dotType == TYPE_BITMAP) {
            if (currentIndex < getChildCount() && currentIndex >= 0) {
                ((DotItemView) getChildAt(currentIndex))
                        .setImageRes(unselectedRes);
            }
            ((DotItemView) getChildAt(index)).setImageRes(selectedRes);
        }
        // Updated only after repainting, so the old dot above is found by the previous value.
        currentIndex = index;
    }

    public void setSelectedColor(int selectedColor) {
        if (this.selectedColor != selectedColor) {
            this.selectedColor = selectedColor;
            invalidate();
        }
    }

    public void setSelectedRes(int selectedRes) {
        if (this.selectedRes != selectedRes) {
            this.selectedRes = selectedRes;
            invalidate();
        }
    }

    public void setUnSelectedColor(int unSelectedColor) {
        if (this.unselectedColor != unSelectedColor) {
            this.unselectedColor = unSelectedColor;
            invalidate();
        }
    }

    public void setUnSelectedRes(int unSelectedRes) {
        if (this.unselectedRes != unSelectedRes) {
            this.unselectedRes = unSelectedRes;
            invalidate();
        }
    }


    /**
     * A single dot that keeps its own color or decoded image and draws whichever one the enclosing
     * view's dotType calls for.
     */
    private class DotItemView extends View {
        private int color;
        private int resId;
        private Bitmap bitmap;
        private Paint paint = new Paint();
        private int index;

        public DotItemView(Context context, int index) {
            super(context);
            paint.setAntiAlias(true);
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Unchanged values skip the redraw; color starts at 0, so setting 0 first does nothing.
         */
        public void setColor(int color) {
            if (this.color != color) {
                this.color = color;
                invalidate();
            }
        }

        /**
         * Decodes the resource only when the id changes, so repeated calls with the same id on
         * this dot do not decode again.
         */
        public void setImageRes(int res) {
            if (this.resId != res) {
                this.resId = res;
                this.bitmap = BitmapFactory.decodeResource(getResources(),
                        resId);
                invalidate();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (dotType == TYPE_CIRCLE) {
                paint.setColor(color);
                // The center uses the outer view's itemWidth and radius, so the circle sits
                // mid-cell and touches the top edge.
                canvas.drawCircle(itemWidth / 2, radius,
                        radius, paint);
            } else if (dotType == TYPE_BITMAP) {
                // The bitmap is drawn at the top-left corner without scaling.
                canvas.drawBitmap(bitmap, 0, 0, paint);
            }
        }

    }

    public interface OnDotClickListener {
        void onDotClick(int position);
    }

}
