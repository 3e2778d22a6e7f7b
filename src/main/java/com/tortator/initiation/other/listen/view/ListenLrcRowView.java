/*
 * Shows one lyric line and colours it by whether it is the current line. Each draw sets the row's
 * alpha from its distance to the middle of the parent list, using the height given to
 * setParentHeight. It then schedules another redraw 100 ms later, so the fade follows the row as
 * the list scrolls.
 */
package com.tortator.initiation.other.listen.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortator.initiation.R;
import com.lanrivel.pub.butterknife.BindView;
import com.lanrivel.pub.butterknife.ButterKnife;
import screen.ScreenUtil;

public class ListenLrcRowView extends RelativeLayout {
    @BindView(R.id.lrc_textView)
    TextView lrcTextView;

    private Context context;
    private int parentHeight = 0;
    private static float maxAlpha = 1.0f;
    private static float minAlpha = 0.5f;

    public ListenLrcRowView(Context context) {
        super(context);
        initView(context);
    }

    public ListenLrcRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ListenLrcRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Until this is called the height stays 0, and the distance is measured from the parent's top
     * instead of its middle.
     */
    public void setParentHeight(int parentHeight) {
        this.parentHeight = parentHeight;
    }

    public void setText(String text) {
        lrcTextView.setText(text);
    }

    /**
     * Only sets a colour, so a row that stops being current stays coloured until it gets a false
     * call.
     */
    public void setCurrent(boolean current) {
        if(current) {
            lrcTextView.setTextColor(Color.parseColor("#27d081"));
        } else {
            lrcTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_lrc_row, this);
        ButterKnife.bindTarget(this, view);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();

        float alpha = computeAlpha(this.getTop(), parentHeight);
        setAlpha(alpha);

        super.dispatchDraw(canvas);
        postInvalidateDelayed(100L);
    }

    // Rows fade out the further they are from the vertical center of the parent.
    private float computeAlpha(int curTop, int parentHeight) {
        int mHeight = parentHeight / 2;
        int mTop = Math.abs(curTop - mHeight);
        float alpha = maxAlpha;
        // Alpha is 1 within 100 dp of the centre. Beyond that it drops 0.2 for each whole 30 dp,
        // because the dp values are ints and the division truncates. With 2 px per dp,
        // parentHeight 1000 and top 800, the distance is 300 and (300 - 200) / 60 = 1, so alpha is
        // 0.8. At top 1000 the result is 0.
        if (mTop >= ScreenUtil.dpToPx(context, 100f)) {
            alpha = maxAlpha - ((mTop - ScreenUtil.dpToPx(context, 100f)) / ScreenUtil.dpToPx(context, 30f)) * 0.2f;
        }
        // Rows far from the centre give negative values, which are clamped to 0.
        if (alpha > 0.0f) {
            return alpha;
        }
        return 0f;
    }
}
