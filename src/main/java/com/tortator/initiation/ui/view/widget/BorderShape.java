/*
 * A Shape that paints up to four independent edge borders, solid or dashed, inside its resized
 * bounds. The constructor decides once whether dashing is used, setBorderWidths can later change
 * the widths, and draw paints each edge that has a positive width using the caller's Paint.
 */
package com.tortator.initiation.ui.view.widget;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.shapes.Shape;

public class BorderShape extends Shape {
    /**
     * Null means no border at all, and every method then draws or copies nothing; left, top, right
     * and bottom hold each edge's width.
     */
    private RectF borderWidths = null;
    private DashPathEffect dashEffect = null;
    /**
     * A reused scratch path, allocated only together with dashEffect, so setLine must run only in
     * the dashed branch.
     */
    private Path path = null;

    /**
     * Constructor for a solid-fill (no dashed border) border container.
     *
     * @param borderWidths border widths representing top, right, bottom, and left border widths
     */
    public BorderShape(RectF borderWidths) {
        this(borderWidths, 0f, 0f);
    }

    /**
     * Constructor for a dashed-fill border container.
     *
     * @param borderWidths border widths representing top, right, bottom, and left border widths
     * @param dashWidth    size of dash
     * @param dashGap      width of dash gap
     */
    public BorderShape(RectF borderWidths, float dashWidth, float dashGap) {
        // All-zero widths leave borderWidths null, so the shape never draws; otherwise the
        // caller's RectF itself is kept, and later edits to it change the border.
        if (borderWidths.left != 0 || borderWidths.top != 0 || borderWidths.right != 0 || borderWidths.bottom != 0) {
            this.borderWidths = borderWidths;
            // Dashing needs both values positive; the 0, 0 passed by the one-argument constructor
            // gives solid borders.
            if (dashWidth > 0 && dashGap > 0) {
                dashEffect = new DashPathEffect(new float[]{dashWidth, dashGap}, 0);
                path = new Path();
            }
        }
    }

    private void setLine(float x0, float y0, float x1, float y1) {
        path.reset();
        path.moveTo(x0, y0);
        path.lineTo(x1, y1);
    }

    /**
     * Copies the widths into rect and returns it; with no border the rect comes back untouched.
     */
    public RectF getBorderWidths(RectF rect) {
        if (borderWidths != null && rect != null) {
            rect.set(borderWidths);
        }
        return rect;
    }

    public void setBorderWidths(RectF borderWidths) {
        // All-zero widths switch drawing off; nonzero widths are copied, so unlike the constructor
        // the argument is not kept. Dashing cannot be turned on or off here.
        if (borderWidths.left == 0f && borderWidths.top == 0f && borderWidths.right == 0f && borderWidths.bottom == 0f) {
            this.borderWidths = null;
        } else {
            if (this.borderWidths == null) {
                this.borderWidths = new RectF(borderWidths);
            } else {
                this.borderWidths.set(borderWidths);
            }
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (borderWidths == null) {
            return;
        }
        float width = this.getWidth();
        float height = this.getHeight();
        if (dashEffect == null) {
            // Solid mode fills a rect along each edge with the paint as given; each corner is
            // covered by both adjoining rects.
            if (borderWidths.left > 0) {
                canvas.drawRect(0, 0, borderWidths.left, height, paint);
            }
            if (borderWidths.top > 0) {
                canvas.drawRect(0, 0, width, borderWidths.top, paint);
            }
            if (borderWidths.right > 0) {
                canvas.drawRect(width - borderWidths.right, 0, width, height, paint);
            }
            if (borderWidths.bottom > 0) {
                canvas.drawRect(0, height - borderWidths.bottom, width, height, paint);
            }
        } else {
            // Dashed mode switches the shared Paint to stroke with the dash effect, which changes
            // it for the caller too; the check skips this when the effect is already set.
            if (paint.getPathEffect() != dashEffect) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setPathEffect(dashEffect);
            }
            // left
            if (borderWidths.left > 0) {
                paint.setStrokeWidth(borderWidths.left);
                // The line sits half the width in from the edge so a stroke of that width spans
                // exactly the border, e.g. left 4 strokes x = 2 and covers 0 to 4.
                this.setLine(borderWidths.left / 2, 0, borderWidths.left / 2, height);
                canvas.drawPath(path, paint);
            }
            if (borderWidths.top > 0) {
                paint.setStrokeWidth(borderWidths.top);
                this.setLine(0, borderWidths.top / 2, width, borderWidths.top / 2);
                canvas.drawPath(path, paint);
            }
            if (borderWidths.right > 0) {
                paint.setStrokeWidth(borderWidths.right);
                this.setLine(width - borderWidths.right / 2, 0, width - borderWidths.right / 2, height);
                canvas.drawPath(path, paint);
            }
            if (borderWidths.bottom > 0) {
                paint.setStrokeWidth(borderWidths.bottom);
                this.setLine(0, height - borderWidths.bottom / 2, width, height - borderWidths.bottom / 2);
                canvas.drawPath(path, paint);
            }
        }
    }
}
