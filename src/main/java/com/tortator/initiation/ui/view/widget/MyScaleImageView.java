/*
 * An image view whose height follows the drawable's aspect ratio at the width it is given.
 */
package com.tortator.initiation.ui.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyScaleImageView extends AppCompatImageView {

    public MyScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScaleImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        Drawable drawable = getDrawable();

        if (drawable != null) {

            int width = MeasureSpec.getSize(widthMeasureSpec);

            // Height is the width scaled by intrinsic height over intrinsic width and rounded up,
            // e.g. width 200 with a 400x300 drawable gives 150; the incoming height spec is
            // ignored.
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
