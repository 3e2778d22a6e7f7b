/*
 * Stand-in for PinyinTextView (com.liwenwei.pinyintextview, served only by JitPack): a TextView that
 * draws each text piece with its pinyin above it, wrapping to new rows at the view's width. Its text
 * is the pieces joined, so the characters stay readable by text dumps.
 */
package com.liwenwei.pinyintextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class PinyinTextView extends TextView {
    public static final int TYPE_PLAIN_TEXT = 1;
    public static final int TYPE_PINYIN_AND_TEXT = 2;

    private List<Pair<String, String>> pairs = new ArrayList<>();
    private int textType = TYPE_PINYIN_AND_TEXT;
    private int horizontalSpacing;
    private final TextPaint pinyinPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> cells = new ArrayList<>();
    private int contentWidth;
    private int contentHeight;

    public PinyinTextView(Context context) {
        this(context, null);
    }

    public PinyinTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinyinText(List<Pair<String, String>> pairs) {
        setPinyinText(pairs, TYPE_PINYIN_AND_TEXT);
    }

    /**
     * TYPE_PLAIN_TEXT draws the pieces without pinyin.
     */
    public void setPinyinText(List<Pair<String, String>> pairs, int textType) {
        this.pairs = pairs == null ? new ArrayList<Pair<String, String>>() : pairs;
        this.textType = textType;
        StringBuilder sb = new StringBuilder();
        for (Pair<String, String> pair : this.pairs) {
            sb.append(pair.first);
        }
        setText(sb.toString());
        requestLayout();
        invalidate();
    }

    public void setHorizontalSpacing(int spacing) {
        this.horizontalSpacing = spacing;
        requestLayout();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private float pinyinHeight() {
        return textType == TYPE_PLAIN_TEXT ? 0 : getTextSize() * 0.6f;
    }

    /**
     * Places every pair in a cell as wide as the wider of its text and pinyin, row after row.
     */
    private void layoutCells(int maxWidth) {
        TextPaint textPaint = getPaint();
        pinyinPaint.setTextSize(getTextSize() * 0.5f);
        float rowHeight = pinyinHeight() + getTextSize() * 1.2f;
        float x = 0;
        float y = 0;
        float widest = 0;
        cells.clear();
        for (Pair<String, String> pair : pairs) {
            float w = Math.max(textPaint.measureText(String.valueOf(pair.first)),
                    textType == TYPE_PLAIN_TEXT ? 0 : pinyinPaint.measureText(String.valueOf(pair.second)))
                    + pinyinPaint.getTextSize() * 0.3f;
            if (x > 0 && maxWidth > 0 && x + w > maxWidth) {
                x = 0;
                y += rowHeight;
            }
            cells.add(new float[]{x, y, w});
            x += w + horizontalSpacing;
            widest = Math.max(widest, x);
        }
        contentWidth = (int) Math.ceil(widest);
        contentHeight = pairs.isEmpty() ? 0 : (int) Math.ceil(y + rowHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        layoutCells(mode == MeasureSpec.UNSPECIFIED ? 0 : available);
        int width = contentWidth + getPaddingLeft() + getPaddingRight();
        int height = contentHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        pinyinPaint.setColor(getCurrentTextColor());
        float pinyinHeight = pinyinHeight();
        for (int i = 0; i < cells.size() && i < pairs.size(); i++) {
            float[] cell = cells.get(i);
            float left = getPaddingLeft() + cell[0];
            float top = getPaddingTop() + cell[1];
            Pair<String, String> pair = pairs.get(i);
            if (textType != TYPE_PLAIN_TEXT) {
                float pw = pinyinPaint.measureText(String.valueOf(pair.second));
                canvas.drawText(String.valueOf(pair.second), left + (cell[2] - pw) / 2, top + pinyinHeight * 0.8f, pinyinPaint);
            }
            float tw = textPaint.measureText(String.valueOf(pair.first));
            canvas.drawText(String.valueOf(pair.first), left + (cell[2] - tw) / 2, top + pinyinHeight + getTextSize(), textPaint);
        }
    }
}
