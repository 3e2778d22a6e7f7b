/*
 * Draws one filled, anti-aliased circle in a fixed translucent colour, centred on the view's
 * measured size. setRadius changes the radius and triggers a redraw.
 */
package com.tortator.initiation.other.listen.view;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import screen.ScreenUtil;

public class ListenScaleCircleView extends View {
    private Paint paint;
    private int color;
    private int radius;
    private Context context;

    public ListenScaleCircleView(Context context) {
        this(context, null);
    }

    public ListenScaleCircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListenScaleCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        color = 0x19FFFFFF;
        // The starting radius is used directly as pixels, while setRadius converts its argument
        // from dp, so the two values are on different scales.
        radius = 400;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerX = getMeasuredWidth() / 2;
        int centerY = getMeasuredHeight() / 2;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public void setRadius(int radius) {
        this.radius = ScreenUtil.dpToPx(context, radius);
        // Requests a redraw so onDraw uses the new radius.
        invalidate();
    }
}
